/*
 * Checked exception raised for unparseable data; the no-argument constructor supplies a fixed
 * default message.
 */
package com.solnolio.fyi.database;

public class DataFormatException extends java.lang.Exception {

	private static final String	errMsg =  "Data format Exception thrown, bad data.";

	public	DataFormatException() { this(errMsg); }

	public	DataFormatException(String exception) {   super(exception);  }
	
}
