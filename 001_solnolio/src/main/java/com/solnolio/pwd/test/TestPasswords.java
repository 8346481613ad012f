/*
 * GUI tests of the passwords view, which setUp reaches by switching from the main window. setUp
 * keeps the bytes of the password and field-name files and notes whether the key file existed.
 * tearDown writes those bytes back and deletes a key file created during the test, so each run
 * leaves the database files as it found them. Helpers find forms among the open frames, fill text
 * components by their order in the component tree, and press buttons or menu items by label.
 * Records are compared as one string holding title, password and deleted flag for each record.
 */
package com.solnolio.pwd.test;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.control.test.fixture.FyiMainFixture;
import com.solnolio.fyi.control.test.fixture.ModalDialogs;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.pwd.PwdCollection;
import com.solnolio.pwd.PwdRecord;
import com.solnolio.pwd.frame.AddPwdFrame;
import com.solnolio.pwd.frame.DuplicatePwdFrame;
import com.solnolio.pwd.frame.ModifyPwdFrame;
import com.solnolio.pwd.frame.RenamePwdFieldsFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

/**
 * The passwords window (jobs 19 and 20), reached from the main window by switching to passwords.
 */
public class TestPasswords extends TestCase {

    private static final File PWD = new File("database/pwd.txt");
    private static final File FIELDS = new File("database/fields.txt");
    private static final File KEY = new File("database/key.sel");

    private FyiMainFixture fixture = new FyiMainFixture();
    private MainFrameCtrl controller;
    private byte[] pwd, fields;
    private boolean hadKey;

    protected void setUp() throws Exception {
        pwd = Files.readAllBytes(PWD.toPath());
        fields = Files.readAllBytes(FIELDS.toPath());
        hadKey = KEY.exists();
        fixture.setUp();
        controller = fixture.getController();
        MainFrame old = controller.getRootWindow();
        controller.doShowPasswords();
        // Switching replaces the root window, so this waits for a new visible one that holds a
        // PwdCollection.
        waitForWindow(old);
    }

    protected void tearDown() throws Exception {
        fixture.tearDown();
        Files.write(PWD.toPath(), pwd);
        Files.write(FIELDS.toPath(), fields);
        if (!hadKey)
            KEY.delete();
    }

    public void testRecordJobsSavedAndReadBack() throws Exception {
        add("bank", "alice", "s3cret");
        add("github", "bob", "pa55");
        add("mail", "carol", "m@il");
        mutate(0, "Modify Record", ModifyPwdFrame.class, 2, "n3w", "Modify bank");
        mutate(1, "Duplicate Record", DuplicatePwdFrame.class, 0, "github2", "Add");
        delete(3);
        menu("Purge Deleted");
        delete(1);
        menu("Save Database");
        // Saving writes in the background; this polls up to 5 s until writeInProcess is false
        // before reading the file.
        for (int i = 0; i < 50 && controller.writeInProcess(); i++)
            Thread.sleep(100);
        // The saved file must not contain a username in plain text; ISO-8859-1 maps any byte to a
        // character, so decoding cannot fail.
        assertFalse(new String(Files.readAllBytes(PWD.toPath()), "ISO-8859-1").contains("alice"));

        MainFrame old = controller.getRootWindow();
        // Reloading from disk swaps the root window again, so waitForWindow is used once more.
        controller.reloadDatabase(3);
        waitForWindow(old);
        // Expected result: the modified password; the second record kept but flagged deleted,
        // because no purge ran after it was deleted; the duplicate; and no trace of the record
        // purged earlier.
        assertEquals("bank/n3w/false github/pa55/true github2/pa55/false ", list(controller.getRecords()));
    }

    public void testSearchAndRenameFields() throws Exception {
        add("bank", "alice", "s3cret");
        add("github", "bob", "pa55");
        // The search text matches only one of the two titles as a substring.
        search("git");
        assertEquals("github/pa55/false ", list(controller.getMatchingRecords()));

        menu("Rename Fields");
        Frame form = frame(RenamePwdFieldsFrame.class);
        type(form, 0, "Site");
        click(form, "Rename");
        // The fields file stores the rename as a tab-separated line of quoted view name, field key
        // and new label.
        assertTrue(new String(Files.readAllBytes(FIELDS.toPath())).contains("\"pwd\"\t\"field1\"\t\"Site\""));
    }

    public void testExportThenMergeAddsMissingRecords() throws Exception {
        add("bank", "alice", "s3cret");
        add("github", "bob", "pa55");
        File export = new File(System.getProperty("java.io.tmpdir"), "pwd-export.txt");
        export.delete();
        // Queued answer for the file chooser: the path is typed and Open is pressed.
        ModalDialogs.answer(export.getPath() + "=>Open");
        menu("Export All (normal format)");
        // Export runs in the background, so this waits for the file to get content and then pauses
        // so the rest can be written.
        for (int i = 0; i < 50 && export.length() == 0; i++)
            Thread.sleep(100);
        Thread.sleep(300);
        PwdCollection exported = new PwdCollection();
        exported.read(export);
        assertEquals("bank/s3cret/false github/pa55/false ", list(exported));

        delete(1);
        menu("Purge Deleted");
        ((PwdRecord) controller.getRecords().get(0)).setPassword("changed");
        // The registered flag is set only around the merge and cleared again in finally.
        fixture.setRegistered(true);
        try {
            ModalDialogs dialogs = ModalDialogs.answer(new String[] {export.getPath() + "=>Open", "Keep Both", "Add"});
            menu("Merge Database");
            // Three dialogs: the file chooser, the conflict answered Keep Both, and the offer to
            // add the missing record.
            assertEquals(3, dialogs.getTexts().size());
        } finally {
            fixture.setRegistered(false);
        }
        // Keep Both leaves both versions of the first record, and the purged record comes back
        // from the export.
        assertEquals("bank/s3cret/false bank/changed/false github/pa55/false ", list(controller.getRecords()));
        export.delete();
    }

    /** ModifyPwdFrame handed its new search result to nobody, leaving a stale matching set. */
    public void testModifyRenewsMatchingRecords() throws Exception {
        add("bank", "alice", "s3cret");
        add("github", "bob", "pa55");
        search("git");
        mutate(0, "Modify Record", ModifyPwdFrame.class, 0, "shop", "Modify github");
        // The modified title no longer matches the search text, so the matching set must now be
        // empty.
        assertEquals(0, controller.getMatchingRecords().size());
    }

    private void add(String title, String username, String password) throws Exception {
        controller.addRecord();
        Frame form = frame(AddPwdFrame.class);
        type(form, 0, title);
        type(form, 1, username);
        type(form, 2, password);
        click(form, "Add");
    }

    /**
     * Selects the record's tab, opens the form from the menu, types into the text component at
     * index field and presses the button.
     */
    private void mutate(int tab, String item, Class type, int field, String text, String button) throws Exception {
        selectTab(tab);
        menu(item);
        Frame form = frame(type);
        type(form, field, text);
        click(form, button);
    }

    private void delete(int tab) throws Exception {
        selectTab(tab);
        // The Yes answer is queued before the click so the modal confirmation is answered when it
        // appears.
        ModalDialogs.answer("Yes");
        menu("Delete Record");
    }

    private void search(final String text) throws Exception {
        final JTextField field = controller.getRootWindow().getSearchField1();
        SwingUtilities.invokeAndWait(() -> {
            field.setText(text);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 't'));
        });
    }

    /**
     * Only the items directly inside each top-level menu are searched; getItem gives null for
     * separators, hence the null check.
     */
    private void menu(String text) {
        JMenuBar bar = controller.getRootWindow().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++)
                if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
                    menu.getItem(j).doClick();
                    return;
                }
        }
        fail("no menu item " + text);
    }

    private void selectTab(final int tab) throws Exception {
        // The first JTabbedPane found anywhere in the root window.
        final JTabbedPane tabs = (JTabbedPane) find(controller.getRootWindow(), JTabbedPane.class, null, new ArrayList());
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tab));
    }

    private Frame frame(Class type) throws Exception {
        // Polls up to 5 s for a showing frame of the class, since a form may appear after the call
        // that opens it has returned.
        for (int i = 0; i < 50; i++) {
            Frame[] frames = Frame.getFrames();
            for (int j = 0; j < frames.length; j++)
                if (type.isInstance(frames[j]) && frames[j].isShowing())
                    return frames[j];
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName());
    }

    private void type(Frame form, int n, final String text) throws Exception {
        List fields = new ArrayList();
        find(form, JTextComponent.class, null, fields);
        // n counts text components in depth-first component order, so index 0 is the first field
        // found in the form's tree.
        final JTextComponent field = (JTextComponent) fields.get(n);
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    private void click(Frame form, String text) throws Exception {
        final AbstractButton button = (AbstractButton) find(form, AbstractButton.class, text, new ArrayList());
        SwingUtilities.invokeAndWait(() -> button.doClick());
    }

    /** The first component of the type (with the text, for buttons); all of them go into found. */
    private static Component find(Container container, Class type, String text, List found) {
        // A matching component is not searched further inside; when text is given, every match is
        // cast to AbstractButton, so type must be a button type.
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (type.isInstance(components[i])
                    && (text == null || text.equals(((AbstractButton) components[i]).getText())))
                found.add(components[i]);
            else if (components[i] instanceof Container)
                find((Container) components[i], type, text, found);
        }
        return found.isEmpty() ? null : (Component) found.get(0);
    }

    private void waitForWindow(MainFrame old) throws Exception {
        // Waits up to 10 s for a new visible root window holding passwords, then pauses half a
        // second more.
        for (int i = 0; i < 100; i++) {
            MainFrame window = controller.getRootWindow();
            if (window != null && window != old && window.isVisible() && controller.getRecords() instanceof PwdCollection)
                break;
            Thread.sleep(100);
        }
        Thread.sleep(500);
    }

    private static String list(FyiCollection records) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < records.size(); i++) {
            PwdRecord record = (PwdRecord) records.get(i);
            // The deleted flag is included so that records marked deleted but not yet purged can
            // be told apart from live ones.
            text.append(record.getField("title")).append('/').append(record.getField("password"))
                .append('/').append(record.deleted()).append(' ');
        }
        return text.toString();
    }
}
