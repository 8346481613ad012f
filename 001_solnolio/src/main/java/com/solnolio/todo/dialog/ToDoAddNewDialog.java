package com.solnolio.todo.dialog;

import com.solnolio.fyi.dialog.AddNewDialog;
import com.solnolio.todo.ToDoPanel;
import com.solnolio.todo.frame.CalendarFrame;

import java.awt.Frame;

public class ToDoAddNewDialog extends AddNewDialog {

	private static final long serialVersionUID = 1L;
	
	public ToDoAddNewDialog(Frame frame) {
		// The frame passed in must be a CalendarFrame or the cast below throws.
		super(frame, "Merging databases", true);
		
		setParentWindow((CalendarFrame)frame);
		// parentWindow is set by the line above, so this order must be kept.
		setRecordPanel(new ToDoPanel(parentWindow.getController(), this, false));
		
		initGui();
	}

}
