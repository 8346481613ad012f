package com.solnolio.todo.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.database.DAOFactory;
import com.solnolio.fyi.database.FileDAOFactory;
import com.solnolio.fyi.database.FileUserDataDAO;
import com.solnolio.fyi.dialog.DeleteRecordDlg;
import com.solnolio.fyi.dialog.RegisterDialog;
import com.solnolio.fyi.io.MergeLists;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.dialog.ToDoAddNewDialog;
import com.solnolio.todo.dialog.ToDoChoiceDialog;

import javax.swing.JFrame;

/*
 * Handles merging two sets of ToDoRecords.
 */
public class MergeToDoLists extends MergeLists {

	/**
	 * Sets the parent frame, the original tasks and the logger.
	 *
	 * @param parent
	 * @param tasks
	 */
	public MergeToDoLists(JFrame parent, ToDoCollection tasks) {
		this.parent = parent;
		this.tasks = tasks;
		logger = FyiLogger.getInstance("ToDoLogger");
	}

	//////////////////////////////////////////////////////
	// START ABSTRACT METHOD IMPLEMENTATIONS
	//////////////////////////////////////////////////////


	/*
	 * parseNewRecords
	 *
	 * Reads the new tasks from the input file.
	 */
	public void parseNewRecords() {
		FileDAOFactory fileDAOFactory = null;
		FileUserDataDAO fileUserDataDAO = null;
		try {
			// Factory type 2 is cast to FileDAOFactory, so it must return the file-based factory.
			fileDAOFactory = 
			  (FileDAOFactory)DAOFactory.getDAOFactory(2);
			fileUserDataDAO = (FileUserDataDAO)fileDAOFactory.getUserDataDAO();
			fileUserDataDAO.setFile(inputFile);

			// Instantiate a tasks object to fill
			fileUserDataDAO.setRecords(new ToDoCollection());

			// Read in lines here
			newTasks = (ToDoCollection)
			  fileUserDataDAO.findDatabase(1);

		} catch (Exception e1) {
			// On failure newTasks keeps its previous value, which may be null, and findNewRecords
			// would then fail on size().
			showErrorDialog(e1.getMessage());
		}
	}


	/*
	 * Sets the new tasks to merge.
	 */
	public void setNewRecords(FyiCollection newContacts) {
		this.newTasks = ((ToDoCollection) newContacts);
	}

	/*
	 * findNewRecords
	 *
	 * Merges each new task into the original list.
	 */
	public void findNewRecords() {

		ToDoRecord newTask = null;
		ToDoRecord origTask = null;
		String newTaskSubject = "";
		for ( int i=0; i < newTasks.size(); i++) {

			/*
			 * If this is the free version and the user
			 * declines to register, stop the merge.
			 */
			if ( ! MainFrameCtrl.isRegisteredVersion() ){

				@SuppressWarnings("unused")
				RegisterDialog regDlg = 
					new RegisterDialog(parent, MainFrameCtrl.props);
				// Checked again because the register dialog may have registered the product while
				// it was open.
				if ( !MainFrameCtrl.isRegisteredVersion() ) {
					showErrorDialog("Can't merge calendar entries in the free version.  " +
					  		"Please get a license from http://www.license-shop.example.");
					stopMerge = true;
				}
			}

			// stopMerge may also have been set by a choice made for the previous task, ending the
			// merge before the next one.
			if (stopMerge) {
				logger.debug("User chose to stop merge.");
				return;
			}



			newTask = (ToDoRecord)newTasks.get(i);
			newTaskSubject = newTask.getField("displayTitle");

			int currentTask = i+1;
			logger.debug("Trying to merge task " + newTaskSubject +
			  ", number " + currentTask + " of " + newTasks.size());

			/*
			 * If there are no original tasks, just ask
			 * the user if it's okay to add the new ones to an empty
			 * task list.
			 */
			if ( newTaskSubject.length() >= 1 ) {
				if ( tasks.size() < 1) {
					// Deleted entries are never added to the original list as new tasks.
					if ( !newTask.deleted() ) {
						if ( addAll ) {
							tasks.add(newTask);							
							logger.debug("Automatically adding " + newTaskSubject + 
							  " to an empty original list");
						}
						else {
							dlgAddTask = new ToDoAddNewDialog(parent);
							int whichChoice = dlgAddTask.showAddNewDlg(newTask);
							if ( whichChoice == 1) {
								tasks.add(newTask);
								logger.debug("Adding " + newTaskSubject + " to an empty original list");
							}							
						}
					}
				}
				else {
					/*
					 * Now compare this one to the original list,
					 * first by date and subject, then by subject.
					 */
					origTask = (ToDoRecord)
					  tasks.getByDateAndSubject(newTask);

					// A match on date and subject is preferred; the subject alone is tried only
					// when that fails.
					if ( origTask == null) {
						origTask = (ToDoRecord)tasks.getBySubject(newTask);
					}

					if (origTask == null) {
						if ( !newTask.deleted() ) {
							if ( addAll ) {
								tasks.add(newTask);							
								logger.debug("Automatically adding " + newTaskSubject +
								  " not found in original list");
							}
							else {
								dlgAddTask = new ToDoAddNewDialog(parent);
								int whichChoice = dlgAddTask.showAddNewDlg(newTask);
								if ( whichChoice == 1) {
									tasks.add(newTask);
									logger.debug("Adding " + newTaskSubject + " to original list");
								}					
							}
						}
					}
					/*
					 * Have a match.  See if it differs.
					 */
					else if ( origTask.differs(newTask) ) {
						/*
						 * Check first to see if the new task needs
						 * to be deleted.  If so, show a delete dialog.
						 * Otherwise, show a choice dialog.
						 */
						if ( ! origTask.deleted() ) {
							if ( newTask.deleted() )  {
								DeleteRecordDlg deleteDlg = new DeleteRecordDlg(parent,
								  newTask.getField("displayTitle") + " on " +
								  newTask.getField("taskDate") + " is deleted.  Delete?",
								  "Delete Calendar Entry?"  );
								int whichChoice = deleteDlg.showDlg();
								if ( whichChoice == 1) {
									// Replacing is done by removing the original and adding the
									// new task, which brings its deleted flag with it.
									tasks.remove(origTask);
									tasks.add(newTask);
								}
							}
							else {
								dlgTaskChoice = new ToDoChoiceDialog(parent);
								int whichChoice = dlgTaskChoice.showChoiceDlg(origTask, newTask);
								switch ( whichChoice ) {
								case 0:
									// Just leave the original
									// task alone for this iteration.
									logger.debug("User chose to keep the original task and " +
									"not add the new one.");
									break;	
								case 1:
									tasks.remove(origTask);
									tasks.add(newTask);
									logger.debug("User chose to replace " +
									  origTask.getField("displayTitle"));
									break;
								case 2:
									// Both tasks are kept, so the list then holds two entries with
									// the same subject.
									tasks.add(newTask);
									logger.debug("User chose to save both tasks.");
									break;
								case 3:
									logger.debug("User chose to stop merge.");
									// This call should set stopMerge so the check at the top of
									// the next pass ends the loop.
									stopMerge();
									break;
								default:
									logger.error("ToDoChoiceDialog returned a " +
									  "bad magic number.  Expecting 1, 2, 3 or 4, " +
									  "received " + whichChoice);
									break;
								}
							}
						}
					}
				}
			}

		}
	}


	////////////////////////////////////
	// START MEMBER VARS
	////////////////////////////////////

	// The new tasks to add
	private ToDoCollection newTasks;

	// The original tasks.
	private ToDoCollection tasks;

	private ToDoAddNewDialog dlgAddTask;
	private ToDoChoiceDialog dlgTaskChoice;
}
