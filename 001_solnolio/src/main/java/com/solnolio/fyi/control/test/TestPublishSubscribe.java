/*
 * Round-trips contacts and calendar tasks through a local publish server. setUp starts the server,
 * points the saved settings at it and registers the fixture. Each test then publishes records,
 * clears them locally, subscribes again while answering the merge dialogs, and compares the
 * sorted, trimmed titles. The applet tests publish the calendar, host the calendar applet against
 * the same server and find its task labels by walking the component tree. The properties file is
 * captured before anything writes to it and is put back in tearDown, or removed if it did not
 * exist.
 */
package com.solnolio.fyi.control.test;

import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.control.test.fixture.FyiMainFixture;
import com.solnolio.fyi.control.test.fixture.ModalDialogs;
import com.solnolio.fyi.panel.CalendarPanel;
import com.solnolio.stubs.CalendarAppletHost;
import com.solnolio.stubs.PublishServer;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.control.CalendarFrameCtrl;
import com.solnolio.todo.frame.ReadOnlyToDoFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * Publish and Subscribe through the stand-in server (jobs 11 and 23), and the calendar applet in
 * its example host fed by it.
 */
public class TestPublishSubscribe extends TestCase {

    protected void setUp() throws Exception {
        // Captured before the server, fixture and settings below run; null marks that there was no
        // file, so tearDown deletes it rather than restoring it.
        savedProperties = Files.exists(PROPERTIES) ? Files.readAllBytes(PROPERTIES) : null;
        server.start();
        fixture.setUp();
        FyiProperties props = MainFrameCtrl.props;
        props.setDatabaseHost("127.0.0.1");
        props.setDatabaseEmailAddress("me@mail.example");
        props.setDatabaseEmailPwd("secret");
        // The settings are written to the properties file, not only held in memory.
        props.writePropertiesFile();
        fixture.setRegistered(true);
        // The cast assumes the fixture's front window is the calendar; the calendar tests go
        // through this controller.
        calendar = (CalendarFrameCtrl) fixture.getController().getFrontWindow().getController();
    }

    protected void tearDown() throws Exception {
        // Fixture first, then the server, then the file, the reverse of setUp.
        fixture.tearDown();
        server.stop();
        if (savedProperties == null)
            Files.deleteIfExists(PROPERTIES);
        else
            Files.write(PROPERTIES, savedProperties);
    }

    public void testContactsRoundTrip() throws Exception {
        FyiCollection contacts = publishContacts();
        // Cleared so the subscribe merge has both published records to add back, matching the two
        // Add answers.
        contacts.clear();
        subscribe(false);
        assertEquals("[Ada Lovelace, Alan Turing]", titles(contacts, "fullName"));
    }

    public void testCalendarRoundTripMarksCalendarChanged() throws Exception {
        FyiCollection tasks = publishTasks();
        tasks.clear();
        subscribe(true);
        // The subjects Team day {1} and Founding {2} come back with the display titles Team day
        // and Founding.
        assertEquals("[Founding, Team day]", titles(tasks, "displayTitle"));
        assertTrue(calendar.getVectorChanged());
        calendar.setVectorChanged(false);
        assertFalse("contacts marked changed", fixture.getController().isAnyDirty());
    }

    public void testPublishAfterVCardExportSendsSavedFormat() throws Exception {
        FyiCollection contacts = publishContacts();
        MainFrameCtrl controller = fixture.getController();
        File exported = new File(System.getProperty("java.io.tmpdir"), "publish-export.vcs");
        try {
            // Answers the export's file dialog with the temporary path and Open.
            ModalDialogs.answer(exported.getPath() + "=>Open");
            controller.doExport(contacts, controller.getFrontWindow(), 0, 0);
            // The file is written in the background, so it is polled up to 50 × 100 ms until both
            // surnames appear.
            for (int i = 0; i < 50 && !(read(exported).contains("Lovelace") && read(exported).contains("Turing")); i++)
                Thread.sleep(100);
            ModalDialogs said = ModalDialogs.answer("OK");
            // Published again after the export; the round trip below must still give the same two
            // names.
            controller.doPublishDB();
            said.getTexts();
            contacts.clear();
            subscribe(false);
            assertEquals("[Ada Lovelace, Alan Turing]", titles(contacts, "fullName"));
        } finally {
            exported.delete();
        }
    }

    public void testAppletShowsPublishedCalendar() throws Exception {
        List labels = showApplet();
        assertEquals("[Founding, Team day]", titles(labels));
    }

    public void testAppletReadOnlyFrameClosesWithWindowButton() throws Exception {
        final JLabel label = (JLabel) showApplet().get(0);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            // A double click (click count 2) at 1,1, dispatched on the event thread, opens the
            // read-only task frame.
            label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)); } });
        final Frame shown = readOnlyFrame();
        assertEquals(label.getText().trim(), shown.getTitle().trim());
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            // A window-closing event, as the title-bar close button sends; the frame must then be
            // hidden.
            shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)); } });
        assertFalse(shown.isShowing());
    }

    private FyiCollection publishContacts() throws Exception {
        // Made visible first; the two contacts added next give the count that the two Add answers
        // in subscribe expect.
        fixture.getMainFrame().setVisible(true);
        FyiCollection contacts = fixture.getController().getRecords();
        contacts.add(contact("Ada", "Lovelace"));
        contacts.add(contact("Alan", "Turing"));
        ModalDialogs said = ModalDialogs.answer("OK");
        fixture.getController().doPublishDB();
        assertEquals("Published successfully to 127.0.0.1", said.getTexts().get(0).toString().trim());
        return contacts;
    }

    private FyiCollection publishTasks() throws Exception {
        FyiCollection tasks = calendar.getRecords();
        tasks.add(task("all day event", "Team day {1}"));
        tasks.add(task("anniversary", "Founding {2}"));
        calendar.refresh();
        ModalDialogs said = ModalDialogs.answer("OK");
        calendar.doPublishDB();
        assertEquals("Published successfully to 127.0.0.1", said.getTexts().get(0).toString().trim());
        return tasks;
    }

    /** Subscribes as the menu does, adding each record through the merge dialogs. */
    private void subscribe(boolean toCalendar) throws Exception {
        // Two Add answers, one for each published record, then OK for the final message; that
        // message is text index 2, so exactly two records must be merged.
        ModalDialogs said = ModalDialogs.answer(new String[] {"Add", "Add", "OK"});
        if (toCalendar)
            calendar.doSubscribeDB();
        else
            fixture.getController().doSubscribeDB();
        assertEquals("Merge complete from 127.0.0.1 for me@mail.example", said.getTexts().get(2).toString().trim());
    }

    /** Publishes the calendar, then hosts the applet on the stand-in; gives its task labels. */
    private List showApplet() throws Exception {
        publishTasks();
        JFrame host = CalendarAppletHost.show("me@mail.example", "secret", "127.0.0.1");
        List labels = new ArrayList();
        // The applet loads its tasks on its own, so the tree is searched every 100 ms, up to 50
        // times, until a label turns up.
        for (int i = 0; i < 50 && labels.isEmpty(); i++) {
            Thread.sleep(100);
            taskLabels(host, labels);
        }
        return labels;
    }

    /**
     * Depth-first: task labels are collected and not searched further, and any other container is
     * searched.
     */
    private static void taskLabels(Container container, List labels) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof CalendarPanel.ClickableTaskLabel)
                labels.add(components[i]);
            else if (components[i] instanceof Container)
                taskLabels((Container) components[i], labels);
        }
    }

    private static Frame readOnlyFrame() throws InterruptedException {
        // Polls all frames for a showing read-only task frame for up to about 5 seconds.
        for (int i = 0; i < 50; i++) {
            Frame[] frames = Frame.getFrames();
            for (int j = 0; j < frames.length; j++)
                if (frames[j] instanceof ReadOnlyToDoFrame && frames[j].isShowing())
                    return frames[j];
            Thread.sleep(100);
        }
        throw new AssertionError("no read-only frame");
    }

    private static String read(File file) throws Exception {
        // A missing file reads as empty, so the poll that calls this simply keeps waiting.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    private static ContactRecord contact(String first, String last) {
        ContactRecord contact = new ContactRecord();
        contact.setFname(first);
        contact.setLname(last);
        contact.setDeleted("false");
        return contact;
    }

    private static ToDoRecord task(String type, String subject) {
        ToDoRecord task = new ToDoRecord();
        task.setType(type);
        task.setSubject(subject);
        // Dated today, as MM/dd/yyyy.
        task.setDate(new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        task.setDeleted("false");
        return task;
    }

    /**
     * Sorted after trimming, so the result does not depend on the collection's order.
     */
    private static String titles(FyiCollection records, String field) {
        List titles = new ArrayList();
        for (int i = 0; i < records.size(); i++)
            titles.add(((com.solnolio.fyi.Record) records.get(i)).getField(field).trim());
        java.util.Collections.sort(titles);
        return titles.toString();
    }

    /**
     * The same trimming and sorting over the labels' texts.
     */
    private static String titles(List labels) {
        List titles = new ArrayList();
        for (int i = 0; i < labels.size(); i++)
            titles.add(((JLabel) labels.get(i)).getText().trim());
        java.util.Collections.sort(titles);
        return titles.toString();
    }

    private static final Path PROPERTIES = Paths.get("database/javacontactor.properties");
    private final FyiMainFixture fixture = new FyiMainFixture();
    private final PublishServer server = new PublishServer();
    private CalendarFrameCtrl calendar;
    private byte[] savedProperties;
}
