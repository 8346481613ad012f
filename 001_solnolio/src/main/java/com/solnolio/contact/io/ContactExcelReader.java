/*
 * Turns separated text records into ContactRecords and appends them to the shared record
 * collection. The constructor passes the collection and progress settings to FyiDatabaseReader. It
 * also stores an optional column order and the separator character. setRecord builds one contact
 * from the current field1 to field26 values.
 */
package com.solnolio.contact.io;

import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.io.FyiDatabaseReader;

import javax.swing.JFrame;

/**
 * Reads separated text records into contacts.
 */
public class ContactExcelReader extends FyiDatabaseReader {

	/**
	 * Constructor for ContactExcelReader.
	 */
	public ContactExcelReader(
		FyiCollection records,
		JFrame parent,
		ProgressDialog progBar,
		int progBarStVal,
		int progBarEndVal,
		int totalRecords,
		int[] tokenOrder,
		char separator) {
		super(
			records,
			parent,
			progBar,
			progBarStVal,
			progBarEndVal,
			totalRecords);
		this.parent = parent;
		// A null order keeps the superclass's default column order.
		if (tokenOrder != null) {
			setTokenOrder(tokenOrder);
		}
		this.setSeparator(separator);
	}
	
	/*
	 * Builds a contact from the current fields and adds it to the records.
	 */
	public void setRecord() {
		// Counted before the record is built, so every call adds one whatever the date result.
		numContacts++;
		DateAndTimeValueObject modifiedDate = null;
		// field26 holds the modified time; if it cannot be parsed, the no-argument
		// DateAndTimeValueObject is used instead.
		try {
			modifiedDate = new DateAndTimeValueObject(field26);
		} catch (DataFormatException e) {
			modifiedDate = new DateAndTimeValueObject();
		}
    	// Argument order: fields 1 to 9, then 12 to 15, then 10 and 11, then 16 to 21, then 23
    	// before 22, then 24 and 25, then the date.
    	ContactRecord contact  =
			new ContactRecord(
				field1,
				field2,
				field3,
				field4,
				field5,
				field6,
				field7,
				field8,
				field9,
				field12,
				field13,
				field14, 
        field15,
        field10,
        field11,
        field16,
        field17,
        field18,
        field19,
        field20,
        field21,
        field23,
        field22,
        field24,
        field25, 
        modifiedDate);
    	getRecords().addElement(contact);
	}

}
