package com.solnolio.mailer.control;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.control.ContactDialogCtrl;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.control.HelpFrameCtrl;
import com.solnolio.fyi.control.PreferencesCtrl;
import com.solnolio.fyi.dialog.AboutDialog;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.mailer.ContactEmailInfo;
import com.solnolio.mailer.ContactEmailer;
import com.solnolio.mailer.dialog.EmailAddrFixDialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * <p>Title: EmailAddrFix</p>
 * <p>Description: Provides the following service:
 * Asks for email address when the contact does not have an email address</p>
 */

public class EmailAddrFixCtrl {

  /**
   * skipContacts starts empty and only grows. It gathers the contacts the user chose to skip
   * across every round of the dialog.
   */
  private ContactCollection invalidContacts, skipContacts = new ContactCollection();
  private FyiProperties props;
  private EmailAddrFixDialog fixEmailFrame;
  private ContactDialogCtrl contactDlg;
  private ContactEmailer controller;
  private MainFrame parent;

  /**
   * Class constructor
   * @param controller The ContactEmailer instance
   * @param parent The parent MainFrame instance
   * @param invalidContacts The collection of contacts without a valid address
   * @param props The application's properties
   */
  public EmailAddrFixCtrl(ContactEmailer controller, MainFrame parent, ContactCollection invalidContacts,
                          FyiProperties props) {
    this.parent = parent;
    this.invalidContacts = invalidContacts;
    this.controller = controller;
    this.props = props;
    createGUI();
  }

  /**
   * Returns the live collection that doUpdateAddr adds to, not a snapshot.
   */
  public ContactCollection getSkippedContacts() {
    return skipContacts;
  }

  /**
   * May run more than once, because doUpdateAddr rebuilds the dialog while invalid contacts
   * remain.
   */
  private void createGUI() {
  try {
      fixEmailFrame = new EmailAddrFixDialog(this, parent);
      fixEmailFrame.setGUI(invalidContacts);
      fixEmailFrame.validate();
      Dimension screenSize =
          Toolkit.getDefaultToolkit().getScreenSize();
      fixEmailFrame.setSize(800, 600);
      Dimension frameSize = fixEmailFrame.getSize();
      if (frameSize.height > screenSize.height)
        frameSize.height = screenSize.height;
      if (frameSize.width > screenSize.width)
        frameSize.width = screenSize.width;
      fixEmailFrame.setLocation(50, 50);
      fixEmailFrame.setVisible(true);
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
      controller.setCanceled();
      fixEmailFrame.dispose();
  }

  /**
   * doUpdateAddr method comment.
   * @param event instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   * @param emailContacts Collection of ContactEmailInfo entries
   */
  public void doUpdateAddr(ActionEvent event, JLabel lblStatus, Vector emailContacts) {

    // A checked box means skip the contact. Otherwise, non-empty text is stored as its address. An
    // unchecked entry with empty text stays in invalidContacts.
    Enumeration e = emailContacts.elements();
    while (e.hasMoreElements()) {
        ContactEmailInfo info = (ContactEmailInfo) e.nextElement();
        ContactRecord contact = info.getContact();
        String emailAddress = info.getTextField().getText();
        JCheckBox cb = info.getCheckBox();

        if (cb.isSelected()) {
          invalidContacts.removeElement(contact);
          skipContacts.add(contact);
        }
        else if (emailAddress.length() > 0) {
          // The text is stored exactly as typed, with no format check, on the emailer's copy and
          // on the matching contact it was copied from, which the database holds.
          FyiCollection matches = parent.getController().getMatchingRecords();
          for (int i = 0; i < matches.size(); i++) {
            if (!contact.differs((ContactRecord) matches.get(i))) {
              ((ContactRecord) matches.get(i)).setEmailAddress(emailAddress);
              break;
            }
          }
          contact.setEmailAddress(emailAddress);
          invalidContacts.removeElement(contact);
          // The main frame is refreshed and marked changed so the new address shows and counts as
          // an unsaved edit.
          parent.doDisplay(false);
          parent.setChanged(true);
        }
    }
    // The old dialog is disposed before a new one is built from what remains. For example, with 3
    // invalid contacts where one is skipped, one filled in and one left blank, the dialog reopens
    // with 1.
    fixEmailFrame.dispose();
    if (invalidContacts.size() > 0) {
        createGUI();
    }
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
    controller.setCanceled();
    fixEmailFrame.dispose();
  }

  /**
   * storeEmail method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void storeEmail(ActionEvent e, JLabel lblStatus, JLabel lblContactName) {
    lblStatus.setText(new StringBuffer(" Status: storeEmail ["+lblContactName.getText()+"]").toString());
  }

  /**
   * doMoreInfo method comment.
   * @param e instance of the ActionEvent
   * @param lblStatus instance of the JLabel
   */
  public void doMoreInfo(ActionEvent e, JLabel lblStatus, ContactEmailInfo info) {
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

    // Flips selectAllState. Because it starts false, the first press checks every box, skipping
    // them all, and the button then reads "Skip none".
    if (selectAllState) {
      selectAllState = false;
    }
    else {
      selectAllState = true;
    }
    if (selectAllState) {
     fixEmailFrame.btSkipAll.setText("Skip none");
    }
    else {
     fixEmailFrame.btSkipAll.setText("Skip all");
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
  public void setCheckbox(ContactEmailInfo info, boolean setToValue) {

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
   * setTextField method comment.
   * @param info entry holding the text field
   * @param s text to put into the text field
   */
  public void setTextField(ContactEmailInfo info, String s) {
      // Replaces the entry's text field content. It is read back as the address in doUpdateAddr.
      info.getTextField().setText(s);
  }


  /**
   * doPreferences method comment.
   */
  public void doPreferences() {
    new PreferencesCtrl(controller.getProperties(), controller.getController());

  }

  /**
   * Starts false, so the first doSkipAll call checks every skip box.
   */
  private boolean selectAllState = false;
}
