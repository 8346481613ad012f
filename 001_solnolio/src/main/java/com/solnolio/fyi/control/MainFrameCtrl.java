/*
 * Drives the main record window of the application: it checks the license, loads the active
 * database (contacts, calendar or passwords, chosen by an integer type) into a master collection
 * plus a filtered copy, and builds the window around them. Menu actions come back here and either
 * run on the calling thread or start one of the inner Runnables (Read, Write, Import, Publish,
 * Subscribe) on a new thread. Those Runnables share the outer fields: `records`,
 * `matchingRecords`, `window`, `databaseType`, `mergeFileObj` and the `vectorChanged` dirty flag.
 * The dirty flag decides whether switching databases or exiting first prompts to save. Exit is
 * deferred through a timer callback until background writes clear both dirty flags.
 */
package com.solnolio.fyi.control;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.ContactRecordField;
import com.solnolio.contact.control.MailLabelCtrl;
import com.solnolio.contact.dialog.ContactChooserDialog;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiCollectionFactory;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.FyiTimer;
import com.solnolio.fyi.FyiTimerListener;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.appleext.AppleApplication;
import com.solnolio.fyi.database.DAOFactory;
import com.solnolio.fyi.database.Field;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.database.FieldMap;
import com.solnolio.fyi.database.FileDAOFactory;
import com.solnolio.fyi.database.FileUserDataDAO;
import com.solnolio.fyi.database.StreamDAOFactory;
import com.solnolio.fyi.database.StreamUserDataDAO;
import com.solnolio.fyi.dialog.AboutDialog;
import com.solnolio.fyi.dialog.FyiFileChooser;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.dialog.RegisterDialog;
import com.solnolio.fyi.dialog.SaveDialog;
import com.solnolio.fyi.dialog.SaveToFileDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.fyi.frame.MutateFrameFactory;
import com.solnolio.fyi.io.MergeLists;
import com.solnolio.fyi.io.MergeListsFactory;
import com.solnolio.mailer.ContactEmailer;
import com.solnolio.todo.ReminderNotifier;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.control.CalendarFrameCtrl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Controls the main window and also acts as the timer listener that finishes shutdown. Shares the
 * to-do collection with a calendar controller and a reminder thread, both created in the
 * constructor.
 */
public class MainFrameCtrl implements FyiTimerListener, FrontWindowCtrl {

    public static final int NUM_FREE_RECORDS_ALLOWED = 10000;

    /**
     * `databaseType` is still its initial value 0 here, because field initializers run before the
     * constructor body, so the first collection is always created as type 0.
     */
    public MainFrameCtrl() {
        records = FyiCollectionFactory.createFyiCollection(databaseType);
        // The match is exact, so any other spelling of the OS name is treated as a non-Mac
        // platform.
        if (System.getProperty("os.name").equals("Mac OS X")) {
            isMacOSX = true;
            logger.debug("Starting up a Mac OSX version of the Java Contactor");
        }

        // Create the primary database manipulation window
        window = new MainFrame(this, isMacOSX);

        /**
         * if we are on a Mac, register the Java Contactor as a Mac
         * Application.  This is necessary so the program can respond
         * to the menu commands at the top of the display under Mac OS X
         */
        if (isMacOSX) {
            appleApplication = new AppleApplication(window);
        }

        // Assigns the static `props` field, so every instance and the static `isRegisteredVersion`
        // read the same properties object.
        props = new FyiProperties("database/javacontactor.properties");

        try {
            // An unregistered copy always gets the register dialog; a zero trial count only adds
            // an expiry message first. If the copy is still unregistered after the dialog,
            // `disposeGUI` ends the JVM.
            if (!props.isRegisteredVersion()) {
                if (props.getRemainingTrialDays() == 0) {
                    showErrorMessage(window,
                        new String[] {"Your temporary license has expired",
                        "Please buy a license at http://www.vendor.example, or register for a temporary license."});
                }
                // The dialog may change the registration state held in `props`, so registration is
                // checked again right after it.
                doRegister();
                if (!props.isRegisteredVersion())
                    disposeGUI();
            }
            // Give notification of # of days left
            else {
                if (props.isTrialVersion()) {
                    showErrorMessage(window,
                        new String[] {"Your temporary license has " + props.getRemainingTrialDays() + " days left.",
                        "Please buy a license at http://www.vendor.example"});
                }
            }
            // The main window has to be filled before the calendar controller exists.
            // `getToDoDatabase` then either reuses `records` (type 1) or loads the to-do file on
            // its own.
            loadDatabase();

            // The calendar controller and the reminder notifier are handed the same to-do
            // collection, so reminders see the tasks the calendar edits.
            ToDoCollection toDoDatabase = getToDoDatabase();
            calendarCtrl = new CalendarFrameCtrl(this, toDoDatabase);
            reminderNotifier = new ReminderNotifier(this, toDoDatabase);
            (new Thread(reminderNotifier)).start();


        }
        catch (Exception e) {
            logger.error("Error initializing database: " + e);
        }
    }

    /**
     * A null component makes this return silently, without logging or showing anything. A null
     * message is replaced by a fixed text, so the dialog is never given null.
     */
    public void showMessageDialog(Component component, String message) {
        if (component == null)
            return;
        if (message == null)
            message = "java.lang.NullPointerException";
        logger.debug(message);
        JOptionPane.showMessageDialog(component, message);
    }

    public void showErrorMessage(Component component, String message) {
        if (component == null)
            return;
        if (message == null)
            message = "java.lang.NullPointerException";
        logger.error(message);
        JOptionPane.showMessageDialog(component, message);
    }

    /**
     * Every line is logged separately at error level. The dialog receives the array itself, which
     * the option pane shows one element per line.
     */
    public void showErrorMessage(Component component, String[] messages) {
        StringBuffer messageBuf = new StringBuffer();

        if (component == null)
            return;
        if (messages == null)
            messages = new String[] {"java.lang.NullPointerException"};

        for (int i = 0; i < messages.length; i++) {
            logger.error(messages[i]);
            if (messageBuf.length() > 0)
                messageBuf.append("\n");
            messageBuf.append(messages[i]);
        }
        JOptionPane.showMessageDialog(component, messages);
    }

    /**
     * Searches each stack frame's text for the given substring and returns true if any frame
     * contains it. For example, "java.net.Socket.connect" matches when a socket connect call
     * appears anywhere in the trace. Messages of the exception itself are not searched.
     */
    public boolean parseErrorMessage(String message, Exception e) {
        int stackDepth = e.getStackTrace().length;
        boolean containsString = false;

        for (int i=0; i < stackDepth; i++) {
            if (e.getStackTrace()[i].toString().indexOf(message) != -1)
                containsString = true;
        }
        return containsString;
    }

    public void deleteRecord() {
        window.deleteRecord();
    }


    /**
     * When the main window is hidden, for example after `doShowCalendar`, the calendar window is
     * the front window. This requires `calendarCtrl` to be non-null.
     */
    public FrontWindow getFrontWindow() {
        if (window.isVisible())
            return window;
        else
            return calendarCtrl.getWindow();
    }

    public String getTestErrorMessage() {
        return testErrorMessage;
    }

    /**
     * Used by background threads to mark the calendar's tasks as saved or changed when the to-do
     * collection is written or merged from here.
     */
    public void setToDoVectorChanged(boolean value) {
        calendarCtrl.setVectorChanged(value);
    }

    /**
     * Builds the first main window while a progress dialog runs on its own thread. The bar
     * advances from 0 to 25 while UI parts are created, the reader then fills 25 to 75, and
     * `setMainFrame` fills 90 to 100.
     */
    private void loadDatabase() {
        ProgressDialog progressBar =
            new ProgressDialog("Starting Java Contactor (v) 4.0", "Loading Main Window");

        progressBar.setProgressBar(0);
        // The progress dialog is started before the slow steps below so it can paint while this
        // thread builds the window.
        Thread runner = new Thread(progressBar);
        runner.setPriority(Thread.MAX_PRIORITY);
        runner.start();

        try {
	        progressBar.setLabel("Creating UI Elements");
	        // The field map must be loaded before `initFieldProperties` and before `doShowAll` or
	        // `getFieldForKey` can look up fields.
	        setFieldProperties();
	        window.initFieldProperties();
	        window.setMenus();
	        progressBar.setProgressBar(10);
	        window.setStatusPanel();
	        progressBar.setProgressBar(15);
	        window.setToolbar();
	        progressBar.setProgressBar(20);
	        window.setSearchPanel();
	        progressBar.setProgressBar(25);
	        progressBar.setLabel("Reading databases");
	        // Passes the bar's current position as the start so the reader's progress continues
	        // from where the UI steps left off, up to 75.
	        readMainFrameDB(progressBar, progressBar.getCurrentPos(), 75);
	        getFieldProperties();
	
	        progressBar.setLabel("Setting up window");
	        window.setUIelements();
	        progressBar.setProgressBar(90);
	        window.setMainFrame(progressBar, progressBar.getCurrentPos(), 100);
	        // Gives the blank search record a last name of spaces, which the window then uses when
	        // it displays `matchingRecords`.
	        window.getNullRecord().setLname( "                  ");
	        window.doDisplay(matchingRecords);
	
	        // The progress dialog is closed before the window is shown, so the two do not overlap
	        // on screen.
	        progressBar.destroy();
	
	        // Saves the loaded record count into the properties. The next start passes that count
	        // to the reader as its expected record count.
	        setProperties();
		    // Clamps the default 700x800 size to the screen minus a 30-pixel margin. For example,
		    // a 1280x720 screen gives a width of 1280-30=1250, which is not below 700 and stays
		    // 700, and a height of 720-30=690, which replaces 800. The static fields keep the
		    // clamped value for later reloads.
		    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		    if (screenSize.width - 30 < MAXWIDTH)
		        MAXWIDTH = screenSize.width - 30;
		    if (screenSize.height - 30 < MAXHEIGHT)
		        MAXHEIGHT = screenSize.height - 30;
	        window.setSize(new Dimension(MAXWIDTH,MAXHEIGHT));
	        window.setLocation(0,0);
	        window.setVisible(true);
	        window.prettyPrint();
	        logger.debug("Setting window size to [width x height] " + window.getSize().width + "x" +
	            window.getSize().height);
		} catch (Exception e) {
		    logger.error("Exception caught while initializing database " + e);
		}
    }

    /**
     * Merges another list into `records` through a factory chosen by database type, then redraws
     * and marks the data dirty so exit or a database switch prompts to save.
     */
    public void doMerge() {
        mergeFileObj = MergeListsFactory.createMergeList(window, records, databaseType);
        mergeFileObj.mergeVectors(!isMacOSX);
        window.redisplayContacts();
        setVectorChanged(true);
    }

    /**
     * Runs the import on its own thread; with `true` the imported rows are added into the live
     * collection.
     */
    public void doImportAndMerge() {
        Thread runner = null;
        Import importer = new Import(true);
        runner = new Thread( importer );
        runner.start();
    }

    /**
     * With `false` the import fills a fresh collection and only replaces `records` if the user
     * completes the token chooser.
     */
    public void doImportAndReplaceRecords() {
        Thread runner = null;
        Import importer = new Import(false);
        runner = new Thread( importer );
        runner.start();
    }

    public void doPublishDB() {
        doPublishDB(records, databaseType, window);
    }

    /**
     * The overload takes the collection, type and window explicitly so another controller can
     * publish its own data through the same Runnable. The progress dialog is opened by the thread,
     * not here.
     */
    public void doPublishDB(FyiCollection records, int databaseType, FrontWindow window) {
        ProgressDialog progressBar =
            new ProgressDialog("Publish Database", "Publish Database", true);
        // Start publishing the database
        Publish publisher = new Publish(records, databaseType, window, progressBar);
        Thread runner = null;
        runner = new Thread( publisher );
        runner.start();
    }

    public void doSubscribeDB() {
        doSubscribeDB(records, databaseType, window);
    }

    /**
     * Same pattern as publishing: the Subscribe thread downloads records and merges them into the
     * collection given here.
     */
    public void doSubscribeDB(FyiCollection records, int databaseType, FrontWindow window) {
        ProgressDialog progressBar =
            new ProgressDialog("Subscribing to database", "Subscribing to database", true);
        // Start subscribing to the database
        Subscribe subscriber = new Subscribe(records, databaseType, window, progressBar);
        Thread runner = null;
        runner = new Thread( subscriber );
        runner.start();
    }

    /**
     * After purging, the whole collection is redisplayed and flagged dirty, so the purge is only
     * persisted by a later save.
     */
    public void doPurge() {
        records.doPurge();
        setVectorChanged (true);
        window.doDisplay(true);
    }

    public void renameFields() {
        // The final argument selects the mutate frame's mode; `addRecord` passes 1 and this passes
        // 0.
        MutateFrameFactory.createMutateFrame(window, records, matchingRecords, window.getNullRecord(), databaseType, 0);
    }

    public FyiCollection getMatchingRecords () {
        return matchingRecords;
    }

    public void setMatchingRecords (FyiCollection matchingRecords) {
        this.matchingRecords = matchingRecords;
    }

    public void doPreferences() {
        // The preferences controller is handed the shared properties object and this controller.
        PreferencesCtrl prefCtrl = new PreferencesCtrl(props, this);
    }

    /**
     * Static, so it reads the shared `props`; it requires that a constructor has already assigned
     * `props`.
     */
    public static boolean isRegisteredVersion() {
        return props.isRegisteredVersion();
    }

    public boolean isMacOSX() {
        return isMacOSX;
    }

    /**
     * Records the current record count so the next load can pass it to the reader as the expected
     * number of records.
     */
    public void setProperties () {
        props.setSize(records.size());
    }

    public void setRecords(FyiCollection records) {
        this.records = records;
    }

    public int getSize() {
        return props.getSize();
    }

    /**
     * Reports unsaved data in either the main database or the calendar's tasks; `calendarCtrl`
     * must be non-null.
     */
    public boolean isAnyDirty () {
        if (vectorChanged)
            return true;
        if (calendarCtrl.getVectorChanged())
            return true;
        return false;
    }


    public void setVectorChanged (boolean value) {
        vectorChanged = value;
    }

    /**
     * Invoked by the exit timer started in `exitProgram`. It exits only after both dirty flags are
     * false, which the Write threads set once their saves complete; while a flag is still true the
     * callback does nothing. Synchronized so overlapping timer calls run one at a time.
     */
    public synchronized void doFyiTimerListenerCallback() {
        if (vectorChanged == false && calendarCtrl.getVectorChanged() == false) {
            disposeGUI();
        }
    }

    /**
     * Returns true while either database still has unsaved changes, and logs which state it found.
     */
    public boolean writeInProcess() {
        boolean writeInProcess = true;

        if (vectorChanged == false && calendarCtrl.getVectorChanged() == false) {
            writeInProcess = false;
            logger.info("Completed writing databases.");
        }
        else
            logger.info("Writing databases.");
        return writeInProcess;
    }

     /**
      * Runs a search with the eight search fields, each passed as a field descriptor plus its text
      * box contents, then opens a spreadsheet of the results. Columns come from the spreadsheet
      * column list in the properties.
      */
     public void doShowAll () {
        FyiCollection matchingContacts = null;

        try {
	        // The pairs are passed in the order 3, 1, 5, 7, 2, 4, 6, 8, so the parameter positions
	        // of `doSearch` decide which box feeds which criterion.
	        matchingContacts =
	        window.getNullRecord().doSearch(records,
	                                          window.getSearchField(fieldMap, "searchField3"), window.getSearchField3().getText(),
                                              window.getSearchField(fieldMap, "searchField1"), window.getSearchField1().getText(),
	                                          window.getSearchField(fieldMap, "searchField5"), window.getSearchField5().getText(),
                                              window.getSearchField(fieldMap, "searchField7"), window.getSearchField7().getText(),
	                                          window.getSearchField(fieldMap, "searchField2"), window.getSearchField2().getText(),
                                              window.getSearchField(fieldMap, "searchField4"), window.getSearchField4().getText(),
                                              window.getSearchField(fieldMap, "searchField6"), window.getSearchField6().getText(),
                                              window.getSearchField(fieldMap, "searchField8"), window.getSearchField8().getText()
                                              );
        } catch (FieldException e) {
            logger.error("Error dispaying Records, bad com.solnolio.fyi.database.Field: " +
                e.getMessage());
        }
        // A `FieldException` above leaves the result null, so no spreadsheet opens.
        if (matchingContacts == null) {
            return;
        }
        // Builds one table row per matching record and one column per configured key, read
        // straight from each record by key.
        String[]   searchFields   = props.getSpreadsheetColumns();
        Object[][] tmpTableListings = new Object[matchingContacts.size()][searchFields.length];
        String[]   displayFields   = new String[searchFields.length];
        Record      tmpContact      = null;

        // store all the matches so that we can display them later
        for(int i=0; i < matchingContacts.size(); i++) {
            tmpContact = (Record) matchingContacts.elementAt(i);
            for(int j=0; j < searchFields.length; j++)
                tmpTableListings[i][j] = tmpContact.getField(searchFields[j]);
        }

        // Column headers use the field's display name when the key has a field definition for the
        // current template, and fall back to the raw key otherwise.
        for (int i=0; i < searchFields.length; i++) {
            Field field = getFieldForKey(searchFields[i]);
            if (field != null)
                displayFields[i] = field.getDisplayName();
            else
                displayFields[i] = searchFields[i];
        }

        for (int i=0; i < searchFields.length; i++) {
        }

        // Start up a JFrame to display records in spreadsheet fashion
        SpreadsheetFrameCtrl spreadsheet = new SpreadsheetFrameCtrl(displayFields, tmpTableListings);
    }


    /**
     * Asks to save any unsaved main data first; choosing Cancel keeps the main window and does not
     * open the calendar.
     */
    public void doShowCalendar() {
         if (!changeDB()) {
             logger.debug("Elected not to show the calendar.");
             return;
         }

        // The calendar window is built only once; later calls only show it again.
        if (!calendarCtrl.hasBeenInitialized()) {
            logger.debug("Initializing the calendar.");
            calendarCtrl.init();
        }
        else {
            logger.debug("Showing the calendar.");
            calendarCtrl.show();
        }
        // Hiding the main window makes `getFrontWindow` return the calendar window.
        window.setVisible(false);
    }

    /**
     * Type 3 is the passwords database. Switching from another type prompts to save and then
     * rebuilds the window on a reader thread. If passwords are already loaded, the existing window
     * is shown and the Mac menu handler is pointed at it again.
     */
    public void doShowPasswords() {
        if (databaseType != 3){
            if (!changeDB())
                return;
            reloadDatabase(3);
        }
        else {
            window.setVisible(true);
            if (appleApplication != null)
                appleApplication.setWindow(window);
        }
    }

    /**
     * Same flow as `doShowPasswords` for the contacts database, type 0.
     */
    public void doShowContacts() {
        if (databaseType != 0) {
            if (!changeDB())
                return;
            reloadDatabase(0);
        }
        else {
            window.setVisible(true);
            if (appleApplication != null)
                appleApplication.setWindow(window);
        }
    }

    public void setDatabaseType(int type) {
        databaseType = type;
    }

    /**
     * The type is set before the Read thread starts, because that thread creates the new
     * collection and window from `databaseType`.
     */
    public void reloadDatabase(int type) {
        ProgressDialog    progressBar = null;
        Read reader      = null;
        Thread            runner      = null;
        databaseType = type;
        progressBar =
            new ProgressDialog("Reloading Database", "Loading Main Window");

        // Start up a runnable at this point, so that the progressDialog will show up
        reader = new Read(progressBar);
        // At maximum priority, the reader builds the new window while the progress dialog it
        // starts is shown.
        runner = new Thread(reader);
        runner.setPriority(Thread.MAX_PRIORITY);
        runner.start();
    }

    public void show() {
        window.setVisible(true);
    }

    // Called when the database has changed, so the calendar can be
    // refreshed with the current information.
    public void refresh() {
        // Null-checked because the calendar controller is created only after the main database
        // loads and is cleared in `disposeGUI`.
        if (calendarCtrl != null) {
            calendarCtrl.refresh();
        }
    }

    public void doAbout() {
        new AboutDialog(window);
    }

    public void doDisplay() {
        window.doDisplay(matchingRecords);
    }

    public void doExport(int format) {
        doExport(records, window, databaseType, format);
    }

    /**
     * The save dialog picks a path and the export format. A null path means the user cancelled and
     * no Write thread starts.
     */
    public void doExport(FyiCollection records, FrontWindow window, int databaseType, int format) {
        ProgressDialog progressBar =
            new ProgressDialog("Saving database.", "Saving Database.");
        SaveToFileDialog        saveDlg    = new SaveToFileDialog(window, !isMacOSX, format);
        Thread runner = null;
        Write writer = null;
        // Exports go to a path other than the collection's own file, so `Write.run` leaves the
        // dirty flags as they are.
        if (saveDlg.getFilePath() != null) {
            writer = new Write(records, databaseType, window, progressBar, saveDlg.getFilePath(),
                format);
            runner = new Thread( writer );
            runner.start();
        }
    }

    public void doHelp() {
        HelpFrameCtrl help = new HelpFrameCtrl(props, this);
    }

    public void saveFile() {
        saveFile(records, databaseType, window, records.getFilePath());
    }

    /**
     * Saves the collection to its file on a maximum-priority thread and keeps the Runnable in
     * `writer`, so `getWriter` can ask whether the DAO is still writing.
     */
    public void saveFile(FyiCollection records, int databaseType, FrontWindow window, String filePath) {
        ProgressDialog progressBar =
            new ProgressDialog("Saving database.", "Saving Database.");

        Thread runner = null;
        // Format 1 is used for every type except passwords (type 3), which is written in format 2;
        // `readMainFrameDB` reads type 3 with format 2 as well.
        int outputFormat = 1;
        if (databaseType == 3)
            outputFormat = 2;

        // Replaces any earlier writer, so `getWriter` always refers to the most recent save.
        writer = new Write(records, databaseType, window, progressBar, filePath, outputFormat);
        runner = new Thread( writer );
        runner.setPriority(Thread.MAX_PRIORITY);
        runner.start();
    }

    /**
     * Returns whether the caller may leave the current database. With no unsaved changes it
     * returns true without asking.
     */
    private boolean changeDB() {
        StringBuffer message = new StringBuffer("Save change to ");
        boolean saveChanges = false;
        int userChoice = -1;

        // Only the main database's flag is checked here; unsaved calendar tasks are not part of
        // this prompt.
        if (!vectorChanged)
            return true;

        switch (databaseType) {
            case 0:
                message.append("contacts?");
                break;
            case 1:
                message.append("calendar?");
                break;
            case 3:
                message.append("passwords?");
                break;
            default:
                message.append("database");
                break;
        }
        // Builds the question from the type, for example type 3 gives "Save change to passwords?".
        userChoice = JOptionPane.showConfirmDialog(window,
                                                   message.toString());
        // Yes starts an asynchronous save and returns true. Cancel returns false. No or closing
        // the dialog (the default branch) returns true without saving.
        switch (userChoice) {
            case JOptionPane.YES_OPTION:
                saveChanges = true;
                saveFile();
                break;
            case JOptionPane.CANCEL_OPTION:
                break;
            default:
                saveChanges = true;
                break;
        }
        return saveChanges;
    }

     /**
      * Writes every field definition's string form back to the fields file, one after another. The
      * order follows the HashMap's iteration order, so it is not fixed.
      */
     public void saveFields() {
         Collection collectionValues = fieldMap.values();
         Object[]          values           = collectionValues.toArray();
         Field            field            = null;
         FileOutputStream  fieldOutput;

        try {
            // Opening the stream truncates any existing fields file before the definitions are
            // written.
            fieldOutput  = new FileOutputStream (fieldDB);

            for (int i=0; i < values.length; i++) {
                field  = (Field) values[i];
                fieldOutput.write(field.toString().getBytes());
            }
        }
        catch (IOException e) {
            logger.error("Could not write fields. File not found [" +
                fieldDB + "]");
        }
    }

    // Reads the main database into records and matchingRecords
    public void readMainFrameDB(ProgressDialog progBar, int progBarStVal, int progBarEndVal)  {
    	FileDAOFactory  fileDAOFactory = null;
        FileUserDataDAO userDataDAO = null;
        String   errorMsg = null;

        try {
            // Get a DAO Factory for the file persistence engine
            fileDAOFactory = (FileDAOFactory) DAOFactory.getDAOFactory(2);
            // Factory type 2 is cast to the file-based DAO, which reads from the path stored in
            // the current collection.
            userDataDAO = (FileUserDataDAO) fileDAOFactory.getUserDataDAO();
            userDataDAO.setFile(new File(records.getFilePath()));
            // The record count saved in the properties by `setProperties`/`exitProgram` is passed
            // as the expected count, which the DAO can use with the progress bar range.
            userDataDAO.setNumRecords(props.getSize());
            userDataDAO.setProgressDialog(progBar);
            userDataDAO.setProgBarStart(progBarStVal);
            userDataDAO.setProgBarEnd(progBarEndVal);
            userDataDAO.setRecords(records);
            userDataDAO.setSeparator(fieldSeparator);
            userDataDAO.setWindow(window);

            // Passwords are read in format 2, the same format `saveFile` uses to write them.
            if (databaseType == 3)
                userDataDAO.setFormat(2);

            // The DAO returns the collection that replaces `records`, so earlier references to the
            // old collection no longer match the main data.
            records = userDataDAO.findDatabase(databaseType);
            records.sort();
            // `matchingRecords` starts as a full copy and is the set shown in the window, mailed
            // and labelled; later searches replace it through `setMatchingRecords`.
            matchingRecords = records.copy();
        } catch (Exception e) {
            errorMsg = "Couldn't load database." + e;
            logger.error(errorMsg);
            showErrorMessage(window, errorMsg);
        }
    }


    public MainFrame getRootWindow() {
        return window;
    }

    public AppleApplication getAppleApplication() {
        return appleApplication;
    }

    /**
     * When contacts are the active database, returns the live main collection. Otherwise loads the
     * contact file once and caches it in `contacts`. If that load yields no records, every later
     * call tries the file again.
     */
    public ContactCollection getContactDatabase(Component component) {
    	FileDAOFactory  fileDAOFactory = null;
        FileUserDataDAO userDataDAO = null;

        if (databaseType == 0)
            return (ContactCollection) records;
        else if (contacts.size() == 0) {
            // On failure the error is shown on the caller's component and the empty cache is
            // returned.
            try {
                fileDAOFactory = (FileDAOFactory) DAOFactory.getDAOFactory(2);
                userDataDAO = (FileUserDataDAO) fileDAOFactory.getUserDataDAO();
                userDataDAO.setFile(new File("database/phonelist.txt"));
                userDataDAO.setRecords(FyiCollectionFactory.createFyiCollection(0));
                contacts = (ContactCollection) userDataDAO.findDatabase(0);
                contacts.sort();
            } catch (Exception e) {
                showErrorMessage(component, e.getMessage());
            }
        }
        return contacts;
    }

    public ToDoCollection getToDoDatabase() {
    	FileDAOFactory  fileDAOFactory = null;
        FileUserDataDAO userDataDAO = null;

        // Because the main collection is returned when type 1 is active, the calendar and the main
        // window then edit the same objects.
        if (databaseType == 1)
            return (ToDoCollection) records;
        else if (todos.size() == 0) {
            try {
                fileDAOFactory = (FileDAOFactory) DAOFactory.getDAOFactory(2);
                userDataDAO = (FileUserDataDAO) fileDAOFactory.getUserDataDAO();
                userDataDAO.setFile(new File("database/todolist.txt"));
                userDataDAO.setRecords(FyiCollectionFactory.createFyiCollection(1));
                todos = (ToDoCollection) userDataDAO.findDatabase(1);
                todos.sort();
            } catch (Exception e) {
                showErrorMessage(window, e.getMessage());
            }
        }
        return todos;
    }

    public Dimension getWindowSize() {
        return window.getSize();
    }

    public Write getWriter() {
        return writer;
    }

     public HashMap getFieldProperties() {
         return fieldMap;
     }

     public FyiProperties getFyiProperties() {
         return props;
     }

     public String getTemplateKey() {
         return records.getTemplateKey();
     }

     /**
      * Field definitions are keyed by the collection's template key followed by the field key, so
      * the same key can map to different fields per database type. A miss returns null.
      */
     public Field getFieldForKey(String key) {
         return (Field) fieldMap.get(getTemplateKey() + key);
     }

     /**
      * Replaces the static map, so every instance and `getFields` see the newly loaded field
      * definitions.
      */
     public void setFieldProperties() {
         FieldMap db        = new FieldMap();
         fieldMap = db.getFields();
     }

    /**
     * Hands the mailer a copy of the matching records, so later searches in the window do not
     * change the mailing list.
     */
    public void doMailContacts(boolean useBuiltInEmailer) {
        ContactEmailer mailer = new ContactEmailer(window, matchingRecords.copy(), props, useBuiltInEmailer);
    }

    /**
     * Requires an earlier `doMerge`, `setMergeFile` or subscribe to have set `mergeFileObj`.
     */
    public void stopMerge () {
        mergeFileObj.stopMerge();
    }

    public void addAll() {
        mergeFileObj.addAll();
    }

     /**
      * Marks the data dirty as soon as the add frame opens, whether or not a record is actually
      * added.
      */
     public void addRecord() {
		MutateFrameFactory.createMutateFrame(window, records, getMatchingRecords(), window.getNullRecord(),
             getDatabaseType(), 1);
        setVectorChanged (true);
     }

    public void setMergeFile(MergeLists mergeFileObj) {
        this.mergeFileObj = mergeFileObj;
    }

     /**
      * Shuts down the application, asking about unsaved tasks first and then about the main
      * database. Properties are written before any prompt, so the record count is saved even if
      * the user declines to save data.
      */
     public void exitProgram() {
         FyiTimer exitTimer = null;
         SaveDialog       saveDatabase = null;
         StringBuffer message = new StringBuffer("Save change to ");

         props.setSize(records.size());
         props.writePropertiesFile();

         // The reminder thread is stopped before any save starts, so it runs no more reminders
         // during shutdown.
         reminderNotifier.stop();

         // Saving tasks starts a 500 ms exit timer before the asynchronous save. Declining clears
         // the calendar flag so the timer callback is not held back by it.
         if (calendarCtrl.getVectorChanged()) {
             saveDatabase = new SaveDialog(window,
                 "Save modified tasks?",
                 "Save tasks?");
             // The dialog result 1 is treated as "save"; any other value discards the changes.
             if (saveDatabase.showDialog() == 1) {
                 exitTimer = new FyiTimer(500, this);
                 exitTimer.start();
                 calendarCtrl.saveFile();
             }
             else
                 calendarCtrl.setVectorChanged(false);
         }
         // this can be put in a procedure
         if (vectorChanged) {
            switch (databaseType) {
                case 0:
                    message.append("contacts?");
                    break;
                case 1:
                    message.append("calendar?");
                    break;
                case 3:
                    message.append("passwords?");
                    break;
                default:
                    message.append("database");
                    break;
            }
             saveDatabase = new SaveDialog(window,
                 message.toString(),
                 message.toString());
             // Only one exit timer is started even when both databases are saved; its callback
             // waits for both flags to clear.
             if (saveDatabase.showDialog() == 1) {
                 if (exitTimer == null) {
                     exitTimer = new FyiTimer(500, this);
                     exitTimer.start();
                 }
                 saveFile();
             }
             else
                 vectorChanged = false;
         }
         // With nothing being written, no timer exists and the application exits at once.
         if (exitTimer == null)
            disposeGUI();
    }

    public long getRemainingTrialDays() {
        return props.getRemainingTrialDays();
    }

    public int getDatabaseType() {
        return databaseType;
    }

    /**
     * Disposes the calendar window before the main window and then ends the JVM, so code after a
     * call to this method does not run.
     */
    public void disposeGUI() {
        if (calendarCtrl != null) {
            calendarCtrl.disposeGUI();
            calendarCtrl = null;
        }
        window.dispose();
        System.exit(0);
    }

    public static HashMap getFields() {
        return fieldMap;
    }

    public FyiCollection getRecords() {
        return records;
    }

    public MainFrameCtrl getRootController() {
        return this;
    }

     public void doMailLabels() {
         new MailLabelCtrl(this, (ContactCollection) matchingRecords, props);
     }

     public void doRegister() {
         RegisterDialog register = new RegisterDialog(window, props);
     }

    /**
     * Uses the stored return address when one is set. Otherwise the user picks a contact, and the
     * first chosen contact becomes the return address.
     */
    public void doReturnMailLabels(Record selectedContact) {
        ContactRecordField   contactRecordField = null;
        ContactChooserDialog contactChooserDialog = null;
        ContactRecord returnAddress = null;

        // When a return address is already stored, `returnAddress` stays null and the label
        // controller receives null.
        if (props.getReturnAddr().equals("")) {
             contactRecordField = new ContactRecordField(window, this, true);
             contactChooserDialog = new ContactChooserDialog(window, contactRecordField,
                 getContactDatabase(window), new ContactCollection(), "Choose Return Mail Address", true,
                 1);
             contactChooserDialog.run();
             try {
                // An empty or null choice list ends the method here without opening the label
                // controller.
                returnAddress = (ContactRecord) contactRecordField.getMatchingContacts().get(0);
            } catch (ArrayIndexOutOfBoundsException e) {
                logger.error("No return address chosen, not setting return mail address");
                return;
            } catch (NullPointerException e) {
                logger.error("No return address chosen, not setting return mail address");
                return;
            }
        }
        MailLabelCtrl marlLabelCtrl = new MailLabelCtrl(this, returnAddress);
    }

    public void handleKeyTyped(KeyEvent e) {}

    public void handleKeyPressed(KeyEvent e) {}

    public void handleKeyReleased(KeyEvent e) {}

    /**
     * Rebuilds the main window and reloads the database for the type set in `reloadDatabase`. It
     * repeats the startup steps of `loadDatabase` but skips `setFieldProperties`, so the field map
     * loaded at startup is reused.
     */
    public class Read implements Runnable {
        private Read () {}

        public Read (ProgressDialog progressBar) {
            this.progressBar = progressBar;
        }

        /**
         * Runs on a background thread and replaces the outer `window` and `records`; other code
         * that reads those fields during the reload can see the old or a null window.
         */
        public void run () {
		    try {
                logger.debug("Reading database.");

                progressBar.setProgressBar(0);
                // The dialog's `run` is called directly on this thread, not on a separate thread
                // as in `loadDatabase`.
                progressBar.run();

                // Dispose the old main window
                window.setVisible(false);
                // The old window is disposed and dropped before the new one is built; in the
                // meantime `window` is null.
                window.dispose();
                window = null;

                // A fresh collection of the new type supplies the file path that `readMainFrameDB`
                // reads from.
                records = FyiCollectionFactory.createFyiCollection(databaseType);
                window = new MainFrame(getRootController(), isMacOSX());

                progressBar.setProgressBar(5);
                window.initFieldProperties();
		        window.setMenus();
		        progressBar.setProgressBar(10);
		        window.setStatusPanel();
		        progressBar.setProgressBar(15);
		        window.setToolbar();
		        progressBar.setProgressBar(20);
		        window.setSearchPanel();
		        progressBar.setProgressBar(25);
		        progressBar.setLabel("Reading databases");
		        // Progress continues from 25 to 75 while reading, the same ranges as the first
		        // load.
		        readMainFrameDB(progressBar, progressBar.getCurrentPos(), 75);
		        getFieldProperties();
		        progressBar.setLabel("Setting up window");
		        window.setUIelements();
		        progressBar.setProgressBar(90);
		        window.setMainFrame(progressBar, progressBar.getCurrentPos(), 100);
		        window.getNullRecord().setLname( "                  ");
		        window.doDisplay(matchingRecords);
		        setProperties();
			    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			    if (screenSize.width - 30 < MAXWIDTH)
			        MAXWIDTH = screenSize.width - 30;
			    if (screenSize.height - 30 < MAXHEIGHT)
			        MAXHEIGHT = screenSize.height - 30;
		        window.setSize(new Dimension(MAXWIDTH,MAXHEIGHT));
		        window.setLocation(0,0);
		        window.setVisible(true);
		        window.prettyPrint();
		        // `isCompleted` becomes true only when every step above succeeded; an exception
		        // leaves it false.
		        isCompleted = true;
                progressBar.destroy();
		        // A freshly loaded database has no unsaved changes, so the flag is cleared after
		        // loading.
		        vectorChanged = false;
                // Hook up the Mac Menu if we are on a Mac
                if (appleApplication != null) {
                    // The Mac menu handler still holds the disposed window, so it is pointed at
                    // the new one.
                    appleApplication.setWindow(window);
                }
                logger.debug("Setting window size to [width x height] " + window.getSize().width + "x" +
                    window.getSize().height);
            } catch (HeadlessException e) {
                showErrorMessage(window, new String[]{"HeadlessException encountered when reloading database.", e.getMessage()});
            } catch (Exception e) {
                showErrorMessage(window, new String[]{"Exception encountered when reloading database.", e.getMessage()});
            }
        }

        public boolean isCompleted() {
            return isCompleted;
        }

        private ProgressDialog progressBar = null;
        private Logger logger = FyiLogger.getInstance("IOLogger");
        private boolean isCompleted = false;
    }  // End of ReadThread

      /**
    * Inner class for saving a database in a separate thread of execution.
    * @see Thread
    * @see Runnable
    */
    public class Write implements Runnable {
        private Write () {}

        /**
         * Keeps its own copies of the collection, type, window and path, so a save runs on what
         * was passed in even if the outer fields change during the write.
         */
        public Write (FyiCollection records, int databaseType, FrontWindow window, ProgressDialog progressBar, String filePath, int outputFormat) {
            this.databaseType = databaseType;
            this.progressBar = progressBar;
            this.records = records;
            frontWindow = window;
            this.filePath = filePath;
            this.outputFormat = outputFormat;
        }

        /**
         * Writes the collection through the file DAO, then clears the matching dirty flag. Any
         * failure is shown as an error, and the flags stay set so exit keeps waiting or the user
         * can save again.
         */
        public void run () {
        	FileDAOFactory     daoFactory     = null;
            try {
                logger.debug("Saving database " + filePath);
                // The DAO is kept in a field so `writeInProgress` can query it while this thread
                // is writing.
                daoFactory = (FileDAOFactory) DAOFactory.getDAOFactory(2);
                userDataDAO  =  (FileUserDataDAO) daoFactory.getUserDataDAO();
                userDataDAO.setFile(new File(filePath));
                userDataDAO.setRecords(records);
                userDataDAO.setFormat(outputFormat);
                userDataDAO.setWindow(frontWindow);
                userDataDAO.setProgressDialog(progressBar);
                userDataDAO.setProgBarStart(0);
                userDataDAO.setProgBarEnd(100);
                // The progress dialog spans 0 to 100 for the whole write.
                userDataDAO.insertDatabase(databaseType);
                // Compares the target path with the collection's own file. A different path means
                // an export, which leaves the data dirty. Otherwise a to-do save clears the
                // calendar flag when a calendar exists, and any other save clears the main flag,
                // which the exit timer callback waits for.
                if (!filePath.equals(records.getFilePath()))
                    logger.debug("Exported, changes stay unsaved");
                else if (databaseType == 1 && calendarCtrl != null) {
                    setToDoVectorChanged(false);
                }
                else {
                    setVectorChanged(false);
                }
                logger.debug("Completed saving database " + filePath);

            } catch (Exception e) {
                showErrorMessage(frontWindow.getFrame(), new String[] {"Trouble saving database: ", e.getMessage()});
            }
        }

        /**
         * Throws a NullPointerException if called before `run` has created the DAO.
         */
        public boolean writeInProgress() {
            return userDataDAO.writeInProgress();
        }

        private FileUserDataDAO userDataDAO       = null;
        private FrontWindow     frontWindow     = null;
        private FyiCollection           records         = null;
        private Logger           logger          = FyiLogger.getInstance("IOLogger");
        private ProgressDialog   progressBar   = null;
        private String           filePath        = null;
        private int              databaseType    = 0;
        private int              outputFormat     = 1;
    }


    /**
     * Lets the user pick a file and hands it to a token chooser that parses it into a collection.
     * In merge mode that collection is the live `records`; in replace mode it is a new empty
     * collection of the current type.
     */
    public class Import implements Runnable {
        public Import (boolean mergeRecords) {
            this.mergeRecords = mergeRecords;
        }

        /**
         * Runs on its own thread, so the file chooser and token chooser are opened off the thread
         * that started the import.
         */
        public void run () {
             FyiFileChooser          fileChooser      = null;
             FyiTokenChooserDialogCtrl   fyiTokenChooser  = null;

            fileChooser     = new FyiFileChooser(window, "Choose file to import", !isMacOSX);

            // A cancelled file chooser ends the import without changes.
            if (fileChooser.isFileChosen()) {
                logger.debug("Importing " + fileChooser.getInputFile());

                // In merge mode this alias means rows are added directly into `records`, even
                // before the chooser result is checked below.
                FyiCollection importedRecords = records;
                if (mergeRecords == false)
                    importedRecords = FyiCollectionFactory.createFyiCollection(databaseType);

                // The factory receives the current type and the merge flag, so it can choose the
                // chooser implementation per database type.
                fyiTokenChooser =
                    FyiTokenChooserDialogCtrlFactory.createFyiTokenChooserDialogCtrl(
                        getRootController(),
                        fileChooser.getInputFile(),
                        importedRecords,
                        window,
                        databaseType,
                        mergeRecords
                    );

                // Only a completed import swaps in the collection, redisplays and marks the data
                // dirty. Quitting leaves `records` pointing at the previous collection.
                if (!fyiTokenChooser.doQuitWithoutImport()) {
                    records = importedRecords;
                    window.doDisplay(true);
                    getRootController().setVectorChanged(true);
                }
            }
        }

        private boolean          mergeRecords = false;
        private Logger        logger =  FyiLogger.getInstance("IOLogger");
    }  // End of ImportThread


    /**
     * Uploads the collection to the configured server in an HTTP POST and maps the server's
     * integer reply to a message. Runs on its own thread and closes its progress dialog at the
     * end.
     */
    public class Publish implements Runnable {
        public Publish (FyiCollection records, int databaseType, FrontWindow frontWindow, ProgressDialog progressBar) {
            this.progressBar = progressBar;
            this.databaseType = databaseType;
            this.records = records;
            this.frontWindow = frontWindow;
        }

        /**
         * The account, password and host come from the shared properties each time the thread
         * runs, so changed settings take effect on the next publish.
         */
        public void run () {
            BufferedReader         rd         = null;
            OutputStreamWriter     wr         = null;
            String            data            = null;
            String            dbEmailUser     = null;
            String            dbUserPwd       = null;
            String            dbHost          = null;
            String            line            = null;
            String            urlLink         = null;
            StringBuffer      response        = new StringBuffer();
            URL               url             = null;
            HttpURLConnection urlConnection = null;
            int               responseCode   = 0;

            dbEmailUser = props.getDatabaseEmailAddress();
            dbUserPwd   = props.getDatabaseEmailPwd();
            dbHost      = props.getDatabaseHost();

            // The host is inserted into a fixed scheme, port and path, so a host value containing
            // a port or path produces a URL that cannot be parsed or connected.
            urlLink = "http://" + dbHost + ":8080/fyisoft/publish";
            logger.debug("Publishing database.");
            if (urlLink != null) {
                try {
                    // The progress dialog's `run` is called directly on this thread before the
                    // upload.
                    progressBar.run();
                    // Build data string
                    data = URLEncoder.encode("email", "UTF-8");
                    // Builds a form-encoded body of the form
                    // email=..&wd=..&key=..&dataType=..&data=.., with every name and value
                    // URL-encoded in UTF-8. The password is sent under the name "wd".
                    data += "=" + URLEncoder.encode(dbEmailUser, "UTF-8");
                    data += "&" + URLEncoder.encode("wd", "UTF-8") + "=" + URLEncoder.encode(dbUserPwd, "UTF-8");
                    // Send user's license number
                    data += "&" + URLEncoder.encode("key", "UTF-8");
                    data += "=" + URLEncoder.encode(props.getLicenseNumber(), "UTF-8");
                    // Send what type of data we are publishing
                    data += "&" + URLEncoder.encode("dataType", "UTF-8");
                    data += "=" + URLEncoder.encode(databaseType + "", "UTF-8");
                    data += "&" + URLEncoder.encode("data", "UTF-8");
                    // The whole collection is serialized with `write` and sent as the single
                    // "data" value, so the body grows with the database size.
                    data += "=" + URLEncoder.encode(records.write(), "UTF-8");

                    url = new URL(urlLink);
                    urlConnection = (HttpURLConnection) url.openConnection();

                    // Make request and watch till it is over
                    urlConnection.setDoOutput(true);

                    // Write data to the Servlet
                    wr = new OutputStreamWriter(urlConnection.getOutputStream());

                    wr.write(data);
                    wr.flush();
                    // Reading the response completes the request; an HTTP error status throws an
                    // IOException here, which the handlers below examine.
                    rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = rd.readLine()) != null) {
                        if (response.length() > 0)
                            response.append("\n");
                        response.append(line);
                        logger.debug("Back from server: " + line);
                    }

                    wr.close();
                    rd.close();

                    // The reply lines are joined with newlines, so only a single-line body holding
                    // just an integer can be parsed.
                    if (response.length() == 0)
                        showErrorMessage(frontWindow.getFrame(),
                        new String[] {"Response code from server was 0 length.  Expected an Integer return code."});
                    else {
                        try {
                            // Codes 1 to 9 map to the errors below. Zero and any other integer,
                            // for example 42, reach the default branch and are reported as a
                            // successful publish.
                            responseCode = Integer.parseInt(response.toString());
                            switch (responseCode) {
                                case USER_DOESNT_EXISTS_RESPONSE:
                                    showErrorMessage(frontWindow.getFrame(),
                                        new String[] {dbEmailUser + " is not a registered user at " + dbHost});
                                    break;
                                case LICENSE_EXPIRED:
                                    showErrorMessage(frontWindow.getFrame(),
                                        new String[] {"Your license is expired at " + dbHost});
                                    break;
                                case LICENSE_MISSING:
                                    showErrorMessage(frontWindow.getFrame(),
                                        new String[] {"Your license is missing at " + dbHost});
                                    break;
                                case USER_MISSING:
                                    showErrorMessage(frontWindow.getFrame(),
                                        new String[] {dbEmailUser + " is not a registered user at " + dbHost});
                                    break;
                                case PASSWORD_MISSING:
                                    showErrorMessage(frontWindow.getFrame(),
                                        new String[] {"The password is not correct for " + dbEmailUser + " at " + dbHost});
                                    break;
                                case DATA_TYPE_MISSING:
                                    showErrorMessage(frontWindow.getFrame(),
                                        new String[] {"Missing data type at " + dbHost});
                                    break;
                                case DATA_MISSING:
                                    showErrorMessage(frontWindow.getFrame(),
                                        new String[] {"There is no data to publish."});
                                    break;
                                case LICENSE_INVALID:
                                    showErrorMessage(frontWindow.getFrame(),
                                        new String[] {"Your license is invalid at " + dbHost});
                                    break;
                                case EXCEPTION:
                                    showErrorMessage(frontWindow.getFrame(),
                                        new String[] {"There was a problem publishing data, please try again later."});
                                    break;
                                default:
                                    JOptionPane.showMessageDialog(frontWindow.getFrame(),
                                        "Published successfully to " + dbHost);
                            }
                        } catch (NumberFormatException e) {
                            showErrorMessage(frontWindow.getFrame(),
                                new String[] {"Response code from server was not an integer, received " + response.toString()});
                        }
                    }
                } catch (MalformedURLException e) {
                   showErrorMessage(frontWindow.getFrame(),
                    new String[] {"Trouble publishing. The URL link seems to be bad. " +
                    "Please check your settings and/or try again later."});
                } catch (IOException e) {
                    // Master exception handler, try to catch the true connection error
                    if (parseErrorMessage("java.net.ConnectException", e)) {
                        // A ConnectException anywhere in the stack trace is reported as the server
                        // being down. Otherwise the HTTP status is checked: 403 means bad
                        // credentials and 500 means a server error.
                        showErrorMessage(frontWindow.getFrame(),
                            new String[] {
                            "Trouble publishing. The server seems to be down.  Please try again later." + e});
                    }
                    else {
                        try {
                            // `getResponseCode` can itself throw, which the inner catch reports as
                            // being unable to find out what went wrong.
                            if (urlConnection != null && urlConnection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN)
                                showErrorMessage(frontWindow.getFrame(),
                                    new String[] {"Bad user or password"});
                            // Server error
                            else if (urlConnection != null && urlConnection.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                                showErrorMessage(frontWindow.getFrame(),
                                    new String[] {"Server error. Try connecting later or check the website at www.vendor.example for more information."});
                            else if (parseErrorMessage("java.net.Socket.connect", e))
                                showErrorMessage(frontWindow.getFrame(),
                                    new String[] {"Trouble publishing. Are you connected to the Internet? " +
                                    "Do you have a personal firewall blocking assess? " +
                                    "Is the link to the calendar setup correctly?"});
                            else
                                showErrorMessage(frontWindow.getFrame(),
                                    new String[] {"Trouble publishing. There was a problem accessing URL" + e.getMessage()});
                            logger.error("IOException caught: " + e);
                        } catch (IOException e1) {
                            showErrorMessage(frontWindow.getFrame(),
                                new String[] {"Trouble publishing. Trying to figure out what went wrong during publishing, but couldn't." + e1});
                        }
                    }
                } catch (Exception e) {
                    showErrorMessage(frontWindow.getFrame(), new String[] {"Trouble publishing. Trouble loading database: " + e.getMessage()});
                }
            }
            // Runs after every path, including errors, so the progress dialog is always closed.
            if (progressBar != null) {
                progressBar.destroy();
            }
        }

        private int              databaseType     = 0;
        private FrontWindow      frontWindow     = null;
        private FyiCollection            records          = null;
        private Logger            logger           = FyiLogger.getInstance("IOLogger");
        private ProgressDialog    progressBar      = null;

        /**
         * Integer codes the server returns as the whole response body; `run` compares the parsed
         * body against these.
         */
        private final int OK_RESPONSE = 0;
        private final int USER_DOESNT_EXISTS_RESPONSE = 1;
        private final int LICENSE_EXPIRED = 2;
        private final int LICENSE_MISSING = 3;
        private final int USER_MISSING = 4;
        private final int PASSWORD_MISSING = 5;
        private final int DATA_TYPE_MISSING = 6;
        private final int DATA_MISSING = 7;
        private final int LICENSE_INVALID = 8;
        private final int EXCEPTION = 9;
    }  // End of PublishThread

    /**
     * Downloads a database from the configured server and merges it into the given collection
     * through a merge list, then marks the merged data dirty.
     */
    public class Subscribe implements Runnable {
        public Subscribe (FyiCollection records, int databaseType, FrontWindow window, ProgressDialog progressBar) {
            this.progressBar = progressBar;
            this.records = records;
            this.databaseType = databaseType;
            frontWindow = window;
        }

        /**
         * Same account, password and host settings as publishing, but the request carries no
         * license or data, only the data type to fetch.
         */
        public void run () {
            ByteArrayInputStream   byteStream       = null;
            FyiCollection                  newRecords       = null;
            InputStream       is = null;
            OutputStreamWriter wr = null;
            StreamDAOFactory      daoFactory       = null;
            StreamUserDataDAO     userDataDAO      = null;
            String            data             = null;
            String            dbEmailUser      = null;
            String            dbUserPwd        = null;
            String            dbHost           = null;
            String            urlLink          = null;
            StringBuffer      buf              = new StringBuffer();
            URL               url              = null;
            HttpURLConnection urlConnection = null;
            int               curChar          = -1;

            // The account, password and host are read from the shared properties at run time, so
            // changed settings take effect on the next subscribe.
            dbEmailUser = props.getDatabaseEmailAddress();
            dbUserPwd   = props.getDatabaseEmailPwd();
            dbHost      = props.getDatabaseHost();
            // Built the same way as the publish URL, on the fixed port with the subscribe path.
            urlLink     = "http://" + dbHost + ":8080/fyisoft/subscribe";

            try {
                progressBar.run();
                logger.debug("Subscribing to database.");

                // Build data string
                data = URLEncoder.encode("email", "UTF-8");
                data += "=" + URLEncoder.encode(dbEmailUser, "UTF-8");
                data += "&" + URLEncoder.encode("wd", "UTF-8") + "=" +
                    URLEncoder.encode(dbUserPwd, "UTF-8");
                data += "&" + URLEncoder.encode("dataType", "UTF-8");
                data += "=" + URLEncoder.encode(databaseType + "", "UTF-8");

                url = new URL(urlLink);
                urlConnection = (HttpURLConnection) url.openConnection();

                // Make request and watch till it is over
                urlConnection.setDoOutput(true);

                // Write data to the Servlet
                wr = new OutputStreamWriter(urlConnection.getOutputStream());

                wr.write(data);
                wr.flush();

                is = urlConnection.getInputStream();

                // Each byte is cast to a char, so the body is taken one byte per character before
                // URL decoding.
                while ((curChar = is.read()) != -1)
                    buf.append((char) curChar);

                // The body is URL-decoded as UTF-8, then turned back into bytes in the platform
                // default charset for the stream DAO.
                byteStream = new ByteArrayInputStream(URLDecoder.decode(buf.toString(), "UTF-8").getBytes());
                daoFactory  =  (StreamDAOFactory) DAOFactory.getDAOFactory(0);
                userDataDAO  =  (StreamUserDataDAO) daoFactory.getUserDataDAO();
                userDataDAO.setIs(byteStream);
                // Factory type 0 is cast to the stream-based DAO, which parses records for the
                // current type from the decoded stream.
                newRecords = userDataDAO.findDatabase(databaseType);

                // The merge list is stored in the outer `mergeFileObj` and given to the window, so
                // `stopMerge` and `addAll` act on this merge.
                mergeFileObj = MergeListsFactory.createMergeList(frontWindow.getFrame(), records, databaseType);
                frontWindow.setMergeFileObj(mergeFileObj);
                mergeFileObj.setNewRecords(newRecords);
                mergeFileObj.findNewRecords();
                frontWindow.redisplay();
                // To-do data marks the calendar as changed when a calendar exists; everything else
                // marks the main database dirty, so exit and switching prompt to save.
                if (databaseType == 1 && calendarCtrl != null)
                    setToDoVectorChanged(true);
                else
                    setVectorChanged(true);

                wr.close();
                showMessageDialog(frontWindow.getFrame(), "Merge complete from " + dbHost + " for " + dbEmailUser);
            } catch (MalformedURLException e) {
                // Each error branch records its text in `testErrorMessage`, which
                // `getTestErrorMessage` returns afterwards.
                testErrorMessage = "Couldn't subcribe. The URL link seems to be bad. " +
                "Please check your settings and/or try again later.";
                frontWindow.showErrorMessage( new String[] {"Couldn't get calendar information.",
                    "The URL link seems to be bad.",
                    "Please check your settings and/or try again later."});
                logger.error("Bad URL: " + e);
            } catch (IOException e) {
                try {
                    // A 403 status is reported as bad credentials and a 500 status as a server
                    // error. A socket connect in the trace is reported as a connection problem;
                    // anything else shows the exception message.
                    if (urlConnection != null && urlConnection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                        testErrorMessage = "Bad user or password for " + dbEmailUser + " at " + dbHost;
                        showErrorMessage(frontWindow.getFrame(), new String[] {testErrorMessage});
                    }
                    else if (urlConnection != null && urlConnection.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        testErrorMessage = "Server error. at " + dbHost + "Try connecting later.";
                        showErrorMessage(frontWindow.getFrame(), new String[] {testErrorMessage});
                    }
                    else if (parseErrorMessage("java.net.Socket.connect", e)) {
                        testErrorMessage = "Couldn't subscribe. Are you connected to the Internet? " +
                        "Do you have a personal firewall blocking assess? " +
                        "Is the link to the calendar setup correctly?";
                        showErrorMessage (frontWindow.getFrame(), new String[] {testErrorMessage});
                    }
                    else {
                        testErrorMessage = "Trouble subscribing, there was a problem accessing URL" + e.getMessage();
                        showErrorMessage(frontWindow.getFrame(), new String[] {testErrorMessage});
                    }
                    logger.error("IOException caught: " + e);
                } catch (IOException e1) {
                    showErrorMessage(frontWindow.getFrame(), new String[] {"Couldn't subscribe.", "There was a problem accessing URL", e1.getMessage()});
                }
            } catch (Exception e) {
                // Any other failure, including parse or merge errors, is shown through the front
                // window, and the progress dialog is still closed below.
                frontWindow.showErrorMessage( new String[] {"Trouble subscribing to database: ", e.getMessage()});
            }
            if (progressBar != null) {
                progressBar.destroy();
            }
        }

        private int              databaseType     = 0;
        private FrontWindow      frontWindow     = null;
        private FyiCollection            records          = null;
        private Logger            logger           = FyiLogger.getInstance("IOLogger");
        private ProgressDialog    progressBar      = null;
    }  // End of SubscribeThread

    /**
     * Static and public, so the static `isRegisteredVersion` and other classes share the
     * properties of the most recently constructed controller.
     */
    public static FyiProperties props       = null;
    /**
     * Default window size; both static values are lowered to fit the screen at load time and keep
     * those values for later reloads.
     */
    private static       int              MAXWIDTH       = 700;
    private static       int              MAXHEIGHT      = 800;
    private AppleApplication appleApplication = null;
    private int              databaseType     = 0;
    private CalendarFrameCtrl  calendarCtrl    = null;
    /**
     * Caches for the contact and to-do databases when they are not the active type; they start
     * empty, which triggers the first load.
     */
    private ContactCollection       contacts        = new ContactCollection();
    private ToDoCollection         todos           = new ToDoCollection();
    private FyiCollection            records;
    private FyiCollection           matchingRecords;
    /**
     * Field definitions keyed by template key plus field key, filled by `setFieldProperties` and
     * shared through the static `getFields`.
     */
    private static HashMap          fieldMap        = null;
    private Logger           logger       = FyiLogger.getInstance("FyiLogger");
    private MainFrame              window;
    private MergeLists        mergeFileObj   = null;
    private ReminderNotifier reminderNotifier = null;
    /**
     * Relative path, so it resolves against the working directory, like the other database files.
     */
    private String            fieldDB        = "database/fields.txt";
    /**
     * Last error text from a subscribe attempt, exposed through `getTestErrorMessage`.
     */
    private String           testErrorMessage = null;

    /**
     * The most recent save started by `saveFile`; stays null until the first save.
     */
    private Write writer = null;
    private boolean vectorChanged = false;  // this is set to true if the main database has changed
    private boolean isMacOSX = false;
    /**
     * Separator passed to the file reader when the main database is loaded.
     */
    private char fieldSeparator     = '\t';
}
