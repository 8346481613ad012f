package com.solnolio.contact.frame;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

/**
 * Extends MutateContactFrame and sets the component text values
 * from the values in the selected record.
 *
 */
public class ModifyContactFrame extends MutateContactFrame {

	private ContactRecord c = null;
	private HashMap fieldMap;

	/**
	 * @param parentFrame 		The parent frame
	 * @param vContacts 		A reference to the vector containing all of the contacts
	 * @param matchingContacts	A reference to the vector containing the currently displayed contacts
	 * @param c			The currently selected contact
	 */
	public ModifyContactFrame(MainFrame parentFrame, FyiCollection vContacts, FyiCollection matchingContacts, Record c) 
    {
		super(parentFrame, vContacts, matchingContacts);
		
		// The cast requires a ContactRecord; any other Record type throws ClassCastException
		// before the frame is built.
		this.c = (ContactRecord) c;
		String windowTitle = new StringBuffer("Modify ").append(c.getField("fullName")).toString();
		String buttonTitle = new StringBuffer("Modify ").append(c.getField("fullName")).toString();
		// This shadows the superclass fieldMap with a second copy loaded from the same controller
		// call; the search below reads this one.
		this.fieldMap = parentFrame.getController().getFieldProperties();

		// showFrame fills every field from c, so c must be set before this call.
		showFrame(windowTitle, buttonTitle, c);
	}

	/**
	 * Removes the selected record, reapplies the search, and redisplays the matching records.
	 * @see com.solnolio.contact.frame.MutateContactFrame#btMutate
	 */
	public void btMutate(ActionEvent e) 
    {
		// remove, update and add the record back into the collection
		if(vContacts.permanentlyRemove(c)) {
			// The record is removed before its fields change and added back afterwards, so the
			// collection never holds it under stale values while it is edited. If the remove
			// fails, none of the edits are applied and nothing is re-added.
			c.setFname(tfFirstName.getText());
			c.setLname(tfLastName.getText());
			c.setTitle(tfTitle.getText());
			c.setCompany(tfCompany.getText());
			c.setDivision(tfDivision.getText());
			c.setAddrLine1(tfAddrLine1.getText());
			c.setAddrLine2(tfAddrLine2.getText());
			c.setAddrLine3(tfAddrLine3.getText());
			c.setAddrLine4(tfAddrLine4.getText());
			c.setCity(tfCity.getText());
			c.setState(tfState.getText());
			c.setZipCode(tfZipCode.getText());
			c.setCountry(tfCountry.getText());
			c.setBusPhoneNum(tfBusinessPhoneNum.getText());
			c.setBusPhoneExtension(tfExtension.getText());
			c.setHomePhoneNum(tfHomePhoneNum.getText());
			c.setBirthday(tfBirthday.getText());
			c.setFaxNum(tfFaxNum.getText());
			c.setCellNum(tfCellPhoneNum.getText());
			c.setPagerNum(tfPagerNum.getText());
			c.setEmailAddress(tfEmail.getText());
			c.setNote(tfNotes.getText());
			c.setWebsite(tfWebsite.getText());
			c.setGroup(tfGroup.getText());
			vContacts.add(c);
		}else {
			logger.error("Expected to find the Contact in the list but instead found nothing");
		}

		// The frame is closed before the search so the main window refreshes with the editor
		// already gone; a search failure still leaves it closed.
		this.hide();
		this.dispose();

		try {
			// The search pairs are passed in the order 3, 1, 5, 7, 2, 4, 6, 8, not numeric order;
			// doSearch takes them by position, so that order has to match its signature.
			matchingContacts = (ContactCollection) parentFrame.getRecord().doSearch(
				vContacts,
				parentFrame.getSearchField(fieldMap, "searchField3"), parentFrame.getSearchField3().getText(),
				parentFrame.getSearchField(fieldMap, "searchField1"), parentFrame.getSearchField1().getText(),
				parentFrame.getSearchField(fieldMap, "searchField5"), parentFrame.getSearchField5().getText(),
				parentFrame.getSearchField(fieldMap, "searchField7"), parentFrame.getSearchField7().getText(),
				parentFrame.getSearchField(fieldMap, "searchField2"), parentFrame.getSearchField2().getText(),
				parentFrame.getSearchField(fieldMap, "searchField4"), parentFrame.getSearchField4().getText(),
				parentFrame.getSearchField(fieldMap, "searchField6"), parentFrame.getSearchField6().getText(),
				parentFrame.getSearchField(fieldMap, "searchField8"), parentFrame.getSearchField8().getText());
		}catch(FieldException fe) {
			// On a bad field the field matchingContacts keeps its earlier value, and that earlier
			// list is what gets displayed.
			logger.error(new StringBuffer("Error dispaying Records, bad com.solnolio.fyi.database.Field: ").append(fe.getMessage()).toString());
		}

		parentFrame.getController().setMatchingRecords(matchingContacts);
		parentFrame.doDisplay(matchingContacts);		
	}

	/**
	 * Ask the user whether they would like to save the modified Record prior to closing the window.
	 * @see com.solnolio.contact.frame.MutateContactFrame#actionPerformed
	 */
	public void actionPerformed(WindowEvent e) {
		// Runs when the window is closing, so the edits can still be saved after the user clicks
		// the close box.
		YesNoDialog yesNoDialog = new YesNoDialog((Window) parentFrame, "Save Record", "Save Modified Record?");
		int selection = yesNoDialog.setDialog();

		// Only a selection of 1 saves; any other value closes without changing the record. A null
		// event is passed because btMutate does not read it.
		if(selection == 1) { btMutate(null); }
	}
}
