/*
 * Opens the contact form prefilled from an existing record and saves the edited values as an
 * additional ContactRecord in the shared collection. The source record is not removed or replaced
 * by this code. The constructor stores the controller's field properties for the search that
 * btMutate re-runs after adding. btMutate runs from the Add button or after a yes answer to the
 * save prompt in actionPerformed.
 */
package com.solnolio.contact.frame;

import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

public class DuplicateContactFrame extends MutateContactFrame{

	/**
	 * Controller field properties, kept so btMutate can resolve the parent's search slots through
	 * getSearchField.
	 */
	private HashMap fieldMap;
	/**
	 * Constructor for DuplicateContactFrame.
	 * 
	 * @param parentFrame
	 * @param vContacts
	 * @param matchingContacts
	 * @param c the record whose values prefill the form
	 */
	public DuplicateContactFrame(
		MainFrame parentFrame,
		FyiCollection vContacts,
		FyiCollection matchingContacts,
		Record c) {
		super(parentFrame,vContacts,matchingContacts);
		String windowTitle = "Duplicate Contact";
		String buttonTitle = "Add";
		// Read before showFrame opens the form, so fieldMap is set before btMutate can use it.
		fieldMap = parentFrame.getController().getFieldProperties();
		// Passing the given record makes the form start with its values; the user edits a copy on
		// screen, not the record itself.
		showFrame(windowTitle, buttonTitle, c);

	}

	public void btMutate(ActionEvent e) {
		// Rebuilt from the current field texts after translateToIsoChars, so the new record
		// reflects any edits made to the prefilled values; it gets the inherited deleted flag and
		// a new DateAndTimeValueObject.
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

		setVisible(false);
		dispose();

		// Appended as a new entry, so both the source and the duplicate remain in the collection.
		vContacts.add(newContact);

		try{
			// Re-runs the parent's search across the collection with its eight (field, text) slot
			// pairs in order 3, 1, 5, 7, 2, 4, 6, 8, so the duplicate appears only if it matches.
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
			// A bad field leaves the previous matching records unchanged; the duplicate has
			// already been added.
			logger.error("Error dispaying Records, bad com.solnolio.fyi.database.Field: " + fe.getMessage());
		}
		// Always reached, showing either the new search result or the matches from before.
		parentFrame.doDisplay(parentFrame.getController().getMatchingRecords());
	}

	/**
	 * A choice of 1 saves through btMutate(null); any other answer closes without adding, since
	 * btMutate ignores its event.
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
