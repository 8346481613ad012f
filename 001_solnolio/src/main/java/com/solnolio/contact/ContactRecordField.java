/*
 * Shows a record's contacts as comma-separated "Full Name <email>" text in a read-only text area
 * and, when built as editable, adds an Edit button that reopens a contact chooser. setValue turns
 * a ContactCollection into that text, and setText or setValue also record which contacts the text
 * stands for. On Edit, handleEdit first parses the current text back into records from the contact
 * database through findContactsFromString. It opens ContactChooserDialog only if that parse is not
 * cancelled. The text area is never typed into directly, so the chooser is the only way to change
 * contacts.
 */
package com.solnolio.contact;

import com.solnolio.contact.dialog.ContactChooserDialog;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.database.ValueObject;
import com.solnolio.fyi.dialog.YesNoDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

public class ContactRecordField extends RecordField {

	private static final long serialVersionUID=1L;
	private JTextArea tfContact 					= new JTextArea();
	private JButton btEdit   						= new JButton("Edit");
	private JScrollPane scrollPane                  = null;
	private ContactChooserDialog contactChooserDlg  = null;
	/**
	 * Replaced in the constructor by the window's contact database; it is the pool every parse
	 * searches and the chooser lists.
	 */
	private ContactCollection contacts				= new ContactCollection();
	/**
	 * Null after setText; set by setValue, or by a parse that is not cancelled.
	 */
	private ContactCollection matchingContacts		= null;
	private JPanel basePanel 						= new JPanel();
	private JPanel btnPanel                         = new JPanel();
	private Logger logger 							= null;
	private Window window                           = null;
	/**
	 * Read by initPanel during construction to choose the layout; changing it later does not add
	 * or remove the Edit button.
	 */
	private boolean editable						= false;
	
	public ContactRecordField(Window window, MainFrameCtrl rootController, boolean editable) {
		this.window = window;
		contacts = rootController.getContactDatabase(window);
		logger   = FyiLogger.getInstance("GUILogger");
		
		// Must come before initPanel, which decides from this flag whether to build the Edit
		// button.
		this.setEditable(editable);
		
		initPanel();
	}

	public ContactCollection getMatchingContacts() {
		return matchingContacts;
	}

	public void selectAll() {
		tfContact.selectAll();
	}
	
	public JTextComponent getTextComponent() {
		return tfContact;
	}
	
	public Component getComponent() {
		return (Component)this;
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public void setWrapStyleWord(boolean val) {
		tfContact.setWrapStyleWord(val);
		
	}
	
	public void setLineWrap(boolean val) {
		tfContact.setLineWrap(val);
	}
		
	public void setMinimumSize(Dimension d) {
		super.setMinimumSize(d);
	}
	
	public void setPreferredSize(Dimension d) {
		super.setPreferredSize(d);
	}
	
	public Dimension getMinimumSize() {
		return super.getMinimumSize();
	}
	
	public Dimension getPreferredSize() {
		return super.getPreferredSize();
	}

	public String getText() {
		return tfContact.getText();
	}

	/**
	 * Plain text carries no contact list, so this clears matchingContacts to null.
	 */
	public void setText(String text) {
		setTextAndContacts(text, null);
	}
	
	public void setRecordFieldBackground(Color color) {
		super.setBackground(color);
		
		tfContact.setBackground(color);
		btnPanel.setBackground(color);
	}
	
	public void setValue(ValueObject valueObject) {
		ContactCollection contacts   = null;
		ContactRecord contact        = null;
		StringBuffer contactRecordsBuf = new StringBuffer();
		
		if(valueObject == null) {
			setText("");
			return;
		}
		
		contacts = (ContactCollection)valueObject.getValue();
		
		for(int i=0; i<contacts.size(); i++) {
			contact = (ContactRecord)contacts.get(i);
			
			if(contactRecordsBuf.length() > 0)
				contactRecordsBuf.append(", ");
			
			contactRecordsBuf.append(contact.getField("fullName"));

			// Only the first of several comma separated addresses is shown
			int endOfFirstEmailAddr = contact.getField("email").indexOf(',');
			
			if(endOfFirstEmailAddr != -1)
				contactRecordsBuf.append(new StringBuffer(" <").append(contact.getField("email").substring(0, endOfFirstEmailAddr)).append(">").toString());
			else
				contactRecordsBuf.append(new StringBuffer(" <").append(contact.getField("email")).append(">").toString());				
		}
		
		setTextAndContacts(contactRecordsBuf.toString(), contacts);
	}
	
	
	
	/**
	 * Splits the text on commas and reads each token as "name <email>". It narrows the contact
	 * database by fullName, then by email, and takes the first hit. When a token has no match, the
	 * user is asked whether to drop it. Any answer other than 1 aborts with false and leaves
	 * matchingContacts unchanged. Tokens lacking '<' or '>' are logged and skipped. Empty text
	 * yields an empty collection and true.
	 */
	private boolean findContactsFromString(String text) {
		ContactRecord currentContact 			= new ContactRecord();
		ContactCollection curSearchContacts     = null;
		ContactCollection curMatchingContacts 	= null;
		String contact 							= null;
		String contactName 						= null;
		String email							= null;
		int emailStartPos						= 0;
		int emailEndPos							= 0;
		
		curMatchingContacts = new ContactCollection();
				
		if(text.length() > 0) {
			StringTokenizer tokenizer = new StringTokenizer(text, ",");

			while(tokenizer.hasMoreTokens() == true) {
				contact = tokenizer.nextToken();
				
				emailStartPos = contact.indexOf('<');
				emailEndPos = contact.indexOf(">");
				
				// Both brackets must be present; otherwise the token cannot be split into name and
				// email and is skipped below.
				if((emailStartPos != -1) && (emailEndPos != -1)) {
					contactName = contact.substring(0, emailStartPos).trim();
					email       = contact.substring(emailStartPos + 1, emailEndPos);

					// The record doing the search is the last one matched, since a successful
					// match replaces currentContact below.
					curSearchContacts = (ContactCollection)currentContact.doSearch(contacts, "fullName", contactName);
					curSearchContacts = (ContactCollection)currentContact.doSearch(curSearchContacts, "email", email);
										
					if(curSearchContacts.size() < 1) {
						String error = null;
						
						error = new StringBuffer("Can't find contact ").append(contactName).append(" <").append(email).append("> in the contact list, remove from list and continue editing?").toString();
						
						String title = "Delete unfound contact(s)?";
						YesNoDialog confirmDlg = new YesNoDialog(window, error, title);

						if(confirmDlg.setDialog() != 1)
							return false;
						
						logger.debug(new StringBuffer("Can't find contact ").append(contactName).append(" <").append(email).append("> in the contact list, removing from the list as per user request.").toString());
					}  else {
						currentContact = (ContactRecord)curSearchContacts.get(0);

						curMatchingContacts.add(currentContact);
					}
				} else {
					logger.error(new StringBuffer("Malformed contact, looking for a contact of the form 'Full Name <email@host> but found ").append(contact).append(" instead.").toString());
				}							
			}
		}
		
		// Only reached when no dropped contact was refused, so a partial result never overwrites
		// the previous list.
		matchingContacts = curMatchingContacts;
		
		return true;
	}
	
	private void setTextAndContacts(String text, ContactCollection matchingContacts) {
		tfContact.setText(text);

		this.matchingContacts = matchingContacts;
	}
	
	/**
	 * The text area is made read-only in both modes. Read-only mode puts it alone in a scroll
	 * pane. Editable mode adds the Edit button on the west side, topmost in its own panel, wired
	 * to handleEdit.
	 */
	private void initPanel() {
		tfContact.setEditable(false);
		this.setLayout(new BorderLayout());
		
		if(editable == false) {			
			setScrollPane(new JScrollPane());

			getScrollPane().setViewportView(basePanel);
			this.setLayout(new BorderLayout());

			basePanel.add(tfContact, BorderLayout.CENTER);
			this.add(getScrollPane(), BorderLayout.CENTER);
		} else {
			setScrollPane(new JScrollPane());
			basePanel.setLayout(new BorderLayout());

			getScrollPane().setViewportView(basePanel);
			this.setLayout(new BorderLayout());

			btnPanel.setLayout(new BorderLayout());
			btnPanel.add(btEdit, BorderLayout.NORTH);

			basePanel.add(tfContact, BorderLayout.CENTER);
			basePanel.add(btnPanel, BorderLayout.WEST);

			this.add(getScrollPane(), BorderLayout.CENTER);

			btEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleEdit();				
				}
			});			
		}
	}
	
	/**
	 * Nothing opens if the parse was cancelled. The chooser gets this field plus the full and
	 * matched contact lists. Its constructor needs a JFrame or JDialog owner, so any other window
	 * type is logged and no dialog is shown.
	 */
	private void handleEdit() {
		if(findContactsFromString(tfContact.getText())) {
			if(window instanceof JFrame)
				contactChooserDlg = new ContactChooserDialog((JFrame)window, this, contacts, matchingContacts);
			else if(window instanceof JDialog)
				contactChooserDlg = new ContactChooserDialog((JDialog)window, this, contacts, matchingContacts);
			else {
				logger.error(new StringBuffer("Don't know how to create a ContactRecordField with a parent type of: ").append(window.getClass().getName()).toString());
				contactChooserDlg = null;
				return;
			}
			
			contactChooserDlg.run();
			logger.debug("Opening a contact chooser dialog");			
		}
	}
}
