/*
 * Holds one contact as a set of text buffers plus a deleted flag and a modified date, and turns
 * them into search matches, comparisons and output records. getField is the hub: it maps a field
 * name either to a stored value or to a derived string such as a joined name or a formatted
 * mailing address. The searches, differs, compareTo, compareToFull and both writers all read the
 * record through it. Setters replace whole buffers and return 0, while the getters hand out the
 * live buffers. A deleted record is skipped by the single-field search and yields nothing from the
 * vCard writer, but the tab-and-newline writer still writes it.
 */
package com.solnolio.contact;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.database.DateAndTimeValueObject;

import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * @Description 
 * The class ContactRecord defines a contact data type and contains all methods
 * that contacts have.
 */
public class ContactRecord extends Record {

	/**
	 * Created for each record rather than shared statically; it is written to only when getField
	 * or writeRecordToByteArray meets a field name or format number it does not handle.
	 */
	private Logger logger = FyiLogger.getInstance("DataLogger");

	// Constructor
	public ContactRecord(		   String fn
								, String ln
								, String tt
								, String cp
								, String div
								, String ad1
								, String ad2
								, String ad3
								, String ad4
								, String cty
								, String st
								, String zc
								, String ct
								, String bph
								, String ext
								, String hph
								, String vph
								, String fx
								, String cl
								, String pg
								, String em
								, String nt
								, String ws
								, String group
								, boolean del
								, DateAndTimeValueObject dateValue){
								
         // Each argument is wrapped in its own new StringBuffer, so later edits through a getter
         // touch only this record and never the caller's strings. A null argument makes the
         // StringBuffer constructor throw NullPointerException, so every text parameter must be
         // non-null, even if empty.
         fname = new StringBuffer(fn);
         lname = new StringBuffer(ln);
         title = new StringBuffer(tt);
         company = new StringBuffer(cp);
		 division = new StringBuffer(div);
         addrLine1 = new StringBuffer(ad1);
		 addrLine2 = new StringBuffer(ad2);
		 addrLine3 = new StringBuffer(ad3);
		 addrLine4 = new StringBuffer(ad4);
		 city = new StringBuffer(cty);
         state = new StringBuffer(st);
         zipCode = new StringBuffer(zc);
         country = new StringBuffer(ct);
         busPhoneNum = new StringBuffer(bph);
         busPhoneExtension = new StringBuffer(ext);
         homePhoneNum = new StringBuffer(hph);
         // The vph parameter is what fills the birthday buffer.
         birthday = new StringBuffer(vph);
         faxNum = new StringBuffer(fx);
         cellPhoneNum = new StringBuffer(cl);
         pagerNum = new StringBuffer(pg);
         emailAddress = new StringBuffer(em);
         note = new StringBuffer(nt);
		 website = new StringBuffer(ws);
         this.group = new StringBuffer(group);
		 deleted = del;
		 // Every record built here starts with type contact; only setType changes it afterwards.
		 type = new StringBuffer("contact");
		 // The date object passed in is kept by reference, not copied.
		 modifiedDate = dateValue;
	} // Constructor

	// Blank contact constructor
	public ContactRecord(){
		// Delegates with 24 empty strings, not deleted, and a freshly built date object, so every
		// buffer exists and getField never meets a null buffer on a blank record.
		this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", false, new DateAndTimeValueObject());
	} // Blank contact constructor

	public ContactRecord duplicate() {

		// A fresh date object is used instead of this record's modifiedDate, so the copy carries
		// the same text and deleted flag but not the original modified date. The local name hides
		// the field inside this method.
		DateAndTimeValueObject modifiedDate = new DateAndTimeValueObject();
		// toString snapshots each buffer and the constructor wraps each snapshot in a new buffer,
		// so editing the copy's buffers leaves this record untouched.
		ContactRecord newContact = new ContactRecord(
								    fname.toString()
									, lname.toString()
									, title.toString()
									, company.toString()
									, division.toString()
									, addrLine1.toString()
									, addrLine2.toString()
									, addrLine3.toString()
									, addrLine4.toString()
									, city.toString()
									, state.toString()
									, zipCode.toString()
									, country.toString()
									, busPhoneNum.toString()
									, busPhoneExtension.toString()
									, homePhoneNum.toString()
									, birthday.toString()
									, faxNum.toString()
									, cellPhoneNum.toString()
									, pagerNum.toString()
									, emailAddress.toString()
									, note.toString()
									, website.toString()
									, group.toString()
									, deleted
									, modifiedDate
								   );
		return newContact;
	}

	//
	//  Methods Section
	//

    /**
     * Returns the type of the record. Calling methods must cast the input
     * object as a Record so that this method is available to them.
     * @return  The type of the record.
     */
	public int getRecordType() {
	
		// A fixed 0 for every contact record.
		return 0;
	}


    /**
     * Sets the type of the record.
     * @param   type   The type of the record.
     * @return  Returns 0 if successful, 1 if possible error
     */
    public int setType(String type) {
		
		int err = 0;
		
        try {
			// Replaces the buffer object instead of editing it, so a buffer handed out earlier by
			// a getter keeps the old text. Every setter below follows the same pattern and returns
			// 0 when the assignment completes.
			this.type = new StringBuffer(type);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
    }

	/**
	 * Used to determine if this contact was marked as deleted or not
	 */
	public boolean deleted() {
	
		return deleted;
	}

	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setFname(String name) {

		int err = 0;
		
        try {
            // First name is one of the only two fields isBlank examines, and the tie-breaking key
            // in compareTo.
            fname = new StringBuffer(name);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


    /**
     * Returns 0 if successful,
     * 1 if bad input string index
     */
    public int setGroup(String group) {

        int err = 0;

        try {
            // Group is written as the vCard CATEGORIES line and checked by differs, but neither
            // compareTo nor compareToFull looks at it.
            this.group = new StringBuffer(group);
        } catch ( StringIndexOutOfBoundsException se) {
            err = 1;
        }

        return err;
    }

	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setLname(String name) {

		int err = 0;
		
        try {
			// Last name is the primary key in compareTo and leads the lexicographicFullName key.
			lname = new StringBuffer(name);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}

	/**
	 * Sets the date this contact was last modified.
	 */
	public void setModifiedDate(DateAndTimeValueObject modifiedDate) {

		// Stored by reference with no null check; getField("modifiedDate") later calls
		// getFormattedDateString on whatever is stored here.
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setTitle(String tt) {

		int err = 0;
		
        try {
            // Title feeds the vCard TITLE and ROLE lines and leads the fullTitle composite.
            title = new StringBuffer(tt);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}

	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setCompany(String cp) {

		int err = 0;
		
        try {
            // Company comes first in the vCard ORG value and last in fullTitle.
            company = new StringBuffer(cp);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}

	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setDivision(String cp) {

		int err = 0;
		
        try {
            // Division sits between title and company in fullTitle and after the semicolon in the
            // vCard ORG value.
            division = new StringBuffer(cp);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setAddrLine1(String addr) {

		int err = 0;
		
        try {
            // Address lines are joined with a comma in streetAddress and in the vCard ADR value,
            // but with a single space in mailAddress.
            addrLine1 = new StringBuffer(addr);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setAddrLine2(String addr) {

		int err = 0;
		
        try {
            addrLine2 = new StringBuffer(addr);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setAddrLine3(String addr) {

		int err = 0;
		
        try {
            addrLine3 = new StringBuffer(addr);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setAddrLine4(String addr) {

		int err = 0;
		
        try {
            addrLine4 = new StringBuffer(addr);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setCity(String ct) {

		int err = 0;
		
        try {
            city =  new StringBuffer(ct);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setState(String st) {

		int err = 0;
		
        try {
            state =  new StringBuffer(st);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setZipCode(String cd) {

		int err = 0;
		
        try {
            // Zip code appears in mailAddress, cityStateZipCountry and the vCard ADR value.
            zipCode =  new StringBuffer(cd);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setCountry(String ct) {

		int err = 0;
		
        try {
            // Country is the last part of mailAddress, cityStateZipCountry and the vCard ADR
            // value.
            country =  new StringBuffer(ct);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setBusPhoneNum(String num) {

		int err = 0;
		
        try {
            busPhoneNum =  new StringBuffer(num);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setBusPhoneExtension(String num) {

		int err = 0;
		
        try {
            // The extension appears in parentheses after the business number in busPhoneNumAndExt
            // and with its own label in phoneNumbers.
            busPhoneExtension =  new StringBuffer(num);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setHomePhoneNum(String num) {

		int err = 0;
		
        try {
            homePhoneNum =  new StringBuffer(num);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setBirthday(String num) {

		int err = 0;
		
        try {
            // Stored as free text; the vCard BDAY line copies it after escaping, and nothing here
            // parses it as a date.
            birthday =  new StringBuffer(num);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setFaxNum(String num) {

		int err = 0;
		
        try {
            faxNum =  new StringBuffer(num);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setCellNum(String num) {

		int err = 0;
		
        try {
            // Stored in cellPhoneNum, which getCellNum returns.
            cellPhoneNum =  new StringBuffer(num);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setPagerNum(String num) {

		int err = 0;
		
        try {
            pagerNum =  new StringBuffer(num);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setEmailAddress(String addr) {

		int err = 0;
		
        try {
            emailAddress =  new StringBuffer(addr);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setNote(String note) {

		int err = 0;
		
        try {
            // The note is compared by differs and compareToFull and written as the vCard NOTE
            // line.
            this.note =  new StringBuffer(note);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}


	/**
	 * Returns 0 if successful,
	 * 1 if bad input string index
	 */
	public int setWebsite(String website) {

		int err = 0;
		
        try {
            // Written as the vCard URL line.
            this.website =  new StringBuffer(website);
		} catch ( StringIndexOutOfBoundsException se) {
			err = 1;
		}

		return err;
	}

	/**
	 *  Marks this contact as deleted when the string is "true", otherwise
	 *  as not deleted. Deleted contacts are skipped by searches and by the
	 *  vCard writer.
	 */
    public void setDeleted(String deletedStr) {
		// Only the exact lowercase text true sets the flag; TRUE, True or true with surrounding
		// spaces all clear it, and a null string throws NullPointerException from compareTo.
		if ( deletedStr.compareTo("true") == 0 ){
			deleted = true;
		} else {
			deleted = false;
		}
    }

    public void setDeleted(boolean val) {
		// Unlike the String overload, takes the flag as given with no parsing.
		deleted = val;
    }
	//
	// End Contact Setup Methods
	//

	//
	// Contact Access Methods
	//    

	/**
	 *  Returns the value of the named field, or an empty string if the
	 *  field name is not recognized.
	 */
	public String getField(String field) {

		// Each lookup is an exact, case-sensitive match on the name, tried in the order below, and
		// the first match returns. Derived values are rebuilt on every call, so nothing is cached.
		// The two locals here are used only by mailAddress and cityStateZipCountry.
		String newLineStr = "\n";
		StringBuffer buf = new StringBuffer();

		if (field.compareTo("firstName") == 0){
			return fname.toString();
		}

		if (field.compareTo("lastName") == 0){
			return lname.toString();
		}

		if (field.compareTo("fullName") == 0){

			// Worked example: first Jane and last Doe give Jane Doe; an empty first name gives
			// just Doe; an empty last name gives Jane followed by a space.
			StringBuffer sb = new StringBuffer(fname.toString());
			if ( sb.length() > 0 ){
				sb.append(new StringBuffer(" ").append(lname.toString()).toString());
			}
			else{
				sb.append(lname.toString());
			}
			return sb.toString();
		}

		if (field.compareTo("displayTitle") == 0){

			// Built exactly as fullName is, so the two names always return the same text.
			StringBuffer sb = new StringBuffer(fname.toString());
			if ( sb.length() > 0 ){
				sb.append(new StringBuffer(" ").append(lname.toString()).toString());
			}
			else{
				sb.append(lname.toString());
			}

			return sb.toString();
		}

		if (field.compareTo("lexicographicFullName") == 0){

			// Gives the lowercased last name, a space, then the lowercased first name, so Doe and
			// Jane give doe jane. With no last name the first name gets a tilde prefix, as in
			// ~jane, which compares after any key starting with a letter or digit.
			StringBuffer sb = new StringBuffer(lname.toString().toUpperCase().toLowerCase());
			if ( sb.length() > 0 ){
				sb.append(new StringBuffer(" ").append(fname.toString().toUpperCase().toLowerCase()).toString());
			}
			else{
				sb.append(new StringBuffer("~").append(fname.toString().toUpperCase().toLowerCase()).toString());
			}
			return sb.toString();
		}

		if (field.compareTo("title") == 0){
			return title.toString();
		}

		if (field.compareTo("company") == 0){
			return company.toString();
		}

		if (field.compareTo("division") == 0){
			return division.toString();
		}

		if (field.compareTo("fullTitle") == 0){

			// Joins the non-empty parts in the order title, division, company with a comma and
			// space. Chair with an empty division and a Research company gives Chair, Research,
			// and all empty gives an empty string.
			StringBuffer sb = new StringBuffer("");
			if (title.toString().length() > 0){
				sb.append(title.toString());
			} 
			if (division.toString().length() > 0){
				if (sb.length() > 0) sb.append(", ");
				sb.append(division.toString());
			}
			if (company.toString().length() > 0){
				if (sb.length() > 0) sb.append(", ");
				sb.append(company.toString());
			}

			return sb.toString();
		}

		if (field.compareTo("streetAddress") == 0){

			// Joins only the non-empty address lines with a comma and space, so Unit 1, an empty
			// line and Block 2 give Unit 1, Block 2.
			StringBuffer sb = new StringBuffer("");
			if (addrLine1.toString().length() > 0) sb.append(addrLine1.toString());
			if (addrLine2.toString().length() > 0){
				if (sb.toString().length() > 0 ) sb.append(", ");
				sb.append(addrLine2.toString());
			}
			if (addrLine3.toString().length() > 0){
				if (sb.toString().length() > 0 ) sb.append(", ");
				sb.append(addrLine3.toString());
			}
			if (addrLine4.toString().length() > 0){
				if (sb.toString().length() > 0 ) sb.append(", ");
				sb.append(addrLine4.toString());
			}

			return sb.toString();
		}

		if (field.compareTo("mailAddress") == 0){

			StringBuffer sb = new StringBuffer("");
			// needNewline is true while the last text appended was an address line. The first of
			// state, zip or country to follow such a line starts a new line instead of taking a
			// comma. A city always starts a new line and clears the flag.
			boolean needNewline = false;
			// Address lines are joined to each other with single spaces.
			if (addrLine1.toString().length() > 0){
				sb.append(addrLine1.toString());
				needNewline = true;
			}
			
			if (addrLine2.toString().length() > 0){
				if (sb.toString().length() > 0 ){
					sb.append(new StringBuffer(" ").append(addrLine2.toString()).toString());
				}
				else{
					sb.append(addrLine2.toString());
				}
				needNewline = true;
			}

			if (addrLine3.toString().length() > 0){
				if (sb.toString().length() > 0 ){
					sb.append(new StringBuffer(" ").append(addrLine3.toString()).toString());
				}
				else{
					sb.append(addrLine3.toString());
				}
				needNewline = true;
			}
			if (addrLine4.toString().length() > 0){
				if (sb.toString().length() > 0 ){
					sb.append(new StringBuffer(" ").append(addrLine4.toString()).toString());
				}
				else{
					sb.append(addrLine4.toString());
				}
				needNewline = true;
			}
			// Worked example: line Unit 1, city Town, state ST, zip 12345 and no country give Unit
			// 1, a newline, then Town, ST, 12345.
			if (city.toString().length() > 0){
				sb.append(new StringBuffer(newLineStr).append(city.toString()).toString());
				needNewline = false;
			}
			// With address lines but no city, the state takes the newline instead, so Unit 1 with
			// state ST and zip 12345 gives Unit 1, a newline, then ST, 12345.
			if (state.toString().length() > 0){
				if (needNewline){
					sb.append(new StringBuffer(newLineStr).append(state.toString()).toString());
					needNewline = false;
				}
				else{
					sb.append(new StringBuffer(", ").append(state.toString()).toString());
				}
			}
			if (zipCode.toString().length() > 0){
				if (needNewline){
					sb.append(new StringBuffer(newLineStr).append(zipCode.toString()).toString());
					needNewline = false;
				}
				else{
					sb.append(new StringBuffer(", ").append(zipCode.toString()).toString());
				}
			}
			if (country.toString().length() > 0){
				if (needNewline){
					sb.append(new StringBuffer(newLineStr).append(country.toString()).toString());
					needNewline = false;
				}
				else{
					sb.append(new StringBuffer(", ").append(country.toString()).toString());
				}
			}

			return sb.toString();
		}

		if (field.compareTo("addressLine1") == 0){

			return addrLine1.toString();
		}

		if (field.compareTo("addressLine2") == 0){

			return addrLine2.toString();
		}

		if (field.compareTo("addressLine3") == 0){

			return addrLine3.toString();
		}

		if (field.compareTo("addressLine4") == 0){

			return addrLine4.toString();
		}

		if (field.compareTo("city") == 0){

			return city.toString();
		}

		if (field.compareTo("state") == 0){

			return state.toString();
		}

		if (field.compareTo("cityState") == 0){

			// Town and ST give Town, ST; either one alone is returned bare; neither gives an empty
			// string.
			if (city.length() > 0 && state.length() > 0){
				return new StringBuffer(city.toString()).append(", ").append(state.toString()).toString();
			}
			else if (city.length() > 0){
				return city.toString();
			}
			else if (state.length() > 0){
				return state.toString();
			}
			return "";
		}

		if (field.compareTo("cityStateZipCountry") == 0){

			// A separator is added whenever the buffer already holds text, without checking the
			// next part. Town, ST, 12345 and a country give Town, ST 12345 followed by the
			// country.
			buf.append(city.toString());
			if ( buf.length() > 0 ) buf.append(", ");
			buf.append(state.toString());
			if ( buf.length() > 0 ) buf.append(" ");
			buf.append(zipCode.toString());
			if ( buf.length() > 0 ) buf.append(" ");
			buf.append(country.toString());

			return buf.toString();
		}

		if (field.compareTo("zipCode") == 0){

			return zipCode.toString();
		}

		if (field.compareTo("country") == 0){

			return country.toString();
		}

		if (field.compareTo("busPhoneNum") == 0){

			return busPhoneNum.toString();
		}

		if (field.compareTo("busPhoneExtension") == 0){

			return busPhoneExtension.toString();
		}

		if (field.compareTo("busPhoneNumAndExt") == 0){

			// Number 555-0100 with extension 12 gives 555-0100 (12), and with no extension the
			// number is returned alone. The vCard work-phone line is built from this composite.
			StringBuffer busPhoneNumAndExt = new StringBuffer();
			busPhoneNumAndExt.append(busPhoneNum.toString());
			if (busPhoneExtension.length() > 0){
				busPhoneNumAndExt.append(" (");
				busPhoneNumAndExt.append(busPhoneExtension.toString());
				busPhoneNumAndExt.append(")");
			}	
			return busPhoneNumAndExt.toString();
		}

		if (field.compareTo("homePhoneNum") == 0){

			return homePhoneNum.toString();
		}

		if (field.compareTo("birthday") == 0){

			return birthday.toString();
		}
		
		if (field.compareTo("faxNum") == 0){

			return faxNum.toString();
		}

		if (field.compareTo("cellPhoneNum") == 0){

			return cellPhoneNum.toString();
		}

		if (field.compareTo("pagerNum") == 0){

			return pagerNum.toString();
		}

		if (field.compareTo("phoneNumbers") == 0){

			// Each non-empty number is appended with a leading space and a label, in the fixed
			// order business, extension, fax, cell, pager, home, so any non-empty result starts
			// with a space. compareToFull orders records by this string, so changing the labels or
			// their order changes sort results.
			StringBuffer phoneNums = new StringBuffer();
			if ( busPhoneNum.toString().compareTo("") != 0 ){
				phoneNums.append(new StringBuffer(" (Business) ").append(busPhoneNum.toString()).toString());
			}
			if (busPhoneExtension.toString().compareTo("") != 0){
				phoneNums.append(new StringBuffer(" (Extension) ").append(busPhoneExtension.toString()).toString());
			}
			if (faxNum.toString().compareTo("") != 0){
				phoneNums.append(new StringBuffer(" (Fax) ").append(faxNum.toString()).toString());
			}
			if (cellPhoneNum.toString().compareTo("") != 0){
				phoneNums.append(new StringBuffer(" (Cell Phone) ").append(cellPhoneNum.toString()).toString());
			}
			if (pagerNum.toString().compareTo("") != 0){
				phoneNums.append(new StringBuffer(" (Pager) ").append(pagerNum.toString()).toString());
			}
			if (homePhoneNum.toString().compareTo("") != 0){
				phoneNums.append(new StringBuffer(" (Home) ").append(homePhoneNum.toString()).toString());
			}

			return phoneNums.toString();
		}

		if (field.compareTo("email") == 0){

			return emailAddress.toString();
		}

		if (field.compareTo("note") == 0){
			return note.toString();
		}

		if (field.compareTo("website") == 0){
			return website.toString();
		}

		if (field.compareTo("group") == 0){
			return group.toString();
		}

		if (field.compareTo("deleted") == 0){
			// Yields true or false, the form setDeleted(String) reads back.
			return new Boolean(deleted).toString();
		}

		if (field.compareTo("modifiedDate") == 0){
			// Formatting is left to the date object, so modifiedDate must be non-null when this
			// name is requested.
			return modifiedDate.getFormattedDateString();
		}

		// An unknown name is logged and answered with an empty string, so a search on it finds no
		// match for any non-empty value.
		logger.error("Unrecognized field {" + field + "} in class ContactContainer");
		return "";

	} // getField



	public boolean isBlank(){

		   // Only first and last name count, so a contact with a company or phone number but no
		   // name is still blank.
		   if ( isBlankField(fname.toString()) && isBlankField(lname.toString()) ){
			return true;
		   }

		return false;

	}


    /**
     *  Returns whether this contact has been marked as deleted.
     */
    public boolean isDeleted() {
        // Same flag that deleted() and getDeleted() return.
        return deleted;
    }

	private boolean isBlankField(String field){
		// Empty text or text starting with a space counts as blank, so Jane with a leading space
		// is blank while Jane is not.
		if ( field.startsWith(" ") || field.length() == 0 ){
			return true;
		}
		return false;
	}

	//
	// Search Methods
	//

	public FyiCollection doSearch(FyiCollection vContacts
								, String field1, String value1 
								, String field2, String value2 
								, String field3, String value3 
								, String field4, String value4 
								, String field5, String value5 
								, String field6, String value6 
								, String field7, String value7 
								, String field8, String value8){

		// Each pair with a non-empty value narrows the result of the previous pair, so the pairs
		// combine as AND, and a pair whose value is empty is skipped whatever its field. If all
		// eight values are empty, the input collection is returned as is, deleted records
		// included, since only the single-pair search filters them. The record this is called on
		// plays no part. All eight values must be non-null.
		if ( (value1.compareTo("") != 0) ) vContacts = doSearch(vContacts, field1, value1);
		if ( (value2.compareTo("") != 0) ) vContacts = doSearch(vContacts, field2, value2);
		if ( (value3.compareTo("") != 0) ) vContacts = doSearch(vContacts, field3, value3);
		if ( (value4.compareTo("") != 0) ) vContacts = doSearch(vContacts, field4, value4);
		if ( (value5.compareTo("") != 0) ) vContacts = doSearch(vContacts, field5, value5);
		if ( (value6.compareTo("") != 0) ) vContacts = doSearch(vContacts, field6, value6);
		if ( (value7.compareTo("") != 0) ) vContacts = doSearch(vContacts, field7, value7);
		if ( (value8.compareTo("") != 0) ) vContacts = doSearch(vContacts, field8, value8);

		return vContacts;

	}

	public FyiCollection doSearch(FyiCollection vContacts
								, String field, String value){


		ContactRecord c = new ContactRecord();
		String contactField = new String();
		boolean elementUnfound = true;
		// A new collection is filled and returned, leaving the input collection unmodified.
		ContactCollection matchingContacts = new ContactCollection();
		Enumeration e = vContacts.elements();
		// Runs until the enumeration is exhausted; every element must be a ContactRecord or the
		// cast throws ClassCastException.
		while (elementUnfound) {
			if (e.hasMoreElements()) {
				c = (ContactRecord)e.nextElement();
				if ( !c.isDeleted() ){ // deleted records are skipped
					contactField = c.getField(field);
					// Both sides are lowercased and matched as a substring, so searching lastName
					// for OE matches Doe. An empty value matches every non-deleted record, because
					// indexOf of an empty string is 0.
					String LowerCaseContactField = contactField.toLowerCase();
					String LowerCaseValue = value.toLowerCase();
					if ( LowerCaseContactField.indexOf(LowerCaseValue) != -1 ){
						matchingContacts.addElement(c);
					}
				} // if !deleted
			} else {
				elementUnfound = false;
			}
		}
		return matchingContacts;
	} // doSearch
	//
	// End Search Methods
	//

	public boolean differs(ContactRecord newContact){

		// Returns true at the first composite that differs, in the order below, and false when all
		// match. Only the name ignores case, because lexicographicFullName is lowercased; the rest
		// are exact, so Chair versus chair in the title counts as a difference. The modified date
		// and type are never compared, so records that differ only in date do not differ here.
		// Deleted is compared as its true or false text.
		int stringDiffersVal;

		// the name is compared case-insensitively
		stringDiffersVal = newContact.getField("lexicographicFullName").compareTo(getField("lexicographicFullName"));
		if ( stringDiffersVal != 0 ) return true;

		stringDiffersVal = newContact.getField("fullTitle").compareTo(getField("fullTitle"));
		if ( stringDiffersVal != 0 ) return true;

		stringDiffersVal = newContact.getField("mailAddress").compareTo(getField("mailAddress"));
		if ( stringDiffersVal != 0 ) return true;

		stringDiffersVal = newContact.getField("phoneNumbers").compareTo(getField("phoneNumbers"));
		if ( stringDiffersVal != 0 ) return true;

		stringDiffersVal = newContact.getField("email").compareTo(getField("email"));
		if ( stringDiffersVal != 0 ) return true;

		stringDiffersVal = newContact.getField("website").compareTo(getField("website"));
		if ( stringDiffersVal != 0 ) return true;

		stringDiffersVal = newContact.getField("note").compareTo(getField("note"));
		if ( stringDiffersVal != 0 ) return true;

		stringDiffersVal = newContact.getField("group").compareTo(getField("group"));
		if ( stringDiffersVal != 0 ) return true;

		stringDiffersVal = newContact.getField("birthday").compareTo(getField("birthday"));
		if ( stringDiffersVal != 0 ) return true;

		stringDiffersVal = newContact.getField("deleted").compareTo(getField("deleted"));
		if ( stringDiffersVal != 0 ) return true;

		return false;

	} // differs

	/**
	 * @returns a number < 0 if this objects name is less than the contact object
	 * passed in, > 0 if it's greater, 0 if the names are equal
	 */
	public int compareTo(ContactRecord newContact){

		// Both names are lowercased, the argument's name is compared against this record's, and
		// the sign is flipped. This gives the ordinary this-before-argument order, clamped to -1,
		// 0 or 1. Example: this Doe, argument Roe; roe compared to doe is positive, so -1 is
		// returned and Doe sorts first. Last name decides, and first name only breaks ties.
		int lastNameStrDiffer = 0, firstNameStrDiffer = 0;

		// case and group aren't checked when determining difference

		String firstName = getField("firstName").toUpperCase().toLowerCase();
		String lastName = getField("lastName").toUpperCase().toLowerCase();
		String newContactFirstName = newContact.getField("firstName").toUpperCase().toLowerCase();
		String newContactLastName = newContact.getField("lastName").toUpperCase().toLowerCase();
		lastNameStrDiffer = newContactLastName.compareTo(lastName);
		if ( lastNameStrDiffer > 0 ) return -1;
		if ( lastNameStrDiffer < 0 ) return 1;

		firstNameStrDiffer = newContactFirstName.compareTo(firstName);
		if ( firstNameStrDiffer > 0 ) return -1;
		if ( firstNameStrDiffer < 0 ) return 1;

		return 0;

	} // compareTo


	/* This method compares the name, title, address, phone numbers,
	 * email, website and note of the contact.
	 */
	public int compareToFull(ContactRecord newContact){

		// Uses the same flipped comparison as compareTo, so -1 means this record sorts first. Keys
		// are checked in order and the first inequality decides. Because the name key is
		// lexicographicFullName, a record with no last name sorts after those whose last name
		// starts with a letter or digit. Group, birthday and deleted are not consulted, although
		// differs checks them, so 0 here does not mean differs returns false.
		int stringDiffersVal;

		stringDiffersVal = newContact.getField("lexicographicFullName").compareTo(getField("lexicographicFullName"));

		if ( stringDiffersVal > 0 ) return -1;
		if ( stringDiffersVal < 0 ) return 1;

		stringDiffersVal = newContact.getField("fullTitle").compareTo(getField("fullTitle"));
		if ( stringDiffersVal > 0 ) return -1;
		if ( stringDiffersVal < 0 ) return 1;

		stringDiffersVal = newContact.getField("mailAddress").compareTo(getField("mailAddress"));
		if ( stringDiffersVal > 0 ) return -1;
		if ( stringDiffersVal < 0 ) return 1;

		stringDiffersVal = newContact.getField("phoneNumbers").compareTo(getField("phoneNumbers"));
		if ( stringDiffersVal > 0 ) return -1;
		if ( stringDiffersVal < 0 ) return 1;

		stringDiffersVal = newContact.getField("email").compareTo(getField("email"));
		if ( stringDiffersVal > 0 ) return -1;
		if ( stringDiffersVal < 0 ) return 1;

		stringDiffersVal = newContact.getField("website").compareTo(getField("website"));
		if ( stringDiffersVal > 0 ) return -1;
		if ( stringDiffersVal < 0 ) return 1;

		stringDiffersVal = newContact.getField("note").compareTo(getField("note"));
		if ( stringDiffersVal > 0 ) return -1;
		if ( stringDiffersVal < 0 ) return 1;

		return 0;

	} // compareToFull

	/**
	 * The getters return the record's own buffers, not copies. Appending to a returned buffer
	 * changes this record, while a later setter call swaps in a new buffer that the caller no
	 * longer sees.
	 */
	public StringBuffer getFname() {
		return fname;
	}

	public StringBuffer getLname() {

		return lname;
	}

	public StringBuffer getTitle() {

		return title;
	}

	public StringBuffer getCompany() {

		return company;
	}

	/**
	 * Same value as deleted() and isDeleted().
	 */
	public boolean getDeleted(){
		return deleted;
	}

	public StringBuffer getDivision() {
		return division;
	}

	public StringBuffer getAddrLine1() {
		return addrLine1;
	}

	public StringBuffer getAddrLine2() {
		return addrLine2;
	}

	public StringBuffer getAddrLine3() {
		return addrLine3;
	}

	public StringBuffer getAddrLine4() {
		return addrLine4;
	}

	public StringBuffer getCity() {

		return city;
	}

	public StringBuffer getState() {

		return state;
	}

	public StringBuffer getZipCode() {

		return zipCode;
	}

	public StringBuffer getCountry() {

		return country;
	}

	public StringBuffer getBusPhoneNum() {

		return busPhoneNum;
	}

	public StringBuffer getBusPhoneExtension() {

		return busPhoneExtension;
	}

	public StringBuffer getHomePhoneNum() {

		return homePhoneNum;
	}

	public StringBuffer getBirthday() {
		return birthday;
	}

	public StringBuffer getGroup() {
		return group;
	}

	public StringBuffer getFaxNum() {

		return faxNum;
	}

	/**
	 * Returns cellPhoneNum, the buffer setCellNum replaces.
	 */
	public StringBuffer getCellNum() {

		return cellPhoneNum;
	}

	public StringBuffer getPagerNumber() {

		return pagerNum;
	}

	public StringBuffer getEmailAddress() {

		return emailAddress;
	}

	public StringBuffer getNote() {

		return note;
	}

	public StringBuffer getWebsite() {

		return website;
	}
	
	/**
	 * @description Writes this record to a byte array in the
	 * current output format
	 * @return returns a byte array representing this object
	 */   
	public byte[] writeRecordToByteArray() {

		// Uses the inherited outputFormat value, so that setting, not anything in this record,
		// chooses between vCard and tab-and-newline output.
		return writeRecordToByteArray(outputFormat);

	} // writeRecordToByteArray

	/**
	 * @description writes this record to a byte array in the specified format
	 * @param type 0 for vCard format, 1 for tab and newline format
	 */
	public byte[] writeRecordToByteArray(int type){

		StringBuffer buf = new StringBuffer("");

		// 0 selects vCard and 1 the tab-and-newline layout. Any other number is logged and the
		// buffer stays empty, giving a zero-length array.
		switch(type){
			case 0:
				buf = writevCardFormat();
				break;
			case 1:
				buf = writeTabAndNewlineByteFormat();
				break;
			default:
				logger.error("Bad format type: "+type+". Must be one of ContactRecord.TAB_AND_NEWLINE_FORMAT or ContactRecord.VCARD_FORMAT");
				break;
		}

		// getBytes with no argument encodes with the platform default charset, so non-ASCII text
		// can produce different bytes on different machines.
		return buf.toString().getBytes();

	} // writeRecordToByteArray

	private StringBuffer writevCardFormat(){

		final StringBuffer buf = new StringBuffer("");

		// A deleted record yields an empty buffer, so it is left out of vCard output entirely.
		if ( !deleted ){	
			buf.append("BEGIN:VCARD\n");
			// Each helper call yields one finished line with its newline, or an empty string when
			// the field has no data, so empty fields add no line. FN and NAME carry the same text.
			buf.append(getvCardField("FN"));
			buf.append(getvCardField("NAME"));

			buf.append(getvCardField("N"));
			buf.append(getvCardField("TITLE"));
			buf.append(getvCardField("ROLE"));
			buf.append(getvCardField("ORG"));
			buf.append(getvCardField("ADR"));
			buf.append(getvCardField("BUSINESS_TEL"));
			buf.append(getvCardField("HOME_TEL"));
			buf.append(getvCardField("BIRTHDAY"));
			buf.append(getvCardField("FAX"));
			buf.append(getvCardField("CELL_TEL"));
			buf.append(getvCardField("PAGER_TEL"));
			buf.append(getvCardField("EMAIL"));
			buf.append(getvCardField("NOTE"));
			buf.append(getvCardField("WEBSITE"));
			buf.append(getvCardField("GROUP"));
			// PRODID, VERSION and the BEGIN and END lines are fixed text. REV is built by
			// getCurrentvCardDate and not from modifiedDate.
			buf.append("PRODID:Java Contactor v4.0\n");
			buf.append(getvCardField("CURRENT_DATE"));
			buf.append("VERSION:3.0\n");
			buf.append("END:VCARD\n");
		}

		return buf;

	} // writevCardFormat

	private String getvCardField(String field){

		final StringBuffer vCardField = new StringBuffer();
		// Slots a branch does not use stay null; only ADR fills all eight.
		String field1 = null, field2 = null, field3 = null, field4 = null, field5 = null, field6 = null, field7 = null, field8 = null;

		if ( field.equals("FN") ){
			field1 = escapevFormatFieldStr(getField("firstName"));
			field2 = escapevFormatFieldStr(getField("lastName"));
			// Values are escaped before the emptiness test, so the test sees escaped text. First
			// Jane and last Doe give FN:Jane Doe, and with no first name only Doe follows the
			// colon.
			if ( new String(new StringBuffer().append(field1).append(field2).toString()).length() > 0 ){
				vCardField.append("FN:");
				if ( field1.length() > 0 ){
					vCardField.append(new StringBuffer(field1).append(" ").append(field2).toString());
				}
				else{
					vCardField.append(field2);
				}
			}
		}
		else if ( field.equals("NAME") ){
			field1 = escapevFormatFieldStr(getField("firstName"));
			field2 = escapevFormatFieldStr(getField("lastName"));
			if ( new String(new StringBuffer().append(field1).append(field2).toString()).length() > 0 ){
				vCardField.append("NAME:");
				if ( field1.length() > 0 ){
					vCardField.append(new StringBuffer(field1).append(" ").append(field2).toString());
				}
				else{
					vCardField.append(field2);
				}
			}
		}
		// N:last name,first name
		else if ( field.equals("N") ){
			field1 = escapevFormatFieldStr(getField("firstName"));
			field2 = escapevFormatFieldStr(getField("lastName"));
			if ( new String(new StringBuffer().append(field1).append(field2).toString()).length() > 0 ){
				// Last name comes first with a comma, as in N:Doe,Jane; with only a first name the
				// value is ,Jane.
				vCardField.append("N:");
				vCardField.append(new StringBuffer(field2).append(",").append(field1).toString());
			}
		}
		else if ( field.equals("TITLE") ){
			field1 = escapevFormatFieldStr(getField("title"));
			if ( new String(new StringBuffer().append(field1).toString()).length() > 0 ){
				vCardField.append(new StringBuffer("TITLE:").append(field1).toString());
			}
		}
		else if ( field.equals("ROLE") ){
			// ROLE repeats the title, so any record with a title produces both a TITLE and a ROLE
			// line.
			field1 = escapevFormatFieldStr(getField("title"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("ROLE:").append(field1).toString());
			}
		}
		//ORG	company;division
		else if ( field.equals("ORG") ){
			field1 = escapevFormatFieldStr(getField("company"));
			field2 = escapevFormatFieldStr(getField("division"));
			if ( new String(new StringBuffer().append(field1).append(field2).toString()).length() > 0 ){
				// Emitted when either part is non-empty; company Widgets with no division gives
				// ORG:Widgets followed by a trailing semicolon.
				vCardField.append(new StringBuffer("ORG:").append(field1).append(";").append(field2).toString());
			}
		}
		//ADR;TYPE=intl,postal:;;address lines (comma separated);city;state;zip code;country
		else if ( field.equals("ADR") ){
			field1 = escapevFormatFieldStr(getField("addressLine1"));
			field2 = escapevFormatFieldStr(getField("addressLine2"));
			field3 = escapevFormatFieldStr(getField("addressLine3"));
			field4 = escapevFormatFieldStr(getField("addressLine4"));
			field5 = escapevFormatFieldStr(getField("city"));
			field6 = escapevFormatFieldStr(getField("state"));
			field7 = escapevFormatFieldStr(getField("zipCode"));
			field8 = escapevFormatFieldStr(getField("country"));
			if ( new String(new StringBuffer().append(field1).append(field2).append(field3).append(field4).append(field5).append(field6).append(field7).append(field8).toString()).length() > 0 ){
				vCardField.append("ADR;TYPE=intl,postal:;;");
				// 23 is the length of the prefix, so a longer buffer already holds an address line
				vCardField.append(field1);
				if ( vCardField.length() > 23 && field2.length() > 0 ){
					vCardField.append(",");
				}
				vCardField.append(field2);
				if ( vCardField.length() > 23 && field3.length() > 0 ){
					vCardField.append(",");
				}
				vCardField.append(field3);
				if ( vCardField.length() > 23 && field4.length() > 0 ){
					vCardField.append(",");
				}
				vCardField.append(field4);
				// City, state, zip and country follow as semicolon-separated slots that are
				// written even when empty, so their positions stay fixed: Unit 1, Town, ST, 12345
				// and no country end in Unit 1;Town;ST;12345;US.
				vCardField.append(";");
				vCardField.append(field5);
				vCardField.append(";");
				vCardField.append(field6);
				vCardField.append(";");
				vCardField.append(field7);
				vCardField.append(";");
				// US is substituted only in this output line; the record's country buffer stays
				// empty.
				if ( field8.length() == 0 ) field8="US";
				vCardField.append(field8);
			}
		}
		// BUSINESS_TEL	TEL;type=work:
		else if ( field.equals("BUSINESS_TEL") ){
			// Built from busPhoneNumAndExt, so an extension appears in parentheses inside the work
			// number, as in TEL;type=work:555-0100 (12).
			field1 = escapevFormatFieldStr(getField("busPhoneNumAndExt"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("TEL;type=work:").append(field1).toString());
			}
		}
		// HOME_TEL	TEL;type=home:
		else if ( field.equals("HOME_TEL") ){
			field1 = escapevFormatFieldStr(getField("homePhoneNum"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("TEL;type=home:").append(field1).toString());
			}
		}
		// BIRTHDAY	BDAY;value=date:
		else if ( field.equals("BIRTHDAY") ){
			field1 = escapevFormatFieldStr(getField("birthday"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("BDAY;value=date:").append(field1).toString());
			}
		}
		// FAX	TEL;type=fax:
		else if ( field.equals("FAX") ){
			field1 = escapevFormatFieldStr(getField("faxNum"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("TEL;type=fax:").append(field1).toString());
			}
		}
		// CELL_TEL	TEL;type=cell:
		else if ( field.equals("CELL_TEL") ){
			field1 = escapevFormatFieldStr(getField("cellPhoneNum"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("TEL;type=cell:").append(field1).toString());
			}
		}
		// PAGER_TEL	TEL;type=pager:
		else if ( field.equals("PAGER_TEL") ){
			field1 = escapevFormatFieldStr(getField("pagerNum"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("TEL;type=pager:").append(field1).toString());
			}
		}
		//EMAIL;type=internet:
		else if ( field.equals("EMAIL") ){
			field1 = escapevFormatFieldStr(getField("email"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("EMAIL;type=internet:").append(field1).toString());
			}
		}
		else if ( field.equals("NOTE") ){
			field1 = escapevFormatFieldStr(getField("note"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("NOTE:").append(field1).toString());
			}
		}
		//= URL:
		else if ( field.equals("WEBSITE") ){
			field1 = escapevFormatFieldStr(getField("website"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("URL:").append(field1).toString());
			}
		}
		//= CATEGORIES:
		else if ( field.equals("GROUP") ){
			field1 = escapevFormatFieldStr(getField("group"));
			if ( field1.length() > 0 ){
				vCardField.append(new StringBuffer("CATEGORIES:").append(field1).toString());
			}
		}
		//= REV: current date
		else if ( field.equals("CURRENT_DATE") ){
			// Written for every non-deleted record, whatever its fields hold.
			vCardField.append(new StringBuffer("REV:").append(getCurrentvCardDate()).toString());
		}

		// The newline is added only to a non-empty line, so skipped fields contribute nothing, and
		// an unhandled name also yields an empty string. The finished line then passes through
		// splitMimeTypeLines.
		if ( vCardField.length() > 0 ) vCardField.append("\n");
		return splitMimeTypeLines(vCardField.toString());

	} // getvCardField

	private StringBuffer writeTabAndNewlineByteFormat(){

		// Writes 26 escaped values in the main constructor's parameter order, separated by
		// FIELD_SEPARATOR and ended by EOL_RECORD. Unlike the vCard writer, this one also writes
		// deleted records. Reordering or removing lines here changes the column layout of the
		// output.
		final StringBuffer buf = new StringBuffer("");
		buf.append(getEscapedString(getField("firstName")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("lastName")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("title")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("company")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("division")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("addressLine1")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("addressLine2")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("addressLine3")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("addressLine4")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("city")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("state")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("zipCode")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("country")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("busPhoneNum")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("busPhoneExtension")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("homePhoneNum")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("birthday")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("faxNum")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("cellPhoneNum")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("pagerNum")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("email")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("note")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("website")));
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedString(getField("group")));
		buf.append(FIELD_SEPARATOR);
		// Written as true or false text, the form setDeleted(String) accepts.
		buf.append(getEscapedString(getField("deleted")));
		buf.append(FIELD_SEPARATOR);
		// The date column uses the same getFormattedDateString text as getField, so modifiedDate
		// must be non-null here.
		buf.append(getEscapedString(getField("modifiedDate")));
		buf.append(EOL_RECORD);

		return buf;

	} // writeTabAndNewlineByteFormat

	//Data Members
	protected DateAndTimeValueObject modifiedDate;
	/**
	 * Every constructor path fills each of these with a non-null buffer; getField and the writers
	 * call toString and length on them without null checks.
	 */
	protected StringBuffer fname;
	protected StringBuffer lname;
	protected StringBuffer title;
	protected StringBuffer company;
	protected StringBuffer division;
	protected StringBuffer addrLine1;
	protected StringBuffer addrLine2;
	protected StringBuffer addrLine3;
	protected StringBuffer addrLine4;
	protected StringBuffer city;
    protected StringBuffer state;
    protected StringBuffer zipCode;
    protected StringBuffer country;
    protected StringBuffer busPhoneNum;
	protected StringBuffer busPhoneExtension;
    protected StringBuffer homePhoneNum;
	/**
	 * Filled from the constructor's vph parameter.
	 */
	protected StringBuffer birthday;
    protected StringBuffer faxNum;
    protected StringBuffer cellPhoneNum;
    protected StringBuffer pagerNum;
    protected StringBuffer emailAddress;
    protected StringBuffer note;
	protected StringBuffer website;
	protected StringBuffer group;
	/**
	 * Set to contact by the constructor and replaced by setType; getRecordType does not consult
	 * it.
	 */
	protected StringBuffer type;
	/**
	 * Starts false and is overwritten by the main constructor's del argument. Unlike the protected
	 * text fields it is private, so subclasses reach it only through the accessors and setters.
	 */
	private boolean deleted = false;

} // ContactRecord class
