/*
 * Turns one contact record into a single line of 24 fields in a fixed order, using writing helpers
 * inherited from FyiDatabaseWriter. The superclass drives the output file and calls writeRecord
 * for each record in the collection it was given.
 */
package com.solnolio.contact.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.io.FyiDatabaseWriter;

import javax.swing.JFrame;

public class ContactQuoteWriter extends FyiDatabaseWriter {

	/**
	 * Hands the frame, collection and output name straight to the superclass, which keeps them for
	 * the write.
	 */
	public ContactQuoteWriter(JFrame frame, FyiCollection vContacts, String outputFileName) {
		super(frame, vContacts, outputFileName);
	}

	/**
	 * The column order here is the file's layout, so a reader of this output depends on it. A
	 * separator goes between each pair of fields, so 24 fields get 23 separators.
	 */
	public void writeRecord(Record c) {
		writeQuoteField(c.getField("firstName"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("lastName"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("title"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("company"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("division"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("addressLine1"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("addressLine2"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("addressLine3"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("addressLine4"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("city"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("state"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("zipCode"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("country"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("busPhoneNum"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("busPhoneExtension"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("homePhoneNum"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("birthday"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("faxNum"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("cellPhoneNum"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("pagerNum"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("email"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("note"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("website"));
		writeQuoteSeparator();
		writeQuoteField(c.getField("group"));
		writeQuoteSeparator();
		// The last field ends with the end-of-line separator instead, which closes this record's
		// line.
		writeQuoteField(c.getField("deleted"));
		writeEOLSeparator();
	}
}
