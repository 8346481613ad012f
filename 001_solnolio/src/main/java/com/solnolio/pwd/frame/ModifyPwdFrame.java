/*
 * Window that edits an existing password record in place. The form is prefilled from the record.
 * On the Modify button, or a confirmed close, the record is taken out of the shared collection,
 * given the form's values and added back. The frame then reruns the main window's current search
 * and redisplays the matches.
 */
package com.solnolio.pwd.frame;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.pwd.PwdRecord;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

public class ModifyPwdFrame extends MutatePwdFrame {

    private PwdRecord record;
    private HashMap fieldMap;
	
	public ModifyPwdFrame(MainFrame parentFrame, FyiCollection vContacts, FyiCollection matchingContacts, Record rec) {
		super(parentFrame, vContacts, matchingContacts);
		// The cast requires rec to be a PwdRecord; anything else throws ClassCastException.
		record = (PwdRecord)rec;
		// Titles use the record's title field, e.g. "Modify Bank".
		String windowTitle = "Modify " + rec.getField("title");
		String buttonTitle = "Modify " + rec.getField("title");
		fieldMap = parentFrame.getController().getFieldProperties();	
		showFrame(windowTitle, buttonTitle, rec);	
	}
	
	public void btMutate(ActionEvent e) {
		// The record is updated only if removal succeeds, so a record missing from the collection
		// is neither edited nor added.
		if (vContacts.permanentlyRemove(record)) {
			record.setTitle(tfTitle.getText());
			record.setUsername(tfUserName.getText());
			record.setUrl(tfUrl.getText());
			record.setGroup(tfGroup.getText());
			record.setNote(tfNotes.getText());
			record.setPassword(tfPwd.getText());
			// Re-adds the same object, which now holds the form values.
			vContacts.add(record);
		} else {
			logger.error("Expected to find the password in the list but instead found nothing");
		}
		// The frame closes and the search reruns whether or not the update happened.
		setVisible(false);
		dispose();
        try {
        	parentFrame.getController().setMatchingRecords(parentFrame.getRecord().doSearch(vContacts, 
					parentFrame.getSearchField(fieldMap, "searchField3"),parentFrame.getSearchField3().getText(),
					parentFrame.getSearchField(fieldMap, "searchField1"),parentFrame.getSearchField1().getText(),
					parentFrame.getSearchField(fieldMap, "searchField5"),parentFrame.getSearchField5().getText(),
					parentFrame.getSearchField(fieldMap, "searchField7"),parentFrame.getSearchField7().getText(),
					parentFrame.getSearchField(fieldMap, "searchField2"),parentFrame.getSearchField2().getText(),
					parentFrame.getSearchField(fieldMap, "searchField4"),parentFrame.getSearchField4().getText(),
					parentFrame.getSearchField(fieldMap, "searchField6"),parentFrame.getSearchField6().getText(),
					parentFrame.getSearchField(fieldMap, "searchField8"),parentFrame.getSearchField8().getText()));
        } catch (FieldException e1) {
        	logger.error("Error dispaying Records, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
        }
		parentFrame.doDisplay(parentFrame.getController().getMatchingRecords());
	}
	
	public void actionPerformed(WindowEvent e) {
		YesNoDialog yesNoDialog = new YesNoDialog((Window) parentFrame, "Save Record", "Save Modified Record?");
		// Only a result of 1 saves the edits.
		if (yesNoDialog.setDialog() == 1) {
			btMutate(null);
		}
	}
}
