package com.solnolio.todo.frame;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.todo.ToDoRecord;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * Used to modify an existing to do record in the collection.
 */
public class ModifyToDoFrame extends MutateToDoFrame {

	/**
	 *
	 * @param frame
	 * @param parentFrame
	 * @param toDoCollection
	 * @param matchingContacts
	 * @param record
	 * @param oldRecord
	 */
	public ModifyToDoFrame(JFrame frame, FrontWindow parentFrame, FyiCollection toDoCollection, 
			FyiCollection matchingContacts, Record record, Record oldRecord) {
		super(frame, parentFrame, toDoCollection, matchingContacts);
		init(record, oldRecord);
	}


	/**
	 * Set member variables and show the form.
	 *
	 * @param record
	 * @param oldRecord
	 */
	private void init(Record record, Record oldRecord) {

		String windowTitle = new StringBuffer("Modify ").
		  append(record.getField("displayTitle")).toString();
		String buttonTitle = new StringBuffer("Modify ").
		  append(record.getField("displayTitle")).toString();
		
		// The old record passed in as a parameter is handed on
		// to the frame so the recurring value can be compared later.
		this.record = (ToDoRecord) record;
		
		fieldMap = parentFrame.getController().getFieldProperties();

		// Show the entire frame.
		showFrame(windowTitle, buttonTitle, (ToDoRecord) record, 
		  (ToDoRecord) oldRecord, true);
	}


	///////////////////////////////////////////////////////
	//  START ActionListener METHODS
	///////////////////////////////////////////////////////

	/**
	 *
	 * Change the record from the GUI fields, and update its
	 * future recurrences when the recurring setting is involved.
	 *
	 * @param e
	 */
	public void btMutate(ActionEvent e) {

		// Begin collecting new data values.
		String errMsg = "";
		ToDoRecord tmpRecord = null;
		boolean saveRecord = true;

		// Get information from the GUI fields.
		tmpRecord = (ToDoRecord) record.duplicate();
		// Fields are copied onto a duplicate first, so the kept record stays unchanged until
		// validation passes and the user chooses to save.
		updateRecordFromGUIFields(tmpRecord);

		errMsg = validate(tmpRecord);
		// A non-null event means the button was pressed; answering 1 returns and leaves this frame
		// open for more editing.
		if ( errMsg.length() > 0 && e != null) {
			YesNoDialog saveConfirmDlg = 
				new YesNoDialog(this, errMsg + " Continue editing?", "Missing information");
			int option = saveConfirmDlg.setDialog();
			if ( option == 1) {
				return;
			}
			else {
				// Answering anything but 1 drops the edits, but the parent is still refreshed and
				// the frame still closes.
				saveRecord = false;
			}
		}
		else if ( (errMsg.length() > 0) && (e == null) ) {
			YesNoDialog saveConfirmDlg = 
				new YesNoDialog(this, errMsg + " Continue editing?", "Missing information");
			int option = saveConfirmDlg.setDialog();
			if ( option == 1) {
				setVisible(true);
				return;
			}
			else {
				saveRecord = false;
			}			
		}


		if ( saveRecord ) {
			// If both the old record AND the new one are non-recurring,
			// just update the old record from the GUI fields.
			if ( !(getOldRecord().getRecurring().length() == 0) ||
					!(tmpRecord.getRecurring().length() == 0) ) {

				// If the new record is recurring and the old one
				// is not, then I need to make all the recurrences.
				if ( tmpRecord.getRecurring().length() > 0 &&
				  getOldRecord().getRecurring().length() == 0) {
					// The record must be updated before its recurrences are made, so they copy the
					// new values.
					updateRecordFromGUIFields(record);
					createAllFutureRecurrences(record);
				}
	
				else if ( tmpRecord.getRecurring().length() == 0 &&
				  getOldRecord().getRecurring().length() > 0 ) {
					// Delete all future recurrences
					deleteAllFutureRecurrences(getOldRecord());
					updateRecordFromGUIFields(record);
				}
	
				else if ( !getOldRecord().getRecurring().toString().equals(tmpRecord.getRecurring().toString()) ) {
					// Delete all future recurrences
					deleteAllFutureRecurrences(getOldRecord());
	
					updateRecordFromGUIFields(record);
	
					createAllFutureRecurrences(record);
				}
	
				// The recurring pattern is unchanged, so something
				// else changed.  Let the user decide if changes
				// are made to all future instances.
				else {
					YesNoDialog saveRecursToOthers = 
						new YesNoDialog(this, "Save changes to future recurring instances too?", "Save Recur Changes");
	
					int dialogResult = saveRecursToOthers.setDialog();
	
					if (dialogResult == 1) {
						// Delete all future recurrences
						deleteAllFutureRecurrences(getOldRecord());
	
						// The record may have been flagged deleted by the call above; clearing the
						// flag keeps it while its recurrences are rebuilt.
						record.setDeleted(false);
						updateRecordFromGUIFields(record);
	
						// Create all future recurrences
						createAllFutureRecurrences(record);
					}
					else {
						// Answering anything but 1 changes only this instance; future recurrences
						// keep their old values.
						updateRecordFromGUIFields(record);
					}
				}
			} // end big else
			else {
				updateRecordFromGUIFields(record);
			}
			
		} // end if save record

		// Refresh the parent window.
		parentFrame.getController().refresh();
		// The controller is refreshed before this frame is hidden and disposed, on every path that
		// reaches here.
		setVisible(false);
		dispose();
	}


	////////////////////////////////////////////////////////
	// START WindowListener METHODS
	////////////////////////////////////////////////////////

	/*
	 * If this frame is closing, ask whether to save and
	 * delegate to btMutate to do the work.
	 */
	public void actionPerformed(WindowEvent e) {
		YesNoDialog yesNoDialog =
			new YesNoDialog((Window) parentFrame, "Save Record", "Save Modified Record?");
		int option = yesNoDialog.setDialog();
		if ( option == 1) {
			// A null event tells btMutate the call came from closing, not from the button.
			btMutate(null);
		}
		else {
			// Declining puts the old record back in this field; no collection update is made.
			record = getOldRecord();
		}
	}

	////////////////////////////////////////////////
	// START MEMBER VARS
	////////////////////////////////////////////////

	// The record being modified.
	private ToDoRecord record;

	// for dropdowns
	private HashMap fieldMap;
}
