/*
 * Compares one new contact against several existing ones in tabs and returns the user's choice.
 * showChoiceDlg puts the new contact in tab 0 and each original in the tabs after it, numbered
 * from 1. It then sets the title, shows the dialog and returns contactChoice.
 */
package com.solnolio.contact.dialog;

import com.solnolio.contact.ContactPanel;
import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.MultiChoiceDialog;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.Frame;

public class ContactMultiChoiceDialog extends MultiChoiceDialog {

	private static final long serialVersionUID = 1L;

	public ContactMultiChoiceDialog(Frame parentFrame) {
		super(parentFrame,"Merging databases",true);
		this.parent = (MainFrame)parentFrame;
		makeChoiceGUI();
	}

    public int showChoiceDlg(FyiCollection origContacts, Record ccNewContact) {
    	ContactPanel cpNewContact = new ContactPanel();
    	cpNewContact.setRecord(ccNewContact);
    	tpContacts.add(cpNewContact);
    	tpContacts.setTitleAt(0,ccNewContact.getField("fullName") + " (New contact)");
    	// Tab index i+1 matches the number in its title: the third original (i=2) goes into tab 3,
    	// titled with its name and "(3)". This assumes tpContacts starts empty, and every element
    	// must be a ContactRecord for the cast to succeed.
    	for (int i=0;i<origContacts.size();i++) {
    		ContactRecord origContact = (ContactRecord)origContacts.get(i);
    		ContactPanel cpOrigContact = new ContactPanel();
    		cpOrigContact.setRecord(origContact);
    		tpContacts.add(cpOrigContact);
    		int contactNumber = i+1;
    		tpContacts.setTitleAt(contactNumber,origContact.getField("fullName") + " (" + contactNumber + ")");
    	}
    	setTitle("Merging " + ccNewContact.getField("fullName"));
    	show();
    	return this.contactChoice;
    }


}
