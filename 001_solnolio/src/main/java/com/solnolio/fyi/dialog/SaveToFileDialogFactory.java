package com.solnolio.fyi.dialog;

import com.solnolio.contact.dialog.SaveContactsToFileDialog;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.pwd.dialog.SavePwdsToFileDialog;
import com.solnolio.todo.dialog.SaveToDosToFileDialog;

import org.apache.log4j.Logger;

/**
 * Factory for SaveToFileDialog objects.
 */
public class SaveToFileDialogFactory {
	/**
	 * Restrict access to the default constructor
	 */
	private SaveToFileDialogFactory() {}
	
	/**
	 * createSaveToFileDialog
	 * Returns a SaveToFileDialog subclass object, or null for an unknown database type.
     */
	public static SaveToFileDialog createSaveToFileDialog(int dbFeatureType) {
	    SaveToFileDialog	saveToFileDialog;
		Logger logger = FyiLogger.getInstance("DataLogger");
		
		switch (dbFeatureType) {
			// The database type codes are 0 for contacts, 1 for to-dos and 3 for passwords; any
			// other value, including 2, falls to the default.
			case 0:		   								saveToFileDialog = new SaveContactsToFileDialog();
												   		break;
			case 3:		   								saveToFileDialog = new SavePwdsToFileDialog();
		     											break;
			case 1:										saveToFileDialog = new SaveToDosToFileDialog();
													   	break;
			// Callers must check for null here, since no exception is thrown for an unknown type.
			default:									saveToFileDialog = null;
														logger.error("Unknown database type, can't save database");
		}
						
		return saveToFileDialog;
	}
}
