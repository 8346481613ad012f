/*
 * Builds a Swing window for composing a bulk email to a prefilled contact list, and hands every
 * user action to a MailerCtrl. showMailerGUI stores the contact text, adds a menu bar unless the
 * controller reports Mac OS X, then lays out the form; any failure there goes to the controller's
 * error dialog. In HTML mode the editor has a source tab and a preview tab over one lazily created
 * JEditorPane. updateSourceWindow writes the preview document out as HTML into the source area,
 * and updatePreviewWindow loads the source back into the preview; the formatting controls are
 * enabled only while the preview is in use. sendMail gathers the body and subject into an Email
 * and passes it to the controller.
 */
package com.solnolio.mailer.frame;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.mailer.Email;
import com.solnolio.mailer.Util;
import com.solnolio.mailer.control.MailerCtrl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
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
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLWriter;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class MailerFrame extends JFrame
{
	private JButton btContactList = null;
	private JButton btAttachment = null;

	private JButton btBoldFont = null;
	private JButton btItalicFont = null;
	private JButton btUnderlineFont = null;
	private JButton btSendMail = null;

	/**
	 * Created in setupMailerGUI but not added to any container or toolbar here; colour picks go
	 * through cbFontColor and the controller instead.
	 */
	private JColorChooser colorChoiceFont = null;
	
	/**
	 * The four combo boxes and the font and attachment buttons stay null until setupMailerGUI
	 * runs, so updatePreviewWindow and updateSourceWindow must not be called before it.
	 */
	private JComboBox cbFontStyle = null;
	private JComboBox cbFontType = null;
	private JComboBox cbFontSize = null;
	private JComboBox cbFontColor = null;
	
	private JEditorPane pnHtmlPreview = null;
	
	/**
	 * Passed to nearly every controller handler so the handler can report progress; setupMailerGUI
	 * overwrites the initial text with the contact count.
	 */
	private JLabel lblStatus = new JLabel(" Status: ");
	
	/**
	 * Tabs sit along the bottom edge; in HTML mode index 0 holds the source area and index 1 the
	 * preview, matching TEXT_PANE and HTML_PANE.
	 */
	private JTabbedPane tabpnEditor = new JTabbedPane(JTabbedPane.BOTTOM);
	
	/**
	 * Holds the plain-text body in text mode and the raw HTML source in HTML mode; the same area
	 * backs both the "Text based email" and "HTML source" tabs.
	 */
	private JTextArea taMailerText = new JTextArea();
	private JTextArea taContactList = new JTextArea(4, 60);
	
	private JTextField tfAttachment = new JTextField("");
	private JTextField tfReturnAddr = new JTextField();
	private JTextField tfSmtpHost = new JTextField();
	private JTextField tfSubject = new JTextField("");
	
	private Logger logger = FyiLogger.getInstance("MailLogger");
	
	MailerCtrl controller;
	private StringBuffer matchingContacts;
	/**
	 * Tab indexes follow the order in which setupMailerGUI adds the tabs: source first (0),
	 * preview second (1).
	 */
	private int HTML_PANE = 1;
	private int TEXT_PANE = 0;
	
	public MailerFrame(MailerCtrl controller)
	{
		this.controller = controller;
	}
	
	public void showMailerGUI(StringBuffer matchingContacts)
	{
		// Kept for setupMailerGUI, which calls toString on it; a null here raises an exception
		// inside the try below and ends in the error dialog instead of propagating.
		this.matchingContacts = matchingContacts;
		
		try
		{
			// The menu bar is built only when the controller reports a platform other than Mac OS
			// X; the rest of the form is built either way.
			if(!controller.getcontroller().isMacOSX())
			{
				setupMenus();
			}
			setupMailerGUI();
		}
		catch(Exception e)
		{
			// Any exception from building the form, checked or not, is turned into a dialog
			// message, so callers never see it thrown.
			controller.showErrorDialog(new StringBuffer("Unable to show mail pane: ").append(e).toString());
		}
	}
	
	public void setTfReturnAddr(String tfReturnAddr) {
		this.tfReturnAddr.setText(tfReturnAddr);
	}
	
	public void setTfStmpHost(String tfStmpHost) {
		this.tfSmtpHost.setText(tfStmpHost);
	}
	
	public int getWhichTabPicked()
	{
		// Returns -1 if no tab has been added; in text mode the only tab is 0, so the comparison
		// with HTML_PANE in sendMail is false there.
		return(tabpnEditor.getSelectedIndex());
	}

	/**
	 * Copies the source area into the preview pane and turns on the formatting controls;
	 * btContactList is not touched here.
	 */
	public void updatePreviewWindow()
	{
		getHTMLEditor().setEditable(true);
		getHTMLEditor().setContentType("text/html");
		// The controller's removeMeta is applied to the source text before it is parsed as HTML,
		// so the preview never sees that text unfiltered.
		getHTMLEditor().setText(controller.removeMeta(taMailerText.getText()));
		cbFontStyle.setEnabled(true);
		cbFontType.setEnabled(true);
		cbFontSize.setEnabled(true);
		cbFontColor.setEnabled(true);
		btAttachment.setEnabled(true);
		btBoldFont.setEnabled(true);
		btItalicFont.setEnabled(true);
		btUnderlineFont.setEnabled(true);
	}

	/**
	 * Reverse of updatePreviewWindow: disables the formatting controls, then regenerates the
	 * source area from the preview's current document.
	 */
	public void updateSourceWindow()
	{
		taMailerText.setEditable(true);
		cbFontStyle.setEnabled(false);
		cbFontType.setEnabled(false);
		cbFontSize.setEnabled(false);
		cbFontColor.setEnabled(false);
		btAttachment.setEnabled(false);
		btBoldFont.setEnabled(false);
		btItalicFont.setEnabled(false);
		btUnderlineFont.setEnabled(false);
		StringWriter htmlSource = new StringWriter();
		// The cast holds because getHTMLEditor sets the content type to text/html, which gives the
		// pane an HTMLDocument.
		HTMLWriter htmlSourceWriter = new HTMLWriter(htmlSource, (HTMLDocument) getHTMLEditor().getDocument());
		try {
			// Writes the whole document; only if this succeeds is the source area replaced, so on
			// an IOException or BadLocationException the area keeps its previous text.
			htmlSourceWriter.write();
			taMailerText.setText(htmlSource.toString());
		}
		catch(IOException e)
		{
			controller.showErrorDialog(new StringBuffer("Exception rendering HTML: ").append(e).toString());
		}
		catch(BadLocationException e)
		{
			controller.showErrorDialog(new StringBuffer("Exception rendering HTML: ").append(e).toString());
		}
	}

	private void setupMailerGUI() throws Exception
	{
		// Layout row counter; after each band it advances by that band's height. Trace: contact
		// list at 0, then +4 gives 4 for the return address, 5 for the SMTP host, 6 for the
		// subject, 7 for the toolbar, 8 for the editor (height 6), and 14 for the status panel.
		int row = 0;

		lblStatus.setText(new StringBuffer("Number of contacts to email [").append(controller.getNumContacts()).append("]").toString());
		
		JPanel pnlStatus = new JPanel();
		JLabel lblSubject = new JLabel(" Subject: ");
		JLabel lblContactList = new JLabel("Email List");
		JScrollPane scrlPnContactList = new JScrollPane(taContactList, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		JScrollPane scrlPnEditor = null;
		JScrollPane scrlPnViewer = null;
		JToolBar toolbar = new JToolBar();

		cbFontStyle = new JComboBox(new Object[]{ "Normal", "H1", "H2", "H3", "H4", "H5", "H6" });
		cbFontType = new JComboBox(new Object[]{ "Serif", "Sans-serif" });
		// The size strings are passed to the controller exactly as listed, including the leading
		// space on " 6" and " 8".
		cbFontSize = new JComboBox(new Object[]{ " 6", " 8", "10", "12", "14", "16", "24", "36", "48" });
		colorChoiceFont = new JColorChooser();
		cbFontColor = new JComboBox(new Object[]{ "Color chooser 1", "Color chooser 2", "Color chooser 3" });
		btContactList = new JButton(" List of Recipients: ");
		btAttachment = new JButton("Attach file");
		btBoldFont = new JButton("A");
		btItalicFont = new JButton("A");
		btUnderlineFont = new JButton("A");
		btSendMail = new JButton("Send mail");
		toolbar.add(cbFontStyle);
		toolbar.add(cbFontType);
		toolbar.add(cbFontSize);
		toolbar.add(cbFontColor);
		toolbar.add(btBoldFont);
		toolbar.add(btItalicFont);
		toolbar.add(btUnderlineFont);
		toolbar.add(btAttachment);
		toolbar.add(tfAttachment);
		toolbar.add(btContactList);
		
		pnlStatus.setMinimumSize(new Dimension(350, 25));
		pnlStatus.setPreferredSize(new Dimension(800, 25));
		pnlStatus.setLayout(new BorderLayout());
		pnlStatus.add(btSendMail, BorderLayout.EAST);
		pnlStatus.add(lblStatus, BorderLayout.WEST);
		
		scrlPnEditor = new JScrollPane(taMailerText, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// HTML mode gets two tabs; text mode gets one tab and every formatting control, plus the
		// contact-list button, disabled.
		if(controller.isHTMLEmail())
		{
			tabpnEditor.add("HTML source", scrlPnEditor);
			scrlPnViewer = new JScrollPane(getHTMLEditor(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			tabpnEditor.add("Preview", scrlPnViewer);
			// Starts on the source tab; updateSourceWindow then fills the source area from the
			// preview document, which getHTMLEditor has seeded with its two tracking fragments.
			tabpnEditor.setSelectedIndex(TEXT_PANE);
			updateSourceWindow();
		}
		else
		{
			tabpnEditor.add("Text based email", scrlPnEditor);
			cbFontStyle.setEnabled(false);
			cbFontType.setEnabled(false);
			cbFontSize.setEnabled(false);
			cbFontColor.setEnabled(false);
			btContactList.setEnabled(false);
			btAttachment.setEnabled(false);
			btBoldFont.setEnabled(false);
			btItalicFont.setEnabled(false);
			btUnderlineFont.setEnabled(false);
		}
		scrlPnEditor.setMinimumSize(new Dimension(350, 275));
		scrlPnEditor.setPreferredSize(new Dimension(800, 575));
		
		// The tab listener exists only in HTML mode; with a single tab there is nothing to switch.
		if(controller.isHTMLEmail())
		{
			tabpnEditor.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent changeEvent)
				{
					controller.doTabbedPaneUpdate(changeEvent);
				}
			});
		}

		taMailerText.addKeyListener
		(new KeyListener()
		 {
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {}
			// keyTyped fires for each typed character, so the controller is notified on every
			// keystroke in the source area.
			public void keyTyped(KeyEvent e)
			{
				controller.doEditorUpdate();
				if(controller.isHTMLEmail())
				{
					// When the preview tab is selected in HTML mode, every keystroke also selects
					// all text in the source area.
					if(tabpnEditor.getSelectedIndex() == HTML_PANE)
						taMailerText.selectAll();
				}
			}
		 });

		btSendMail.addActionListener
		(new ActionListener()
		 {
			public void actionPerformed(ActionEvent e) {
				sendMail();
			}
		 });
		 
		tfAttachment.addActionListener
		(new ActionListener()
		 {
			// When you press Enter in this field, it updates the Attachment
			public void actionPerformed(ActionEvent e) {
				// The false flag matches the Enter key in the text field; the Attach button below
				// passes true for the same controller call.
				controller.setAttachment(e, tfAttachment, false, lblStatus);
			}
		 });

		cbFontStyle.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each combo box passes the controller a category name ("Style", "Type", "Size")
				// plus the selected item's text; the controller receives them as strings.
				controller.setFont(e, "Style", cbFontStyle.getSelectedItem().toString(), lblStatus);
			}
		 });

		cbFontType.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setFont(e, "Type", cbFontType.getSelectedItem().toString(), lblStatus);
			}
		 });
		 
		cbFontSize.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setFont(e, "Size", cbFontSize.getSelectedItem().toString(), lblStatus);
			}
		 });
		 
		cbFontColor.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doFontColorChoice(e, cbFontColor.getSelectedItem().toString(), lblStatus);
			}
		 });

		btContactList.addActionListener
		(new ActionListener() {
			//When you hit the Contact list button, set the contact list
			public void actionPerformed(ActionEvent e) {
				controller.setContactList(e, taContactList, lblStatus);
			}
		 });
		 
		btAttachment.addActionListener
		(new ActionListener() {
			//When you hit the Attachment button, this pops up a file dialog
			public void actionPerformed(ActionEvent e) {
				controller.setAttachment(e, tfAttachment, true, lblStatus);
			}
		 });
		 
		btItalicFont.addActionListener
		(new ActionListener() {
			//When you hit the Italic font button, set the italics
			public void actionPerformed(ActionEvent e) {
				controller.setFont(e, "Attribute", "Italic", lblStatus);
			}
		 });
		 
		btUnderlineFont.addActionListener
		(new ActionListener() {
			//When you hit the Underline font button, set the underline
			public void actionPerformed(ActionEvent e) {
				controller.setFont(e, "Attribute", "Underline", lblStatus);
			}
		 });
		 
		taContactList.setLineWrap(true);
		taContactList.setWrapStyleWord(true);
		taMailerText.setLineWrap(true);
		taMailerText.setWrapStyleWord(true);
		scrlPnContactList.setMinimumSize(new Dimension(350, 50));
		scrlPnContactList.setPreferredSize(new Dimension(600, 75));
		// The contact list is display only: the text is set once from matchingContacts, and the
		// area is made both uneditable and disabled.
		this.taContactList.setText(matchingContacts.toString());
		this.taContactList.setEditable(false);
		this.taContactList.setEnabled(false);

		setTitle("Contact: Mailer");
		
		// One GridBagConstraints object is reused for every component; this works because
		// GridBagLayout copies the constraints when each component is added.
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout l = new GridBagLayout();
		getContentPane().setLayout(l);
		
		Util.setConstraintParams(c, 0, row, 2, 2, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST);
		getContentPane().add(lblContactList, c);

		Util.setConstraintParams(c, 2, row, 7, 2, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		getContentPane().add(scrlPnContactList, c);
		// Advances by 4 although the contact list band is added with height 2, so the values 2 and
		// 3 are never used as a row.
		row+=4;

		// The return address and SMTP host come from the controller and are shown disabled;
		// sendMail reads the controller again rather than these fields.
		tfReturnAddr.setText(controller.getFrom());
		tfReturnAddr.setEnabled(false);
		Util.setConstraintParams(c, 0, row, 2, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		getContentPane().add(new JLabel("Return Email" + " Address: "), c);
		Util.setConstraintParams(c, 2, row, 7, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		getContentPane().add(tfReturnAddr, c);
		row+=1;

		tfSmtpHost.setText(controller.getSmtpHost());
		tfSmtpHost.setEnabled(false);
		Util.setConstraintParams(c, 0, row, 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		getContentPane().add(new JLabel("Outgoing Email" + " server: "), c);
		Util.setConstraintParams(c, 2, row, 7, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		getContentPane().add(tfSmtpHost, c);
		row+=1;

		Util.setConstraintParams(c, 0, row, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST);
		getContentPane().add(lblSubject, c);

		Util.setConstraintParams(c, 2, row, 7, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHEAST);
		getContentPane().add(tfSubject, c);
		row+=1;

		Util.setConstraintParams(c, 0, row, 9, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		getContentPane().add(toolbar, c);
		row+=1;

		Util.setConstraintParams(c, 0, row, 9, 6, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
		getContentPane().add(tabpnEditor, c);
		row+=6;
		
		Util.setConstraintParams(c, 0, row, 9, 1, 1.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
		getContentPane().add(pnlStatus, c);		

	}
	
	/**
	 * The body comes from the source text area, or from the preview document when the preview tab
	 * is selected in HTML mode. The Email is built from
	 * controller values at click time, not from the disabled fields on screen.
	 */
	private void sendMail()
	{
		// A fresh Email is built on each send from the controller's current from, reply-to, host,
		// format flag and recipient type.
		Email emailContents = new Email(controller.getFrom(),
				controller.getReplyToAddr(),
				controller.getSmtpHost(),
				controller.getEmailFormatFlag(),
				controller.getRecipientType());	
		
		// The preview's getText serialises the edited document, so edits made in the preview are
		// sent without going back through the source area.
		if(controller.isHTMLEmail() && getWhichTabPicked() == HTML_PANE)
			emailContents.setMessage(getHTMLEditor().getText());
		else
			emailContents.setMessage(taMailerText.getText());
		emailContents.setSubject(tfSubject.getText());

		// The controller receives the whole Email; subject and body are set on it before this
		// call.
		controller.doMail(emailContents);
	}

	private void setupMenus() throws Exception
	{
		// The menu bar is attached to the frame before the items are disabled and wired; the order
		// does not matter to Swing, because listeners only fire on enabled items.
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
		JMenuItem miCut = new JMenuItem("Cut");
		JMenuItem miCopy = new JMenuItem("Copy");
		JMenuItem miPaste = new JMenuItem("Paste");
		JMenuItem miClear = new JMenuItem("Clear");
		JMenuItem miCheckSpelling = new JMenuItem("Check spelling");
		JMenuItem miSendMail = new JMenuItem("Send Mail");
		JMenuItem miPreferences = new JMenuItem("Preferences");
		JMenuItem miAboutContact = new JMenuItem("About Contact");
		JMenuItem miContactHelp = new JMenuItem("Contact help");

		mFile.add(miOpen);
		mFile.addSeparator();
		mFile.add(miSave);
		mFile.add(miSaveAs);
		mFile.addSeparator();
		mFile.add(miPageSetup);
		mFile.add(miPrintPreview);
		mFile.add(miPrint);
		mFile.addSeparator();
		mFile.add(miClose);
		
		mEdit.add(miCut);
		mEdit.add(miCopy);
		mEdit.add(miPaste);
		mEdit.addSeparator();
		mEdit.add(miClear);
		
		mContact.add(miCheckSpelling);
		mContact.addSeparator();
		mContact.add(miSendMail);
		mContact.addSeparator();
		mContact.add(miPreferences);

		mHelp.add(miAboutContact);
		mHelp.add(miContactHelp);

		mbMailer.add(mFile);
		mbMailer.add(mEdit);
		mbMailer.add(mContact);
		mbMailer.add(mHelp);

		setJMenuBar(mbMailer);

		// Open, Save, Save as, Page setup, Print preview, Print and the Edit and spelling items
		// start disabled even though each gets a listener below; Close, Send Mail, Preferences and
		// both Help items are usable.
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
		
		// OPEN
		miOpen.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doOpen(e, lblStatus);
			}
		 });

		// CLOSE
		miClose.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doClose(e, lblStatus);
			}
		 });

		miSave.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doSave(e, lblStatus);
			}
		 });

		miSaveAs.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doSaveAs(e, lblStatus);
			}
		 });

		miPageSetup.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doPageSetup(e, lblStatus);
			}
		 });

		miPrintPreview.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doPrintPreview(e, lblStatus);
			}
		 });

		miPrint.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doPrint(e, lblStatus);
			}
		 });

		miCut.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doCut(e, lblStatus);
			}
		 });

		miCopy.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doCopy(e, lblStatus);
			}
		 });

		miPaste.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doPaste(e, lblStatus);
			}
		 });

		miClear.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doClear(e, lblStatus);
			}
		 });

		miCheckSpelling.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doCheckSpelling(e, lblStatus);
			}
		 });

		miSendMail.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same path as the Send mail button, so both read the body and subject through
				// sendMail.
				sendMail();
			}
		 });

		miPreferences.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The only menu handler that passes the controller neither the event nor the
				// status label.
				controller.doPreferences();
			}
		 });

		miAboutContact.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doAboutContact(e, lblStatus);
			}
		 });

		miContactHelp.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doContactHelp(e, lblStatus);
			}
		 });

	}
	
	public JEditorPane getHTMLEditor()
	{
		// Lazy creation: the first call builds and seeds the pane, and every later call returns
		// that same instance, so the preview document persists across tab switches.
		if(pnHtmlPreview==null)
		{
			try
			{
				pnHtmlPreview = new JEditorPane();
				pnHtmlPreview.setEditable(true);
				// Setting the content type installs an HTMLEditorKit and HTMLDocument, which the
				// casts in the next lines and in updateSourceWindow depend on.
				pnHtmlPreview.setContentType("text/html");
				((HTMLEditorKit) pnHtmlPreview.getEditorKit()).createDefaultDocument();
				((HTMLEditorKit) pnHtmlPreview.getEditorKit()).insertHTML((HTMLDocument) pnHtmlPreview.getDocument(), 0, "<A HREF=\"http://www.mailer-host.example:8080/fyisoft/emailCampaignServer?visitorEmail=${visitorEmail}&organization=${organization}&optOut=${optOut}\">unsubscribe</A>", 0, 0, HTML.Tag.A);
				((HTMLEditorKit) pnHtmlPreview.getEditorKit()).insertHTML((HTMLDocument) pnHtmlPreview.getDocument(), 0, "<IMG SRC=\"http://www.mailer-host.example:8080/fyisoft/emailCampaignServer?visitorEmail=${visitorEmail}&organization=${organization}&campaignName=${campaignName}\">", 0, 0, HTML.Tag.IMG);
		    }
		    catch (BadLocationException e)
			{
		    	// A failed insertion is only logged; the pane is still stored and returned,
		    	// without the fragment that failed.
		    	logger.error(new StringBuffer("Couldn't insert email counter: ").append(e.getMessage()).toString());
			}
		    catch (IOException e)
			{
		    	logger.error(new StringBuffer("Couldn't insert email counter: ").append(e.getMessage()).toString());
			}
		}
		return pnHtmlPreview;
	}
}
