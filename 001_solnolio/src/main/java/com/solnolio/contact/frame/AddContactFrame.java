/*
 * Presents the contact form in add mode and, on confirmation, builds a new ContactRecord from the
 * field texts, appends it to the shared contact collection and refreshes the main window. The
 * constructor stores the controller's field properties, which btMutate later uses to re-run the
 * parent's current search. btMutate is reached either from the Add button or from actionPerformed
 * after the user answers yes to the save prompt.
 */
package com.solnolio.contact.frame;

import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

public class AddContactFrame extends MutateContactFrame {

	/**
	 * A freshly constructed record handed to showFrame, so the form opens from a new record and
	 * not from an existing contact.
	 */
	private ContactRecord c = new ContactRecord();
	/**
	 * Field properties from the controller; btMutate passes them to getSearchField to resolve each
	 * of the parent's search slots.
	 */
	private HashMap fieldMap;
	/**
	 * Constructor for AddContactFrame.
	 * 
	 * @param parentFrame
	 * @param vContacts
	 * @param matchingContacts
	 */
	public AddContactFrame(
		MainFrame parentFrame,
		FyiCollection vContacts,
		FyiCollection matchingContacts) {
		super(parentFrame,vContacts,matchingContacts);
		String windowTitle = "Add Contact";
		String buttonTitle = "Add";
		// Assigned before showFrame so that fieldMap is already set by the time btMutate can run.
		fieldMap = parentFrame.getController().getFieldProperties();
		showFrame(windowTitle, buttonTitle, c);

	}

	public void btMutate(ActionEvent e) {
		// Every form text goes through translateToIsoChars before it is stored; the inherited
		// deleted flag and a new DateAndTimeValueObject complete the record.
		ContactRecord newContact =
			new ContactRecord(
				translateToIsoChars(tfFirstName.getText()),
				translateToIsoChars(tfLastName.getText()),
				translateToIsoChars(tfTitle.getText()),
				translateToIsoChars(tfCompany.getText()),
				translateToIsoChars(tfDivision.getText()),
				translateToIsoChars(tfAddrLine1.getText()),
				translateToIsoChars(tfAddrLine2.getText()),
				translateToIsoChars(tfAddrLine3.getText()),
				translateToIsoChars(tfAddrLine4.getText()),
				translateToIsoChars(tfCity.getText()),
				translateToIsoChars(tfState.getText()),
				translateToIsoChars(tfZipCode.getText()),
				translateToIsoChars(tfCountry.getText()),
				translateToIsoChars(tfBusinessPhoneNum.getText()),
				translateToIsoChars(tfExtension.getText()),
				translateToIsoChars(tfHomePhoneNum.getText()),
				translateToIsoChars(tfBirthday.getText()),
				translateToIsoChars(tfFaxNum.getText()),
				translateToIsoChars(tfCellPhoneNum.getText()),
				translateToIsoChars(tfPagerNum.getText()),
				translateToIsoChars(tfEmail.getText()),
				translateToIsoChars(tfNotes.getText()),
				translateToIsoChars(tfWebsite.getText()),
				translateToIsoChars(tfGroup.getText()),
				deleted,
				new DateAndTimeValueObject());

		// The form is hidden and disposed before the collection changes, so it is gone while the
		// main list is rebuilt.
		setVisible(false);
		dispose();

		vContacts.add(newContact);

		try{
			// Searches the whole collection, new record included, pairing each slot's field from
			// fieldMap with its typed text in slot order 3, 1, 5, 7, 2, 4, 6, 8; the result
			// replaces the controller's matching records.
			parentFrame.getController().setMatchingRecords(
				parentFrame.getRecord().doSearch(
					vContacts,
					parentFrame.getSearchField(fieldMap, "searchField3"),
					parentFrame.getSearchField3().getText(),
					parentFrame.getSearchField(fieldMap, "searchField1"),
					parentFrame.getSearchField1().getText(),
					parentFrame.getSearchField(fieldMap, "searchField5"),
					parentFrame.getSearchField5().getText(),
					parentFrame.getSearchField(fieldMap, "searchField7"),
					parentFrame.getSearchField7().getText(),
					parentFrame.getSearchField(fieldMap, "searchField2"),
					parentFrame.getSearchField2().getText(),
					parentFrame.getSearchField(fieldMap, "searchField4"),
					parentFrame.getSearchField4().getText(),
					parentFrame.getSearchField(fieldMap, "searchField6"),
					parentFrame.getSearchField6().getText(),
					parentFrame.getSearchField(fieldMap, "searchField8"),
					parentFrame.getSearchField8().getText()));
	
			}catch(FieldException fe){
				// On a bad field the controller keeps its previous matches, but the new record has
				// already been added.
				logger.error("Error dispaying Records, bad com.solnolio.fyi.database.Field: " + fe.getMessage());
			}
			// Runs even after a FieldException, in which case the earlier match set is shown.
			parentFrame.doDisplay(parentFrame.getController().getMatchingRecords());
	}

	/**
	 * Only a choice of 1 saves; passing null to btMutate works because btMutate never reads its
	 * event.
	 */
	public void actionPerformed(WindowEvent e) {
		YesNoDialog yesNoDialog =
			new YesNoDialog((Window) parentFrame, "Save Record", "Save New Record?");
		int choice = yesNoDialog.setDialog();

		if (choice == 1) {
			btMutate(null);
		}
	}

}
