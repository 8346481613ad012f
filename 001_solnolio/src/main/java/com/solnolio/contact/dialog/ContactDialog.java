/*
 * Shows one ContactRecord in a ContactPanel with an O.K. button underneath. setContactDlg loads
 * the record, titles the dialog with its fullName field, sizes it from the panel layout's
 * preferred size and shows it. Because super receives true the dialog is modal, so show blocks
 * until it is hidden. The O.K. button does not close the dialog itself but asks the controller to
 * via hideDlg.
 */
package com.solnolio.contact.dialog;

import com.solnolio.contact.ContactPanel;
import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.control.ContactDialogCtrl;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class ContactDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	public ContactDialog(final ContactDialogCtrl controller, final MainFrame parent) {
		super(parent,true);
		this.controller = controller;
		getContentPane().setLayout(new BorderLayout());
		this.pnlContact = new ContactPanel();
		getContentPane().add(pnlContact,BorderLayout.CENTER);
		getContentPane().add(btOk,BorderLayout.SOUTH);
		btOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.hideDlg();
			}
		});
	}

    public void setContactDlg(ContactRecord contact) {
		setTitle(contact.getField("fullName"));
		pnlContact.setRecord(contact);
		int pnlHeight = pnlContact.getLayout().preferredLayoutSize(this).height;
		int pnlWidth = pnlContact.getLayout().preferredLayoutSize(this).width;
		// The preferred size covers only the contact panel, so 100 pixels of height are added for
		// the button in the south region.
		setSize(pnlWidth,pnlHeight+100);
		show();
    }

	// Variables
	JButton btOk = new JButton("O.K.");
	ContactPanel pnlContact;
	final ContactDialogCtrl controller;
	
	// Support
	JDialog parent;
	ContactRecord contact;

}
