package com.solnolio.fyi.control.test;

import static com.solnolio.fyi.control.test.fixture.FyiMainFixture.menuItem;
import static com.solnolio.fyi.control.test.fixture.FyiMainFixture.showing;
import static com.solnolio.fyi.control.test.fixture.ModalDialogs.find;

import com.apple.eawt.ApplicationEvent;
import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.SpreadsheetFramePrintJob;
import com.solnolio.fyi.appleext.AppleExtensionAdapter;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.control.test.fixture.FyiMainFixture;
import com.solnolio.fyi.control.test.fixture.ModalDialogs;
import com.solnolio.fyi.control.test.fixture.PrintedPage;
import com.solnolio.fyi.frame.HelpFrame;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.fyi.frame.PreferencesFrame;
import com.solnolio.fyi.frame.SpreadsheetFrame;
import com.solnolio.pwd.PwdCollection;
import com.solnolio.todo.frame.CalendarFrame;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The Tools and Help jobs of the contacts main window (spreadsheet, preferences, help, about,
 * switching databases) and the Mac application menu, run behind the licence check on contacts
 * the test adds.
 */
public class TestMainWindowTools extends TestCase {

    private static final File PROPERTIES = new File("database/javacontactor.properties");

    private FyiMainFixture fixture = new FyiMainFixture();
    private MainFrameCtrl controller;
    private byte[] properties;

    protected void setUp() throws Exception {
        fixture.setUp(); // writes the properties file when there is none
        // Read after setUp, which may have just created the file; tearDown writes these bytes
        // back.
        properties = Files.readAllBytes(PROPERTIES.toPath());
        controller = fixture.getController();
        fixture.getMainFrame().setVisible(true);
        FyiCollection records = controller.getRecords();
        // Exactly three contacts, so the row counts below are known.
        records.removeAllElements();
        records.add(contact("Ada", "Adams"));
        records.add(contact("Brian", "Baker"));
        records.add(contact("Carla", "Clark"));
        controller.setMatchingRecords(records.copy());
        controller.doDisplay();
    }

    protected void tearDown() throws Exception {
        fixture.tearDown();
        Files.write(PROPERTIES.toPath(), properties);
    }

    /** Tools›Contact Spreadsheet lists the matches; its Printable draws the page. */
    public void testContactSpreadsheet() throws Exception {
        controller.doShowAll();
        SpreadsheetFrame frame = (SpreadsheetFrame) showing(SpreadsheetFrame.class);
        JTable table = frame.getTable();
        assertEquals(3, table.getRowCount());
        // One column per spreadsheet column set in the preferences.
        assertEquals(MainFrameCtrl.props.getSpreadsheetColumns().length, table.getColumnCount());
        assertEquals("Name", table.getColumnName(0));
        assertEquals("Ada Adams", table.getValueAt(0, 0));

        SpreadsheetFramePrintJob printJob = new SpreadsheetFramePrintJob(frame);
        assertEquals(Printable.PAGE_EXISTS, printed.print(printJob, 0));
        assertTrue(printed.inked());
        // Three rows fit on one page.
        assertEquals(Printable.NO_SUCH_PAGE, printed.print(printJob, 1));

        // rows that fill the first page exactly print on it alone; how many fit depends on the
        // frame's width, which the table's scroll bar widens
        SpreadsheetFrame full = frame;
        for (int i = 0; i < 5 && rowsPerPage(full) != full.getTable().getRowCount(); i++) {
            // Adds Davis contacts, named Dan3, Dan4 and so on by the count, until the rows would
            // fill a page.
            while (controller.getRecords().size() < rowsPerPage(full))
                controller.getRecords().add(contact("Dan" + controller.getRecords().size(), "Davis"));
            // Reopened to show the added rows. The loop repeats if the new frame's width changes
            // how many rows a page holds.
            controller.doShowAll();
            full = (SpreadsheetFrame) showing(SpreadsheetFrame.class);
        }
        assertEquals(rowsPerPage(full), full.getTable().getRowCount());
        printJob = new SpreadsheetFramePrintJob(full);
        assertEquals(Printable.PAGE_EXISTS, printed.print(printJob, 0));
        // A page filled exactly prints no second, empty page.
        assertEquals(Printable.NO_SUCH_PAGE, printed.print(printJob, 1));
    }

    /** Tools›Preferences, Spreadsheet tab, city ticked and saved to the properties file. */
    public void testPreferencesSaved() throws Exception {
        boolean city = MainFrameCtrl.props.isSelectedSpreadsheetCity();
        PreferencesFrame frame = preferencesWithCityTicked();
        click((AbstractButton) find(frame, AbstractButton.class, "Save"));
        // Save stores the toggled tick as "true" or "false".
        assertEquals(String.valueOf(!city), savedCity());
        assertFalse(frame.isShowing());
    }

    /** Preferences' File›Close with a change unsaved asks to save it, and Yes saves it. */
    public void testPreferencesFileMenuClose() throws Exception {
        boolean city = MainFrameCtrl.props.isSelectedSpreadsheetCity();
        PreferencesFrame frame = preferencesWithCityTicked();
        ModalDialogs dialogs = ModalDialogs.answer("Yes");
        // Posted, since the click opens a modal dialog.
        SwingUtilities.invokeLater(menuItem(frame, "Close")::doClick);
        assertTrue(((String) dialogs.getTexts().get(0)).contains("The preferences have changed."));
        // Up to 5 seconds for the window to close after the answer.
        for (int i = 0; i < 50 && frame.isShowing(); i++)
            Thread.sleep(100);
        assertFalse(frame.isShowing());
        assertEquals(String.valueOf(!city), savedCity());
    }

    /** Help›Help shows database/help/help.html. */
    public void testHelpWindow() throws Exception {
        controller.doHelp();
        HelpFrame help = (HelpFrame) showing(HelpFrame.class);
        String text = "";
        for (int i = 0; i < 50 && !text.contains("Java Contactor Help"); i++) {
            Thread.sleep(100); // the page loads in the background
            text = help.edpnHelp.getDocument().getText(0, help.edpnHelp.getDocument().getLength());
        }
        assertTrue(text.contains("Java Contactor Help"));
        assertTrue(help.edpnHelp.getPage().toString().endsWith("database/help/help.html"));
    }

    /** Help›About shows the modal about dialog, answered with OK. */
    public void testAboutDialog() throws Exception {
        ModalDialogs dialogs = ModalDialogs.answer("OK");
        controller.doAbout();
        String said = (String) dialogs.getTexts().get(0);
        assertTrue(said, said.contains("Java Contactor") && said.contains("Version 4.0"));
    }

    /** HelpFrameCtrl.doPreferences hands the controller, so Preferences opens where the main window's does. */
    public void testHelpPreferencesKeepsController() throws Exception {
        // Opened from the main window first, as the place to match.
        Point expected = preferencesAt(() -> controller.doPreferences());
        controller.doHelp();
        JMenuItem fromHelp = menuItem((JFrame) showing(HelpFrame.class), "Preferences");
        assertEquals(expected, preferencesAt(fromHelp::doClick));
    }

    /** Switch to Passwords (declining to save), back to Contacts, then to the Calendar. */
    public void testSwitchDatabases() throws Exception {
        // Marked changed, so the switch asks whether to save.
        controller.setVectorChanged(true);
        MainFrame contacts = controller.getRootWindow();
        ModalDialogs dialogs = ModalDialogs.answer("No");
        controller.doShowPasswords();
        assertTrue(((String) dialogs.getTexts().get(0)).contains("Save change to contacts?"));
        MainFrame passwords = reloaded(contacts);
        // reloaded waits until this flag clears.
        assertFalse(controller.isAnyDirty()); // the declined changes are dropped
        assertEquals(3, controller.getDatabaseType());
        assertTrue(controller.getRecords() instanceof PwdCollection);
        assertEquals("Java Contactor: Passwords", passwords.getTitle());

        controller.doShowContacts();
        MainFrame reloadedContacts = reloaded(passwords);
        assertEquals(0, controller.getDatabaseType());
        assertEquals("Java Contactor: Contacts", reloadedContacts.getTitle());

        controller.doShowCalendar();
        assertNotNull(showing(CalendarFrame.class));
        assertFalse(reloadedContacts.isShowing());
    }

    /** The Mac application menu's About, Preferences and Quit with nothing unsaved. */
    public void testAppleMenu() throws Exception {
        AppleExtensionAdapter adapter = new AppleExtensionAdapter(fixture.getMainFrame());
        ApplicationEvent about = new ApplicationEvent();
        ModalDialogs dialogs = ModalDialogs.answer("OK");
        adapter.handleAbout(about);
        assertTrue(((String) dialogs.getTexts().get(0)).contains("Java Contactor"));
        assertFalse(about.isHandled());

        adapter.handlePreferences(new ApplicationEvent());
        assertNotNull(showing(PreferencesFrame.class));

        ApplicationEvent quit = new ApplicationEvent();
        adapter.handleQuit(quit);
        assertTrue(quit.isHandled());
        assertTrue(fixture.getMainFrame().isShowing());
    }

    /** The rows that a letter page holds, as the print job counts them for the frame's width. */
    private static int rowsPerPage(SpreadsheetFrame frame) {
        PageFormat page = new PageFormat();
        JTable table = frame.getTable();
        // Scaled down only when the frame is wider than the page. With the default letter page,
        // 468 by 648 points imageable, a 936-pixel frame gives 0.5. A 20-pixel header and 16-pixel
        // rows then give ceil((648 - 10) / 8) - 2 = 78 rows.
        double scale = Math.min(1.0, page.getImageableWidth() / frame.getWidth());
        return (int) Math.ceil((page.getImageableHeight() - table.getTableHeader().getHeight() * scale)
            / (table.getRowHeight() * scale)) - 2;
    }

    private PreferencesFrame preferencesWithCityTicked() throws Exception {
        controller.doPreferences();
        PreferencesFrame frame = (PreferencesFrame) showing(PreferencesFrame.class);
        final JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class, null);
        onEventThread(new Runnable() { public void run() { tabs.setSelectedIndex(tabs.indexOfTab("Spreadsheet")); } });
        click((JCheckBox) next(find(frame, JLabel.class, " Include city?")));
        return frame;
    }

    private static String savedCity() throws Exception {
        Properties saved = new Properties();
        FileInputStream in = new FileInputStream(PROPERTIES);
        saved.load(in);
        in.close();
        return saved.getProperty("DISPLAY_SPREADSHEET_CITY");
    }

    private static ContactRecord contact(String firstName, String lastName) {
        ContactRecord contact = new ContactRecord();
        contact.setFname(firstName);
        contact.setLname(lastName);
        contact.setEmailAddress(firstName.toLowerCase() + "@example.org");
        contact.setDeleted(false);
        return contact;
    }

    private PrintedPage printed = new PrintedPage();

    /**
     * Where the Preferences window that open shows stands. With no window manager, the JDK's X
     * toolkit at times lets the server's stale report of the new frame at 0,0 overwrite the place
     * the program gave it, and the window stays at 0,0; then it is closed and opened again.
     */
    private static Point preferencesAt(Runnable open) throws Exception {
        Point at = new Point();
        // The origin marks a window not yet placed; at most ten tries.
        for (int i = 0; i < 10 && at.equals(new Point()); i++) {
            onEventThread(open);
            Window preferences = showing(PreferencesFrame.class);
            at = preferences.getLocation();
            // Disposed each time, so the next search finds the freshly opened window and none is
            // left showing.
            onEventThread(preferences::dispose);
        }
        return at;
    }

    /**
     * Waits for the new main window that the Read thread of a switch builds (none while it does),
     * and for the thread's last step, which clears the changed flag after the window shows.
     */
    private MainFrame reloaded(MainFrame old) throws Exception {
        // Up to 10 seconds for a new window that is showing, with the changed flag cleared.
        for (int i = 0; i < 100 && (controller.getRootWindow() == old || controller.getRootWindow() == null
                || !controller.getRootWindow().isShowing() || controller.isAnyDirty()); i++)
            Thread.sleep(100);
        return controller.getRootWindow();
    }

    /** The component laid out after the given one, e.g. the check box of a label. */
    private static Component next(Component component) {
        Component[] siblings = component.getParent().getComponents();
        // Stops one short of the end, since the last component has none after it; null if the
        // component is last or not found.
        for (int i = 0; i < siblings.length - 1; i++)
            if (siblings[i] == component)
                return siblings[i + 1];
        return null;
    }

    private static void click(final AbstractButton button) throws Exception {
        onEventThread(new Runnable() { public void run() { button.doClick(); } });
    }

    private static void onEventThread(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }
}
