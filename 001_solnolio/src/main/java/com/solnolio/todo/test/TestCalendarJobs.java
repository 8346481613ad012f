package com.solnolio.todo.test;

import com.solnolio.fyi.Record;
import com.solnolio.fyi.control.test.fixture.FyiMainFixture;
import com.solnolio.fyi.control.test.fixture.ModalDialogs;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.DateValueObject;
import com.solnolio.fyi.dialog.DateAndTimeChooserDialog;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.dialog.RecurChooserDialog;
import com.solnolio.fyi.dialog.RegisterDialog;
import com.solnolio.fyi.panel.CalendarPanel;
import com.solnolio.todo.ReminderNotifier;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.ToDoPanel;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.control.CalendarFrameCtrl;
import com.solnolio.todo.frame.AddToDoFrame;
import com.solnolio.todo.frame.CalendarFrame;
import com.solnolio.todo.frame.ModifyToDoFrame;
import com.solnolio.todo.frame.MutateToDoFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The calendar window's jobs, run from the calendar as the main window switches to it: the month
 * view, the entries, save, export and merge, and the reminders.
 */
public class TestCalendarJobs extends TestCase {

    /**
     * Relative to the working directory, like the file the calendar saves to.
     */
    private static final Path TASKS = Paths.get("database/todolist.txt");
    private FyiMainFixture fixture;
    private CalendarFrame window;
    private CalendarFrameCtrl calendar;
    private byte[] savedTasks;
    /**
     * Kept so tearDown can undo the New York zone set by the export test.
     */
    private TimeZone zone = TimeZone.getDefault();

    protected void setUp() throws Exception {
        savedTasks = Files.readAllBytes(TASKS);
        fixture = new FyiMainFixture();
        fixture.setUp();
        // The front window is cast to CalendarFrame, which assumes the fixture's main controller
        // shows the calendar first.
        window = (CalendarFrame) fixture.getController().getFrontWindow();
        calendar = (CalendarFrameCtrl) window.getController();
    }

    protected void tearDown() throws Exception {
        fixture.tearDown();
        Files.write(TASKS, savedTasks);
        TimeZone.setDefault(zone);
    }

    public void testMonthViewRollsSearchesAndJumpsToToday() throws Exception {
        addAppointment(at(1, 19), "");
        add(calendar::doAddMeeting, p -> { times(p, at(1, 20)); p.setChairPersonText("Ann <ann@example.org>");
            p.setRequiredInviteesText("Bob <bob@example.org>"); });
        CalendarPanel month = window.getCalendarPanel();
        // '>' moves one month and '>>' one year, so the shown date is today plus one month and one
        // year.
        click(month, ">");
        click(month, ">>");
        Calendar shown = Calendar.getInstance();
        shown.add(Calendar.MONTH, 1);
        shown.add(Calendar.YEAR, 1);
        assertEquals(day(shown), month.getCurrentDateString());

        // The search field is the component placed right after the label "Subject".
        JTextField subject = (JTextField) after(window.getSearchPanel(), "Subject");
        subject.setText("Meeting");
        // handleKeyReleased is called directly, because setText fires no key event.
        window.getSearchPanel().handleKeyReleased(new KeyEvent(subject, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_G, 'g'));
        // Only the meeting's subject contains "Meeting".
        assertEquals(1, calendar.getMatchingRecords().size());
        assertEquals("meeting", ((ToDoRecord) calendar.getMatchingRecords().get(0)).getType().toString());

        click(window.getSearchPanel(), "Jump to today");
        assertEquals(day(Calendar.getInstance()), month.getCurrentDateString());
    }

    public void testAddEachTypeFromTheMenuAndByDoubleClick() throws Exception {
        Calendar start = at(1, 19);
        add(calendar::doAddTask, p -> p.setStartTimeText(time(start)));
        add(calendar::doAddAlarm, p -> p.setStartTimeText(time(start)));
        add(calendar::doAddAllDayEvent, p -> p.setDateText(date(start)));
        add(calendar::doAddAnniversary, p -> p.setDateText(date(start)));
        add(calendar::doAddAppointment, p -> times(p, start));
        add(calendar::doAddMeeting, p -> { times(p, start); p.setChairPersonText("Ann <ann@example.org>");
            p.setRequiredInviteesText("Bob <bob@example.org>"); });
        // With no fields filled, this default entry is the second appointment/event among the 7
        // entries.
        add(window::addTask, p -> { });
        List<String> types = new ArrayList<String>();
        for (Object entry : calendar.getRecords())
            types.add(((ToDoRecord) entry).getType().toString());
        // Sorts in natural order, so the expected list is alphabetical.
        types.sort(null);
        assertEquals(Arrays.asList("alarm", "all day event", "anniversary", "appointment/event", "appointment/event",
            "meeting", "task"), types);
    }

    public void testRecurringEntryMakesAndRemovesItsOccurrences() throws Exception {
        Calendar start = at(1, 19);
        // Weekly from tomorrow at 19:05 until the day 21 days ahead gives days 1, 8 and 15; day 22
        // is past the end.
        Calendar until = at(21, 0);
        addAppointment(start, "Every 1 weeks until " + date(until));
        List<String> starts = new ArrayList<String>();
        // start is moved 7 days per loop, so it no longer holds the first start after the loop.
        for (int week = 0; week < 3; week++, start.add(Calendar.DAY_OF_MONTH, 7))
            starts.add(time(start));
        assertEquals(starts, liveStartTimes());

        ToDoRecord first = (ToDoRecord) calendar.getRecords().get(0);
        SwingUtilities.invokeLater(() -> calendar.modifyTask(first));
        // Clearing the rule leaves only the first occurrence live.
        save(ModifyToDoFrame.class, p -> p.setRecurringText(""));
        assertEquals(starts.subList(0, 1), liveStartTimes());
    }

    public void testDeleteByMenuAndDeleteKeyThenPurge() throws Exception {
        addAppointment(at(0, 21), "");
        addAppointment(at(0, 22), "");
        ToDoRecord first = (ToDoRecord) calendar.getRecords().get(0);
        ToDoRecord second = (ToDoRecord) calendar.getRecords().get(1);
        // One confirmation for the menu delete and one for the Delete key.
        ModalDialogs dialogs = ModalDialogs.answer(new String[] {"Yes", "Yes"});
        SwingUtilities.invokeAndWait(() -> calendar.setSelectedTask(first));
        SwingUtilities.invokeLater(calendar::deleteRecord);
        waitUntil(first::deleted);
        SwingUtilities.invokeAndWait(() -> calendar.setSelectedTask(second));
        // key runs inside invokeLater because it calls listeners that belong on the event thread,
        // and the confirmation they show must not block the test thread.
        SwingUtilities.invokeLater(() -> key(KeyEvent.VK_DELETE));
        waitUntil(second::deleted);
        assertEquals(2, dialogs.getTexts().size());

        // Purge removes both deleted entries.
        SwingUtilities.invokeAndWait(calendar::doPurge);
        assertEquals(0, calendar.getRecords().size());
    }

    public void testModifyMarksTheCalendarChanged() throws Exception {
        addAppointment(at(1, 19), "");
        // Cleared first, so only the modify can set the flag again.
        calendar.setVectorChanged(false);
        ToDoRecord entry = (ToDoRecord) calendar.getRecords().get(0);
        SwingUtilities.invokeLater(() -> calendar.modifyTask(entry));
        save(ModifyToDoFrame.class, p -> p.setDescriptionText("moved"));
        assertEquals("moved", entry.getDescription().toString());
        waitUntil(calendar::getVectorChanged); // set when the Modify frame's close is handled
    }

    public void testModifyContinuedAfterAMissingEndTimeIsSaved() throws Exception {
        addAppointment(at(1, 19), "");
        ToDoRecord entry = (ToDoRecord) calendar.getRecords().get(0);
        SwingUtilities.invokeLater(() -> calendar.modifyTask(entry));
        MutateToDoFrame modify = (MutateToDoFrame) showing(ModifyToDoFrame.class);
        SwingUtilities.invokeAndWait(() -> modify.getToDoPanel().setEndTimeText(""));
        // The second question asks "Continue editing?". Answering Yes keeps the frame open for the
        // save below.
        ModalDialogs dialogs = ModalDialogs.answer(new String[] {"Yes", "Yes"});
        // Closing the window triggers the check of the empty end time.
        SwingUtilities.invokeLater(() -> modify.dispatchEvent(new WindowEvent(modify, WindowEvent.WINDOW_CLOSING)));
        assertTrue(dialogs.getTexts().get(1).toString().indexOf("Continue editing?") != -1);
        Calendar end = at(1, 21);
        save(ModifyToDoFrame.class, p -> p.setEndTimeText(time(end)));
        assertEquals(time(end), entry.getEndTime().toString());
    }

    public void testUpFromTheFirstEntryRollsBackAMonth() throws Exception {
        addAppointment(at(0, 23), "");
        ToDoRecord entry = (ToDoRecord) calendar.getRecords().get(0);
        // Refresh, selection and key run in one event-thread task, so no other event falls between
        // them. Up from the only entry moves the month view back one month.
        SwingUtilities.invokeAndWait(() -> { calendar.refresh(); calendar.setSelectedTask(entry); key(KeyEvent.VK_UP); });
        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        assertEquals(day(previous), window.getCalendarPanel().getCurrentDateString());
    }

    public void testRecurChooserKeepsTheStoredEndDate() throws Exception {
        String rule = "Every 1 weeks until " + date(at(21, 0));
        addAppointment(at(1, 19), rule);
        ToDoRecord first = (ToDoRecord) calendar.getRecords().get(0);
        SwingUtilities.invokeLater(() -> calendar.modifyTask(first));
        MutateToDoFrame modify = (MutateToDoFrame) showing(ModifyToDoFrame.class);
        // Saving the chooser without changes must keep the rule, including its end date, exactly
        // as stored.
        ModalDialogs chooser = ModalDialogs.answer("Save");
        SwingUtilities.invokeLater(() -> button(modify, "edit").doClick());
        chooser.getTexts();
        assertEquals(rule, modify.getToDoPanel().getRecurringText());
        modify.dispose();
    }

    public void testRecurChooserClosedWithYesSavesTheTypedRepeat() throws Exception {
        addAppointment(at(1, 19), "Every 1 weeks until " + date(at(21, 0)));
        ToDoRecord first = (ToDoRecord) calendar.getRecords().get(0);
        SwingUtilities.invokeLater(() -> calendar.modifyTask(first));
        MutateToDoFrame modify = (MutateToDoFrame) showing(ModifyToDoFrame.class);
        SwingUtilities.invokeLater(() -> button(modify, "edit").doClick());
        Window chooser = showing(RecurChooserDialog.class);
        // Sets the repeat count to 3 and the unit to months before the chooser is closed.
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) ModalDialogs.find(chooser, JTextField.class, null)).setText("3");
            ((JComboBox) ModalDialogs.find(chooser, JComboBox.class, null)).setSelectedItem("months"); });
        // The Yes answer to the save question is queued before the close that asks it.
        ModalDialogs save = ModalDialogs.answer("Yes");
        SwingUtilities.invokeLater(() -> chooser.dispatchEvent(new WindowEvent(chooser, WindowEvent.WINDOW_CLOSING)));
        save.getTexts();
        // the field is saved on the event thread once the question has closed
        String saved = "Every 3 months until " + date(at(21, 0));
        waitUntil(() -> saved.equals(modify.getToDoPanel().getRecurringText()));
        modify.dispose();
    }

    public void testKeyInTheDatePickerIsIgnored() throws Exception {
        SwingUtilities.invokeLater(calendar::doAddTask);
        MutateToDoFrame add = (MutateToDoFrame) showing(AddToDoFrame.class);
        SwingUtilities.invokeLater(() -> button(add, "Edit").doClick());
        // '<' in the date and time chooser opened by the add frame's Edit button. The test passes
        // if its key listeners ignore the Left key and the chooser can still be answered with
        // Save.
        AbstractButton back = button((Container) showing(DateAndTimeChooserDialog.class), "<");
        KeyEvent left = new KeyEvent(back, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : back.getKeyListeners())
            listener.keyPressed(left);
        ModalDialogs.answer("Save").getTexts();
        add.dispose();
    }

    public void testSaveWritesTodolistThatReadsBack() throws Exception {
        addAppointment(at(1, 19), "");
        add(calendar::doAddTask, p -> p.setStartTimeText(time(at(2, 9))));
        SwingUtilities.invokeAndWait(calendar::saveFile);
        // saveFile clears the changed flag once the file is written.
        waitUntil(() -> !calendar.getVectorChanged());
        ToDoCollection saved = new ToDoCollection();
        saved.read(TASKS.toFile());
        // Comparing toString of both lists checks every entry as written and read back.
        assertEquals(calendar.getRecords().toString(), saved.toString());
    }

    /** In a zone other than UTC, where a local time marked UTC would mean another time. */
    public void testExportNormalAndICalendarReadBack() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Calendar start = at(1, 19);
        addAppointment(start, "");
        ToDoRecord entry = (ToDoRecord) calendar.getRecords().get(0);
        File normal = export(() -> calendar.doExport(calendar.getRecords()), ".txt");
        // The second argument 3 selects the iCalendar export, which writes .ics.
        File ical = export(() -> calendar.doExport(calendar.getRecords(), 3), ".ics");

        ToDoCollection fromNormal = new ToDoCollection();
        fromNormal.read(normal);
        assertEquals(calendar.getRecords().toString(), fromNormal.toString());
        String written = new String(Files.readAllBytes(ical.toPath()));
        // The expected line ends in seconds 00 and a line break, with no Z after the local time.
        // Example: a start at 19:05 must be written as T190500.
        assertTrue(written, written.contains("DTSTART:" + new SimpleDateFormat("yyyyMMdd'T'HHmm'00\n'").format(start.getTime())));
        ToDoCollection fromIcal = new ToDoCollection();
        // Reads the .ics file as VCALENDAR_FORMAT with a progress dialog from 0 to 100 and tab as
        // the delimiter.
        fromIcal.read(ical, window, new ProgressDialog("Import", "Import"), 0, 100, 0, null, '\t',
            Record.VCALENDAR_FORMAT);
        assertEquals(1, fromIcal.size());
        ToDoRecord read = (ToDoRecord) fromIcal.get(0);
        assertEquals(entry.getField("displayTitle"), read.getField("displayTitle"));
        assertEquals(entry.getStartTime().toString(), read.getStartTime().toString());
        assertEquals(entry.getEndTime().toString(), read.getEndTime().toString());
    }

    public void testICalendarExportOfAMeetingChairedByAnAddressAlone() throws Exception {
        add(calendar::doAddMeeting, p -> { times(p, at(1, 20)); p.setChairPersonText("<ann@example.org>");
            p.setRequiredInviteesText("<bob@example.org>");
            p.setReminderText("Remind me 2 weeks before meeting start Time (off)"); });
        String written = new String(Files.readAllBytes(export(() -> calendar.doExport(calendar.getRecords(), 3), ".ics").toPath()));
        // With no name before the address the CN value is empty. The 2-week reminder is written as
        // a 14-day trigger even though it is marked off.
        assertTrue(written, written.contains("ORGANIZER;CN=:MAILTO:ann@example.org") && written.contains("TRIGGER:-P14D"));
    }

    /**
     * setRegistered is not called, so merging is refused.
     */
    public void testMergeIsRefusedInTheFreeVersion() throws Exception {
        addAppointment(at(1, 19), "");
        File exported = export(() -> calendar.doExport(calendar.getRecords()), ".txt");
        ModalDialogs chooser = ModalDialogs.answer(exported.getPath() + "=>Open");
        SwingUtilities.invokeLater(calendar::doMerge);
        chooser.getTexts();
        Window register = showing(RegisterDialog.class);
        // Queued before the close, because the refusal is shown as soon as the register dialog
        // closes.
        ModalDialogs refused = ModalDialogs.answer("OK"); // before the close, which shows the refusal at once
        SwingUtilities.invokeLater(() -> register.dispatchEvent(new WindowEvent(register, WindowEvent.WINDOW_CLOSING)));
        waitUntil(() -> !register.isShowing());
        List refusal = refused.getTexts();
        assertTrue(refusal.get(0).toString().startsWith("Can't merge calendar entries in the free version."));
        // The single entry stays, and nothing is merged.
        assertEquals(1, calendar.getRecords().size());
    }

    public void testMergeFromAnExportGivesBackTheSameEntries() throws Exception {
        addAppointment(at(1, 19), "");
        addAppointment(at(2, 19), "");
        String exportedEntries = calendar.getRecords().toString();
        File exported = export(() -> calendar.doExport(calendar.getRecords()), ".txt");
        ToDoRecord first = (ToDoRecord) calendar.getRecords().get(0);
        ToDoRecord second = (ToDoRecord) calendar.getRecords().get(1);
        // Answers the delete confirmation.
        ModalDialogs.answer("Yes");
        SwingUtilities.invokeAndWait(() -> calendar.setSelectedTask(first));
        SwingUtilities.invokeLater(calendar::deleteRecord);
        waitUntil(first::deleted);
        SwingUtilities.invokeAndWait(calendar::doPurge);
        SwingUtilities.invokeLater(() -> calendar.modifyTask(second));
        save(ModifyToDoFrame.class, p -> p.setDescriptionText("moved"));

        fixture.setRegistered(true);
        // Answers the file chooser, an Add for the purged entry, and Replace with New for the
        // modified one, which restores both as exported.
        ModalDialogs dialogs = ModalDialogs.answer(new String[] {
            exported.getPath() + "=>Open", "Add", "Replace with New"});
        SwingUtilities.invokeLater(calendar::doMerge);
        assertEquals(3, dialogs.getTexts().size());
        // the last answer's replacement is made after its dialog has closed
        waitUntil(() -> calendar.getRecords().toString().equals(exportedEntries));
    }

    /** ToDoQuoteReader, as a merge reads its file: a shorter line keeps none of the line before. */
    public void testShortLineTakesNoValueOfTheLineBefore() throws Exception {
        File file = File.createTempFile("calendar", ".txt");
        file.deleteOnExit();
        // The first line has three values and the second only one.
        Files.write(file.toPath(), "\"Ann\"\t\"\"\t\"Notes\"\n\"Bob\"\n".getBytes());
        ToDoCollection read = new ToDoCollection();
        read.read(file);
        // Bob's record must not reuse the value that Ann's line gave the same column.
        assertEquals("", ((ToDoRecord) read.get(1)).getField("description"));
    }

    /** ToDoCollection.getByDateAndSubject, as a merge looks an entry up, in the order add keeps. */
    public void testLookupByDateAndSubjectFindsAnEntryWithoutAnId() throws Exception {
        ToDoCollection entries = new ToDoCollection();
        // All three entries share one date, so the lookup has to tell them apart by subject.
        for (String subject : new String[] {"Zoo{3}", "Lunch{2}", "Lunch b"})
            entries.add(dayEvent(subject));
        assertNotNull(entries.getByDateAndSubject(dayEvent("Lunch b")));
    }

    public void testDueReminderOnANewEntryIsShownAndSwitchedOff() throws Exception {
        // Ten minutes ahead with a 15-minute reminder means the reminder is already due when the
        // entry is saved.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 10);
        // the reminder may come at the reminder thread's next minute, as soon as the entry is saved
        ModalDialogs reminder = ModalDialogs.answer("OK");
        add(calendar::doAddAppointment, p -> { times(p, start);
            p.setReminderText("Remind me 15 minutes before appointment start time (on)"); });
        ToDoRecord entry = (ToDoRecord) calendar.getRecords().get(0);
        // wake the reminder thread from its one-minute sleep: once, and only while it sleeps, since
        // an interrupt left pending would close the reminder's dialog at once
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            StackTraceElement[] frames = thread.getStackTrace();
            // frames[1] is taken as the reminder loop's own frame, under the sleep call in
            // frames[0].
            if (frames.length > 1 && frames[1].getClassName().equals(ReminderNotifier.class.getName()))
                thread.interrupt();
        }
        // The reminder dialog's text ends with ' due.' and a line break. After OK, the reminder
        // turns off.
        assertTrue(reminder.getTexts().get(0).toString().endsWith(" due.\n"));
        waitUntil(() -> entry.getReminder().toString().endsWith("(off)"));
    }

    /**
     * An all day event for tomorrow with the given subject and every other text field empty.
     */
    private static ToDoRecord dayEvent(String subject) {
        return new ToDoRecord("", date(at(1, 0)), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", subject, "all day event", "", false, new DateAndTimeValueObject());
    }

    private void addAppointment(Calendar start, String recurring) throws Exception {
        add(calendar::doAddAppointment, p -> { times(p, start); p.setRecurringText(recurring); });
    }

    /**
     * The menu action runs through invokeLater, so the add frame it opens does not block the test
     * thread.
     */
    private void add(Runnable menuItem, Consumer<ToDoPanel> fill) throws Exception {
        SwingUtilities.invokeLater(menuItem);
        save(AddToDoFrame.class, fill);
    }

    /** Fills the add or modify frame that shows and presses its Save button. */
    private void save(Class frameClass, Consumer<ToDoPanel> fill) throws Exception {
        MutateToDoFrame frame = (MutateToDoFrame) showing(frameClass);
        // The fill runs on the event thread, and the call waits for it before Save is pressed.
        SwingUtilities.invokeAndWait(() -> fill.accept(frame.getToDoPanel()));
        // Queued with invokeLater, since Save may show a modal question.
        SwingUtilities.invokeLater(() -> button(frame, "Save").doClick());
        waitUntil(() -> !frame.isShowing());
    }

    private File export(Runnable menuItem, String suffix) throws Exception {
        // Deleted right away, so only a fresh export gives the file a length above 0.
        File file = File.createTempFile("calendar", suffix);
        file.delete();
        file.deleteOnExit();
        ModalDialogs chooser = ModalDialogs.answer(file.getPath() + "=>Open");
        SwingUtilities.invokeLater(menuItem);
        chooser.getTexts();
        waitUntil(() -> file.length() > 0);
        // A nonzero length means writing has started; the pause lets the export finish.
        Thread.sleep(500);
        return file;
    }

    /**
     * Start times of entries not marked deleted, in list order.
     */
    private List<String> liveStartTimes() {
        List<String> starts = new ArrayList<String>();
        for (Object entry : calendar.getRecords())
            if (!((ToDoRecord) entry).deleted())
                starts.add(((ToDoRecord) entry).getStartTime().toString());
        return starts;
    }

    /** Sends a released key to the selected day, as the calendar's key listener gets it. */
    private void key(int code) {
        // The selected day's panel receives the event, as its key listeners would from the
        // keyboard. Callers run this on the event thread.
        Component day = window.getCalendarPanel().getCurrentlySelectedDatePanel().getPanel();
        KeyEvent event = new KeyEvent(day, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : day.getKeyListeners())
            listener.keyReleased(event);
    }

    private static void times(ToDoPanel panel, Calendar start) {
        // A clone, so the caller's start is left unchanged. The end is one hour later, e.g. 19:05
        // to 20:05.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        panel.setStartTimeText(time(start));
        panel.setEndTimeText(time(end));
    }

    /**
     * Today plus the given days, at the given hour and minute 5; seconds stay as they are now.
     * Example: at(1, 19) is tomorrow at 19:05.
     */
    private static Calendar at(int days, int hour) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, days);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, 5);
        return when;
    }

    private static String time(Calendar when) {
        // The value object gets a clone, so it never shares the caller's Calendar.
        return new DateAndTimeValueObject((Calendar) when.clone()).getFormattedDateString();
    }

    private static String date(Calendar when) {
        return new DateValueObject((Calendar) when.clone()).getFormattedDateString();
    }

    private static String day(Calendar when) {
        // Month name, day and year in English, in the same form as the month panel's current date
        // string.
        return new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).format(when.getTime());
    }

    /**
     * Polls every 100 ms for up to about 10 seconds, then fails with the class's simple name.
     */
    private static Window showing(Class windowClass) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows())
                if (windowClass.isInstance(window) && window.isShowing())
                    return window;
            Thread.sleep(100);
        }
        throw new AssertionError("No " + windowClass.getSimpleName() + " showed");
    }

    /**
     * Polls like showing, for about 10 seconds, then asserts without a message.
     */
    private static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    private static void click(Container container, String text) throws Exception {
        // Throws NullPointerException if no button has that exact text.
        SwingUtilities.invokeAndWait(() -> button(container, text).doClick());
    }

    /**
     * Depth first with an exact text match. Menu items inside a JMenu's popup are not reached.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
                return (AbstractButton) component;
            if (component instanceof Container && button((Container) component, text) != null)
                return button((Container) component, text);
        }
        return null;
    }

    /**
     * Only looks at direct children, in their order in the container. The last component cannot be
     * a match, since none follows it.
     */
    private static Component after(Container container, String label) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length - 1; i++)
            if (components[i] instanceof JLabel && label.equals(((JLabel) components[i]).getText()))
                return components[i + 1];
        return null;
    }
}
