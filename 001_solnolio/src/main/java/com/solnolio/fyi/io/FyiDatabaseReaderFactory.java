/*
 * Maps an integer database type code to a concrete FyiDatabaseReader, and each overload accepts
 * its own set of codes and constructor arguments. Codes 0 and 1 build Excel readers for contacts
 * and to-dos, 3 builds a byte reader, and 2 builds a network reader. Any code an overload does not
 * handle logs an error to "DataLogger" and returns null, so callers must check for null before
 * reading.
 */
package com.solnolio.fyi.io;

import com.solnolio.contact.io.ContactExcelReader;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.pwd.io.PwdByteReader;
import com.solnolio.todo.io.ToDoExcelReader;
import com.solnolio.todo.io.ToDoNetworkReader;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Class used to create FYIDatabaseReaders of the correct sub-type.
 */
public class FyiDatabaseReaderFactory {
	
	/** The factory constructor is private </p>
	 * This will be a static class anyway.
	 */
	private FyiDatabaseReaderFactory() {
	}

	/**
	 * Handles only codes 0, 1 and 3. Each reader gets a fixed relative path under database/ plus
	 * the progress dialog and its start and end values, so type 3 reads database/pwd.txt.
	 */
	public static FyiDatabaseReader createFyiDatabaseReader(JFrame frame,
											FyiCollection records,
											ProgressDialog progBar,
											int progBarStVal,
											int progBarEndVal,
											int size,
											int type) {
		Logger logger = FyiLogger.getInstance("DataLogger");
		switch(type) {
			case 0:
			    return new ContactExcelReader(	    frame, 
							    "database/phonelist.txt",
							    records,
							    progBar,
							    progBarStVal,
							    progBarEndVal,
							    size);
			case 1:
			    return new ToDoExcelReader(	    frame, 
						    "database/todolist.txt",
						    records,
						    progBar,
						    progBarStVal,
						    progBarEndVal, 
						    size);
			case 3:
               return new PwdByteReader(      frame, 
						    "database/pwd.txt",
						    records,
						    progBar,
						    progBarStVal,
						    progBarEndVal, 
						    size);
			default:
			    logger.error("Unknown database type, can't read database");
			    return null;
		}
	
	}
	
	/**
	 * Handles only codes 0 and 1, and passes no file name or progress dialog, so the chosen
	 * reader's own constructor decides where to read from.
	 */
	public static FyiDatabaseReader createFyiDatabaseReader(
											FyiCollection records,
											int type) {
		Logger logger = FyiLogger.getInstance("DataLogger");
		switch(type) {
			case 0:
			    return new ContactExcelReader(records);
			case 1:
			    return new ToDoExcelReader(records);
			default:
			    logger.error("UKnown database type, can't read database");
			    return null;
		}
	
	}

	/**
	 * The file name and tokenOrder go to the reader unchanged; only codes 0 and 1 are accepted.
	 */
	public static FyiDatabaseReader createFyiDatabaseReader(String fileName,
															int[] tokenOrder,
															FyiCollection records,
															int type) {
		Logger logger = FyiLogger.getInstance("DataLogger");
		switch(type) {
			case 0:
			    return new ContactExcelReader(fileName, tokenOrder, records);
			case 1:
			    return new ToDoExcelReader(fileName, tokenOrder, records);
			default:
			    logger.error("Unknown database type, can't read database");
			    return null;
		}
	
	}

	/**
	 * Accepts only code 2, which builds a network reader; codes 0 and 1 fall to the default here
	 * and return null.
	 */
	public static FyiDatabaseReader createFyiDatabaseReader(String fileName,
											FyiCollection records,
											int type) {
		Logger logger = FyiLogger.getInstance("DataLogger");
		switch(type) {
			case 2:
			    return new ToDoNetworkReader(fileName,records);
			default:
			    logger.error("Unknown database type, can't read database");
			    return null;
		}
	
	}

}
