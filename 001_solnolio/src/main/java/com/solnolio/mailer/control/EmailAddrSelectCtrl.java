/*
 * Builds and shows a dialog where the user picks one email address per contact, then writes each
 * pick onto that contact's record. The constructor builds, sizes and shows the dialog at once.
 * doContinue copies each entry's combo box choice onto its contact before closing. doCancel and
 * doClose instead mark the ContactEmailer as canceled and close the dialog, while the edit and
 * skip-all handlers only write a status text.
 */
package com.solnolio.mailer.control;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.control.ContactDialogCtrl;
import com.solnolio.fyi.control.HelpFrameCtrl;
import com.solnolio.fyi.control.PreferencesCtrl;
import com.solnolio.fyi.dialog.AboutDialog;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.mailer.ContactEmailInfo;
import com.solnolio.mailer.ContactEmailer;
import com.solnolio.mailer.dialog.EmailAddrSelectDialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * <p>Title: EmailAddrSelectCtrl</p>
 * <p>Description: Provides the following service:
 * Selects email addresses for the contacts.</p>
 */
public class EmailAddrSelectCtrl {

    private ContactCollection contacts;
    private EmailAddrSelectDialog selectEmailFrame;
    private ContactEmailer controller;
    private MainFrame parent;
    private ContactDialogCtrl contactDlg;

    public EmailAddrSelectCtrl(ContactEmailer controller, MainFrame parent, ContactCollection contacts) {
        this.contacts = contacts;
        this.controller = controller;
        this.parent = parent;
        try {
            // The dialog receives this controller so its buttons can call back into the do*
            // methods below.
            selectEmailFrame = new EmailAddrSelectDialog(this, parent);
            selectEmailFrame.setGUI(contacts);
            selectEmailFrame.validate();

            Dimension screenSize =
                    Toolkit.getDefaultToolkit().getScreenSize();
            selectEmailFrame.setSize(800, 600);
            Dimension frameSize = selectEmailFrame.getSize();

            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            // The dialog is placed at a fixed offset from the screen's top-left corner, whatever
            // the screen size.
            selectEmailFrame.setLocation(50, 50);
            selectEmailFrame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doHelp(ActionEvent e, JLabel lblStatus) {
    new HelpFrameCtrl(controller.getProperties(), controller.getController());
    }

    public void doAbout(ActionEvent e, JLabel lblStatus) {
    new AboutDialog(parent);
    }

   /**
    * Marks the emailer canceled before closing; the event overload below routes here so both paths
    * behave the same.
    */
   public void doCancel() {
     controller.setCanceled();
     selectEmailFrame.dispose();
    }

    public void doCancel(ActionEvent e, JLabel lblStatus) {
        doCancel();
    }

    /**
     * Each element of info must be a ContactEmailInfo; a cast failure or a combo box with no
     * selection throws before the dialog is disposed.
     */
    public void doContinue(Vector info) {

    Enumeration e = info.elements();

    while (e.hasMoreElements()) {
        ContactEmailInfo emailInfo = (ContactEmailInfo) e.nextElement();
        // The selection's toString text is stored unchanged, replacing whatever address the record
        // held.
        String emailAddr = emailInfo.getComboBox().getSelectedItem().toString();
        ContactRecord c = emailInfo.getContact();
        c.setEmailAddress(emailAddr);
    }
    // Unlike doCancel, this leaves the emailer uncanceled, which is how a confirmed choice differs
    // from a canceled one.
    selectEmailFrame.dispose();
    }

    public void doCut(ActionEvent e, JLabel lblStatus) {
    lblStatus.setText(" Status: doCut");
    }

    public void doCopy(ActionEvent e, JLabel lblStatus) {
    lblStatus.setText(" Status: doCopy");
    }

    public void doPaste(ActionEvent e, JLabel lblStatus) {
    lblStatus.setText(" Status: doPaste");
    }

    public void doClear(ActionEvent e, JLabel lblStatus) {
    lblStatus.setText(" Status: doClear");
    }

    public void doClose(ActionEvent e, JLabel lblStatus) {
    controller.setCanceled();
    selectEmailFrame.dispose();
    }

    void storeEmail(ActionEvent e, JLabel lblStatus, JLabel lblContactName) {
    lblStatus.setText(new StringBuffer(" Status: storeEmail ["+lblContactName.getText()+"]").toString());
    }

    /**
     * This overload only reports the label's text in the status bar; the overload below opens the
     * contact details.
     */
    public void doMoreInfo(ActionEvent e, JLabel lblStatus, JLabel lblContactName) {
    lblStatus.setText(new StringBuffer(" Status: doMoreInfo ["+lblContactName.getText()+"]").toString());
    }

    public void doMoreInfo(ActionEvent e, JLabel lblStatus, ContactEmailInfo info) {
        // The contact dialog controller is created on the first request and reused for every later
        // contact.
        if (contactDlg == null) {
            contactDlg = new ContactDialogCtrl(parent);
            contactDlg.showDlg(info.getContact());
        } else {
            contactDlg.showDlg(info.getContact());
        }
    }

    public void doSkipAll(ActionEvent e, JLabel lblStatus) {
    lblStatus.setText(" Status: doSkipAll");
    }

    public void doPreferences() {
    new PreferencesCtrl(controller.getProperties(), controller.getController());
    }
}
