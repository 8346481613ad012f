/*
 * Drives the contact window end to end through a fixture and checks the controller's record lists,
 * the tab titles and the files the program writes. setUp saves the original bytes of
 * database/phonelist.txt and database/fields.txt, writes eight known contacts, and shows the
 * window. tearDown restores both files. Each test clicks buttons and menu items found by their
 * text, queues answers to modal dialogs with ModalDialogs before the click that opens them, then
 * polls with waitFor until the window's work shows. All clicks go through invokeLater, so a modal
 * dialog opened by a click cannot block the test thread.
 */
package com.solnolio.contact.test;

import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.frame.AddContactFrame;
import com.solnolio.contact.frame.DuplicateContactFrame;
import com.solnolio.contact.frame.ModifyContactFrame;
import com.solnolio.contact.frame.MutateContactFrame;
import com.solnolio.contact.frame.RenameContactFieldsFrame;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.control.test.fixture.FyiMainFixture;
import com.solnolio.fyi.control.test.fixture.ModalDialogs;
import com.solnolio.fyi.dialog.FyiTokenChooserDialog;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The contact jobs of the main window, run through its menus and buttons behind the licence
 * check, on contacts that each test writes to database/phonelist.txt before the window loads.
 */
public class TestContactJobs extends TestCase {

    /**
     * Relative to the working directory, so the tests must run from the folder that holds
     * database/.
     */
    private static final File PHONELIST = new File("database/phonelist.txt");
    private static final File FIELDS = new File("database/fields.txt");
    /**
     * Import, export and merge files go to the system temp folder, and each test deletes its own
     * files there.
     */
    private static final File TMP = new File(System.getProperty("java.io.tmpdir"));

    /**
     * The file contents as they were before setUp overwrote them; tearDown writes them back.
     */
    private byte[] phonelist;
    private byte[] fields;
    /**
     * Created once per test instance. testSaveAndReadBack tears it down and sets it up again
     * within one test.
     */
    private FyiMainFixture fixture = new FyiMainFixture();
    private MainFrameCtrl controller;
    private MainFrame frame;

    protected void setUp() throws Exception {
        // Read before anything is written, so even a failing test leaves the user's files as they
        // were.
        phonelist = Files.readAllBytes(PHONELIST.toPath());
        fields = Files.readAllBytes(FIELDS.toPath());
        // The two Bob Baker rows give merges two matches to choose from. Gus Green is the only
        // record whose eight searchable values are unique, and testSearch relies on that.
        write(PHONELIST, row("Ann", "Adams", "Boston", "MA", "Clerk", "02101", "Acme", "")
            + row("Bob", "Baker", "Denver", "CO", "Clerk", "80201", "Beta", "")
            + row("Bob", "Baker", "Austin", "TX", "Clerk", "73301", "Beta", "")
            + row("Cat", "Clark", "Boston", "MA", "Clerk", "02101", "Acme", "")
            + row("Dan", "Davis", "Denver", "CO", "Clerk", "80201", "Beta", "")
            + row("Eve", "Evans", "Denver", "CO", "Clerk", "80201", "Beta", "")
            + row("Fay", "Ford", "Denver", "CO", "Clerk", "80201", "Beta", "")
            + row("Gus", "Green", "Oslo", "ZZ", "Pilot", "99999", "Gumm", "tall"));
        // The window loads the file written just above, so the write must come first.
        start();
    }

    protected void tearDown() throws Exception {
        try {
            // After Quit the windows are already disposed, and the fixture's tearDown then throws
            // NullPointerException, which is ignored here.
            fixture.tearDown();
        } catch (NullPointerException quitHasDisposedTheWindows) {
        }
        // Restores the files even if a test left database/phonelist.txt replaced by a folder,
        // because testFailedSaveKeepsChanges deletes that folder in its finally block.
        Files.write(PHONELIST.toPath(), phonelist);
        Files.write(FIELDS.toPath(), fields);
    }

    // The file's records on the five tabs, paged with << < > >>
    public void testLoadShowAndPage() throws Exception {
        // Five tabs per page. '>' from the first page shows Eve, Fay and Gus and leaves tabs 3 and
        // 4 blank. '>>' shows the last five records, so Gus lands on tab 4.
        assertEquals(8, controller.getRecords().size());
        assertEquals("Ann Adams", tabs().getTitleAt(0));
        assertEquals("Dan Davis", tabs().getTitleAt(4));
        press(frame, ">");
        waitFor("next page", () -> tabs().getTitleAt(0).equals("Eve Evans") && tabs().getTitleAt(3).trim().isEmpty());
        press(frame, "<<");
        waitFor("first page", () -> tabs().getTitleAt(0).equals("Ann Adams"));
        press(frame, ">>");
        waitFor("last page", () -> tabs().getTitleAt(4).equals("Gus Green"));
    }

    // Each of the 8 search fields, a label's popup changing its field, Clear Search Fields
    public void testSearch() throws Exception {
        // Listed in search-field order: field 1 first name, 2 city, 3 last name, 4 state, 5 title,
        // 6 zip, 7 company, 8 note.
        String[] green = {"Gus", "Oslo", "Green", "ZZ", "Pilot", "99999", "Gumm", "tall"};
        for (int i = 0; i < 8; i++) {
            search(i + 1, green[i]);
            assertEquals(1, controller.getMatchingRecords().size());
            assertEquals("Gus Green", tabs().getTitleAt(0));
            // Clears the field again so the next field's search starts from all eight records.
            search(i + 1, "");
        }
        // Lowercase 'boston' matches Ann and Cat, so the search ignores case. Field 2 keeps this
        // value through the next two searches.
        search(2, "boston");
        assertEquals(2, controller.getMatchingRecords().size());
        search(1, "Acme");
        // 'Acme' is a company, not a first name, so it combines with 'boston' to match nothing.
        assertEquals(0, controller.getMatchingRecords().size());
        JLabel firstName = label(" First Name ");
        // Calls the label's mouse listeners directly, because a synthetic event passed to them
        // opens the popup without a real click.
        SwingUtilities.invokeAndWait(() -> {
            for (MouseListener listener : firstName.getMouseListeners())
                listener.mouseClicked(new MouseEvent(firstName, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        });
        // A null container searches every showing window, which reaches the popup menu outside the
        // main frame.
        press(null, "Company");
        // Field 1 now searches company: Acme together with city boston gives Ann and Cat, 2
        // records.
        waitFor("search by company", () -> controller.getMatchingRecords().size() == 2);
        assertEquals("\tCompany\t", firstName.getText());
        press(frame, "Clear Search Fields");
        waitFor("all records", () -> controller.getMatchingRecords().size() == 8);
        assertEquals("", frame.getSearchField2().getText());
    }

    // New, Modify, Duplicate, Delete, Purge Deleted
    public void testNewModifyDuplicateDeletePurge() throws Exception {
        press(frame, "New Record");
        MutateContactFrame form = form(AddContactFrame.class);
        type(form, "tfFirstName", "Hal");
        type(form, "tfLastName", "Hill");
        press(form, "Add");
        waitFor("added", () -> contact("Hal Hill") != null);
        search(3, "Hill");
        press(frame, "Modify Record");
        form = form(ModifyContactFrame.class);
        type(form, "tfCity", "Rome");
        press(form, "Modify Hal Hill");
        waitFor("modified", () -> contact("Hal Hill").getField("city").equals("Rome"));
        press(frame, "Duplicate Record");
        form = form(DuplicateContactFrame.class);
        type(form, "tfFirstName", "Ida");
        press(form, "Add");
        waitFor("duplicated", () -> contact("Ida Hill") != null);
        assertEquals("Rome", contact("Ida Hill").getField("city"));
        ModalDialogs dialogs = ModalDialogs.answer("Yes");
        press(frame, "Delete Record");
        waitFor("deleted", () -> contact("Hal Hill").isDeleted());
        assertTrue(dialogs.getTexts().get(0).toString().indexOf("Delete record") != -1);
        // 8 loaded records plus Hal and Ida make 10. Deleting only marks Hal, so the count stays
        // at 10 until Purge Deleted removes him, leaving 9.
        assertEquals(10, controller.getRecords().size());
        press(frame, "Purge Deleted");
        waitFor("purged", () -> controller.getRecords().size() == 9);
        assertNull(contact("Hal Hill"));
    }

    // Save Database writes database/phonelist.txt, and the next start reads it back
    public void testSaveAndReadBack() throws Exception {
        deleteFirstTab();
        press(frame, "Save Database");
        // The rows were written with "false", so "true" appears only once the deleted flag has
        // been saved.
        waitFor("saved", () -> read(PHONELIST).indexOf("\"Adams\"") != -1 && read(PHONELIST).indexOf("\"true\"") != -1);
        fixture.tearDown();
        // Loads the saved file into a new window.
        start();
        // Deleted records are still loaded, so the count stays 8 while Ann's tab is hidden and Bob
        // Baker comes first.
        assertEquals(8, controller.getRecords().size());
        assertTrue(contact("Ann Adams").isDeleted());
        assertEquals("Bob Baker", tabs().getTitleAt(0));
    }

    // Quit offers to save the changed contacts and saves them before the program ends
    public void testQuitOffersToSave() throws Exception {
        deleteFirstTab();
        final int[] exits = {0};
        SecurityManager securityManager = System.getSecurityManager();
        // Allows every permission but turns System.exit into a counted SecurityException, so the
        // program's exit does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }
            public void checkExit(int status) {
                exits[0]++;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ModalDialogs dialogs = ModalDialogs.answer("Yes");
            press(frame, "Quit");
            // The exit is counted only after the save, so the file checks below see the saved
            // contents.
            waitFor("exit after the save", () -> exits[0] > 0);
            assertTrue(dialogs.getTexts().get(0).toString().indexOf("Save change to contacts?") != -1);
            assertTrue(read(PHONELIST).indexOf("\"Ann\"\t\"Adams\"") != -1);
            assertTrue(read(PHONELIST).indexOf("\"true\"") != -1);
        } finally {
            // The original manager is put back even if an assertion fails.
            System.setSecurityManager(securityManager);
        }
    }

    // Export All / Matching, normal and vCard format
    public void testExport() throws Exception {
        // split drops trailing empty strings, so 8 lines ending in a newline give 8 parts.
        assertEquals(8, export("Export All (normal format)", "all", ".txt").split("\n").length);
        // Each BEGIN:VCARD adds one part to the split, so 8 cards give 9 parts, minus 1 is 8.
        assertEquals(8, export("Export All (vCard format)", "all", ".vcs").split("BEGIN:VCARD").length - 1);
        // City Boston leaves Ann and Cat as the matching records that Export Matching writes.
        search(2, "Boston");
        String matching = export("Export Matching (normal format)", "matching", ".txt");
        assertEquals(2, matching.split("\n").length);
        assertTrue(matching.startsWith("\"Ann\"\t\"Adams\""));
        String vCards = export("Export Matching (vCard format)", "matching", ".vcs");
        assertEquals(2, vCards.split("BEGIN:VCARD").length - 1);
        assertTrue(vCards.indexOf("N:Clark,Cat") != -1);
    }

    // Import and Replace / Import and Merge, a delimited file through the token chooser and a vCard file
    public void testImport() throws Exception {
        File delimited = new File(TMP, "contact-import.txt");
        // Replace keeps only the imported rows: Jon and Kim, 2 records.
        write(delimited, "Jon\tJones\tBuyer\nKim\tKing\tS\n"); // a one-character last token
        importFile("Import and Replace Database", delimited, "Import");
        waitFor("replaced", () -> controller.getRecords().size() == 2);
        assertEquals("S", contact("Kim King").getField("title"));
        // Merging requires the registered state, which Replace did not need.
        fixture.setRegistered(true);
        write(delimited, "Lea\tLong\tBuyer\n");
        importFile("Import and Merge Database", delimited, "Import", "Add");
        waitFor("merged", () -> contact("Lea Long") != null);
        // The merge adds Lea to Jon and Kim, making 3.
        assertEquals(3, controller.getMatchingRecords().size());
        File vCard = new File(TMP, "contact-import.vcf");
        write(vCard, "BEGIN:VCARD\nN:Moss;Max\nEMAIL;type=internet:max@mail.example\nEND:VCARD\n");
        // No steps are given: a vCard file opens no token chooser, so importFile returns right
        // after the menu press.
        importFile("Import and Replace Database", vCard);
        waitFor("vCard read", () -> contact("Max Moss") != null);
        assertEquals(1, controller.getRecords().size());
        assertEquals("max@mail.example", contact("Max Moss").getField("email"));
        delimited.delete();
        vCard.delete();
    }

    // Merge Database through the add, choice and multi-choice dialogs, until Stop Merge
    public void testMerge() throws Exception {
        File merged = new File(TMP, "contact-merge.txt");
        // Al and Zed are new names. Ann and Cat each match one record with another city. Bob
        // matches the two Bob Baker records.
        write(merged, row("Al", "Aaron", "Boston", "MA", "Clerk", "02101", "Acme", "")
            + row("Ann", "Adams", "Paris", "MA", "Clerk", "02101", "Acme", "")
            + row("Bob", "Baker", "Chicago", "IL", "Clerk", "60601", "Beta", "")
            + row("Cat", "Clark", "Lima", "MA", "Clerk", "02101", "Acme", "")
            + row("Zed", "Zulu", "Boston", "MA", "Clerk", "02101", "Acme", ""));
        fixture.setRegistered(true);
        // The answers are used in order: the file chooser, Al's add dialog (Add), Ann's choice
        // (Replace with New, so her city becomes Paris), Bob's multi-choice (Add), and Cat's
        // dialog (Stop Merge). Cat therefore keeps Boston and Zed is never read, which gives 8 +
        // Al + Bob = 10 records and 5 dialog texts.
        ModalDialogs dialogs = ModalDialogs.answer(new String[] {
            merged.getPath() + "=>Open", "Add", "Replace with New", "Add", "Stop Merge"});
        press(frame, "Merge Database");
        List texts = dialogs.getTexts();
        // isAnyDirty is set by the merge, so it marks the point after which the counts can be
        // read.
        waitFor("merge ended", () -> controller.isAnyDirty());
        assertEquals(10, controller.getRecords().size());
        assertEquals("Paris", contact("Ann Adams").getField("city"));
        assertEquals("Boston", contact("Cat Clark").getField("city"));
        assertNotNull(contact("Al Aaron"));
        assertNull(contact("Zed Zulu"));
        assertEquals(5, texts.size());
        merged.delete();
    }

    // Rename Fields rewrites database/fields.txt and the search labels
    public void testRenameFields() throws Exception {
        press(frame, "Rename Fields");
        MutateContactFrame form = form(RenameContactFieldsFrame.class);
        type(form, "tfFirstName", "Given Name");
        press(form, "Rename");
        // One line of fields.txt as quoted, tab-separated values, with the new label as the third
        // value.
        waitFor("fields.txt", () -> read(FIELDS).indexOf("\"default\"\t\"field1\"\t\"Given Name\"\t\"firstName\"") != -1);
        // The search label shows the new name padded with one space on each side, like ' First
        // Name '.
        assertNotNull(label(" Given Name "));
    }

    // MainFrame.btPrev: < after >> goes back to the first records
    public void testPreviousAfterLastPage() throws Exception {
        press(frame, ">>");
        // With 8 records the last page starts at record 3, Cat Clark.
        waitFor("last page", () -> tabs().getTitleAt(0).equals("Cat Clark"));
        press(frame, "<");
        waitFor("first page", () -> tabs().getTitleAt(0).equals("Ann Adams"));
    }

    // MainFrame.btNext: > stays on the last page when only deleted records follow it
    public void testNextBeforeOnlyDeletedRecords() throws Exception {
        // Marked directly on the controller's records, without the Delete dialog, so only Ann
        // through Dan remain visible.
        contact("Eve Evans").setDeleted(true);
        contact("Fay Ford").setDeleted(true);
        contact("Gus Green").setDeleted(true);
        press(frame, ">");
        // press queues its click with invokeLater. Waiting for an empty task on the same queue
        // ensures the click has run before the assertions.
        SwingUtilities.invokeAndWait(() -> { }); // after the press
        assertEquals("Ann Adams", tabs().getTitleAt(0));
        assertEquals("Dan Davis", tabs().getTitleAt(4));
    }

    // ContactvCardReader: FN splits into first and last name
    public void testVCardFullName() throws Exception {
        File vCard = new File(TMP, "contact-name.vcf");
        write(vCard, "BEGIN:VCARD\nFN:Jane Roe\nEND:VCARD\n");
        importFile("Import and Replace Database", vCard);
        waitFor("vCard read", () -> controller.getRecords().size() == 1);
        assertEquals("Jane", ((ContactRecord) controller.getRecords().get(0)).getField("firstName"));
        assertEquals("Roe", ((ContactRecord) controller.getRecords().get(0)).getField("lastName"));
        vCard.delete();
    }

    // ContactvCardReader: N's given name after the family name, and a grouped EMAIL line
    public void testVCardNameParts() throws Exception {
        File vCard = new File(TMP, "contact-parts.vcf");
        // By the vCard N order (family;given;additional;prefix;suffix), Roe is the last name and
        // Jon the first name. The item1. group prefix must not hide the EMAIL property.
        write(vCard, "BEGIN:VCARD\nN:Roe;Jon;Q.;Dr.;\nitem1.EMAIL;type=INTERNET:jon@mail.example\nEND:VCARD\n");
        importFile("Import and Replace Database", vCard);
        waitFor("vCard read", () -> controller.getRecords().size() == 1);
        ContactRecord read = (ContactRecord) controller.getRecords().get(0);
        assertEquals("Jon Roe", read.getField("firstName") + " " + read.getField("lastName"));
        assertEquals("jon@mail.example", read.getField("email"));
        vCard.delete();
    }

    // ContactQuoteReader, as Merge Database reads the file: a zip code without quotes, then a
    // shorter last line with no line break
    public void testMergeReadsALastLineWithoutLineBreak() throws Exception {
        File merged = new File(TMP, "contact-merge.txt");
        // Only the zip value loses its quotes. The second record has two values and no closing
        // line break.
        write(merged, row("Hal", "Hill", "Holtsville", "NY", "Clerk", "00501", "Beta", "").replace("\"00501\"", "00501")
            + "\"Kay\"\t\"Kent\"");
        fixture.setRegistered(true);
        // The answers are the file chooser, then one Add for each of the two new rows.
        ModalDialogs.answer(new String[] {merged.getPath() + "=>Open", "Add", "Add"});
        press(frame, "Merge Database");
        waitFor("merged", () -> contact("Hal Hill") != null && contact("Kay Kent") != null);
        assertEquals("00501", contact("Hal Hill").getField("zipCode"));
        // Kay's short line gives no city, so the city stays empty and is not copied from Hal's
        // line.
        assertEquals("", contact("Kay Kent").getField("city"));
        merged.delete();
    }

    // FileUserDataDAO: a Save Database that can't write the file leaves the changes unsaved
    public void testFailedSaveKeepsChanges() throws Exception {
        deleteFirstTab();
        // A folder with the same name makes writing the file fail.
        PHONELIST.delete();
        PHONELIST.mkdir();
        try {
            // The program shows two dialogs here; the second holds the save error.
            ModalDialogs dialogs = ModalDialogs.answer(new String[] {"OK", "OK"});
            press(frame, "Save Database");
            assertTrue(dialogs.getTexts().get(1).toString().startsWith("Trouble saving database"));
        } finally {
            // Removes the empty folder; tearDown then writes the original file back.
            PHONELIST.delete();
        }
        assertTrue(controller.isAnyDirty());
    }

    // MainFrameCtrl.Import: quitting the token chooser of Import and Replace keeps the records
    public void testImportQuitKeepsRecords() throws Exception {
        File delimited = new File(TMP, "contact-import.txt");
        write(delimited, "Jon\tJones\n");
        importFile("Import and Replace Database", delimited, "Quit");
        // Nothing observable changes after Quit, so a fixed pause gives a wrongly run replace time
        // to happen before the count is checked.
        Thread.sleep(500);
        assertEquals(8, controller.getRecords().size());
        delimited.delete();
    }

    // MainFrameCtrl.Write: an export leaves unsaved changes to be offered at Quit
    public void testExportKeepsChanges() throws Exception {
        deleteFirstTab();
        export("Export All (normal format)", "all", ".txt");
        // Gives the export time to finish any later step that could clear the dirty flag.
        Thread.sleep(500);
        assertTrue(controller.isAnyDirty());
    }

    // ModifyContactFrame: the new search result goes to the controller, for Export Matching
    public void testModifyUpdatesMatchingRecords() throws Exception {
        search(3, "Adams");
        press(frame, "Modify Record");
        MutateContactFrame form = form(ModifyContactFrame.class);
        type(form, "tfLastName", "Zorn");
        press(form, "Modify Ann Adams");
        waitFor("modified", () -> contact("Ann Zorn") != null);
        // The record now reads Zorn and no longer matches the search 'Adams', so the controller's
        // matching list is empty.
        assertEquals(0, controller.getMatchingRecords().size());
    }

    /**
     * Sets up the fixture again and takes fresh references, because earlier ones may belong to a
     * torn-down window.
     */
    private void start() throws Exception {
        fixture.setUp();
        controller = fixture.getController();
        frame = fixture.getMainFrame();
        // The frame is shown on the event thread, and the call waits until it is visible.
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
    }

    /**
     * Deletes the record on the first tab, Ann Adams, answering the confirmation with Yes.
     */
    private void deleteFirstTab() throws Exception {
        ModalDialogs.answer("Yes");
        press(frame, "Delete Record");
        waitFor("deleted", () -> contact("Ann Adams").isDeleted());
    }

    /**
     * The chooser is answered with the name without its suffix, while the wait watches the name
     * with the suffix, so the suffix must be added by the program. Deleting first means that any
     * length above 0 comes from this export.
     */
    private String export(String menuItem, String name, String suffix) throws Exception {
        final File file = new File(TMP, "contact-export-" + name + suffix);
        file.delete();
        ModalDialogs.answer(new File(TMP, "contact-export-" + name).getPath() + "=>Open");
        press(frame, menuItem);
        waitFor(menuItem, () -> file.length() > 0);
        // A nonzero length only shows that writing has started; the pause lets it finish before
        // the read.
        Thread.sleep(300);
        String text = read(file);
        file.delete();
        return text;
    }

    // the file chooser; for a delimited file >> and a button in the token chooser, then the merge dialog's answer
    private void importFile(String menuItem, File file, String... steps) throws Exception {
        // The path answers the file chooser; the text after => names its button.
        ModalDialogs.answer(file.getPath() + "=>Open");
        press(frame, menuItem);
        if (steps.length == 0)
            return;
        waitFor("token chooser", () -> window(FyiTokenChooserDialog.class) != null);
        Window chooser = window(FyiTokenChooserDialog.class);
        // '>>' in the token chooser comes before the closing button that steps[0] names.
        press(chooser, ">>");
        if (steps.length > 1) // before the press: the merge dialog may show before the chooser is seen closed
            ModalDialogs.answer(steps[1]);
        press(chooser, steps[0]);
        waitFor("token chooser closed", () -> !chooser.isShowing());
    }

    /**
     * Waits up to 10 seconds for a showing window of the given class and returns it cast to the
     * shared form type.
     */
    private MutateContactFrame form(Class type) throws Exception {
        waitFor(type.getName(), () -> window(type) != null);
        return (MutateContactFrame) window(type);
    }

    /**
     * Reads the named private field declared on MutateContactFrame through reflection and sets its
     * text. The name must match that field exactly, e.g. "tfCity", or NoSuchFieldException ends
     * the test.
     */
    private static void type(Object form, String field, String text) throws Exception {
        java.lang.reflect.Field textField = MutateContactFrame.class.getDeclaredField(field);
        textField.setAccessible(true);
        ((RecordField) textField.get(form)).setText(text);
    }

    /**
     * field is 1 to 8 and picks getSearchField1 to getSearchField8. setText fires no key event, so
     * each key listener gets a synthetic release. Running this with invokeAndWait lets the caller
     * read the search result as soon as the call returns.
     */
    private void search(int field, String text) throws Exception {
        JTextField searchField = (JTextField) MainFrame.class.getMethod("getSearchField" + field).invoke(frame);
        SwingUtilities.invokeAndWait(() -> {
            searchField.setText(text);
            for (KeyListener listener : searchField.getKeyListeners())
                listener.keyReleased(new KeyEvent(searchField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        });
    }

    /**
     * Compares the fullName field, e.g. 'Hal Hill', across all records, deleted ones included, and
     * returns the first match or null.
     */
    private ContactRecord contact(String fullName) {
        for (int i = 0; i < controller.getRecords().size(); i++) {
            ContactRecord contact = (ContactRecord) controller.getRecords().get(i);
            if (contact.getField("fullName").equals(fullName))
                return contact;
        }
        return null;
    }

    /**
     * Takes the first tabbed pane in the frame; the null text matches any.
     */
    private JTabbedPane tabs() {
        return (JTabbedPane) find(frame, JTabbedPane.class, null);
    }

    /**
     * Matches the label text exactly, including its padding spaces.
     */
    private JLabel label(String text) {
        return (JLabel) find(frame, JLabel.class, text);
    }

    // presses a button or menu item of the container, or of any window if it is null
    private static void press(Container container, String text) throws Exception {
        // Waits up to 10 seconds for the button to exist, since it may belong to a window that is
        // still opening.
        waitFor(text, () -> button(container, text) != null);
        AbstractButton button = button(container, text);
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    /**
     * Without a container, returns the first showing window's match, which is how popups and
     * dialogs are reached.
     */
    private static AbstractButton button(Container container, String text) {
        if (container != null)
            return (AbstractButton) find(container, AbstractButton.class, text);
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && find(window, AbstractButton.class, text) != null)
                return (AbstractButton) find(window, AbstractButton.class, text);
        }
        return null;
    }

    /**
     * Searches depth first. A JMenu keeps its items in its popup rather than among its components,
     * so getMenuComponents is used to reach them. With a null text the first component of the type
     * matches. Otherwise the text is taken from a JLabel or an AbstractButton, so any other type
     * must be searched with null.
     */
    private static Component find(Container container, Class type, String text) {
        Component[] components = container instanceof JMenu ? ((JMenu) container).getMenuComponents()
                                                             : container.getComponents();
        for (Component component : components) {
            if (type.isInstance(component) && (text == null || text.equals(
                    component instanceof JLabel ? ((JLabel) component).getText() : ((AbstractButton) component).getText())))
                return component;
            if (component instanceof Container && find((Container) component, type, text) != null)
                return find((Container) component, type, text);
        }
        return null;
    }

    private static Window window(Class type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing())
                return window;
        }
        return null;
    }

    /**
     * Polls every 100 ms up to 100 times, about 10 seconds, then fails with the given description.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Returns "" when the file cannot be read, e.g. before it exists, so polling conditions stay
     * false rather than throwing.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes());
    }

    // a line of database/phonelist.txt: 24 fields in the order of the ContactRecord constructor, deleted, date
    private static String row(String first, String last, String city, String state, String title,
                              String zip, String company, String note) {
        // Example: Gus Green's city Oslo goes to index 9, his note 'tall' to index 21, and 'false'
        // is the deleted flag at index 24.
        String[] values = {first, last, title, company, "", "", "", "", "", city, state, zip, "", "", "",
                           "", "", "", "", "", "", note, "", "", "false", "01/02/2024 10:00 AM"};
        // Each value is wrapped in quotes, joined by tabs, and the line ends with a newline.
        return "\"" + String.join("\"\t\"", values) + "\"\n";
    }
}
