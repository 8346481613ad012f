package com.solnolio.mailer.frame;

import com.solnolio.mailer.Email;
import com.solnolio.mailer.Util;
import com.solnolio.mailer.control.MailerCtrl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The object that creates the main Mailer GUI.
 */
public class MailerFrame extends JFrame {

    // The main ap's control unit
    MailerCtrl controller;

    private StringBuffer matchingContacts;   //Buffer up the selected contacts

    /**
     * Class constructor
     * Stores the controller that handles the mailer's actions
     */
    public MailerFrame(MailerCtrl controller) {
        // Only the controller is stored here; no component is placed until showMailerGUI runs,
        // though the field initializers at the bottom have already created every component.
        this.controller = controller;
    }

    /**
     * Set up the GUI for the application
     *
     * @param matchingContacts StringBuffer of contacts to send to recipients
     */
    public void showMailerGUI(StringBuffer matchingContacts) {

        // Must be non-null, because setupMailerGUI calls toString on it to fill the contact list.
        this.matchingContacts = matchingContacts;

        // Any exception from menu or window setup is only printed, so the frame can be left partly
        // built with no error shown to the user.
        try {
            //Set up the menus
            //Only show the menus for NotOSX....OSX has these automatically
            if (!controller.getcontroller().isMacOSX()) {
                // On Mac OS X no JMenuBar is installed, so none of the menu listeners below exist
                // there.
                setupMenus();
            }

            //Set up the mail window
            setupMailerGUI();

        } catch (Exception e) {
            //Something went wrong so show the stack trace in the std console
            e.printStackTrace();
        }
    }     //showMailerGUI(StringBuffer)

    /**
     * Set up the ReturnAddr textfield
     *
     * @param  rtnAddrStr String
     */
    public void setTfReturnAddr(String rtnAddrStr) {
        tfReturnAddr.setText(rtnAddrStr);
    }

    /**
     * Set up the SmtpHost textfield
     *
     * @param  smtpHostStr String
     */
    public void setTfStmpHost(String smtpHostStr) {
        tfSmtpHost.setText(smtpHostStr);
    }

    /**
     * Get the index of the selected tab
     */
    public int getWhichTabPicked() {
        // With an HTML email, 0 is "HTML source" and 1 is "Preview"; with a text email the only
        // tab is 0. It returns -1 if no tab has been added yet.
        return tabpnEditor.getSelectedIndex();
    }

    /**
     * Redraw the preview browser
     */
    public void updatePreviewWindow() {
        //Update the preview window
        StringBuffer msgText = new StringBuffer();
        URL emlUrl = null;

        //Make the html editor pane WYSIWYG
        pnHtmlPreview.setEditable(false);

        //Make the html editor pane recognize the content type
        pnHtmlPreview.setContentType("text/html");

        //Retrieve the html from the mail window
        //and load it into the preview window
        pnHtmlPreview.setText(editorMailer.getText());

    }     //updatePreviewWindow()

    /**
     * Redraw the html source window
     */
    public void updateSourceWindow() {
        //Allow the editor pane to be editable
        editorMailer.setEditable(true);

        //Make the html editor pane recognize the content type
        editorMailer.setContentType("text/plain");

        //Reload the editor's text under the new content type
        editorMailer.setText(editorMailer.getText());
    }     //updateSourceWindow()

    /**
     * Build the main mail editor window
     */
    private void setupMailerGUI() throws Exception {
        JLabel lblContactList;
        JScrollPane scrlPnContactList;
        JLabel lblSubject;
        JScrollPane scrlPnEditor;
        JScrollPane scrlPnViewer;
        JButton btSendMail;
        JPanel pnlStatus = new JPanel();
        JPanel pnlFields = new JPanel();

        //Set the label with the number of contacts to be sent
        lblStatus.setText(new StringBuffer("Number of contacts to email [").append(controller.getNumContacts()).append("]").toString());

        // ===== Set up the "Header" pabel =====
        //Create the email list label
        lblContactList = new JLabel("Email List");

        //Create a scrollpane for the contact list textarea
        scrlPnContactList = new JScrollPane(taContactList,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        //Create the email subject label
        lblSubject = new JLabel(" Subject: ");

        // ===== Set up the "Footer" panel =====
        //Create a button for sending the mail
        btSendMail = new JButton("Send mail");

        //Set up the status panel
        pnlStatus.setMinimumSize(new Dimension(350, 25));
        pnlStatus.setPreferredSize(new Dimension(800, 25));
        pnlStatus.setLayout(new BorderLayout());
        pnlStatus.add(btSendMail, BorderLayout.EAST);
        pnlStatus.add(lblStatus, BorderLayout.WEST);

        // ===== Set up the "tabbed" panels ====
        //Create a scroll pane for the main HTML editor pane
        scrlPnEditor = new JScrollPane(editorMailer,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        //Create the scrollpane for the mail preview
        scrlPnViewer = new JScrollPane(pnHtmlPreview,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        //Set up the source and preview tabs for HTML, a single tab for text
        if (controller.isHTMLEmail()) {
            //Add tabs to the editor pane
            tabpnEditor.add("HTML source", scrlPnEditor);
            // Tab order fixes the indexes that getWhichTabPicked reports, so swapping these two
            // lines changes what the controller sees.
            tabpnEditor.add("Preview", scrlPnViewer);
        } else {
            // Text emails get no preview tab, so the preview pane is never shown for them.
            tabpnEditor.add("Text based email", scrlPnEditor);
        }

        //Set the tabbed pane GUI
        scrlPnEditor.setMinimumSize(new Dimension(350, 275));
        // The minimum size lets the window shrink to about 350 pixels wide while still keeping the
        // editor usable.
        scrlPnEditor.setPreferredSize(new Dimension(800, 575));

        // ===== Set up various GUI elements
        //Set the text area GUI
        taContactList.setLineWrap(true);
        // Wrapping at word boundaries keeps an address from being split across lines; the
        // horizontal scrollbar is off, so wrapping is the only way to see long lists.
        taContactList.setWrapStyleWord(true);

        //Set the textarea scrollbar GUI
        scrlPnContactList.setMinimumSize(new Dimension(350, 50));
        scrlPnContactList.setPreferredSize(new Dimension(600, 75));

        //Set up the contact list
        taContactList.setText(matchingContacts.toString());
        taContactList.setEditable(false);
        // Not editable and disabled, so the recipient list is display-only and cannot be changed
        // or focused here.
        taContactList.setEnabled(false);

        // ========= Add the GUI elements to the frame =========
        setTitle("Contact: Mailer");

        //Create a grid bag and other objects to hold the window elements
        //based on a grid
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout l = new GridBagLayout();
        // Grid plan: columns 0-1 hold labels and columns 2-8 hold fields, 9 in all. Rows 0-1 hold
        // the contacts, 4 the return address, 5 the server, 6 the subject, 7-12 the editor and 13
        // the status bar.
        getContentPane().setLayout(l);

        //Position the contact list label
        Util.setConstraintParams(c, 0, 0, 2, 2, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST);
        // The same constraints object is reused for every add, so each add needs its own full
        // setConstraintParams call first.
        getContentPane().add(lblContactList, c);

        //Position the contact list textfield
        Util.setConstraintParams(c, 2, 0, 7, 2, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
        // Weights of 1.0 in both directions let the contact list take extra space when the window
        // grows.
        getContentPane().add(scrlPnContactList, c);

        //Display the local return address
        tfReturnAddr.setText(controller.getFrom());
        // Disabled here, so the return address can only be changed through setTfReturnAddr.
        tfReturnAddr.setEnabled(false);

        Util.setConstraintParams(c, 0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        getContentPane().add(new JLabel("Return Email Address: "), c);
        Util.setConstraintParams(c, 2, 4, 7, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        getContentPane().add(tfReturnAddr, c);

        //Display the outgoing email server
        tfSmtpHost.setText(controller.getSmtpHost());
        // Disabled in the same way; setTfStmpHost is the only way to update it.
        tfSmtpHost.setEnabled(false);
        Util.setConstraintParams(c, 0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        getContentPane().add(new JLabel("Outgoing Email server: "), c);
        Util.setConstraintParams(c, 2, 5, 7, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        getContentPane().add(tfSmtpHost, c);

        //Set up the subject textfield
        Util.setConstraintParams(c, 0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST);
        getContentPane().add(lblSubject, c);
        Util.setConstraintParams(c, 2, 6, 7, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHEAST);
        getContentPane().add(tfSubject, c);

        //Set up the editor panel
        Util.setConstraintParams(c, 0, 7, 9, 6, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        // A height of 6 rows and both weights at 1.0 make the editor the main area that resizes
        // with the window.
        getContentPane().add(tabpnEditor, c);

        //Set up the status label and button panel
        Util.setConstraintParams(c, 0, 13, 9, 1, 1.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        // Row 13 sits right below the editor's last row (7 + 6), which keeps the status bar at the
        // bottom.
        getContentPane().add(pnlStatus, c);

        // ================== Add the action listeners ===============================
        //Set up a change listener to detect which tab the user has selected
        //so that the emailBuffer is always in sync with the tabbed pane's contents
        tabpnEditor.addChangeListener(
        new ChangeListener() {
            // This listener is added after the tabs, so adding them above does not call the
            // controller.
            public void stateChanged(ChangeEvent changeEvent) {
                controller.doTabbedPaneUpdate(changeEvent);
            }
        });

        //Monitor keystrokes being entered in the "source" window itself
        editorMailer.addKeyListener(
        new KeyAdapter() {
            // keyPressed fires before the typed character is put into the document, so the text
            // the controller reads does not yet include this keystroke.
            public void keyPressed(KeyEvent e) {
                controller.doEditorUpdate(e, editorMailer, lblStatus);
            }
        });

        //Configure the send mail button
        btSendMail.addActionListener(
        new ActionListener() {
            // The message and subject are read when the button is clicked, so they show the editor
            // as it is at that moment. The menu's Send Mail item builds the same Email, so both
            // must be changed together.
            public void actionPerformed(ActionEvent e) {
                //Get the email data
                Email emailContents = new Email(controller.getFrom(),
                        controller.getReplyToAddr(),
                        controller.getSmtpHost(),
                        controller.getEmailFormatFlag(),
                        controller.getRecipientType());

                //Get the email data that the user edited
                emailContents.setMessage(editorMailer.getText());

                //Add the email subejct
                emailContents.setSubject(tfSubject.getText());

                //Do the mail chore
                controller.doMail(emailContents);
            }
        });
    }     //setupMailerGUI()

    /**
     * Build the menu bar and hook its items up to the controller
     */
    private void setupMenus() throws Exception {
        //File menu items
        JMenuBar mbMailer = new JMenuBar();
        JMenu mFile = new JMenu("File");
        JMenu mEdit = new JMenu("Edit");
        JMenu mContact = new JMenu("Contact");
        JMenu mHelp = new JMenu("Help");
        JMenuItem miOpen = new JMenuItem("Open");
        JMenuItem miSave = new JMenuItem("Save");
        JMenuItem miSaveAs = new JMenuItem("Save as");
        JMenuItem miPageSetup = new JMenuItem("Page setup");
        JMenuItem miPrintPreview = new JMenuItem("Print preview");
        JMenuItem miPrint = new JMenuItem("Print");
        JMenuItem miClose = new JMenuItem("Close");

        //Edit menu items
        JMenuItem miCut = new JMenuItem("Cut");
        JMenuItem miCopy = new JMenuItem("Copy");
        JMenuItem miPaste = new JMenuItem("Paste");
        JMenuItem miClear = new JMenuItem("Clear");

        //Contact menu items
        JMenuItem miCheckSpelling = new JMenuItem("Check spelling");
        JMenuItem miSendMail = new JMenuItem("Send Mail");
        JMenuItem miPreferences = new JMenuItem("Preferences");

        //Help menu items
        JMenuItem miAboutContact = new JMenuItem("About Contact");
        JMenuItem miContactHelp = new JMenuItem("Contact help");

        //=============== Build the menus step by step ================

        // ================== File ===============================
        //File menu
        mFile.add(miOpen);
        mFile.addSeparator();

        //File->Save
        mFile.add(miSave);
        mFile.add(miSaveAs);
        mFile.addSeparator();

        //File->Page setup submenu
        mFile.add(miPageSetup);
        mFile.add(miPrintPreview);
        mFile.add(miPrint);
        mFile.addSeparator();

        //File->Close
        mFile.add(miClose);

        //End of file menu

        // ================== Edit ===============================
        //Edit menu
        mEdit.add(miCut);
        mEdit.add(miCopy);
        mEdit.add(miPaste);
        mEdit.addSeparator();
        mEdit.add(miClear);

        // ================== Contact ===============================
        //Contact menu
        mContact.add(miCheckSpelling);

        //Contact->Sep
        mContact.addSeparator();

        //Contact->Send
        mContact.add(miSendMail);

        //Contact->Sep
        mContact.addSeparator();

        //Contact->Preferences
        mContact.add(miPreferences);

        // ================== Help ===============================
        //Help menu
        mHelp.add(miAboutContact);
        mHelp.add(miContactHelp);

        // =================== Add the menus to the main menu bar ================
        mbMailer.add(mFile);
        mbMailer.add(mEdit);
        mbMailer.add(mContact);
        mbMailer.add(mHelp);

        //Add the menubar
        setJMenuBar(mbMailer);

        //Disable some of the menu items
        miOpen.setEnabled(false);
        miSave.setEnabled(false);
        miSaveAs.setEnabled(false);
        miPageSetup.setEnabled(false);
        miPrintPreview.setEnabled(false);
        miPrint.setEnabled(false);
        miCut.setEnabled(false);
        miCopy.setEnabled(false);
        miPaste.setEnabled(false);
        miClear.setEnabled(false);
        miCheckSpelling.setEnabled(false);

        //Add action listeners
        miOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doOpen(e, lblStatus);

            }
        });    //open listener

        //Add action listeners
        miClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doClose(e, lblStatus);

            }
        });    //Close listener

        miSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                controller.doSave(e, lblStatus);
            }
        });    //Save listener

        miSaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                controller.doSaveAs(e, lblStatus);
            }
        });    //Save as listener

        miPageSetup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                controller.doPageSetup(e, lblStatus);
            }
        });    //page setup listener

        miPrintPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                controller.doPrintPreview(e, lblStatus);
            }
        });    //Print preview listener

        miPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                controller.doPrint(e, lblStatus);
            }
        });    //Print listener

        miCut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                controller.doCut(e, lblStatus);
            }
        });    //Cut listener

        miCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                controller.doCopy(e, lblStatus);
            }
        });  //Copy listener

        miPaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                controller.doPaste(e, lblStatus);
            }
        });  //Paste listener

        miClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                controller.doClear(e, lblStatus);
            }
        });  //Clear listener

        miCheckSpelling.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                controller.doCheckSpelling(e, lblStatus);
            }
        });  //Check spelling listener

        miSendMail.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Get the email data
                Email emailContents = new Email(controller.getFrom(),
                        controller.getReplyToAddr(),
                        controller.getSmtpHost(),
                        controller.getEmailFormatFlag(),
                        controller.getRecipientType());

                //Get the email data that the user edited
                emailContents.setMessage(editorMailer.getText());
                // The subject is read from the field at send time, the same way as the footer
                // button.
                emailContents.setSubject(tfSubject.getText());

                //Do the actual mail chore
                controller.doMail(emailContents);
            }
        });    //Send mail listener

        miPreferences.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Show the preferences
                controller.doPreferences();
            }
        });    //preferences listener

        miAboutContact.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Show the about page
                controller.doAboutContact(e, lblStatus);
            }
        });    //About listener

        miContactHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Show the help page
                controller.doContactHelp(e, lblStatus);
            }
        });    //Help listener
    }     //setupMenus()

    // ========== Declare main components ==========
    private JTabbedPane tabpnEditor = new JTabbedPane(JTabbedPane.BOTTOM);

    /**
     * The preview is filled only by updatePreviewWindow; it does not follow the editor on its own.
     */
    private JEditorPane pnHtmlPreview = new JEditorPane();
    private String emailFileStr;
    private URL emailUrl;

    /**
     * These components are created once with the frame and never replaced, so their references
     * stay valid for the frame's whole life.
     */
    final JTextField tfReturnAddr = new JTextField();
    final JTextField tfSmtpHost = new JTextField();

    // Declare the status label
    final JLabel lblStatus = new JLabel(" Status: ");

    // The editor pane that will contain the e-mail buffer
    final JEditorPane editorMailer = new JEditorPane();
    final JTextField tfAttachment = new JTextField("");
    final JTextField tfSubject = new JTextField("");
    final JTextArea taContactList = new JTextArea(4, 60);
}
