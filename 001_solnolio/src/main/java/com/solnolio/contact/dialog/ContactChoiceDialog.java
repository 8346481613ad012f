/*
 * Shows an original and a new contact in two tabs of a merge dialog and returns the user's pick.
 * showChoiceDlg fills tab 0 with the original and tab 1 with the new record, labels both tabs,
 * shows the dialog and then returns recordChoice.
 */
package com.solnolio.contact.dialog;

import com.solnolio.contact.ContactPanel;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.ChoiceDialog;
import com.solnolio.fyi.frame.FrontWindow;

import java.awt.Frame;

public class ContactChoiceDialog extends ChoiceDialog {
	
	private static final long serialVersionUID = 1L;

	public ContactChoiceDialog(Frame parentFrame) {
		super((FrontWindow)parentFrame,"Merging databases",true);
		originalRecordPanel = new ContactPanel();
		newRecordPanel = new ContactPanel();
		makeChoiceGUI();
	}

    public int showChoiceDlg(Record ccOrigContact, Record ccNewContact) {
    	originalRecordPanel.setRecordOnTabbedPane(ccOrigContact,recordTabbedPane,0);
    	newRecordPanel.setRecordOnTabbedPane(ccNewContact,recordTabbedPane,1);
    	// The labels are appended to the titles already set, so reusing one dialog for a second
    	// merge would add them a second time.
    	recordTabbedPane.setTitleAt(0,recordTabbedPane.getTitleAt(0) + " (Original contact)");
    	recordTabbedPane.setTitleAt(1,recordTabbedPane.getTitleAt(1) + " (New contact)");
    	setTitle("Merging " + ccNewContact.getField("fullName"));
    	setVisible(true);
    	return this.recordChoice;
    }

}
