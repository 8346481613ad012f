/*
 * Each test fills the record list with numbered contacts, opens a label window from the controller
 * and reads the label controller's current page back as a list. The window is found among the
 * showing windows and is steered through its own menu bar on the event thread. Printing goes
 * through a print job over that controller and is drawn by a shared page recorder that tells
 * whether anything was inked. The return-label test answers the contact chooser from a second
 * thread, which it starts before the call that opens the chooser.
 */
package com.solnolio.contact.test;

import static com.solnolio.fyi.control.test.fixture.FyiMainFixture.showing;
import static com.solnolio.fyi.control.test.fixture.ModalDialogs.find;

import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.MailLabelPrintJob;
import com.solnolio.contact.control.MailLabelCtrl;
import com.solnolio.contact.dialog.ContactChooserDialog;
import com.solnolio.contact.frame.MailLabelFrame;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.control.test.fixture.FyiMainFixture;
import com.solnolio.fyi.control.test.fixture.PrintedPage;

import java.awt.Window;
import java.awt.print.Printable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * Tools›Mail Labels and Tools›Return Mail Labels of the contacts main window, behind the licence
 * check, on contacts the test adds; printing is drawn by the Printable into an image.
 */
public class TestMailLabels extends TestCase {

    private FyiMainFixture fixture = new FyiMainFixture();
    private MainFrameCtrl controller;

    protected void setUp() throws Exception {
        fixture.setUp();
        controller = fixture.getController();
        fixture.getMainFrame().setVisible(true);
    }

    protected void tearDown() throws Exception {
        fixture.tearDown();
    }

    /** 25 contacts on 1" x 4" labels (20 a sheet) make two pages, both printed. */
    public void testMailLabels() throws Exception {
        addContacts(25);
        controller.doMailLabels();
        MailLabelFrame frame = labelFrame();
        MailLabelCtrl labels = frame.getController();
        click(frame, "Size", "1\" x 4\"");
        // 25 contacts at 20 a sheet give ceil(25 / 20) = 2 pages.
        assertEquals(2, labels.getNumPages());
        click(frame, "Page", "Page 2");
        // After Page 2 is chosen, the list holds all 20 slots: matches 20 to 24 fill slots 0 to 4,
        // so slot 5 is the first blank filler.
        List page = labels.resetContacts();
        assertEquals(20, page.size());
        assertEquals(((Record) controller.getMatchingRecords().get(20)).getField("fullName"),
            ((ContactRecord) page.get(0)).getField("fullName"));
        assertTrue(((ContactRecord) page.get(5)).isBlank());

        MailLabelPrintJob printJob = new MailLabelPrintJob(labels);
        // Page indexes count from 0, so index 1 is the second sheet and index 2 is past the end.
        assertEquals(Printable.PAGE_EXISTS, printed.print(printJob, 1));
        assertTrue(printed.inked());
        assertEquals(Printable.NO_SUCH_PAGE, printed.print(printJob, 2));
    }

    /** Return Mail Labels fills a sheet with the contact chosen in the chooser. */
    public void testReturnMailLabels() throws Exception {
        addContacts(3);
        // Index 1 is the second contact, the one the chooser thread selects.
        Record chosen = (Record) controller.getMatchingRecords().get(1);
        // Started before doReturnMailLabels, so the chooser is answered from another thread while
        // that call is under way.
        chooseSecondContact();
        controller.doReturnMailLabels((Record) controller.getMatchingRecords().get(0));
        MailLabelCtrl labels = labelFrame().getController();
        List page = labels.resetContacts();
        // A return sheet is full: one copy for each label of the label type, checked at both ends.
        assertEquals(labels.getMailLabelType().getLabelsPerPage(), page.size());
        assertSame(chosen, page.get(0));
        assertSame(chosen, page.get(page.size() - 1));

        assertEquals(Printable.PAGE_EXISTS, printed.print(new MailLabelPrintJob(labels), 0));
        assertTrue(printed.inked());
    }

    private void addContacts(int count) {
        FyiCollection records = controller.getRecords();
        // Cleared first, so the only records are the ones added here; last names Number100,
        // Number101 and so on keep them apart.
        records.removeAllElements();
        for (int i = 0; i < count; i++) {
            ContactRecord contact = new ContactRecord();
            contact.setFname("Person");
            contact.setLname("Number" + (100 + i));
            contact.setAddrLine1((100 + i) + " Main St");
            contact.setCity("Springfield");
            contact.setState("IL");
            contact.setZipCode("62701");
            contact.setDeleted(false);
            records.add(contact);
        }
        // The matching list gets a copy, a separate collection from the records, which doDisplay
        // then shows.
        controller.setMatchingRecords(records.copy());
        controller.doDisplay();
    }

    /** Answers the return address chooser: moves its second contact over and saves. */
    private void chooseSecondContact() {
        Thread chooser = new Thread(new Runnable() { public void run() {
            try {
                Window shown = null;
                for (int i = 0; i < 4 && shown == null; i++) // 20 seconds, as ModalDialogs waits
                    shown = showing(ContactChooserDialog.class);
                final Window dialog = shown;
                Thread.sleep(300);
                // The dialog's components are changed on the event thread; selecting index 1,
                // moving it with the > button and saving picks the second contact.
                SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                    ((JList) find(dialog, JList.class, null)).setSelectedIndex(1);
                    ((AbstractButton) find(dialog, AbstractButton.class, ">")).doClick();
                    ((AbstractButton) find(dialog, AbstractButton.class, "Save")).doClick();
                } });
            } catch (Exception e) {
                // A failure here ends only this thread; the test learns of it through its own
                // assertions.
                throw new IllegalStateException(e.toString());
            }
        } });
        // Daemon, so a thread still waiting for a chooser that never showed does not keep the JVM
        // alive.
        chooser.setDaemon(true);
        chooser.start();
    }

    private PrintedPage printed = new PrintedPage();

    private static MailLabelFrame labelFrame() throws Exception {
        return (MailLabelFrame) showing(MailLabelFrame.class);
    }

    private static void click(MailLabelFrame frame, String menu, String item) throws Exception {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu jMenu = frame.getJMenuBar().getMenu(i);
            // The menu-title test sits in the loop condition, so menus with another title are
            // skipped without looking at their items; null items, such as separators, are passed
            // over.
            for (int j = 0; menu.equals(jMenu.getText()) && j < jMenu.getItemCount(); j++) {
                final JMenuItem jItem = jMenu.getItem(j);
                if (jItem != null && item.equals(jItem.getText())) {
                    SwingUtilities.invokeAndWait(new Runnable() { public void run() { jItem.doClick(); } });
                    return;
                }
            }
        }
        fail("No menu item " + menu + "›" + item);
    }
}
