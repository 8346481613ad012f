/*
 * Builds a modal dialog for correcting email addresses: each contact in the collection gets a row
 * with its full name, a More Info button, an empty text field for a new address and an unticked
 * skip checkbox, and every action goes to an EmailAddrFixCtrl. setGUI builds the rows and fills
 * the shared info vector with one ContactEmailInfo per contact holding its text field, checkbox
 * and record, which the Skip All, Continue and Update menu handlers pass to the controller. On
 * each row a document listener and an item listener link the two inputs: typing text asks the
 * controller to untick the box, and ticking the box asks it to empty the field. setMenus builds
 * the same menu bar as the confirm dialog.
 */
package com.solnolio.mailer.dialog;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.mailer.ContactEmailInfo;
import com.solnolio.mailer.Util;
import com.solnolio.mailer.control.EmailAddrFixCtrl;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EmailAddrFixDialog extends JDialog {
	
	/**
	 * Constructor.
	 */
	public EmailAddrFixDialog(EmailAddrFixCtrl controller, JFrame parent) {
		// Modal, so making the dialog visible blocks the caller until it is hidden or disposed.
		super(parent, true);

		this.controller = controller;
	}
	
	/**
	 * Cancel when the window is being closed.
	 */
	protected void processWindowEvent(WindowEvent e) {
		// The superclass call comes first so the default close operation and any window listeners
		// act before doCancel runs.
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
		// Meant to run once: each call adds another full set of rows and appends to info again.
		this.setTitle("Contact: Fix Email Addresses");

		// Panels
		JPanel pnlGUI   = new JPanel();
		JPanel pnlStatus  = new JPanel(new GridBagLayout()); 

		// Labels, etc.
		JLabel lblName = new JLabel(" Full name");
		JLabel lblEmailAddr = new JLabel("Email Address");
		JLabel lblMoreInfo = new JLabel("More Info");

		// Assigned to the public field here, so it stays null until setGUI has run.
		btSkipAll       = new JButton("Skip All");
		JButton btCancel     = new JButton("Cancel");
		JButton btUpdateEmail   = new JButton("Continue");
		
		// Layouts
		GridBagLayout 		gbGuiLayout = new GridBagLayout();
		GridBagConstraints	c = new GridBagConstraints();

		int			row=0;     // GUI Row position
		int         height=0;

		pnlGUI.setLayout(gbGuiLayout);
		
		Util.setConstraintParams(c, 0, row, 3, 1, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		pnlGUI.add(lblName,c);
		height += lblName.getHeight();
		
		Util.setConstraintParams(c, 3, row, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		pnlGUI.add(lblMoreInfo,c);
		
		// This dialog has four header cells over columns 0-2, 3-4, 5-7 and 8-9; the address column
		// spans three so the text fields get more room.
		Util.setConstraintParams(c, 5, row, 3, 1, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		pnlGUI.add(lblEmailAddr,c);  
		
		Util.setConstraintParams(c, 8, row, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST);
		pnlGUI.add(btSkipAll,c);  
		
		btSkipAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// info is read when the button is clicked, so it includes every entry the loop
				// below adds.
				controller.doSkipAll(e, lblStatus, info);
			}
		});
		
		// Put together the contact list 
		Enumeration e = contacts.elements();

		while (e.hasMoreElements()) {
			JButton btDynMoreInfo = new JButton("More Info");
			// Set on every pass with the same total, so four contacts give " Contacts with invalid
			// email addresses [4]"; with an empty collection the loop never runs and the label
			// keeps " Status: ".
			lblStatus.setText(new StringBuffer(" Contacts with invalid email addresses [").append(contacts.size())
					.append("]").toString());
			JLabel  lblDynName    = new JLabel();
			// Unlike the confirm dialog, the skip box starts unticked.
			JCheckBox ckbxDynSkip = new JCheckBox();
			JTextField  tfDynEmailAddr    = new JTextField();
			
			// Incremented before placing, so contact k sits on row k below the header at row 0.
			row++;
			ContactRecord contact = (ContactRecord) e.nextElement();

			lblDynName.setText(contact.getField("fullName"));
			
			// column, row, width, height, wx, wy, fill, anchor
			Util.setConstraintParams(c, 0, row, 3, 1, 0, 0, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST);
			pnlGUI.add(lblDynName,c);         
			
			Util.setConstraintParams(c, 3, row, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST);
			pnlGUI.add(btDynMoreInfo,c);
			height += btDynMoreInfo.getHeight();
			
			// Both the More Info button and the address field have a horizontal weight of 1, so
			// they share any extra width.
			Util.setConstraintParams(c, 5, row, 3, 1, 1, 0, GridBagConstraints.HORIZONTAL,
							GridBagConstraints.WEST);
			pnlGUI.add(tfDynEmailAddr,c);
			
			Util.setConstraintParams(c, 8, row, 2, 1, 0, 0, GridBagConstraints.NONE,
							GridBagConstraints.EAST);
			pnlGUI.add(ckbxDynSkip,c);
			
			// The three-argument form keeps the text field too, so the controller can read each
			// typed address from info.
			ContactEmailInfo contactInfo = new ContactEmailInfo(tfDynEmailAddr, ckbxDynSkip, contact);
			info.addElement(contactInfo);

			btDynMoreInfo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					controller.doMoreInfo(e,lblStatus, contactInfo);
				}
			});		

			// Each of the three callbacks makes the same check: after any edit that leaves text in
			// the field, the row's box is passed to controller.setCheckbox with false; an edit
			// that empties the field makes no call.
			tfDynEmailAddr.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					if (contactInfo.getTextField().getText().length() > 0) {
						controller.setCheckbox(contactInfo, false);
					}
				}
				public void changedUpdate(DocumentEvent e) {
					if (contactInfo.getTextField().getText().length() > 0) {
						controller.setCheckbox(contactInfo, false);
					}
				}
				public void removeUpdate(DocumentEvent e) {
					if (contactInfo.getTextField().getText().length() > 0) {
						controller.setCheckbox(contactInfo, false);
					}
				}
			});
			// Only the change to SELECTED is handled, and only when the field holds text, so
			// unticking the box never touches the field.
			ckbxDynSkip.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						if (contactInfo.getTextField().getText().length() > 0) {
							// If this empties the field, the removal reaches the document listener
							// above with a length of 0, so it makes no setCheckbox call and the
							// two listeners do not keep triggering each other.
							controller.setTextField(contactInfo,"");
						}
					}
				}
			});

		}
		
		// Put the status label at the bottom of the window
		row++;
		// The status label spans columns 0-5 with a weight of 1, placing Cancel and Continue in
		// columns 6-9 to match the wider grid above.
		Util.setConstraintParams(c, 0, 0, 6, 1, 1, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.SOUTHWEST);
		pnlStatus.add(lblStatus,c);
		
		Util.setConstraintParams(c, 6, 0, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.SOUTHEAST);
		pnlStatus.add(btCancel,c);
		
		Util.setConstraintParams(c, 8, 0, 2, 1, 0, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.SOUTHEAST);
		pnlStatus.add(btUpdateEmail, c);
		
		btCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.doCancel(e,lblStatus);
			}
		});
		
		btUpdateEmail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The Continue button and the Update menu item both send the same info vector to
				// doUpdateAddr.
				controller.doUpdateAddr(e, lblStatus, info);
			}
		});
		
		// Scroll pane wrapper
		JScrollPane scrlPnContactList = new JScrollPane();
		scrlPnContactList.setBorder(BorderFactory.createLoweredBevelBorder());
		scrlPnContactList.setViewportView(pnlGUI);
		
		// When the layout's reported height and width both fit within the limits the bare panel
		// goes at the top; otherwise the scroll pane wrapping it fills the centre.
		if ((pnlGUI.getLayout().preferredLayoutSize(scrlPnContactList)).height 
				<= this.MAX_HEIGHT
				&&
				(pnlGUI.getLayout().preferredLayoutSize(scrlPnContactList)).width 
				<= this.MAX_WIDTH) {
					pnlGUI.setBorder(BorderFactory.createLoweredBevelBorder());
					// Adding the panel here moves it out of the scroll pane's viewport, because a
					// Swing component can belong to only one container.
					getContentPane().add(pnlGUI,BorderLayout.NORTH);
				} else {
					getContentPane().add(scrlPnContactList,BorderLayout.CENTER);
				}

		getContentPane().add(pnlStatus,BorderLayout.SOUTH);		
		getContentPane().validate();
		// This makes only the content pane visible; the dialog is shown by whoever called this.
		getContentPane().setVisible(true);

	}
	
	/**
	 * Can be called before or after setGUI; the handlers read lblStatus and info only when an item
	 * is chosen.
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
		// These four items start disabled, so their handlers cannot fire until code enables them.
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
				// Same call as the Continue button, so either path hands the controller the
				// current rows.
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
				// Called with no event or status label, unlike every other handler here.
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
	 * A reported layout width above MAX_WIDTH or height above MAX_HEIGHT puts the rows in the
	 * scroll pane.
	 */
	private int         MAX_HEIGHT = 500;

	private EmailAddrFixCtrl controller;
	
	private final JLabel lblStatus = new JLabel(" Status: ");
	/**
	 * Filled by setGUI with one entry per contact in enumeration order and read by the handlers
	 * that pass it to the controller.
	 */
	private final Vector    info = new Vector();
	
	public JButton      btSkipAll; 
}
