package com.solnolio.todo.dialog;

import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.ChoiceDialog;
import com.solnolio.todo.ToDoPanel;
import com.solnolio.todo.frame.CalendarFrame;

import java.awt.Frame;

/**
 * Shows an original and a new record side by side on two tabs so the user can pick one during a
 * merge.
 */
public class ToDoChoiceDialog extends ChoiceDialog {

	private static final long serialVersionUID = 1L;
	
	public ToDoChoiceDialog(Frame frame) {
		// Requires a CalendarFrame; both panels share its controller.
		super((CalendarFrame)frame, "Merging databases", true);
		
		originalRecordPanel = new ToDoPanel(((CalendarFrame)frame).getController(), this, false);
		newRecordPanel = new ToDoPanel(((CalendarFrame)frame).getController(), this, false);
		
		makeChoiceGUI();
	}
	
	/**
	 * Tab 0 holds the original record and tab 1 the new one. The dialog is modal, so recordChoice
	 * is read only after the user closes it.
	 */
	public int showChoiceDlg(Record originalRecord, Record newRecord) {
		
		originalRecordPanel.setRecordOnTabbedPane(originalRecord, recordTabbedPane, 0);
		newRecordPanel.setRecordOnTabbedPane(newRecord, recordTabbedPane, 1);

		// Suffixes are appended to the existing tab titles, so setRecordOnTabbedPane must run
		// first.
		recordTabbedPane.setTitleAt(0, recordTabbedPane.getTitleAt(0) + " (Original contact)");
		recordTabbedPane.setTitleAt(1, recordTabbedPane.getTitleAt(1) + " (New contact)");
		
		setTitle("Merging " + newRecord.getField("displayTitle"));
		setVisible(true);
		
		return recordChoice;
	}
}
