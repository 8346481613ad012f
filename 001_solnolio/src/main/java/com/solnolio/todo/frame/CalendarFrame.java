/*
 * Main calendar window: a search panel above a calendar panel, with a menu bar whose items hand
 * their work to the CalendarFrameCtrl passed in. The frame acts as FrontWindow, date-change
 * listener and key listener for its panels, and it forwards key events, task edits and error
 * messages to that same controller. The constructor stores the controller and the platform flag
 * before init builds the panels and menus, since both are read there. Closing the window also ends
 * the program through the controller.
 */
package com.solnolio.todo.frame;

import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.dialog.DateChangeListener;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.fyi.io.MergeLists;
import com.solnolio.fyi.panel.CalendarPanel;
import com.solnolio.fyi.swing.FyiKeyListener;
import com.solnolio.todo.CalendarSearchPanel;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.control.CalendarFrameCtrl;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class CalendarFrame extends JFrame 
    implements DateChangeListener, FrontWindow, FyiKeyListener {

    /* Public methods */
	public CalendarFrame(CalendarFrameCtrl controller, boolean isMacOSX) {
		// JFrame's no-argument constructor gives an untitled, initially invisible frame; nothing
		// in this class sizes or shows it.
		super();
		
		this.controller = controller;
		this.isMacOSX = isMacOSX;
		// init must come after both assignments: CalendarPanel receives the controller, and
		// setMenus reads isMacOSX to decide which items to add.
		init();
	}

    public void setMergeFileObj(MergeLists mergeObj) { controller.setMergeFileObj(mergeObj); }
    public void prettyPrintLabels() { calendarPanel.prettyPrintLabels(); }
    /**
     * Only updates the label text; the selectedDate argument is not kept by this frame.
     */
    public void changeDate(Calendar selectedDate, String dateStr) { 
    	dateLabel.setText("Selected Date: " + dateStr);
    }
    public void modifyTask(ToDoRecord task) { controller.modifyTask(task); } 
	public void addTask() { controller.addTask(); }
	/**
	 * Returns the controller typed as FrontWindowCtrl, which is how the dialogs reach it after
	 * casting their frame to CalendarFrame.
	 */
	public FrontWindowCtrl getController() { return this.controller; }
	public CalendarPanel.CalendarRollPanel getCalendarRollPanel() {
		return calendarPanel.getCalendarRollPanel();
	}
	public CalendarPanel getCalendarPanel() { return calendarPanel; }
	/**
	 * getFrame and getWindow both return this frame, so FrontWindow callers such as AddToDoFrame
	 * can parent new frames on it.
	 */
	public JFrame getFrame() { return this; }
	public CalendarSearchPanel getSearchPanel() { return searchPanel; }
	public Window getWindow() { return this; }
	/**
	 * Copies the selected date panel's date into a fresh Calendar, so changing the result leaves
	 * the calendar panel's selection alone.
	 */
	public Calendar getSelectedDate() {
		Calendar selectedDate = GregorianCalendar.getInstance();
		selectedDate.setTime(calendarPanel.getCurrentlySelectedDatePanel().getDate());
		return selectedDate;
	}
	/**
	 * Returns null when no task label is selected, so callers must handle a missing selection.
	 */
	public ToDoRecord getSelectedTask() { 
	    if (calendarPanel.getCurrentlySelectedTaskLabel() == null) {
	        return null;
	    } else {
		    return calendarPanel.getCurrentlySelectedTaskLabel().getTask(); 
	    }
	}
	public JLabel getTodaysDateLabel() { return todaysDateLabel; }

	public JLabel getDateLabel() {
		return dateLabel;
	}

	public void setSelectedTask(ToDoRecord task) { 
		calendarPanel.setSelectedTask(task); 
	}
	/**
	 * Search matches are reset first. The calendar is then rebuilt around the selected date, or
	 * around the current date when no date panel is selected, and the labels are pretty-printed
	 * last.
	 */
	public void redisplay() {
		Calendar cal = GregorianCalendar.getInstance();
		getSearchPanel().resetMatchingRecords();
		if (calendarPanel.getCurrentlySelectedDatePanel() != null) {
			cal.setTime(calendarPanel.getCurrentlySelectedDatePanel().getDate());
		}
		calendarPanel.refreshCalendar(cal);
		prettyPrintLabels();
	}

    /* FyiKeyListener implemented methods */
    public void handleKeyTyped(KeyEvent e) { controller.handleKeyTyped(e); }
    public void handleKeyPressed(KeyEvent e) { controller.handleKeyPressed(e); }
    public void handleKeyReleased(KeyEvent e) { controller.handleKeyReleased(e); }

	/**
	 * Exits the program when the window is closing.
	 */
	protected void processWindowEvent(WindowEvent e) {
		// The base class handles the event first, so registered window listeners and the default
		// close operation still run; only WINDOW_CLOSING then asks the controller to exit.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) controller.exitProgram();
	}

    public void showErrorMessage(String[] msgs) { controller.showErrorMessage(msgs); }

    /* Private methods */
	private void init() {
        // The calendar panel is built around the current date and time, with this frame passed in
        // twice so the panel can call back into it.
        Calendar now = GregorianCalendar.getInstance();
        calendarPanel = new CalendarPanel(now, this, this, 1, controller);
        searchPanel = new CalendarSearchPanel(this);
        // BorderLayout puts the search panel in the top strip and lets the calendar panel fill the
        // rest of the window.
        this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(searchPanel, BorderLayout.NORTH);
		this.getContentPane().add(calendarPanel, BorderLayout.CENTER);

		setMenus();
		this.setJMenuBar(menuBar1);
	}
	
	/**
	 * Builds five menus and attaches them in the order File, Edit, Database, Tools, Help; each
	 * item placed on a menu calls one controller method through its own anonymous listener.
	 */
	private void setMenus() {
		JMenu menuFile = new JMenu("File");
		JMenu menuEdit = new JMenu("Edit");
		JMenu menuDatabase = new JMenu("Database");
		JMenu menuHelp = new JMenu("Help");
		JMenu menuTools = new JMenu("Tools");

		JMenuItem miFileExit = new JMenuItem("Exit");
		
		JMenuItem miSaveDB = new JMenuItem("Save Database");
		JMenuItem miExportDB = new JMenuItem("Export All");
		JMenuItem miExportMatchingDB = new JMenuItem("Export Matching");
        JMenuItem miExportIcalDB = new JMenuItem("Export All (iCalendar format)");
        JMenuItem miExportIcalMatchingDB = new JMenuItem("Export Matching (iCalendar format)");
		JMenuItem miMergeDB = new JMenuItem("Merge Database");
		JMenuItem miModifyTask = new JMenuItem("Modify Task");
		JMenuItem miDeleteTask = new JMenuItem("Delete Task");
		JMenuItem miAddAlarm = new JMenuItem("Add Alarm");
		JMenuItem miAddAllDayEvent = new JMenuItem("Add All Day Event");
		JMenuItem miAddAnniversary = new JMenuItem("Add Anniversary");
		JMenuItem miAddAppointment = new JMenuItem("Add Appointment/Event");
		JMenuItem miAddTask = new JMenuItem("Add Task");
		JMenuItem miAddMeeting = new JMenuItem("Add Meeting");
        JMenuItem miPurgeDeleted = new JMenuItem("Purge Deleted");
		JMenuItem miPublishDB = new JMenuItem("Publish Calendar");
		JMenuItem miPublishMatchingDB = new JMenuItem("Publish Matching");
		JMenuItem miShowContacts = new JMenuItem("Switch to Contacts");
        JMenuItem miShowPasswords = new JMenuItem("Switch to Passwords");
		JMenuItem miSubscribeDB = new JMenuItem("Subscribe to Calendar");
		JMenuItem miPreferences = new JMenuItem("Preferences");
		JMenuItem miAbout = new JMenuItem("About");
        JMenuItem miHelp = new JMenuItem("Java Contactor Help");

		menuFile.add(miSaveDB);

		// Mnemonics let each top-level menu be opened from the keyboard by its first letter.
		menuFile.setMnemonic(KeyEvent.VK_F);
		menuEdit.setMnemonic(KeyEvent.VK_E);
		menuDatabase.setMnemonic(KeyEvent.VK_D);
		menuTools.setMnemonic(KeyEvent.VK_T);
		menuHelp.setMnemonic(KeyEvent.VK_H);

		miSaveDB.setMnemonic(KeyEvent.VK_S);
		// getMenuShortcutKeyMask picks the platform's shortcut modifier, Control on most systems
		// and Command on macOS, so one line gives native-looking accelerators.
		miSaveDB.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		// N opens a new appointment/event rather than a generic task; Add Task itself has no
		// shortcut.
		miAddAppointment.setMnemonic(KeyEvent.VK_N);
		miAddAppointment.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		miDeleteTask.setMnemonic(KeyEvent.VK_D);
		miDeleteTask.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		miModifyTask.setMnemonic(KeyEvent.VK_M);
		miModifyTask.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

        miHelp.setMnemonic(KeyEvent.VK_H);
        miHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		miExportDB.setMnemonic(KeyEvent.VK_E);
		miExportDB.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		// Merge, About, Contacts, Passwords and Preferences get mnemonics only, with no
		// accelerator.
		miMergeDB.setMnemonic(KeyEvent.VK_M);

		miAbout.setMnemonic(KeyEvent.VK_A);

		miShowContacts.setMnemonic(KeyEvent.VK_C);

        miShowPasswords.setMnemonic(KeyEvent.VK_W);

		miPreferences.setMnemonic(KeyEvent.VK_P);

		//
		// If this is being run on MacOS X, suppress the ones that are cared for by the system.
		//
		if (!isMacOSX) {
			// Exit and its Q shortcut are added only off macOS, but the listener further down is
			// attached either way.
			miFileExit.setMnemonic(KeyEvent.VK_Q);
			miFileExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			menuFile.addSeparator();
			menuFile.add(miFileExit);
		}
		// Edit holds the two actions on the selected task, then, after a separator, the six add
		// actions.
		menuEdit.add(miModifyTask);
		menuEdit.add(miDeleteTask);
		menuEdit.addSeparator();
		menuEdit.add(miAddAlarm);
		menuEdit.add(miAddAllDayEvent);
		menuEdit.add(miAddAnniversary);
		menuEdit.add(miAddAppointment);
		menuEdit.add(miAddTask);
		menuEdit.add(miAddMeeting);
		// Database groups merge and the four exports, then publish, subscribe and purge after a
		// separator.
		menuDatabase.add(miMergeDB);
		menuDatabase.add(miExportDB);
		menuDatabase.add(miExportMatchingDB);
		menuDatabase.add(miExportIcalDB);
		menuDatabase.add(miExportIcalMatchingDB);
		menuDatabase.addSeparator();
		menuDatabase.add(miPublishDB);
		menuDatabase.add(miSubscribeDB);
		menuDatabase.add(miPurgeDeleted);
		menuTools.add(miShowContacts);
        menuTools.add(miShowPasswords);
		// On macOS, Preferences and About are left out of Tools and Help, which leaves the help
		// item alone in Help.
		if (!isMacOSX) {
			menuTools.addSeparator();
			menuTools.add(miPreferences);
			menuHelp.add(miAbout);
			menuHelp.addSeparator();
		}
        menuHelp.add(miHelp);
		
		// The order of these adds sets the left-to-right order of the menu bar.
		menuBar1.add(menuFile);
		menuBar1.add(menuEdit);
		menuBar1.add(menuDatabase);
		menuBar1.add(menuTools);
		menuBar1.add(menuHelp);

		miPublishDB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doPublishDB();
			}
		});
		miSubscribeDB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doSubscribeDB();
			}
		});
		miPreferences.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doPreferences();
			}
		});
		miSaveDB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.saveFile();
			}
		});
		miExportDB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getRecords and getMatchingRecords choose which records are exported; the call is
				// otherwise the same.
				controller.doExport(controller.getRecords());
			}
		});
		miExportMatchingDB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doExport(controller.getMatchingRecords());
			}
		});
		miExportIcalDB.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        // These two iCalendar items pass 3 as a second argument to doExport, which is all
		        // that separates them from the plain exports above.
		        controller.doExport(controller.getRecords(), 3);
		    }
		});
		miExportIcalMatchingDB.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        controller.doExport(controller.getMatchingRecords(), 3);
		    }
		});
		miMergeDB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doMerge();
			}
		});
		miFileExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.exitProgram();
			}
		});
		miDeleteTask.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.deleteRecord();
			}
		});
		miModifyTask.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.modifyTask();
			}
		});
		miShowContacts.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doShowContacts();
			}
		});
		miAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doAbout();
			}
		});
        miHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doHelp();
            }
        });
		miAddAlarm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { controller.doAddAlarm(); }
		});
		miAddAllDayEvent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { controller.doAddAllDayEvent(); }
		});
		miAddAnniversary.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { controller.doAddAnniversary(); }
		});
		miAddAppointment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { controller.doAddAppointment(); }
		});
		miAddTask.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { controller.doAddTask(); }
		});
		miAddMeeting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { controller.doAddMeeting(); }
		});
		miPurgeDeleted.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) { controller.doPurge(); }
		});
        miShowPasswords.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { controller.doShowPasswords(); }
        });
	}
	
	/* Private variables */
	private CalendarFrameCtrl controller = null;
	private CalendarPanel calendarPanel = null;
	private CalendarSearchPanel searchPanel = null;
	/**
	 * Only changeDate writes to dateLabel; both labels are handed out through getters.
	 */
	private JLabel dateLabel = new JLabel();
	private JLabel todaysDateLabel = new JLabel();
	private JMenuBar menuBar1 = new JMenuBar();
	/**
	 * Read by setMenus, so it has to be set before init runs.
	 */
	private boolean isMacOSX = false;
    private static final long serialVersionUID = 1L;
}
