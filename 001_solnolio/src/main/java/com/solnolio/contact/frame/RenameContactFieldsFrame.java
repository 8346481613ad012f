/*
 * Lets the user rename the display names of the 24 contact fields in the current template, keyed
 * as template key plus "field1" to "field24" in the inherited fieldMap. The constructor loads each
 * current display name into a ContactRecord and passes it to showFrame. btMutate writes each
 * edited text back into the matching Field in place and refreshes the main frame's search and
 * display labels. It then saves the fields, closes this frame, re-runs the search with the eight
 * search fields and redisplays the matches. Closing the window asks first and, on a yes, runs the
 * same btMutate path.
 */
package com.solnolio.contact.frame;

import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.database.Field;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * @sdpackage: frame
 */
public class RenameContactFieldsFrame extends MutateContactFrame {

	/**
	 * Reads fieldMap only after super(...) returns; a key with no entry yields null from get, and
	 * the getDisplayName call on it throws NullPointerException.
	 */
	public RenameContactFieldsFrame(MainFrame parentFrame, FyiCollection vContacts, FyiCollection matchingContacts) {
		super(parentFrame, vContacts, matchingContacts);
		ContactRecord contact = null;
		// Each key is this prefix followed by "fieldN"; with a template key of "T", the first
		// lookup is "Tfield1" and the last is "Tfield24".
		String templateKey = ( (MainFrame)parentFrame).getController().getTemplateKey();
		// This record carries labels, not contact data: each property holds the display name of
		// the field in that slot.
		contact = new ContactRecord();
		contact.setFname(
			((Field) fieldMap.get(templateKey + "field1")).getDisplayName());
		contact.setLname(
			((Field) fieldMap.get(templateKey + "field2")).getDisplayName());
		contact.setTitle(
			((Field) fieldMap.get(templateKey + "field3")).getDisplayName());
		contact.setCompany(
			((Field) fieldMap.get(templateKey + "field4")).getDisplayName());
		contact.setDivision(
			((Field) fieldMap.get(templateKey + "field5")).getDisplayName());
		contact.setAddrLine1(
			((Field) fieldMap.get(templateKey + "field6")).getDisplayName());
		contact.setAddrLine2(
			((Field) fieldMap.get(templateKey + "field7")).getDisplayName());
		contact.setAddrLine3(
			((Field) fieldMap.get(templateKey + "field8")).getDisplayName());
		contact.setAddrLine4(
			((Field) fieldMap.get(templateKey + "field9")).getDisplayName());
		contact.setCity(
			((Field) fieldMap.get(templateKey + "field10")).getDisplayName());
		contact.setState(
			((Field) fieldMap.get(templateKey + "field11")).getDisplayName());
		contact.setZipCode(
			((Field) fieldMap.get(templateKey + "field12")).getDisplayName());
		contact.setCountry(
			((Field) fieldMap.get(templateKey + "field13")).getDisplayName());
		contact.setBusPhoneNum(
			((Field) fieldMap.get(templateKey + "field14")).getDisplayName());
		contact.setBusPhoneExtension(
			((Field) fieldMap.get(templateKey + "field15")).getDisplayName());
		contact.setCellNum(
			((Field) fieldMap.get(templateKey + "field16")).getDisplayName());
		contact.setPagerNum(
			((Field) fieldMap.get(templateKey + "field17")).getDisplayName());
		contact.setFaxNum(
			((Field) fieldMap.get(templateKey + "field18")).getDisplayName());
		contact.setBirthday(
			((Field) fieldMap.get(templateKey + "field19")).getDisplayName());
		contact.setHomePhoneNum(
			((Field) fieldMap.get(templateKey + "field20")).getDisplayName());
		contact.setEmailAddress(
			((Field) fieldMap.get(templateKey + "field21")).getDisplayName());
		contact.setWebsite(
			((Field) fieldMap.get(templateKey + "field22")).getDisplayName());
		contact.setGroup(
			((Field) fieldMap.get(templateKey + "field23")).getDisplayName());
		contact.setNote(
			((Field) fieldMap.get(templateKey + "field24")).getDisplayName());
		// Only the title and button text differ from other MutateContactFrame uses; the label
		// record is the form content handed to showFrame.
		String windowTitle = "Rename Database Fields";
		String buttonTitle = "Rename";
		showFrame(windowTitle, buttonTitle, contact);
	} //constructor

	/**
	 * Works for both the button and the window-close path, since the event argument is never read.
	 */
	public void btMutate(ActionEvent e) {
		String templateKey = ( (MainFrame)parentFrame).getController().getTemplateKey();
		// Each text field is written to the same "fieldN" key the constructor read for it, so a
		// label edited in a slot renames that slot's field.
		setField(
			((Field) fieldMap.get(templateKey + "field1")),
			tfFirstName.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field2")),
			tfLastName.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field3")),
			tfTitle.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field4")),
			tfCompany.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field5")),
			tfDivision.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field6")),
			tfAddrLine1.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field7")),
			tfAddrLine2.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field8")),
			tfAddrLine3.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field9")),
			tfAddrLine4.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field10")),
			tfCity.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field11")),
			tfState.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field12")),
			tfZipCode.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field13")),
			tfCountry.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field14")),
			tfBusinessPhoneNum.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field15")),
			tfExtension.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field16")),
			tfCellPhoneNum.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field17")),
			tfPagerNum.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field18")),
			tfFaxNum.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field19")),
			tfBirthday.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field20")),
			tfHomePhoneNum.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field21")),
			tfEmail.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field22")),
			tfWebsite.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field23")),
			tfGroup.getText());
		setField(
			((Field) fieldMap.get(templateKey + "field24")),
			tfNotes.getText());
    ((MainFrame)parentFrame).setSearchFieldLabels();
    ((MainFrame)parentFrame).setDisplayFieldLabels();
		( (MainFrame)parentFrame).getController().saveFields();
		// The frame is hidden and disposed before the search runs, so the refreshed results appear
		// after the dialog is gone.
		setVisible(false);
		this.dispose();
		// The search takes eight field and text pairs, passed in the order searchField3, 1, 5, 7,
		// 2, 4, 6, 8; each Field is looked up through the just-renamed fieldMap.
		try {
			( (MainFrame)parentFrame).getController().setMatchingRecords(
				( (MainFrame)parentFrame).getRecord().doSearch(
					vContacts,
					( (MainFrame)parentFrame).getSearchField(fieldMap, "searchField3"),
					( (MainFrame)parentFrame).getSearchField3().getText(),
					( (MainFrame)parentFrame).getSearchField(fieldMap, "searchField1"),
					( (MainFrame)parentFrame).getSearchField1().getText(),
					( (MainFrame)parentFrame).getSearchField(fieldMap, "searchField5"),
					( (MainFrame)parentFrame).getSearchField5().getText(),
					( (MainFrame)parentFrame).getSearchField(fieldMap, "searchField7"),
					( (MainFrame)parentFrame).getSearchField7().getText(),
					( (MainFrame)parentFrame).getSearchField(fieldMap, "searchField2"),
					( (MainFrame)parentFrame).getSearchField2().getText(),
					( (MainFrame)parentFrame).getSearchField(fieldMap, "searchField4"),
					( (MainFrame)parentFrame).getSearchField4().getText(),
					( (MainFrame)parentFrame).getSearchField(fieldMap, "searchField6"),
					( (MainFrame)parentFrame).getSearchField6().getText(),
					( (MainFrame)parentFrame).getSearchField(fieldMap, "searchField8"),
					( (MainFrame)parentFrame).getSearchField8().getText()));
		} catch (FieldException e1) {
			// A FieldException is only logged: the previous matching records stay in the
			// controller, and doDisplay still shows them.
			logger.error(
				"Error dispaying Records, bad com.solnolio.fyi.database.Field: "
					+ e1.getMessage());
		}
		( (MainFrame)parentFrame).doDisplay(
			( (MainFrame)parentFrame).getController().getMatchingRecords());
	} //btMutate

	/**
	 * Offers to keep the edits when the window is closed instead of requiring the Rename button.
	 */
	public void actionPerformed(WindowEvent e) {
		YesNoDialog yesNoDialog =
			new YesNoDialog(
				(Window) this.parentFrame,
				"Save Changes",
				"Save Changes to Field Names?");
		// Only a return of 1 applies the renames; any other value leaves every Field's display
		// name unchanged.
		if (yesNoDialog.setDialog() == 1) {
			// Null is passed because btMutate ignores its event.
			btMutate((ActionEvent) null);
		}
	} //actionPerformed

	/**
	 * Changes the Field object held in fieldMap directly, so the new name is seen by every reader
	 * of that map; an empty text gives an empty display name.
	 */
	private void setField(Field field, String value) {
		field.setDisplayName(value);
	}
} //RenameContactFieldsFrame
