/*
 * Mediates between the preferences window and the FyiProperties store: the frame reads current
 * values through the getters here, and doSave copies every field back from the frame into the
 * properties and writes the properties file. A dirty flag, cleared on save or close, decides
 * whether closing asks to save first. The constructor builds, positions and shows the window at
 * once, while the help window is created only on demand by openHelpWindow.
 */
package com.solnolio.fyi.control;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.dialog.AboutDialog;
import com.solnolio.fyi.dialog.SaveDialog;
import com.solnolio.fyi.frame.PreferencesFrame;

import java.awt.Dimension;
import java.awt.Toolkit;

import org.apache.log4j.Logger;

public class PreferencesCtrl {
  /**
   * controller may be null; the window is then centered against the whole screen, and the help
   * window gets a null controller.
   */
  public PreferencesCtrl(FyiProperties props, FrontWindowCtrl controller) {
    boolean isMacOSX = false;
    this.controller = controller;
    if (controller != null)
      isMacOSX = controller.isMacOSX();
    this.props = props;
    
    window = new PreferencesFrame(this);
    window.validate();
    
    // The size is capped at the screen size only in the local copy used for positioning, so the
    // centering offsets below stay non-negative when the parent is the screen.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = window.getSize();
    if (frameSize.height > screenSize.height)
      frameSize.height = screenSize.height;
    if (frameSize.width > screenSize.width)
      frameSize.width = screenSize.width;
    // center on the main window, or on the screen when there is none
    Dimension parentSize = (controller != null) ? controller.getRootController().getWindowSize() : screenSize;
    // Offsets are half the size difference, measured from the screen origin: a 1000x800 parent and
    // a 600x400 frame put the window at (200, 200).
    window.setLocation((parentSize.width - frameSize.width) / 2,
        (parentSize.height - frameSize.height) / 2);
    window.setVisible(true);
  }
  
  /**
   * Delegates first, so the window is already shown and centered on the screen before testMode is
   * stored.
   */
  public PreferencesCtrl(FyiProperties props, boolean testMode) {
    this(props, null);
    this.testMode = testMode;
  }
  
  /**
   * Closes without writing anything; the dirty flag is left as it was.
   */
  public void doCancel() {
    window.dispose();
  }
  
  public void setVisible(boolean val) {
    window.setVisible(val);
  }
  
  /**
   * Each call creates a new help window controller and replaces the reference used by
   * isVisibleHelp and closeHelpWindow.
   */
  public void openHelpWindow() {
    helpFrame = new HelpFrameCtrl(props, controller);
  }
  
  public void doAbout() {
    new AboutDialog(window);
  }
  
  /**
   * Every field is read from the window before the file is written, so a getter that throws leaves
   * the file unwritten and the dirty flag as it was, though earlier setters may already have
   * changed props.
   */
  public void doSave() {
    logger.debug("Saving preferences");
    props.setReturnEmailAddr(window.getReturnAddress());
    props.setReplyToAddr(window.getReplyToAddress());
    props.setSmtpHost(window.getSmtpHost()); 
    props.setSelectedEmailFormat(window.isEmailFormatFlagSelected());
    props.setRecipientType(window.getRecipientType());
    props.setRecipientType2(window.getRecipient2Type());
    props.setSelectedSalutation(window.isSalutationQuesIncl());
    props.setSalutationGreeting(window.getSalutation());
    props.setSalutationTitle(window.getSalutationType());
    props.setLoggingType(window.getLoggingType());
    props.setSelectedEmailUseSmtpAuth(window.isSelectedUseSmtpAuth());
    props.setEmailUserLogon(window.getEmailUserLogon());
    props.setEmailPassword(window.getEmailUserPassword());
    props.setSelectedAdvertisement(window.isAdvertisementIncluded());
    props.setSelectedSpreadsheetName(window.isSelectedSpreadsheetName());
    props.setSelectedSpreadsheetTitle(window.isSelectedSpreadsheetTitle());
    props.setSelectedSpreadsheetEmail(window.isSelectedSpreadsheetEmail());
    props.setSelectedSpreadsheetBusinessPhoneNum(window.isSelectedSpreadsheetBusinessPhoneNum());
    props.setSelectedSpreadsheetFaxNum(window.isSelectedSpreadsheetFaxNum());
    props.setSelectedSpreadsheetCellPhoneNum(window.isSelectedSpreadsheetCellPhoneNum());
    props.setSelectedSpreadsheetHomePhoneNum(window.isSelectedSpreadsheetHomePhoneNum());
    props.setSelectedSpreadsheetPagerNum(window.isSelectedSpreadsheetPagerNum());
    props.setSelectedSpreadsheetVoiceMailNum(window.isSelectedSpreadsheetVoiceMailNum());
    props.setSelectedSpreadsheetStreetAddr(window.isSelectedSpreadsheetStreetAddr());
    props.setSelectedSpreadsheetCity(window.isSelectedSpreadsheetCity());
    props.setSelectedSpreadsheetState(window.isSelectedSpreadsheetState());
    props.setSelectedSpreadsheetZipCode(window.isSelectedSpreadsheetZipCode());
    props.setSelectedSpreadsheetCountry(window.isSelectedSpreadsheetCountry());
    props.setSelectedSpreadsheetNotes(window.isSelectedSpreadsheetNotes());
    props.setEmailsPerIteration(window.getEmailsPerIteration());
    props.setEmailsPerIteration2(window.getEmailsPerIteration2());
    props.setSecsBetweenEmailIterions(window.getSecsBetweenIterations());
    props.setDatabaseEmailAddress(window.getDatabaseEmailAddress());
    props.setDatabaseEmailPwd(window.getDatabaseEmailPwd());
    props.setDatabaseHost(window.getDatabaseHost());
    
    props.writePropertiesFile();
    // Cleared only after the write returns, so a failing write keeps the unsaved state.
    this.setDirty(false);
  }
  
  /**
   * Asks only when dirty; answer 1 saves, any other answer discards, and either way the flag is
   * cleared before the window is hidden and disposed.
   */
  public void handleWindowClose() {
    if (this.isDirty() == true) {
      SaveDialog savePreferences =
        new SaveDialog(window,
          "The preferences have changed. Would you like to save the changes?",
          "Preferences changed");
      int ans = savePreferences.showDialog();
      if (ans == 1)
        doSave();
      dirty = false;
    }
    window.setVisible(false);
    window.dispose();
  }
  
  public String getReturnEmailAddr() {
    return props.getReturnEmailAddr();
  }
  
  public String getReplyToAddr() {
    return props.getReplyToAddr();
  }
  
  public String getEmailPassword() {
    return props.getEmailPassword();
  }
  
  /**
   * Numeric settings are returned as decimal strings, e.g. 25 becomes "25".
   */
  public String getEmailsPerIteration() {
    return new Integer(props.getEmailsPerIteration()).toString();
  }
    
  public String getEmailsPerIteration2() {
    return new Integer(props.getEmailsPerIteration2()).toString();
  }
    
  public String getEmailUser() {
    return props.getEmailUserLogon();
  }
  
  public String getSecsBetweenIterations() {
    return new Integer(props.getSecsBetweenIterations()).toString();
  }
  
  public String getDatabaseEmailAddress() {
    return props.getDatabaseEmailAddress();
  }
  
  public String getDatabaseEmailPwd() {
    return props.getDatabaseEmailPwd();
  }
  
  public String getDatabaseHost() {
    return props.getDatabaseHost();
  }
  
  public boolean getEmailFormatFlag() {
    return props.isSelectedEmailFormat();
  }
  
  public String getSmtpHost() {
    return props.getSmtpHost();
  }
  
  public boolean getUseSalutationFlag() {
    return props.isSelectedSalutation();
  }
  
  public boolean getUseSmtpAuth() {
    return props.isSelectedEmailUseSmtpAuth();
  }
  
  public int getRecipientType() {
    return props.getRecipientType();
  }
    
  public int getRecipientType2() {
    return props.getRecipientType2();
  }
  
  public int getLoggingType() {
    return props.getLoggingType();
  }
  
  public String getSalutationGreeting() {
    return props.getSalutationGreeting();
  }
  
  public int getSalutationTitle() {
    return props.getSalutationTitle();
  }
  
  public boolean getUseAdvertisementFlag() {
    return props.isSelectedAdvertisement();
  }
  
  public boolean isFreeVersion() {
    return props.isRegisteredVersion();
  }
  
  public boolean isSelectedSpreadsheetName() {
    return props.isSelectedSpreadsheetName();
  }
  
  public boolean isSelectedSpreadsheetTitle() {
    return props.isSelectedSpreadsheetTitle();
  }
  
  public boolean isSelectedSpreadsheetEmail() {
    return props.isSelectedSpreadsheetEmail();
  }
  
  public boolean isSelectedSpreadsheetBusinessPhoneNum() {
    return props.isSelectedSpreadsheetBusinessPhoneNum();
  }
  
  public boolean isSelectedSpreadsheetFaxNum() {
    return props.isSelectedSpreadsheetFaxNum();
  }
  
  public boolean isSelectedSpreadsheetCellPhoneNum() {
    return props.isSelectedSpreadsheetCellPhoneNum();
  }
  
  public boolean isSelectedSpreadsheetHomePhoneNum() {
    return props.isSelectedSpreadsheetHomePhoneNum();
  }
  
  public boolean isSelectedSpreadsheetPagerNum() {
    return props.isSelectedSpreadsheetPagerNum();
  }
  
  public boolean isSelectedSpreadsheetVoiceMailNum() {
    return props.isSelectedSpreadsheetVoiceMailNum();
  }
  
  public boolean isSelectedSpreadsheetStreetAddr() {
    return props.isSelectedSpreadsheetStreetAddr();
  }
  
  public boolean isSelectedSpreadsheetCity() {
    return props.isSelectedSpreadsheetCity();
  }
  
  public boolean isSelectedSpreadsheetState() {
    return props.isSelectedSpreadsheetState();
  }
  
  public boolean isSelectedSpreadsheetZipCode() {
    return props.isSelectedSpreadsheetZipCode();
  }
  
  public boolean isSelectedSpreadsheetCountry() {
    return props.isSelectedSpreadsheetCountry();
  }
  
  public boolean isSelectedSpreadsheetNotes() {
    return props.isSelectedSpreadsheetNotes();
  }
  
  public void setIncludeAdvertisementFlag(boolean val) {
    props.setSelectedAdvertisement(val);
  }
  
  /**
   * Within this class only doSave and handleWindowClose clear the flag; setting it to true is left
   * to callers.
   */
  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }
  
  public boolean isDirty() {
    return dirty;
  }
  
  public boolean isVisibleGui() {
    return window.isVisible();
  }
  
  /**
   * Requires openHelpWindow to have run first, since helpFrame stays null until then; the same
   * holds for closeHelpWindow.
   */
  public boolean isVisibleHelp() {
    return helpFrame.isVisibleGui();
  }
  
  public void closeHelpWindow() {
    helpFrame.doClose();
  }
  
  public PreferencesFrame getWindow() {
    return window;
  }
    
  private FrontWindowCtrl controller = null;
  private FyiProperties props;
  /**
   * Null until openHelpWindow is called.
   */
  private HelpFrameCtrl helpFrame;
  private Logger logger =  FyiLogger.getInstance("GUILogger");
  private PreferencesFrame window;
  private boolean dirty = false;
  /**
   * Stored only by the test-mode constructor.
   */
  private boolean testMode = false;
}
