/*
 * Window for entering a new password record. It opens an empty form through the base frame. On
 * Add, or on a confirmed close, it builds a PwdRecord from the form and appends it to the shared
 * collection. It then reruns the main window's current search and redisplays the matches.
 */
package com.solnolio.pwd.frame;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.pwd.PwdRecord;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

public class AddPwdFrame extends MutatePwdFrame {

    /**
     * Blank record whose field values prefill the form.
     */
    private PwdRecord record = new PwdRecord(); 
    private HashMap fieldMap;
	
	public AddPwdFrame(MainFrame parentFrame, FyiCollection vContacts, FyiCollection matchingContacts
			) {
		super(parentFrame, vContacts, matchingContacts);
		String windowTitle = "Add Password";
		String buttonTitle = "Add";
		// Hides the base class's fieldMap with the same controller map; btMutate reads this copy
		// when resolving search fields.
		fieldMap = parentFrame.getController().getFieldProperties();	
		showFrame(windowTitle, buttonTitle, record);
	}
	
	public void btMutate(ActionEvent e) {
		PwdRecord newContact = new PwdRecord(tfGroup.getText(), tfNotes.getText(), tfPwd.getText(), tfTitle.getText(), 
				tfUrl.getText(), tfUserName.getText(), deleted);
		setVisible(false);
		dispose();
        vContacts.add(newContact);
        // The eight search boxes are passed in the order 3, 1, 5, 7, 2, 4, 6, 8, each paired with
        // the field its key maps to.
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
        // Runs even after a FieldException, and then shows whatever matches the controller held
        // before.
        parentFrame.doDisplay(parentFrame.getController().getMatchingRecords());
	}
	
	public void actionPerformed(WindowEvent e) {
		YesNoDialog yesNoDialog = new YesNoDialog((Window) parentFrame, "Save Record", "Save New Record?");
		// A result of 1 saves; any other answer leaves the record unsaved.
		if (yesNoDialog.setDialog() == 1) {
			btMutate(null);
		}
	}
}
