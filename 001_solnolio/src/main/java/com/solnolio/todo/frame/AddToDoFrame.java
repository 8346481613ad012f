package com.solnolio.todo.frame;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.database.ToDoSequence;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JFrame;

public class AddToDoFrame extends MutateToDoFrame {
	
	public AddToDoFrame(
        JFrame frame,
        FrontWindow parentFrame, 
        FyiCollection toDoVector, 
        FyiCollection matchingToDoVector, 
        ToDoRecord task, 
        boolean isNewTask) {
		
		super(frame, parentFrame, toDoVector, matchingToDoVector);
		init(task, isNewTask);
	}

	public void init(ToDoRecord task, boolean isNewTask) {
		String windowTitle = null;
		String buttonTitle = null;
		// Only new tasks get the "task" type and "New Task" item; a task passed back in for more
		// editing keeps what the user entered.
		if (isNewTask) {
			task.setType("task");
			task.setItem("New Task");
		}
		windowTitle = "Add " + task.getType().toString() + " entry";
		buttonTitle = "Add";
		
        fieldMap = parentFrame.getController().getFieldProperties();
		showFrame(windowTitle, buttonTitle, task, true);
	}
	
	public void btMutate(ActionEvent e) {
		String errMsg = "";
		ToDoRecord task = new ToDoRecord();
		boolean saveTask = true;
				
		updateRecordFromGUIFields(task);
		
		errMsg = validate(task);
		// e is null when called from actionPerformed(WindowEvent). On that path a reply of 1 opens
		// a new AddToDoFrame holding the entered task instead of returning to this one. On either
		// path, any other reply drops the entry, but the frame still refreshes and closes.
		if (errMsg.length() > 0 && e != null) {
			YesNoDialog saveConfirmDlg = null;
			saveConfirmDlg = new YesNoDialog(this, errMsg + " Continue editing?", "Missing information");
			if (saveConfirmDlg.setDialog() == 1) {
				task = null;
				return;
			}
			else {
				saveTask = false;
			}
		}
		else if (errMsg.length() > 0 && e == null) {
			YesNoDialog saveConfirmDlg = null;
			saveConfirmDlg = new YesNoDialog(this, errMsg + " Continue editing?", "Missing information");
			if (saveConfirmDlg.setDialog() == 1) {
				new AddToDoFrame(parentFrame.getFrame(), parentFrame, toDoCollection, matchingToDoCollection, task, false);
				return;
			}
			else {
				saveTask = false;
			}
		}
		
		if (saveTask) {
            // Append the unique id to the title:  
            task.setTitle(task.getField("title") + "{" + ToDoSequence.getInstance(toDoCollection) + "}");
			toDoCollection.add(task);
			createAllFutureRecurrences(task);
		}
		
		parentFrame.getController().refresh();
		setVisible(false);
		dispose();
	}


	public void actionPerformed(WindowEvent we) {
		YesNoDialog yesNoDialog = new YesNoDialog(this.parentFrame, "Save Record", "Save New Record?");
		
		if (yesNoDialog.setDialog() == 1) {
			btMutate(null);
		}
	}

    private HashMap fieldMap;
}
