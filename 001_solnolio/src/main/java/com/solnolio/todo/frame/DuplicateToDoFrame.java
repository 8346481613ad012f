package com.solnolio.todo.frame;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.database.ToDoSequence;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JFrame;

public class DuplicateToDoFrame extends MutateToDoFrame {
	
	public DuplicateToDoFrame(
        JFrame frame, 
        FrontWindow parentFrame, 
        FyiCollection toDoVector, 
        FyiCollection matchingToDoVector, 
        Record task) 
    {
		
		super(frame, parentFrame, toDoVector, matchingToDoVector);
		init(task);
	}

	private void init(Record rec) {
		String windowTitle = "Duplicate Calendar Entry";
		String buttonTitle = "Add";
		
		showFrame(windowTitle, buttonTitle, ((ToDoRecord)rec).duplicate(), true);
	}
	
	public void btMutate(ActionEvent e) {
		String errMsg = "";
		ToDoRecord task = new ToDoRecord();
		boolean saveTask = true;
		
		updateRecordFromGUIFields(task);
		
		errMsg = validate(task);
		if (errMsg.length() > 0 && e != null) {
			YesNoDialog saveConfirmDlg = null;
			saveConfirmDlg = new YesNoDialog(this, errMsg + " Continue editing?", "Missing information");
			if (saveConfirmDlg.setDialog() == 1) {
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
				// With e null, as from actionPerformed(WindowEvent), a reply of 1 hands the
				// entered task to a new AddToDoFrame, not another duplicate frame, with isNewTask
				// false so its fields are kept.
				new AddToDoFrame(parentFrame.getFrame(), parentFrame, toDoCollection, matchingToDoCollection, task, false);
				return;
			}
			else {
				saveTask = false;
			}
		}
		
		if (saveTask) {
			// Recurrences are created here before the {n} id suffix is added to the title, the
			// reverse of AddToDoFrame's order.
			createAllFutureRecurrences(task);
            // Append the unique id to the title:  
            task.setTitle(task.getField("title") + "{" + ToDoSequence.getInstance(toDoCollection) + "}");
			toDoCollection.add(task);
		}
		
		setVisible(false);
		dispose();
	}


	public void actionPerformed(WindowEvent we) {
		YesNoDialog yesNoDialog = new YesNoDialog((Window)this.parentFrame, "Save Record", "Save New Record?");

		if (yesNoDialog.setDialog() == 1) {
			btMutate(null);
		}		
	}

    private HashMap fieldMap;
}
