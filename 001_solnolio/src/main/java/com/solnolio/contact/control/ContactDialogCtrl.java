/*
 * Owns one ContactDialog, built in the constructor with this controller and the parent frame;
 * showDlg hands a contact to the dialog's setContactDlg, and hideDlg only hides it without
 * disposing.
 */
package com.solnolio.contact.control;

import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.dialog.ContactDialog;
import com.solnolio.fyi.frame.MainFrame;

public class ContactDialogCtrl {

    private static final long serialVersionUID = 1L;

    public ContactDialogCtrl(MainFrame parent) {
        dialog = new ContactDialog(this, parent);
    }

    public void showDlg(ContactRecord contact) {
        dialog.setContactDlg(contact);
    }

    public void hideDlg() {
        dialog.setVisible(false);
    }

    private ContactDialog dialog;
}
