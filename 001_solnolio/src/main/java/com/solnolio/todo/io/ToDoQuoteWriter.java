/*
 * Exports to-do records as delimited rows with every field wrapped in quotes, building on the base
 * writer's output handling and its quote, separator and end-of-line helpers. The constructor
 * passes the frame, record collection and output file name to the base writer, and writeRecord
 * turns one record into one row.
 */
package com.solnolio.todo.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.io.FyiDatabaseWriter;

import javax.swing.JFrame;

/**
 * Export relevant ToDoRecord fields using quotes around each field.
 *
 */
public class ToDoQuoteWriter extends FyiDatabaseWriter {

	/**
	 * The base writer gets the frame, records and file name unchanged; this class keeps no state
	 * of its own.
	 */
	public ToDoQuoteWriter(JFrame frame, FyiCollection vRecords, String outputFileName) {
		super(frame, vRecords, outputFileName);
	}

	/**
	 * Writes 25 fields in a fixed order, and that order is the column order of the output. Moving,
	 * adding or removing a field shifts every later column for anything that reads the file.
	 */
	public void writeRecord(Record todo) {

		// Chair Person
		writeQuoteField(todo.getField("chairPerson"));
		// A separator goes between each pair of fields, giving 24 separators for 25 fields.
		writeQuoteSeparator();
		// Date
		writeQuoteField(todo.getField("date"));
		writeQuoteSeparator();
		// Description
		writeQuoteField(todo.getField("description"));
		writeQuoteSeparator();
		// DueDate
		writeQuoteField(todo.getField("dueDate"));
		writeQuoteSeparator();
		// EndTime
		writeQuoteField(todo.getField("endTime"));
		writeQuoteSeparator();
		// Group
		writeQuoteField(todo.getField("group"));
		writeQuoteSeparator();
		// Item
		writeQuoteField(todo.getField("item"));
		writeQuoteSeparator();
		// Location
		writeQuoteField(todo.getField("location"));
		writeQuoteSeparator();
		// Note
		writeQuoteField(todo.getField("note"));
		writeQuoteSeparator();
		// Notify Invitees
		writeQuoteField(todo.getField("notifyInvitees"));
		writeQuoteSeparator();
		// Optional Invitees
		writeQuoteField(todo.getField("optionalInvitees"));
		writeQuoteSeparator();
		// Percent Complete
		writeQuoteField(todo.getField("percentComplete"));
		writeQuoteSeparator();
		// Person
		writeQuoteField(todo.getField("person"));
		writeQuoteSeparator();
		// Priority
		writeQuoteField(todo.getField("priority"));
		writeQuoteSeparator();
		// Recurring
		writeQuoteField(todo.getField("recurring"));
		writeQuoteSeparator();
		// Reminder
		writeQuoteField(todo.getField("reminder"));
		writeQuoteSeparator();
		// Required Invitees
		writeQuoteField(todo.getField("requiredInvitees"));
		writeQuoteSeparator();
		// Resources
		writeQuoteField(todo.getField("resources"));
		writeQuoteSeparator();
		// Room
		writeQuoteField(todo.getField("room"));
		writeQuoteSeparator();
		// StartTime
		writeQuoteField(todo.getField("startTime"));
		writeQuoteSeparator();
		// Status
		writeQuoteField(todo.getField("status"));
		writeQuoteSeparator();
		// Subject
		writeQuoteField(todo.getField("subject"));
		writeQuoteSeparator();
		// Type
		writeQuoteField(todo.getField("type"));
		writeQuoteSeparator();
		// Website
		writeQuoteField(todo.getField("website"));
		writeQuoteSeparator();
		// Deleted
		writeQuoteField(todo.getField("deleted"));
		
		// The row ends straight after the last field with no trailing separator, so each record
		// takes exactly one line.
		writeEOLSeparator();
	}

}
