package com.solnolio.mailer.control;

import com.Ostermiller.util.Base64;
import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.control.HelpFrameCtrl;
import com.solnolio.fyi.control.PreferencesCtrl;
import com.solnolio.fyi.dialog.AboutDialog;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.mailer.Email;
import com.solnolio.mailer.SmtpMail;
import com.solnolio.mailer.frame.MailerFrame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;

public class MailerCtrl
{
    
    public MailerCtrl(FyiProperties props, ContactCollection matchingContacts, FrontWindowCtrl controller)
    {
        mailerFrame = new MailerFrame(this);
        
        this.props = props;
        this.matchingContacts = matchingContacts;
        this.controller = controller;
        
        
        // build the list of recipient addresses for handy viewing later
        distributionList = new StringBuffer("");
        // Recipient types other than ANONYMOUS and INDIVIDUAL get no prefix, and the list then
        // holds only the addresses.
        if( props.getRecipientType() == FyiProperties.ANONYMOUS )
            distributionList.append("Anonymous distribution to: ");
        else if ( props.getRecipientType() == FyiProperties.INDIVIDUAL )
            distributionList.append("Individual email sent to: ");
            
        Enumeration e = matchingContacts.elements();
        while(e.hasMoreElements())
        {
            ContactRecord c = (ContactRecord) e.nextElement();
            // Every address gets a trailing comma, including the last one, which is trimmed below.
            distributionList.append(c.getField("email") + ",");
        }
        
        // trim the last character, a ","
        if (distributionList.length() - 1 > 0)
            distributionList.setLength(distributionList.length() - 1);
        
        // The distribution list has to be complete before this call, because the frame is built
        // from it.
        processMailRequest();
    }
    
    public void showErrorDialog(String message)
    {
        // decide whether we show a swing dialog or the fyi one
        logger.error(message);
        // The plain Swing dialog is used while the mailer window is showing, or when there is no
        // root controller to hand the message to.
        if (mailerFrame != null && mailerFrame.isVisible() || controller == null || controller.getRootController() == null)
            JOptionPane.showMessageDialog(mailerFrame, message);
        else
            controller.getRootController().showErrorMessage(mailerFrame, message);
    }
    
    public String removeMeta(String html)
    {
        // since the setPage method does not support meta tags, we must remove them
        // first, parse the text and build a new body minus any meta tags
        boolean inHEAD = false;
        boolean inMETA = false;
        boolean endMETA = false;
        boolean inQUOTE = false;
        boolean startTAG = false;
        boolean endTAG = false;
        boolean hasMetaTags = false;
        String key = "";
        String back = "";

        // Scans the text one character at a time, dropping every META tag that appears before
        // BODY; from the BODY tag on, the input is copied unchanged. A '"' flips the quote state,
        // so '<' and '>' inside a quoted attribute value neither start nor end a tag.
        StringBuffer b = new StringBuffer(html.length());

        for (int i = 0; i < html.length(); i++)
        {
            // c is set to 0 further down to mean "do not copy this character now"; only a nonzero
            // c reaches the output at the bottom of the loop.
            char c = html.charAt(i);
            if (c == '"')
                inQUOTE = !inQUOTE;
            
            if (c == '<' && !inQUOTE)
                startTAG = true;
            if (c == '>' && !inQUOTE)
            {
                key = "";
                if (inMETA)
                    endMETA = true;
            }
            
            // A tag name ends at the first space or '>' after '<'. For "<meta name=x>" the key is
            // "META" once the space is read.
            if ((c == ' ' || c == '>') && startTAG)
            {
                startTAG = false;
                endTAG = true;
            }
            
            // While a tag name is being read, its characters are held in back instead of the
            // output, so a META tag can be dropped whole. The key collects them upper-cased
            // without the '<', which makes the match case-insensitive.
            if (startTAG)
            {
                if (c != '<')
                    key += Character.toUpperCase(c);
                back += c;
                c = 0;
            }
            
            // Once a META name is complete, everything up to the closing '>' outside quotes is
            // thrown away. The key is cleared so the check for a non-META tag below flushes
            // nothing for this tag.
            if (endTAG && "META".equals(key))
            {
                inMETA = true;
                hasMetaTags = true;
                key = "";
            }

            // The held tag text is written back, then the rest of the input from the current
            // character on, so the BODY tag and everything after it is never scanned for META.
            if (endTAG && "BODY".equals(key))
            {
                // abort!  body starts here, time to get out
                b.append(back);
                b.append(html.substring(i));
                break;
            }

            // The character that ends a META tag is also dropped. endMETA is set by that same '>',
            // so the tag is closed on that character and the next one is copied again.
            if (inMETA)
            {
                // do not save meta tag info
                back = "";
                c = 0;
                if (endMETA)
                {
                    inMETA = false;
                    endMETA = false;
                }
            }

            // Any tag other than META gets its held name written to the output before the current
            // space or '>' is appended.
            if (endTAG && !"META".equals(key))
            {
                b.append(back);
                back = "";
            }
            endTAG = false;
            if (c != 0)
                b.append(c);
        }
        
        // The notice is shown after the whole text is scanned, so it appears at most once, however
        // many META tags were removed.
        if (hasMetaTags)
            showErrorDialog("Sorry, META tags are not supported in this version.  Removed.");

        return b.toString();
    }
    
    public boolean isHTMLEmail()
    {
        return props.isSelectedEmailFormat();
    }
    
    public String getFrom()
    {
        return props.getReturnEmailAddr();
    }
    
    public String getDistributionList()
    {
        return distributionList.toString();
    }
    
    public int getLoggingType()
    {
        return props.getLoggingType();
    }

    public int getRecipientType()
    {
        return props.getRecipientType();
    }
    
    public String getReplyToAddr()
    {
        return props.getReplyToAddr();
    }
    
    public String getSmtpHost()
    {
        return props.getSmtpHost();
    }
    
    public int getNumContacts()
    {
        return matchingContacts.size();
    }
    
    public boolean getEmailFormatFlag()
    {
        return props.isSelectedEmailFormat();
    }
    
    public FrontWindowCtrl getcontroller()
    {
        return controller;
    }
    
    public boolean getDirtyState()
    {
        return dirty;
    }

    /**
     * The logon and the password both leave this class Base64-encoded, as SMTP AUTH LOGIN
     * exchanges them.
     */
    public String getUserName()
    {
        return Base64.encode(props.getEmailUserLogon());
    }
    
    public String getPassword()
    {
        return Base64.encode(props.getEmailPassword());
    }
    
    public boolean getUseSmtpAuth()
    {
        return props.isSelectedEmailUseSmtpAuth();
    }
    
    public void setAttachment(ActionEvent event, JTextField attachment, 
        boolean setFileChooser, JLabel status)
    {
        // we are prompting the user for a file to be attached to the email
        status.setText(" Status: setAttachment");
    }
    
    public void setFont(ActionEvent event, String type, String value, JLabel status) 
    {
        Element elem;
        Element whichElem = null;
        HTMLEditorKit htmlEditorKit;
        HTMLDocument document;
        
        // These casts assume the frame's editor was set up with an HTML editor kit and HTML
        // document; any other kit throws ClassCastException.
        htmlEditorKit = (HTMLEditorKit) mailerFrame.getHTMLEditor().getEditorKit();
        document = (HTMLDocument) mailerFrame.getHTMLEditor().getDocument();
        int i;
        HTML.Tag tag = null;
        StringBuffer command = new StringBuffer();
        String selectedText = "";
        // default is the beginning of the document, if we insert anywhere else
        // then the cursor disappears, probably because of markup and other
        // issues with html text documents.
        int pos = 0;
        
        try 
        {
            Object[] keys = mailerFrame.getHTMLEditor().getActionMap().allKeys();
            
            for(i=0; i < keys.length; i++)
            {
                logger.debug(keys[i]);
            }
            
            whichElem = document.getDefaultRootElement();

            // we are changing the font in the HTML editor pane
            status.setText(" Status: setFont");
            
            if (mailerFrame.getHTMLEditor().getSelectedText() != null)
                selectedText = mailerFrame.getHTMLEditor().getSelectedText();
                
            // if the user has not selected any text, then we should insert just the tag 
            // to the document rather than the entire thing, if any text is selected.
            // this should actually be done around user keystrokes, but it will suffice for now.
                
            Element element = document.getCharacterElement(
                    mailerFrame.getHTMLEditor().getCaretPosition());
        
            if (element != null) 
            {
                logger.debug("current element is : " + 
                        element.getName());
            }
                
            // it seems like we could just take the element and set the attributes
            // BUT this would only change the browsable-view of the HTML not the 
            // html source
                
            if (type.equals("Style")) 
            {
                if (value.equals("H1")) 
                {
                    tag = HTML.Tag.H1;
                    command.append("<H1>" + selectedText + "</H1>");
                } 
                else if (value.equals("H2")) 
                {
                    tag = HTML.Tag.H2;
                    command.append("<H2>" + selectedText + "</H2>");
                } 
                else if (value.equals("H3")) 
                {
                    tag = HTML.Tag.H3;
                    command.append("<H3>" + selectedText + "</H3>");
                } 
                else if (value.equals("H4")) 
                {
                    tag = HTML.Tag.H4;
                    command.append("<H4>" + selectedText + "</H4>");
                } 
                else if (value.equals("H5")) 
                {
                    tag = HTML.Tag.H5;
                    command.append("<H5>" + selectedText + "</H5>");
                } 
                else if (value.equals("H6")) 
                {
                    tag = HTML.Tag.H6;
                    command.append("<H6>" + selectedText + "</H6>");
                } 
                else 
                {
                    return;
                }
            }
            
            if (selectedText.length() > 0)
                mailerFrame.getHTMLEditor().replaceSelection("");
            
            // i am having a problem assigning a position, so, for now, let's use
            // a position that will work for sure.
            if (mailerFrame.getHTMLEditor().getCaretPosition() > 0)
                pos = mailerFrame.getHTMLEditor().getCaretPosition();
                
            // Inserting markup changes the HTML source itself, not only how the text is displayed.
            // For example, with "Hi" selected and value "H2", the selection is removed and
            // "<H2>Hi</H2>" is inserted at the caret.
            htmlEditorKit.insertHTML(document, 
                                     pos, 
                                     command.toString(), 
                                     0, 
                                     0, 
                                     tag);

        } 
        catch (BadLocationException exception) 
        {
            logger.error("Error caught: " + exception);
        } 
        catch (IOException exception) 
        {
            logger.error("Error caught: " + exception);
        }
    }
    
    public void setContactList(ActionEvent event, JTextArea list, JLabel status)
    {
        status.setText(" Status: setContactList");
    }
    
    public void setDirtyState(boolean stateFlag)
    {
        dirty = stateFlag;
    }
    
    private void processMailRequest()
    {
        boolean cancelled = false;
        
        mailerFrame.showMailerGUI(distributionList);
        
        mailerFrame.validate();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The frame is always 800x600. frameSize is clipped to the screen, but the clipped size is
        // never applied back to the frame.
        mailerFrame.setSize(800,600);        
        Dimension frameSize = mailerFrame.getSize();
        if (frameSize.height > screenSize.height) 
        {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) 
        {
            frameSize.width = screenSize.width;
        }
        mailerFrame.setLocation(50, 50);
        mailerFrame.setVisible(true);
    }
    
    /**
     * Sending runs on its own thread so the Swing event thread is not blocked while the SMTP
     * session lasts. Each call starts another independent send.
     */
    public void doMail(Email email)
    {
        SmtpMail mail = new SmtpMail(this, email, matchingContacts, props);
        mail.setSmtpPort(props.getSmtpPort());
        Thread mailThread = new Thread(mail);
        mailThread.start();
    }
    
    public void doTabbedPaneUpdate(ChangeEvent changeEvent)
    {
        // These indexes have to match the order of the tabs in the frame: source first, then
        // preview.
        final int SOURCE = 0;
        final int PREVIEW = 1;
        int tabPicked;
        tabPicked = mailerFrame.getWhichTabPicked();
        
        if (tabPicked == PREVIEW)
            mailerFrame.updatePreviewWindow();
        else if (tabPicked == SOURCE)
            mailerFrame.updateSourceWindow();
    }
    
    public void doContactHelp(ActionEvent event, JLabel status)
    {
        new HelpFrameCtrl(props, controller);
    }
    
    public void doAboutContact(ActionEvent event, JLabel status)
    {
        new AboutDialog(mailerFrame);
    }
    
    /**
     * The fields are refreshed right after the PreferencesCtrl is created. The new values show
     * only if that dialog has already saved them by the time it returns.
     */
    public void doPreferences()
    {
        // hand off the preferences updates to the generic preferences ctrl
        new PreferencesCtrl(props, controller);
        mailerFrame.setTfReturnAddr(props.getReturnEmailAddr());
        mailerFrame.setTfStmpHost(props.getSmtpHost());
    }
    
    public void doCheckSpelling(ActionEvent event, JLabel status)
    {
        status.setText(" Status: doCheckSpelling");
    }
    
    public void doClear(ActionEvent event, JLabel status)
    {
        // this is for the default tab content, or the source
        // window.  later, do something different for the preview
        // window
        status.setText(" Status: doClear");
    }
    
    public void doPaste(ActionEvent event, JLabel status)
    {
        // this is for the default tab content, or the source
        // window.  later, do something different for the preview
        // window        
        status.setText(" Status: doPaste");
    }
    
    public void doCopy(ActionEvent event, JLabel status)
    {
        status.setText(" Status: doCopy");
    }
    
    public void doCut(ActionEvent event, JLabel status)
    {
        // this is for the default tab content, or the source
        // window.  later, do something different for the preview
        // window
        status.setText(" Status: doCut");
    }
    
    public void doEditorUpdate()
    {
        dirty = true;
    }
    
    public void doPrint(ActionEvent event, JLabel status)
    {
        status.setText(" Status: doPrint");
    }
     
    public void doPrintPreview(ActionEvent event, JLabel status)
    {
        status.setText(" Status: doPrintPreview");
    }
    
    public void doPageSetup(ActionEvent event, JLabel status)
    {
        status.setText(" Status: doPageSetup");
    }
    
    public void doSaveAs(ActionEvent event, JLabel status)
    {
        // The dirty flag is cleared even though nothing is written, so a later close no longer
        // asks for confirmation.
        status.setText(" Status: doSaveAs");
        dirty = false;
    }
    
    public void doSave(ActionEvent event, JLabel status)
    {
        status.setText(" Status: doSave");
        dirty = false;
    }
    
    public void doClose(ActionEvent event, JLabel status)
    {
        // this method is used to close this form.  let's
        // check the user input state and prompt the user
        // before closing the window
        
        // if the user has dirty items (not email) then prompt.
        if (dirty)
        {
            // the user is about to quit without sending email, 
            // prompt them gently to double check...
            YesNoDialog saveText = new YesNoDialog(
                mailerFrame, 
                "Exit without sending email?", 
                "Exit Mailer?");
                
            int userChoice = saveText.setDialog();
    
            if (userChoice == 1)
                mailerFrame.dispose();
        }
        else 
        {
            mailerFrame.dispose();
        }
    }
    
    /**
     * Closes the window without the dirty-state check.
     */
    public void doClose()
    {
        mailerFrame.dispose();
    }
    
    public void doOpen(ActionEvent event, JLabel status)
    {
        status.setText(" Status: doOpen");
    }
    
    public void doFontColorChoice(ActionEvent event, String colorChoice, JLabel status)
    {
        status.setText(" Status: doFontColorChoice");
    }
 
    private boolean invokedStandalone = false;
    public MailerFrame mailerFrame;
    private FyiProperties props;
    private ProgressDialog progressBar;
    private StringBuffer distributionList; // send distribution list to status lines
    
    // the contacts updated or deleted from the query will be
    // stored here so that the emailer has the collection of
    // distribution lists
    private ContactCollection matchingContacts;
    
    // this member variable is used to track state across the
    // interface and keep the save/exit buttons/menu options
    // active or not
    private boolean dirty = false;
    
    // this attribute holds the msgbox error display util
    private FrontWindowCtrl controller = null;
    
    // a generic log mechanism
    private Logger logger = FyiLogger.getInstance("MailLogger");
}
