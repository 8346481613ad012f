/*
 * Controls the tasks calendar window. It holds the full task collection and a working copy of it.
 * It builds the CalendarFrame on a background thread and sends keyboard navigation and record
 * actions either to the window's calendar panels or to the root MainFrameCtrl. There are two ways
 * to build it. One takes the root controller and an existing collection. The other loads the
 * collection and field map from streams and has no root controller. Most methods use window, which
 * stays null until the loader thread assigns it, so init must have finished (see
 * hasBeenInitialized) before they are called. The vectorChanged flag records unsaved edits, and
 * the user is offered a save before switching to the contacts or passwords views.
 */
package com.solnolio.todo.control;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.control.HelpFrameCtrl;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.database.DAOFactory;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.DateValueObject;
import com.solnolio.fyi.database.FieldMap;
import com.solnolio.fyi.database.StreamDAOFactory;
import com.solnolio.fyi.database.StreamUserDataDAO;
import com.solnolio.fyi.dialog.AboutDialog;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.dialog.SaveDialog;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.fyi.io.MergeLists;
import com.solnolio.fyi.io.MergeListsFactory;
import com.solnolio.fyi.panel.CalendarPanel;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.frame.AddToDoFrame;
import com.solnolio.todo.frame.CalendarFrame;
import com.solnolio.todo.frame.ModifyToDoFrame;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.util.HashMap;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Controller for the calendar window.
 */
public class CalendarFrameCtrl implements FrontWindowCtrl {
	private static String WINDOW_TITLE = "Java Contactor: Tasks";
	/**
	 * Static and not final, so when the loader shrinks these limits to fit the screen, the smaller
	 * values stay for every later instance in the same JVM.
	 */
	private static int MAXWIDTH = 1000;
	private static int MAXHEIGHT = 800;
	/**
	 * Assigned only inside DatabaseLoaderThread.run, so it is null from construction until that
	 * thread has built the frame.
	 */
	private CalendarFrame window = null;
	private Logger logger;
    /**
     * Null when the stream constructor is used; isMacOSX and the loader check for that case before
     * using it.
     */
    private MainFrameCtrl controller=null;
    private MergeLists mergeFileObj;
	private ToDoCollection tasks = null;
	/**
	 * Starts as tasks.copy() and is replaced through setMatchingRecords; getMatchingRecords
	 * returns it while getRecords returns tasks.
	 */
	private ToDoCollection matchingTasks = null;
	/**
	 * Set by every add, delete, merge and purge path, and by modify only when the edited record
	 * differs. It is cleared only after a save accepted in handleVectorChanges.
	 */
	private boolean vectorChanged = false;
	/**
	 * Set to true as the last step of a loader run that did not throw, so a failed load leaves it
	 * false.
	 */
	private boolean hasBeenInitialized = false;
	private boolean readOnly = false;
	private boolean macOSX = false;
	/**
	 * Filled from the field stream by the second constructor; otherwise getFieldProperties fetches
	 * it from the root controller on first use.
	 */
	private HashMap fieldMap = null;

	/**
	 * Shares the caller's collection object as tasks, while matchingTasks starts from
	 * tasks.copy().
	 */
	public CalendarFrameCtrl(MainFrameCtrl controller, ToDoCollection tasks) {
		super();
		logger = FyiLogger.getInstance("FyiLogger");
		this.tasks = tasks;
		this.matchingTasks = (ToDoCollection) tasks.copy();
		this.controller = controller;
	}

	/**
	 * Reads the task database from is and the field definitions from fs. The value 1 passed to
	 * findDatabase is the same one this class passes to saveFile, doExport, doMerge and the
	 * publish and subscribe calls.
	 */
	public CalendarFrameCtrl(InputStream is, InputStream fs, 
											boolean isMacOSX, boolean readOnly) {
		StreamDAOFactory daoFactory = null;
    	StreamUserDataDAO userDataDAO = null;
    	logger = FyiLogger.getInstance("FyiLogger");
    	this.readOnly = readOnly;
    	this.macOSX = isMacOSX;
    	try {
	    	daoFactory = (StreamDAOFactory) DAOFactory.getDAOFactory(0);
	    	userDataDAO = (StreamUserDataDAO) daoFactory.getUserDataDAO();
	    	userDataDAO.setIs(is);
	    	tasks = (ToDoCollection) userDataDAO.findDatabase(1);
	    	matchingTasks = (ToDoCollection) tasks.copy();
	    	fieldMap = (new FieldMap(fs)).getFields();
	    } 
		catch (Exception e) {
			logger.error("Trouble loading calendar database from InputStream: " + e.getMessage());
			showErrorMessage(new String[] {"Trouble loading calendar database from InputStream: ", e.getMessage()});
		}

	}

	/**
	 * Enter, seen as a typed character, opens the editor for the currently selected task.
	 */
	public void handleKeyTyped(KeyEvent e) {
		int keyChar = e.getKeyChar();
		if (keyChar == KeyEvent.VK_ENTER) {
			modifyTask();
		}
	}

	public void handleKeyPressed(KeyEvent e) {
	}

	/**
	 * Delete or Backspace asks to delete the selected task. Up and Down move the task selection,
	 * crossing into another month when needed. Left and Right roll the calendar by one month.
	 */
	public void handleKeyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		CalendarPanel.CalendarRollPanel rollPanel = null;
		CalendarPanel.ClickableTaskLabel taskLabel = null;
		CalendarPanel.TaskDatePanel datePanel = null;
		if (keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE) {
			deleteRecord();
		}
		else if (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_KP_DOWN) {
			// Down arrow.
				selectNextTask();
		}
		else if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_KP_UP) {
			// Up arrow.
				selectPreviousTask();
		}
		else if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_KP_LEFT) {
			// Left arrow.
			rollBackOneMonth();
		}
		else if (keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_KP_RIGHT) {
			// Right arrow.
			rollForwardOneMonth();
		}
	}
	
	/**
	 * Both roll helpers delegate to handleDateRoll with the same duration argument; only the sign
	 * of the direction differs.
	 */
	private void rollBackOneMonth() {
		handleDateRoll(2, -1);
	}
	
	private void rollForwardOneMonth() {
		handleDateRoll(2, 1);
	}
	
	/**
	 * Moves the selection to the previous task label. When none is left in the shown month, it
	 * rolls back a month and selects the last label there.
	 */
	public void selectPreviousTask() {
		CalendarPanel.CalendarRollPanel rollPanel = null;
		CalendarPanel.ClickableTaskLabel taskLabel = null;
		CalendarPanel.TaskDatePanel datePanel = null;
		taskLabel = this.window.getCalendarPanel().getPreviousTaskLabel();
		if (taskLabel != null) {
			// If label not null, then successfully got previous label.
			// Set it and return control to user.
			taskLabel.setSelected();
			this.window.getCalendarPanel().setCurrentlySelectedTaskLabel(taskLabel);
		}
		else {
			// No previous label, so roll back one month and
			// select the last TaskLabel.
			this.window.getCalendarPanel().setCurrentlySelectedTaskLabel(null);
			rollPanel = this.window.getCalendarRollPanel();
			rollPanel.handleDateRoll(2, -1);
			// Should now have selected TaskDatePanel, get last TaskLabel.
			taskLabel = this.window.getCalendarPanel().getLastTaskLabel();
			if (taskLabel != null) {
				taskLabel.setSelected();
				this.window.getCalendarPanel().setCurrentlySelectedTaskLabel(taskLabel);
			}
		}
		
	}

	/**
	 * Mirrors selectPreviousTask: it moves to the next label, or rolls forward a month and selects
	 * that month's first label.
	 */
	public void selectNextTask() {
		CalendarPanel.CalendarRollPanel rollPanel = null;
		CalendarPanel.ClickableTaskLabel taskLabel = null;
		CalendarPanel.TaskDatePanel datePanel = null;
		taskLabel = this.window.getCalendarPanel().getNextTaskLabel();
		if (taskLabel != null) {
			// If label not null, then successfully got next TaskLabel.
			// Set it and return control to user.
			taskLabel.setSelected();
			this.window.getCalendarPanel().setCurrentlySelectedTaskLabel(taskLabel);
		}
		else {
			// No next label, need to roll forward one month.
			this.window.getCalendarPanel().setCurrentlySelectedTaskLabel(null);
			rollPanel = this.window.getCalendarRollPanel();
			rollPanel.handleDateRoll(2, 1);
			// Should now have selected TaskDatePanel, get first TaskLabel.
			taskLabel = this.window.getCalendarPanel().getFirstTaskLabel();
			if (taskLabel != null) {
				taskLabel.setSelected();
				this.window.getCalendarPanel().setCurrentlySelectedTaskLabel(taskLabel);
			}
		}
	}

	public void handleDateRoll(int duration, int direction) {
		this.window.getCalendarRollPanel().handleDateRoll(duration, direction);
	}

	public boolean hasBeenInitialized() {
		return hasBeenInitialized;
	}
	public FrontWindow getWindow() {
		return this.window;
	}
	
	/**
	 * Returns as soon as the loader thread has started. The window is built on that thread, so
	 * callers must check hasBeenInitialized before relying on getWindow.
	 */
	public void init() {
		ProgressDialog progressBar;
		Thread runner = null;
		DatabaseLoaderThread loader = null;

		progressBar = new ProgressDialog("Loading Calendar", "Loading Calendar");
		logger.debug("Called the CalendarFrameCtrl init method and creating a new CalendarFrame");
		
		loader = new DatabaseLoaderThread(progressBar);
		runner = new Thread(loader);
		runner.start();
	}

	/**
	 * Builds, sizes and shows the calendar frame off the calling thread, then marks the controller
	 * initialised.
	 */
	public class DatabaseLoaderThread implements Runnable {
		private DatabaseLoaderThread() {
		}

		private boolean isCompleted = false;
		ProgressDialog progressBar = null;
		
		public DatabaseLoaderThread(ProgressDialog progressBar) {
			this.progressBar = progressBar;
		}
		
		public boolean isCompleted() {
			return isCompleted;
		}
		/**
		 * The window is at most 1000x800 and at least 30 pixels narrower and 50 pixels shorter
		 * than the screen. For example, on a 1280x720 screen the width stays 1000 because 1250 is
		 * not below it, and the height becomes 720-50=670.
		 */
		public void run() {
			try {
				logger.debug("Creating a new CalendarFrameCtrl and reading the data.");
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				CalendarPanel.ClickableTaskLabel taskLabel = null;
				CalendarPanel.TaskDatePanel datePanel = null;
				window = new CalendarFrame(getController(), isMacOSX());
				if (screenSize.width - 30 < MAXWIDTH)
					MAXWIDTH = screenSize.width - 30;
				if (screenSize.height - 50 < MAXHEIGHT)
					MAXHEIGHT = screenSize.height - 50;
				// Select the first task of the current date.
				datePanel = (CalendarPanel.TaskDatePanel) window.getCalendarPanel().getCurrentlySelectedDatePanel();
				if (datePanel.getTaskLabels().size() > 0) {
					taskLabel = (CalendarPanel.ClickableTaskLabel) datePanel.getTaskLabels().firstElement();
					if (taskLabel != null) {
						taskLabel.setSelected();
						window.getCalendarPanel().setCurrentlySelectedTaskLabel(taskLabel);
					}
				}
				window.setSize(new Dimension(MAXWIDTH, MAXHEIGHT));
				window.setLocation(0, 0);
				window.setTitle(WINDOW_TITLE);
				window.setVisible(true);
				
				window.prettyPrintLabels();
				// Registers the new window with the Apple application handler only when a root
				// controller exists and supplies one.
				if (controller != null && controller.getAppleApplication() != null) {
					controller.getAppleApplication().setWindow(window);
				}
				// Set last, so disposeGUI never acts on a window whose setup threw part way
				// through.
				hasBeenInitialized = true;
				logger.debug("Setting window size to [width x height] " + 
												window.getSize().width + "x" + window.getSize().height);
			} catch (HeadlessException e) {
				showErrorMessage(new String[] {"HeadlessException encountered when reloading database.", e.getMessage()});
			} catch (Exception e) {
				showErrorMessage(new String[] {"Exception encountered when reloading database.", e.getMessage()});
			}
		}
	}

	/**
	 * The root controller's setting takes precedence; the stored macOSX flag is used only by the
	 * stream-built controller.
	 */
	public boolean isMacOSX() {
		return controller != null ? controller.isMacOSX() : macOSX;
	}

	/**
	 * Creates a calendar entry on the selected date with every text field empty. Date gets a
	 * date-only string, while the start and end times both get date-and-time strings built from
	 * that same date.
	 */
	public void addTask() {
		ToDoRecord todo = new ToDoRecord();
		todo.setChairPerson("");
		todo.setDate(new DateValueObject(window.getSelectedDate()).getFormattedDateString());
		todo.setDeleted(false);
		todo.setDescription("");
		todo.setDueDate("");
		todo.setEndTime(new DateAndTimeValueObject(window.getSelectedDate()).getFormattedDateString());
		todo.setGroup("");
		todo.setItem("New Calendar Entry");
		todo.setLname("");
		todo.setLocation("");
		todo.setNote("");
		todo.setNotifyInvitees("");
		todo.setOptionalInvitees("");
		todo.setPercentComplete("");
		todo.setPerson("");
		todo.setPriority("");
		todo.setRecurring("");
		todo.setReminder("");
		todo.setRequiredInvitees("");
		todo.setResources("");
		todo.setRoom("");
		todo.setStartTime(new DateAndTimeValueObject(window.getSelectedDate()).getFormattedDateString());
		todo.setStatus("");
		todo.setSubject("New Calender Entry");
		todo.setTitle("New Calendar Entry");
		todo.setType("appointment/event");
		todo.setWebsite("");
		// The flag is set before the add frame opens, so the collection counts as changed even if
		// the user then cancels the add.
		setVectorChanged(true);
		new AddToDoFrame(window, window, tasks, new ToDoCollection(), todo, false);
	}

	/**
	 * Only a dialog result of 1 deletes. Deleting marks the record as deleted instead of removing
	 * it from tasks, and then redisplays the window.
	 */
	public void deleteRecord() {
		YesNoDialog deleteDlg = null;
		String errMsg = "No event selected.  Please select an event to delete.";
		ToDoRecord task = window.getSelectedTask();
		if (task == null) {
			JOptionPane.showMessageDialog(window, errMsg);
		}
		else {
			deleteDlg = new YesNoDialog( (FrontWindow) window, "Delete " + task.getField("displayTitle") + "?", "Really delete task?");
			if (deleteDlg.setDialog() == 1) {
				setVectorChanged(true);
				task.setDeleted("true");
				refresh();
			}
		}
	}

	/**
	 * Edits whatever record the window reports as selected; a null selection only shows a message.
	 */
	public void modifyTask() {
		modifyTask(window.getSelectedTask());
	}


	public void modifyTask(final ToDoRecord task) {
		String errMsg = "No task selected.  Please select a task to change.";
		if (task == null) {
			JOptionPane.showMessageDialog(window, errMsg);
		}
		else {
			// The duplicate is taken before editing and serves as the baseline. The collection is
			// marked changed only if the edited task differs from it once the frame has closed.
			final ToDoRecord oldTask = task.duplicate();
			new ModifyToDoFrame(window.getFrame(), window, tasks, new ToDoCollection(), task, oldTask)
				.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						if (oldTask.differs(task)) setVectorChanged(true);
					}
				});
			
			// Redisplays the window and then reselects the same record object that was passed in.
			refresh();
			setSelectedTask(task);
		}
	}
	
	public void setSelectedTask(ToDoRecord task) {
		window.setSelectedTask(task);
	}
	
	public void refresh() {
		window.redisplay();
	}

	public CalendarFrameCtrl getController() {
		return this;
	}
	/**
	 * Returns the cached map when present; otherwise it fetches the map from the root controller
	 * once and keeps it for later calls.
	 */
	public HashMap getFieldProperties() {
		if (this.fieldMap == null)
			fieldMap = this.controller.getFieldProperties();
		return fieldMap;
	}

	public MainFrameCtrl getRootController() {
		return controller;
	}

	public void exitProgram() {
		this.controller.exitProgram();
	}

	/**
	 * Does nothing before the loader has finished, since window may still be null or only partly
	 * set up.
	 */
	public void disposeGUI() {
		if (hasBeenInitialized()) {
			window.setVisible(false);
			window.dispose();
		}
	}

	public void doPublishDB() {
		this.getRootController().doPublishDB(tasks, 1, window);
	}

	public void doPreferences() {
		this.controller.doPreferences();
	}

	/**
	 * Writes tasks back to the file path stored in the collection through the root controller;
	 * vectorChanged is left for the caller to clear.
	 */
	public void saveFile() {
		logger.debug("Saving tasks.");
		this.controller.saveFile(tasks, 1, window, tasks.getFilePath());
	}
	/**
	 * Always logs the message, but shows a dialog only once the window exists.
	 */
	public void showErrorDialog(String message) {
		logger.error(message);
		if (window != null) JOptionPane.showMessageDialog(window, message);
	}

	/**
	 * Uses export format 1 when the caller gives none.
	 */
	public void doExport(FyiCollection records) {
		doExport(records, 1);
	}
	public void doExport(FyiCollection records, int format) {
		controller.doExport(records, window, 1, format);
	}

	/**
	 * Keeps the merge object in mergeFileObj so that later addAll and stopMerge calls act on this
	 * same merge; those calls need doMerge or setMergeFileObj to have run first.
	 */
	public void doMerge() {
    	logger.debug("Merging task lists");
	    mergeFileObj = MergeListsFactory.createMergeList(this.window, this.tasks, 1);
        mergeFileObj.mergeVectors(! controller.isMacOSX());
        setVectorChanged(true);
        window.redisplay();
	}

	/**
	 * Marks the collection changed and redraws after the purge, whether or not anything was
	 * actually purged.
	 */
	public void doPurge() {
		tasks.doPurge();
		setVectorChanged(true);
		window.redisplay();
	}

	/**
	 * Offers to save unsaved edits before hiding this window and handing over to the contacts
	 * view; doShowPasswords follows the same order.
	 */
	public void doShowContacts() {
		handleVectorChanges();
		window.setVisible(false);
		this.controller.doShowContacts();
	}

	public void doShowPasswords() {
		handleVectorChanges();
		window.setVisible(false);
		this.controller.doShowPasswords();
	}

	public void doSubscribeDB() {
	this.getRootController().doSubscribeDB(tasks, 1, window);
	}
	public void showErrorMessage(String[] messages) {
		JOptionPane.showMessageDialog(window, messages);
	}

	/**
	 * Returns true when any stack frame's text compares to message with a result other than -1.
	 * For example, a frame string equal to message gives 0 and sets the flag.
	 */
	private boolean parseErrorMessage(String message, Exception e) {
		int stackDepth = e.getStackTrace().length;
		boolean containsString = false;
		for (int i=0; i < stackDepth; i++) {
			if (e.getStackTrace()[i].toString().compareTo(message) != -1) {
				containsString = true;
			}
		}
		return containsString;
	}

	/**
	 * Saves only when the dialog returns 1. Declining leaves vectorChanged set, so the prompt
	 * appears again at the next view switch.
	 */
	private void handleVectorChanges() {
		if (vectorChanged) {
			SaveDialog saveDatabase = new SaveDialog(window);
			if (saveDatabase.showDialog() == 1) {
				saveFile();
				setVectorChanged(false);
			}
		}
	}

    public void doAbout() {
        new AboutDialog(window);
    }

    public void doHelp() {
        new HelpFrameCtrl(controller.getFyiProperties(), this.controller);
    }

	public void doAddAlarm() {
		ToDoRecord todo = new ToDoRecord();
		todo.setType("alarm");
		todo.setSubject("New Alarm");
		setVectorChanged(true);
		new AddToDoFrame(window.getFrame(), window, tasks, new ToDoCollection(), todo, false);
	}
	
	public void doAddAllDayEvent() {
		ToDoRecord todo = new ToDoRecord();
		todo.setType("all day event");
		todo.setSubject("New All Day Event");
		setVectorChanged(true);
		new AddToDoFrame(window.getFrame(), window, tasks, new ToDoCollection(), todo, false);
	}
	
	public void doAddAnniversary() {
		ToDoRecord todo = new ToDoRecord();
		todo.setType("anniversary");
		todo.setSubject("New Anniversary");
		setVectorChanged(true);
		new AddToDoFrame(window.getFrame(), window, tasks, new ToDoCollection(), todo, false);
	}
	
	public void doAddAppointment() {
		ToDoRecord todo = new ToDoRecord();
		todo.setType("appointment/event");
		todo.setSubject("New Appointment/Event");
		setVectorChanged(true);
		new AddToDoFrame(window.getFrame(), window, tasks, new ToDoCollection(), todo, false);
	}
	
	public void doAddMeeting() {
		ToDoRecord todo = new ToDoRecord();
		todo.setType("meeting");
		todo.setSubject("New Meeting");
		setVectorChanged(true);
		new AddToDoFrame(window.getFrame(), window, tasks, new ToDoCollection(), todo, false);
	}

	public void doAddTask() {
		ToDoRecord todo = new ToDoRecord();
		todo.setType("task");
		todo.setItem("New Task");
		setVectorChanged(true);
		new AddToDoFrame(window.getFrame(), window, tasks, new ToDoCollection(), todo, false);
	}
	
	public boolean getVectorChanged() {
		return vectorChanged;
	}

	public void setVectorChanged(boolean value) {
		vectorChanged = value;
	}
	
	public void setMergeFileObj (MergeLists mergeFileObj) {
		this.mergeFileObj = mergeFileObj;
	}

    /**
     * Shows the window again and re-registers it with the Apple application handler, as the loader
     * does on first display.
     */
    public void show() {
		window.setVisible(true);
		if (controller.getAppleApplication() != null) controller.getAppleApplication().setWindow(window);
    }

    public void addAll() {
        mergeFileObj.addAll();
    }

    public void stopMerge() {
        mergeFileObj.stopMerge();
    }

	public FyiCollection getMatchingRecords() {
		return matchingTasks;
	}
	
	/** Returns all records. */
	public FyiCollection getRecords() {
		return tasks;
	}
	
	/**
	 * Replaces only the full collection; matchingTasks keeps whatever it held before.
	 */
	public void setRecords(ToDoCollection tasks) {
		this.tasks = tasks;
	}
	
	public void saveFields() {
		// Intentionally empty.
	}
	
	public String getTemplateKey() {
		return controller.getTemplateKey();
	}
	
	public void setMatchingRecords (FyiCollection records) {
		this.matchingTasks = (ToDoCollection) records;
	}
	
	/**
	 * Always reports true, whatever state the controller is in.
	 */
	public boolean writeInProcess() {
		return true;
	}
}
