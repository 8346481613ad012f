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
import com.solnolio.mailer.dialog.EmailAddrConfirmDialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * <p>Title: EmailAddrConfirm</p>
 * <p>Description: Lets the user confirm which matching contacts
 * are kept as email recipients.</p>
 */

public class EmailAddrConfirmCtrl {

  /**
   * The caller's own collection. doUpdateAddr removes unchecked contacts from it directly, so the
   * caller sees the result in this same object.
   */
  private ContactCollection matchingContacts;
  private EmailAddrConfirmDialog confirmEmailFrame;
  private ContactDialogCtrl contactDlg;
  private ContactEmailer controller;
  private MainFrame parent;

  /**
   * Class constructor
   * @param controller The ContactEmailer instance
   * @param parent The parent MainFrame instance
   * @param matchingContacts The collection of contacts selected
   */
  public EmailAddrConfirmCtrl(ContactEmailer controller, MainFrame parent,
      ContactCollection matchingContacts) {
    this.parent = parent;
    this.matchingContacts = matchingContacts;
    this.controller = controller;
    // createGUI runs inside the constructor, so the dialog is already shown when the constructor
    // returns.
    createGUI();
  }

  /**
   * Builds the dialog at 800x600 and places it 50 pixels from the top left of the screen. Any
   * exception while building is printed and swallowed, which can leave confirmEmailFrame null.
   */
  private void createGUI() {
  try {
      confirmEmailFrame = new EmailAddrConfirmDialog(this, parent);
      // The contacts are handed to the dialog before validate, so its rows exist when the layout
      // is computed.
      confirmEmailFrame.setGUI(matchingContacts);
      confirmEmailFrame.validate();
      Dimension screenSize =
          Toolkit.getDefaultToolkit().getScreenSize();
      confirmEmailFrame.setSize(800, 600);
      Dimension frameSize = confirmEmailFrame.getSize();
      if (frameSize.height > screenSize.height)
        frameSize.height = screenSize.height;
      if (frameSize.width > screenSize.width)
        frameSize.width = screenSize.width;
      confirmEmailFrame.setLocation(50, 50);
      confirmEmailFrame.setVisible(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * doHelp method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doHelp(ActionEvent e, JLabel lblStatus) {
    new HelpFrameCtrl(controller.getProperties(), controller.getController());
  }

  /**
   * doAbout method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doAbout(ActionEvent e, JLabel lblStatus) {
    new AboutDialog(parent);
  }

    /**
   * doCancel method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doCancel(ActionEvent e, JLabel lblStatus) {
      doCancel();
  }
   /**
   * doCancel method
   */
  public void doCancel() {
      // The controller is marked canceled before the dialog goes away, so it can tell a cancel
      // from a confirmed update.
      controller.setCanceled();
      confirmEmailFrame.dispose();
  }

  /**
   * doUpdateAddr method comment.
   * @param event instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   * @param emailContacts Collection of ContactEmailInfo entries
   */
  public void doUpdateAddr(ActionEvent event, JLabel lblStatus, Vector emailContacts) {

    // Each entry pairs a contact with its checkbox. An unchecked box drops the contact and a
    // checked one leaves it in place, so an empty vector leaves the collection unchanged.
    Enumeration e = emailContacts.elements();
    while (e.hasMoreElements()) {
        ContactEmailInfo info = (ContactEmailInfo) e.nextElement();
        ContactRecord contact = info.getContact();
        JCheckBox cb = info.getCheckBox();

        if (!cb.isSelected()) {
          matchingContacts.removeElement(contact);
        }
    }
    // The dialog is closed only after every entry has been applied.
    confirmEmailFrame.dispose();
  }

  /**
   * doCut method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doCut(ActionEvent e, JLabel lblStatus) {
    lblStatus.setText(" Status: doCut");
  }

  /**
   * doCopy method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doCopy(ActionEvent e, JLabel lblStatus) {
    lblStatus.setText(" Status: doCopy");
  }

  /**
   * doPaste method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doPaste(ActionEvent e, JLabel lblStatus) {
    lblStatus.setText(" Status: doPaste");
  }

  /**
   * doClear method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doClear(ActionEvent e, JLabel lblStatus) {
    lblStatus.setText(" Status: doClear");
  }

  /**
   * doClose method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doClose(ActionEvent e, JLabel lblStatus) {
    // Closing the window is handled the same way as Cancel.
    controller.setCanceled();
    confirmEmailFrame.dispose();
  }

  /**
   * storeEmail method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  void storeEmail(ActionEvent e, JLabel lblStatus, JLabel lblContactName) {
    lblStatus.setText(new StringBuffer(" Status: storeEmail ["+lblContactName.getText()+"]").toString());
  }

  /**
   * doMoreInfo method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doMoreInfo(ActionEvent e, JLabel lblStatus, ContactEmailInfo info) {
    // The contact dialog controller is created on first use and reused for every later request.
    if (contactDlg == null) {
      contactDlg = new ContactDialogCtrl(parent);
      contactDlg.showDlg(info.getContact());
    }
    else {
      contactDlg.showDlg(info.getContact());
    }
  }

  /**
   * doSkipAll method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doSkipAll(ActionEvent e, JLabel lblStatus, Vector emailContacts) {

    // Flips selectAllState. Because it starts true, the first press clears every box and the
    // button then offers "Select All".
    if (selectAllState) {
      selectAllState = false;
    }
    else {
      selectAllState = true;
    }
    if (selectAllState) {
     // The label names the opposite of the current state: with all boxes checked, the button
     // offers to deselect them.
     confirmEmailFrame.btSkipAll.setText("Deselect All");
    }
    else {
     confirmEmailFrame.btSkipAll.setText("Select All");
    }
    Enumeration en = emailContacts.elements();
    while (en.hasMoreElements()) {
      ContactEmailInfo info = (ContactEmailInfo) en.nextElement();
      setCheckbox(info, selectAllState);
    }
  }

  /**
   * setCheckbox method comment.
   * @param info entry holding the JCheckBox
   * @param setToValue Value of the checkbox
   */
  void setCheckbox(ContactEmailInfo info, boolean setToValue) {

    // Only a box whose state differs from the target is changed; boxes already in that state are
    // not touched.
    if (!setToValue) {
      if (info.getCheckBox().isSelected())
        info.getCheckBox().setSelected(false);
    }
    else if (setToValue){
      if (!info.getCheckBox().isSelected())
        info.getCheckBox().setSelected(true);
    }
  }

  /**
   * doPreferences method comment.
   */
  public void doPreferences() {
    new PreferencesCtrl(controller.getProperties(), controller.getController());

  }

  /**
   * Starts true, so the first doSkipAll call unchecks every box.
   */
  private boolean selectAllState = true;
}
