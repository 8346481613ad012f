/*
 * Lets the user choose between an original and an incoming password record, shown in tabs 0 and 1,
 * while merging databases.
 */
package com.solnolio.pwd.dialog;

import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.ChoiceDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.pwd.PwdPanel;

import java.awt.Frame;

public class PwdChoiceDialog extends ChoiceDialog {
	
	private static final long serialVersionUID = 1L;

	public PwdChoiceDialog(Frame parentFrame) {
		super((FrontWindow) parentFrame , "Merging databases", true);
		originalRecordPanel = new PwdPanel();
		newRecordPanel = new PwdPanel(); 
		makeChoiceGUI();
	}

	public int showChoiceDlg(Record originalRecord, Record newRec) {
		originalRecordPanel.setRecordOnTabbedPane(originalRecord, recordTabbedPane, 0);
		newRecordPanel.setRecordOnTabbedPane(newRec, recordTabbedPane, 1);
		// Appends a marker to the titles that setRecordOnTabbedPane set, e.g. "Mail" becomes "Mail
		// (Original password)".
		recordTabbedPane.setTitleAt(0, recordTabbedPane.getTitleAt(0) + " (Original password)");
		recordTabbedPane.setTitleAt(1, recordTabbedPane.getTitleAt(1) + " (New password)");
		setTitle("Merging " + newRec.getField("title"));
	    show();
	    // Returns recordChoice as the base dialog holds it once show() returns.
	    return recordChoice;
    }



}
