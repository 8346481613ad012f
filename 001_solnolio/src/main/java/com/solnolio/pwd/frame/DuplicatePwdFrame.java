/*
 * Window that opens a form prefilled from an existing record. On Add, or on a confirmed close, it
 * saves the edited values as a new PwdRecord and leaves the source record unchanged in the
 * collection. After saving it reruns the main window's current search and redisplays the matches.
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

public class DuplicatePwdFrame extends MutatePwdFrame {


    private HashMap fieldMap;
	
	public DuplicatePwdFrame(MainFrame parentFrame, FyiCollection records, FyiCollection matchingRecords, Record record) {
		super(parentFrame, records, matchingRecords);
		String windowTitle = "Duplicate Password";
		String buttonTitle = "Add";
		fieldMap = parentFrame.getController().getFieldProperties();	
		// The given record only seeds the form text; this frame does not keep it.
		showFrame(windowTitle, buttonTitle, record);	
	}
	
	public void btMutate(ActionEvent e) {
		// deleted is the base flag, which starts false.
		PwdRecord newContact = new PwdRecord(tfGroup.getText(), tfNotes.getText(), tfPwd.getText(), tfTitle.getText(), 
				tfUrl.getText(), tfUserName.getText(), deleted);
		setVisible(false);
		dispose();
        // Must come before the search so that the copy appears in the results.
        vContacts.add(newContact);
        // On a FieldException the old matching list stays in the controller and is still displayed
        // below.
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
		YesNoDialog yesNoDialog = new YesNoDialog((Window) parentFrame, "Save Record", "Save New Record?");
		// Only a result of 1 saves the copy; btMutate does not use its event argument, so null is
		// passed.
		if (yesNoDialog.setDialog() == 1) {
			btMutate(null);
		}
	}
}
