package com.solnolio.todo.frame;

import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.todo.ToDoRecord;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * Used to show a read only version of a to do record
 * from the collection.
 *
 */
public class ReadOnlyToDoFrame extends MutateToDoFrame {

	/**
	 * Just set the parentFrame and record members.
	 *
	 * @param frame
	 * @param record
	 */
	public ReadOnlyToDoFrame(FrontWindow frame, ToDoRecord record) {
		// This constructor calls the no-argument super constructor, and init must be called
		// afterwards to build the window; record is null until then.
		parentFrame = frame;
		this.record = record;
	}


	///////////////////////////////////////////////////////
	//  START ActionListener METHODS
	///////////////////////////////////////////////////////

	/*
	 * This method doesn't do anything except hide the frame.
	 */
	public void btMutate(ActionEvent e) {
		setVisible(false);
		dispose();
	}

	/*
	 * Hide the frame when it is closing.
	 */
	public void actionPerformed(WindowEvent e) {
		setVisible(false);
		dispose();
	}

	////////////////////////////////////////////////
	// START MEMBER VARS
	////////////////////////////////////////////////

	// The entire record in 1 field.
	private ToDoRecord record = null;

	/*
	 * Show the record in the frame.
	 */
	public void init() {

		String windowTitle = record.getField("displayTitle");
		// The button only closes the frame, so it is labelled OK instead of with the record's
		// title.
		String buttonTitle = "OK";

		// Show the entire frame, but with no updateable fields.
		showFrame(windowTitle, buttonTitle, record, false);
	}
}
