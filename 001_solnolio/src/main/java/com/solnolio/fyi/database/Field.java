/*
 * Mutable holder for four strings: template, field name, display name and search field. FieldMap
 * builds one per parsed line, and toString writes them as a quoted, tab-separated line that
 * FieldMap's tokenizer can read back.
 */
package com.solnolio.fyi.database;

/**	
* Field Class contains a field definition.
*/
public class Field {

	public Field() {
		
		// Starts with empty strings rather than nulls, so getters return "" until a setter stores
		// something else.
		this("", "", "", "");

	}

	public Field(String template, String fieldName, String displayName, String searchField) {
		
		this.template			= template;
		this.fieldName		= fieldName;
		this.displayName 	= displayName;
		this.searchField 	= searchField;
	}


	public String getDisplayName() { 	return displayName;  }
	public String getFieldName() { 		return fieldName; }
	public String getSearchField() { 	return searchField; }
	public String getTemplate() { 		return template; }

	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public void setFieldName(String fieldName) {	this.fieldName = fieldName; }
	public void setSearchField(String searchField) { this.searchField = searchField; }
	public void setTemplate(String template) { this.template = template; }
	
	
	public String toString() {
		// Tabs separate the values because FieldMap treats a bare space as an ordinary character,
		// while tabs remain whitespace.
		return "\""		+ template + "\"\t\"" + fieldName + "\"\t\"" + displayName + "\"\t\"" + searchField + "\"\n";
	} 





	private	String		template 		= null;
	private	String		fieldName 	= null;
	private	String		displayName 	= null;
	private	String		searchField 	= null;



	public	static final	String	MODIFY_FIELD    = "Click to change field.";
	
	
 

}
