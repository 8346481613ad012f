/*
 * Picks a FyiDatabaseWriter by the same type codes as the reader factory: 0, 1 and 3 write to the
 * same fixed database/ paths that the reader factory's frame overload reads from. Any other code,
 * including 2, logs an error and returns null.
 */
package com.solnolio.fyi.io;

import com.solnolio.contact.io.ContactQuoteWriter;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.pwd.io.PwdByteWriter;
import com.solnolio.todo.io.ToDoQuoteWriter;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Factory used to retrieve the appropriate FYIDatabaseWriter
 */
public class FyiDatabaseWriterFactory {
    
    /** The factory constructor is private </p>
     * This will be a static class anyway.
     */
    private FyiDatabaseWriterFactory() {
    }

    /**
     * The frame and vList are passed through unchanged, and only the output path depends on the
     * type code.
     */
    public static FyiDatabaseWriter createFYIDatabaseWriter (JFrame frame, 
	    				FyiCollection vList, int type) {
        	
        Logger logger = FyiLogger.getInstance("DataLogger");
        switch (type) {
            case 0:
                return new ContactQuoteWriter(frame, vList, "database/phonelist.txt");
            case 1:
            	return new ToDoQuoteWriter(frame, vList, "database/todolist.txt");
            case 3:
            	return new PwdByteWriter(frame, vList, "database/pwd.txt");
            default:
                logger.error("Unwnown database type, can't save database");
                return null;
        }
    }
}
