/*
 * Tests of the Email Contacts paths from the contacts main window. setUp starts a local GreenMail
 * SMTP server with one login account and points the program's mail settings at it. It then loads
 * three contacts: one with one address, one with none and one with two. The built-in emailer tests
 * answer the address dialogs with ModalDialogs, fill the mailer window's private fields by
 * reflection on the event thread, then check what GreenMail received. The default emailer test
 * replaces the browser command with a script that records each mailto: URL. A log4j appender on
 * MailLogger collects messages for the assertions and performs that replacement.
 */
package com.solnolio.mailer.test;

import com.Ostermiller.util.Browser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.control.test.fixture.FyiMainFixture;
import com.solnolio.fyi.control.test.fixture.ModalDialogs;
import com.solnolio.mailer.SmtpMail;
import com.solnolio.mailer.frame.MailerFrame;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Email Contacts from the contacts main window: the built-in emailer sends through GreenMail on
 * 127.0.0.1:3025, the default emailer hands its mailto: batches to the browser command, and
 * SmtpMail.main sends its test mail with the settings bundle.
 */
public class TestEmailers extends TestCase {

    private GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
    private FyiMainFixture fixture = new FyiMainFixture();
    private MainFrameCtrl controller;
    private FyiProperties props;
    private Logger mailLogger = Logger.getLogger("MailLogger");
    /**
     * A Vector, because the appender may be called from the mail-sending thread while the test
     * thread reads the list.
     */
    private final List logged = new Vector();
    private AppenderSkeleton appender = new AppenderSkeleton() {
        protected void append(LoggingEvent event) {
            logged.add(String.valueOf(event.getMessage()));
            // Only active once a test sets browserCommand; replacing Browser.exec at this message,
            // rather than before the call, keeps the browser's own setup from overwriting the
            // script command.
            if (browserCommand != null && String.valueOf(event.getMessage()).startsWith("mailto:"))
                Browser.exec = new String[] {browserCommand};   // logged between Browser.init and displayURL
        }
        public void close() {}
        public boolean requiresLayout() { return false; }
    };
    private String browserCommand = null;
    private MailerFrame mailer = null;

    protected void setUp() throws Exception {
        // The login and password must match the ones the individual-mail test sets for SMTP AUTH.
        greenMail.setUser("sender", "sender", "secret");
        greenMail.start();
        fixture.setUp();
        controller = fixture.getController();
        props = controller.getFyiProperties();
        props.setSmtpHost("127.0.0.1");
        props.setSmtpPort("3025");
        props.setReturnEmailAddr("sender@example.com");
        props.setLoggingType("nologging");
        // The lowest level, so every mail message reaches the appender, including the server
        // replies checked for authentication.
        mailLogger.setLevel(Level.DEBUG);
        mailLogger.addAppender(appender);
        ContactCollection contacts = new ContactCollection();
        contacts.add(contact("Ann", "ann@example.com"));
        contacts.add(contact("Bob", ""));
        contacts.add(contact("Cy", "cy@example.com,cy@work.example"));
        // Order matters: the tests read the contact with no address at index 1 and the one with
        // two addresses at index 2.
        controller.setMatchingRecords(contacts);
    }

    protected void tearDown() throws Exception {
        mailLogger.removeAppender(appender);
        // A null level makes the logger inherit its parent's level again.
        mailLogger.setLevel(null);
        // Send mail closes the mailer window from the mail thread; a second dispose racing it
        // could wait forever, so the window is disposed here only if it stays open.
        for (int i = 0; i < 50 && mailer != null && mailer.isDisplayable(); i++)
            Thread.sleep(100);
        if (mailer != null && mailer.isDisplayable())
            mailer.dispose();
        fixture.tearDown();
        greenMail.stop();
    }

    /** Built-in emailer, one text mail a recipient, with the salutation and SMTP AUTH LOGIN. */
    public void testBuiltInEmailerSendsTextToEachRecipient() throws Exception {
        props.setRecipientType("individual");
        props.setSelectedEmailFormat(false);
        props.setSelectedSalutation(true);
        props.setSalutationGreeting("Dear");
        props.setSalutationTitle("First name or email");
        props.setSelectedEmailUseSmtpAuth(true);
        props.setEmailUserLogon("sender");
        props.setEmailPassword("secret");
        List dialogs = mailContacts("Meeting", "See you on Monday.");

        // Waits up to 15 s for three mails, one per contact, including the contact whose address
        // was typed into the dialog.
        assertTrue(greenMail.waitForIncomingEmail(15000, 3));
        MimeMessage[] received = greenMail.getReceivedMessages();
        // A TreeMap sorts by recipient, so the key list can be compared as a fixed string whatever
        // order the mails arrived in.
        Map bodies = new TreeMap();
        for (int i = 0; i < received.length; i++) {
            bodies.put(received[i].getRecipients(Message.RecipientType.TO)[0].toString(), GreenMailUtil.getBody(received[i]));
            assertEquals("Meeting", received[i].getSubject());
            assertTrue(received[i].getContentType().startsWith("text/plain"));
        }
        assertEquals("[ann@example.com, bob@example.com, cy@example.com]", bodies.keySet().toString());
        String body = (String) bodies.get("bob@example.com");
        // The salutation is greeting, first name and a comma, then a blank line with CRLF endings,
        // then the text.
        assertTrue(body, body.startsWith("Dear Bob,\r\n\r\nSee you on Monday."));
        assertTrue(logged.toString(), logged.toString().contains("235 2.7.0  Authentication Succeeded"));
        // Dialog texts come in answer order: 0 is the invalid-address dialog, 1 the confirmation
        // after the address is typed, 2 the multiple-address dialog.
        assertTrue(((String) dialogs.get(0)).contains("Contacts with invalid email addresses [1]"));
        assertTrue(((String) dialogs.get(2)).contains("Contacts with multiple email addresses [1]"));
        // the address typed for Bob reaches his contact; the address chosen for Cy is the mail's alone
        assertEquals("bob@example.com", ((ContactRecord) controller.getMatchingRecords().get(1)).getField("email"));
        assertEquals("cy@example.com,cy@work.example", ((ContactRecord) controller.getMatchingRecords().get(2)).getField("email"));
    }

    /** The mailer's File›Close asks before it drops text typed into the mail. */
    public void testMailerCloseAsksAfterTyping() throws Exception {
        openMailer();
        JTextArea area = (JTextArea) field(mailer, "taMailerText");
        KeyEvent typed = new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
        // Calls the area's key listeners directly on the event thread, so the mailer sees typed
        // text without a real keystroke.
        SwingUtilities.invokeAndWait(() -> { for (KeyListener listener : area.getKeyListeners()) listener.keyTyped(typed); });
        ModalDialogs dialogs = ModalDialogs.answer("Yes");
        // invokeLater rather than invokeAndWait: the click opens a modal question, and waiting on
        // it would keep this thread from reaching getTexts, which collects the answered dialog.
        SwingUtilities.invokeLater(FyiMainFixture.menuItem(mailer, "Close")::doClick);
        assertTrue(((String) dialogs.getTexts().get(0)).contains("Exit without sending email?"));
        // The window may close a little after Yes is answered, so this polls up to 5 s before
        // asserting.
        for (int i = 0; i < 50 && mailer.isDisplayable(); i++)
            Thread.sleep(100);
        assertFalse(mailer.isDisplayable());
    }

    /** Built-in emailer, one HTML mail for the group: its campaign placeholders are filled. */
    public void testBuiltInEmailerSendsHtmlToGroup() throws Exception {
        props.setRecipientType("group");
        props.setSelectedEmailFormat(true);
        props.setSelectedEmailUseSmtpAuth(false);
        mailContacts("News", null);

        assertTrue(greenMail.waitForIncomingEmail(15000, 1));
        MimeMessage message = greenMail.getReceivedMessages()[0];
        // Group mode sends a single message with all three addresses in To.
        assertEquals(3, message.getRecipients(Message.RecipientType.TO).length);
        assertEquals("News", message.getSubject());
        assertTrue(message.getContentType().startsWith("text/html"));
        String body = GreenMailUtil.getBody(message);
        // No visitor address or organisation is known here, so those query values come out empty,
        // and no unfilled ${ placeholder may remain.
        assertTrue(body, body.contains("<p>Hello all</p>") && body.contains("visitorEmail=&organization="));
        assertFalse(body, body.contains("${"));
    }

    /** HTML mailer: its toolbar's controls show, and a mail sent from the Preview tab carries what was typed there. */
    public void testHtmlMailSentFromThePreview() throws Exception {
        props.setRecipientType("group");
        props.setSelectedEmailFormat(true);
        props.setSelectedEmailUseSmtpAuth(false);
        openMailer().getTexts();
        final MailerFrame frame = mailer;
        assertTrue(((Component) field(frame, "cbFontStyle")).isShowing());
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            ((JTextField) field(frame, "tfSubject")).setText("Preview");
            ((JTabbedPane) field(frame, "tabpnEditor")).setSelectedIndex(1);
            JEditorPane preview = frame.getHTMLEditor();
            // Inserts the paragraph right after <body> so it lands inside the document body.
            preview.setText(preview.getText().replaceFirst("<body>", "<body><p>Typed in the preview</p>"));
            ((JButton) field(frame, "btSendMail")).doClick();
        } });

        assertTrue(greenMail.waitForIncomingEmail(15000, 1));
        String body = GreenMailUtil.getBody(greenMail.getReceivedMessages()[0]);
        assertTrue(body, body.contains("Typed in the preview"));
    }

    /** Default emailer: mailto: URLs in batches of EMAILS_PER_ITERATION2, given to the browser. */
    public void testDefaultEmailerHandsMailtoBatchesToBrowser() throws Exception {
        File got = File.createTempFile("browser", ".txt");
        File script = File.createTempFile("browser", ".sh");
        // The script appends its first argument, the URL, as one line to the temp file, so each
        // browser launch adds one line.
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$1\" >> " + got + "\n").getBytes());
        script.setExecutable(true);
        // {0} marks where the URL goes in the command.
        browserCommand = script + " {0}";
        // Two addresses per batch: the three recipients give two mailto: URLs, one with two
        // addresses and one with one.
        props.setEmailsPerIteration2("2");
        props.setRecipientType2("group");
        // Saved and restored in finally because the appender overwrites this static field.
        String[] exec = Browser.exec;
        try {
            ModalDialogs.answer(new String[] {"bob@example.com=>Continue", "Continue", "Continue"});
            controller.doMailContacts(false);
        } finally {
            Browser.exec = exec;
        }
        // The comma between batched addresses appears percent-encoded as %2c in the URL.
        assertEquals(Arrays.asList("mailto:ann@example.com%2cbob@example.com", "mailto:cy@example.com"),
                Files.readAllLines(got.toPath()));
        got.delete();
        script.delete();
    }

    /** SmtpMail.main sends its HTML test mail with the com.solnolio.fyi.servlet.fyisoft settings. */
    public void testSmtpMailMainSendsTestMail() throws Exception {
        // SmtpMail.main may change java.awt.headless, so the old value, or its absence, is put
        // back before the other GUI tests run.
        String headless = System.getProperty("java.awt.headless");
        SmtpMail.main(new String[0]);
        if (headless == null)
            System.clearProperty("java.awt.headless");
        else
            System.setProperty("java.awt.headless", headless);

        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("tester@mailer.example", received[0].getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("Java Contactor temporary license", received[0].getSubject());
        assertTrue(received[0].getContentType().startsWith("text/html"));
        assertTrue(GreenMailUtil.getBody(received[0]).contains("Test email from com.solnolio.mailer.SmtpMail"));
    }

    /**
     * Email Contacts (Built-In Emailer) through its dialogs, then types the subject and text into
     * the mailer window (HTML text goes into the frame's own source) and presses Send mail. Gives
     * what the dialogs said.
     */
    private List mailContacts(final String subject, final String text) throws Exception {
        // openMailer also stores the window it found in the mailer field, which tearDown relies
        // on.
        ModalDialogs dialogs = openMailer();
        final MailerFrame frame = mailer;
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            ((JTextField) field(frame, "tfSubject")).setText(subject);
            JTextArea area = (JTextArea) field(frame, "taMailerText");
            // With text null, the HTML source already in the area is kept and a paragraph is
            // inserted after <body>; otherwise the whole area is replaced.
            area.setText(text != null ? text : area.getText().replaceFirst("<body>", "<body><p>Hello all</p>"));
            ((JButton) field(frame, "btSendMail")).doClick();
        } });
        // Texts of every dialog shown, in the order they appeared.
        return dialogs.getTexts();
    }

    /**
     * Email Contacts (Built-In Emailer) through its dialogs, up to the mailer window: fills in
     * Bob's address, confirms, keeps Cy's first address.
     */
    private ModalDialogs openMailer() throws Exception {
        ModalDialogs dialogs = ModalDialogs.answer(new String[] {"bob@example.com=>Continue", "Continue", "Continue"});
        controller.doMailContacts(true);
        // find does not wait, so the mailer window must already be showing when doMailContacts
        // returns.
        mailer = (MailerFrame) find(MailerFrame.class);
        return dialogs;
    }

    /**
     * Returns the first showing window of the class, or null; hidden and disposed windows are
     * skipped.
     */
    private static Window find(Class type) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            if (type.isInstance(windows[i]) && windows[i].isShowing())
                return windows[i];
        return null;
    }

    /**
     * getDeclaredField looks only in the object's own class, so a wrong name or a field declared
     * in a superclass ends in IllegalStateException.
     */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Every contact gets the same last name; only the first name and the address vary.
     */
    private static ContactRecord contact(String firstName, String email) {
        ContactRecord contact = new ContactRecord();
        contact.setFname(firstName);
        contact.setLname("Test");
        contact.setEmailAddress(email);
        return contact;
    }
}
