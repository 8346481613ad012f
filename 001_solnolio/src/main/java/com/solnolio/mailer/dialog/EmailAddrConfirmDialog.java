/*
 * Builds a modal dialog that lists a collection of contacts, one row each with the full name, a
 * More Info button and a checkbox that starts ticked, and hands every button and menu action to an
 * EmailAddrConfirmCtrl. setGUI lays out the rows and fills the shared info vector with one
 * ContactEmailInfo per contact, pairing its checkbox with its record. The Deselect all, Continue
 * and Update menu handlers pass that vector to the controller, so they see whatever setGUI has
 * added by the time they fire. setMenus only builds and wires the menu bar, and closing the window
 * calls the controller's no-argument doCancel.
 */
package com.solnolio.mailer.dialog;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.mailer.ContactEmailInfo;
import com.solnolio.mailer.Util;
import com.solnolio.mailer.control.EmailAddrConfirmCtrl;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EmailAddrConfirmDialog extends JDialog {
	
	/**
	 * Constructor.
	 */
	public EmailAddrConfirmDialog(EmailAddrConfirmCtrl controller, JFrame parent) {
		// The true flag makes the dialog modal, so showing it blocks the caller until the dialog
		// is hidden or disposed.
		super(parent, true);

		this.controller = controller;
	}
	
	/**
	 * Cancel when the window is being closed.
	 */
	protected void processWindowEvent(WindowEvent e) {
		// The superclass call runs first so registered window listeners and the default close
		// operation are handled before the controller is told to cancel.
		super.processWindowEvent(e);

		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			controller.doCancel();
		}
	}
	
	/** ==========================================================================
	 *  Class Methods
	 *  ==========================================================================
	 */
	public void setGUI(ContactCollection contacts) throws Exception {
		// Each call adds a new set of components and appends to info, so this is meant to run once
		// per dialog; a second call would duplicate every row and every entry.
		this.setTitle("Contact: Confirm Email Addresses");

		// The count is taken from the whole collection, so three contacts give " Number of
		// contacts to email: [3]".
		lblStatus.setText(new StringBuffer(" Number of contacts to email: [").append(contacts.size()).append("]").toString());
		
		// Panels
		JPanel pnlGUI   = new JPanel();
		JPanel pnlStatus  = new JPanel(new GridBagLayout()); 

		// Labels, etc.
		JLabel lblName = new JLabel(" Full name");
		JLabel lblMoreInfo = new JLabel("More Info");

		// Stored in the public field rather than a local, so the field stays null until this
		// method has run.
		btSkipAll       = new JButton("Deselect all");
		JButton btCancel     = new JButton("Cancel");
		JButton btUpdateEmail   = new JButton("Continue");
		
		// Layouts
		GridBagLayout 		gbGuiLayout = new GridBagLayout();
		GridBagConstraints	c = new GridBagConstraints();

		int			row=0;     // GUI Row position
		int         height=0;

		pnlGUI.setLayout(gbGuiLayout);
		
		// Row 0 is the header; its three cells span columns 0-2, 3-4 and 5-6, and each contact row
		// below uses the same spans so the columns line up.
		Util.setConstraintParams(c, 0, row, 3, 1, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		pnlGUI.add(lblName,c);
		height += lblName.getHeight();
		
		Util.setConstraintParams(c, 3, row, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		pnlGUI.add(lblMoreInfo,c);
		
		Util.setConstraintParams(c, 5, row, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST);
		pnlGUI.add(btSkipAll,c);  
		
		btSkipAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The listener reads info when clicked, not when registered, so it sees every
				// entry added by the loop below.
				controller.doSkipAll(e, lblStatus, info);
			}
		});
		
		// Put together the contact list 
		Enumeration e = contacts.elements();

		while (e.hasMoreElements()) {
			// New components are created on each pass, so every contact owns its own button, label
			// and checkbox.
			JButton btDynMoreInfo = new JButton("More Info");
			JLabel  lblDynName    = new JLabel();
			JCheckBox ckbxDynSkip = new JCheckBox();
			// Every contact starts ticked, and the header button is labelled for clearing them
			// all.
			ckbxDynSkip.setSelected(true);
			
			// Incremented before use, so the first contact lands on row 1 under the header and the
			// k-th contact on row k.
			row++;
			ContactRecord contact = (ContactRecord) e.nextElement();

			lblDynName.setText(contact.getField("fullName"));
			
			// column, row, width, height, wx, wy, fill, anchor
			Util.setConstraintParams(c, 0, row, 3, 1, 0, 0, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST);
			pnlGUI.add(lblDynName,c);         
			
			// A horizontal weight of 1 on the More Info button lets this column take any extra
			// width the panel is given.
			Util.setConstraintParams(c, 3, row, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST);
			pnlGUI.add(btDynMoreInfo,c);
			height += btDynMoreInfo.getHeight();
			
			Util.setConstraintParams(c, 5, row, 2, 1, 0, 0, GridBagConstraints.NONE,
							GridBagConstraints.EAST);
			pnlGUI.add(ckbxDynSkip,c);
			
			// The record is stored with its checkbox so the controller can later read the tick
			// state per contact from info.
			ContactEmailInfo contactInfo = new ContactEmailInfo(ckbxDynSkip, contact);
			info.addElement(contactInfo);

			btDynMoreInfo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// contactInfo is a fresh local on each pass, so each row's button reports its
					// own contact.
					controller.doMoreInfo(e,lblStatus, contactInfo);
				}
			});		

		}
		
		// Put the status label at the bottom of the window
		row++;
		// The status panel has its own grid starting at row 0; the label's weight of 1 lets it
		// stretch and push both buttons to the right.
		Util.setConstraintParams(c, 0, 0, 3, 1, 1, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.SOUTHWEST);
		pnlStatus.add(lblStatus,c);
		
		Util.setConstraintParams(c, 3, 0, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.SOUTHEAST);
		pnlStatus.add(btCancel,c);
		
		Util.setConstraintParams(c, 5, 0, 2, 1, 0, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.SOUTHEAST);
		pnlStatus.add(btUpdateEmail, c);
		
		btCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doCancel(e,lblStatus);
			}
		});
		
		btUpdateEmail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doUpdateAddr(e, lblStatus, info);
			}
		});
		
		// Scroll pane wrapper
		JScrollPane scrlPnContactList = new JScrollPane();
		scrlPnContactList.setBorder(BorderFactory.createLoweredBevelBorder());
		scrlPnContactList.setViewportView(pnlGUI);
		
		// If the size the panel's layout returns for the scroll pane fits within MAX_HEIGHT by
		// MAX_WIDTH, the panel goes in directly at the top with its own bevel border; otherwise
		// the scroll pane wrapping it fills the centre.
		if ((pnlGUI.getLayout().preferredLayoutSize(scrlPnContactList)).height 
				<= this.MAX_HEIGHT
				&&
				(pnlGUI.getLayout().preferredLayoutSize(scrlPnContactList)).width 
				<= this.MAX_WIDTH) {
					pnlGUI.setBorder(BorderFactory.createLoweredBevelBorder());
					// A Swing component has only one parent, so adding the panel here takes it out
					// of the scroll pane's viewport, and the scroll pane is not used.
					getContentPane().add(pnlGUI,BorderLayout.NORTH);
				} else {
					getContentPane().add(scrlPnContactList,BorderLayout.CENTER);
				}

		getContentPane().add(pnlStatus,BorderLayout.SOUTH);		
		getContentPane().validate();
		// Only the content pane is made visible here; showing the dialog window itself is left to
		// the caller.
		getContentPane().setVisible(true);

	}
	
	/**
	 * Independent of setGUI; the handlers that pass info or lblStatus read those fields when the
	 * item is chosen, not now.
	 */
	public void setMenus() throws Exception {

		// Menu components
		JMenuBar mbEmailAddrFix = new JMenuBar();
		JMenu    mFile   = new JMenu("File");
		JMenu    mEdit   = new JMenu("Edit");
		JMenu    mContact = new JMenu("Contact");
		JMenu    mHelp   = new JMenu("Help");

		JMenuItem miClose             = new JMenuItem("Close");
		JMenuItem miCut               = new JMenuItem("Cut");
		JMenuItem miCopy              = new JMenuItem("Copy");
		JMenuItem miPaste             = new JMenuItem("Paste");
		JMenuItem miClear             = new JMenuItem("Clear");
		JMenuItem miUpdateAddr        = new JMenuItem("Update email addresses");
		JMenuItem miCancel            = new JMenuItem("Cancel");

		JMenuItem miAbout             = new JMenuItem("About Contact");
		JMenuItem miHelp              = new JMenuItem("Contact Help");

		JMenuItem miPreferences = new JMenuItem("Preferences");

		mbEmailAddrFix.add(mFile);
		mbEmailAddrFix.add(mEdit);
		mbEmailAddrFix.add(mContact);
		mbEmailAddrFix.add(mHelp);

		mFile.add(miClose);

		mEdit.add(miCut);
		mEdit.add(miCopy);
		mEdit.add(miPaste);
		mEdit.addSeparator();
		mEdit.add(miClear);

		mContact.add(miUpdateAddr);
		mContact.addSeparator();
		mContact.add(miPreferences);

		mHelp.add(miAbout);
		mHelp.add(miHelp);

		setJMenuBar(mbEmailAddrFix);

		// Edit commands start disabled
		miCut.setEnabled(false);
		// Disabled items fire no actions, so the cut, copy, paste and clear handlers below run
		// only once something enables these items.
		miCopy.setEnabled(false);
		miPaste.setEnabled(false);
		miClear.setEnabled(false);
		
		// File menu
		miClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doClose(e,lblStatus);
			}
		});

		// Edit Menu
		miCut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doCut(e,lblStatus);
			}
		});
		miCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doCopy(e, lblStatus);
			}
		});
		miPaste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doPaste(e, lblStatus);
			}
		});
		miClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doClear(e, lblStatus);
			}
		});

		// Contact Menu
		miUpdateAddr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Does the same as the Continue button, passing the same info vector.
				controller.doUpdateAddr(e, lblStatus, info);
			}
		});
		miCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doCancel(e, lblStatus);
			}
		});

		// Help Menu
		miAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doAbout(e, lblStatus);
			}
		});
		miHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doHelp(e, lblStatus);
			}
		});
		miPreferences.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unlike the other handlers, this one passes neither the event nor the status
				// label.
				controller.doPreferences();
			}
		});		
	}
	

	
	/** ==========================================================================
	 *  Data members
	 *  ==========================================================================
	 */
	private int         MAX_WIDTH = 800;
	/**
	 * Limits in pixels; when the layout's reported size is larger in either direction, setGUI puts
	 * the rows in the scroll pane instead.
	 */
	private int         MAX_HEIGHT = 500;

	private EmailAddrConfirmCtrl controller;
	
	private final JLabel lblStatus = new JLabel(" Status: ");
	/**
	 * Holds one ContactEmailInfo per contact in the collection's enumeration order; it is filled
	 * only by setGUI and shared by reference with the controller calls.
	 */
	private final Vector    info = new Vector();
	
	public JButton      btSkipAll; 
}
