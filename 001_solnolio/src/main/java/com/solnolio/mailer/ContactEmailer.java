/*
 * Takes a set of matching contacts through fixed steps in the constructor. Contacts whose email
 * field is under four characters go to EmailAddrFixCtrl, and any it reports as skipped are
 * removed. The remaining contacts are shown for confirmation by EmailAddrConfirmCtrl, those whose
 * email holds a comma go to EmailAddrSelectCtrl, and then the mail is sent. Every step after the
 * first runs only while the cancelled flag, set through setCanceled, is still false. Sending
 * either opens mailto URLs in batches through Browser or passes the whole list to MailerCtrl.
 */
package com.solnolio.mailer;

import com.Ostermiller.util.Browser;
import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.mailer.control.EmailAddrConfirmCtrl;
import com.solnolio.mailer.control.EmailAddrFixCtrl;
import com.solnolio.mailer.control.EmailAddrSelectCtrl;
import com.solnolio.mailer.control.MailerCtrl;

import java.io.IOException;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Checks, confirms and sends email to a collection of contacts.
 */
public class ContactEmailer {


    /**
     * Rebuilt by checkForInvalidEmailAddrs and holds the contacts whose email field is shorter
     * than four characters.
     */
    private ContactCollection invalidContacts;
    private ContactCollection matchingContacts;
    private FyiProperties props;
    private Logger logger = FyiLogger.getInstance("MailLogger");
    private EmailAddrFixCtrl setUnknownEmailAddrs;
    private EmailAddrSelectCtrl selectEmails;
    private EmailAddrConfirmCtrl confirmEmails;
    private MailerCtrl mailer;
    /**
     * Assigned only when invalid contacts were found, so it stays null otherwise.
     */
    private ContactCollection skippedContacts;


    private MainFrame parent;
    /**
     * Read only between the constructor steps, so calling setCanceled after construction has no
     * effect on this object.
     */
    private boolean cancelled = false;
    private boolean useBuiltInEmailer = false;


    /**
     * Constructor for the ContactEmailer object
     *
     */
    public ContactEmailer(MainFrame parent, FyiCollection matchingContacts, FyiProperties props, boolean useBuiltInEmailer) {

        // All later removals and lookups work on the collection returned by duplicate(), not on
        // the argument itself.
        this.matchingContacts = ((ContactCollection) matchingContacts.duplicate());
        this.parent = parent;
        this.props = props;
        this.useBuiltInEmailer = useBuiltInEmailer;

        // This runs first so that the confirm, select and send steps all see matchingContacts with
        // the skipped contacts already removed.
        this.checkForInvalidEmailAddrs();

        if (!cancelled) {
            setupConfirmList();
        }
        if (!cancelled) {
            setDistributionList();
        }
        if (!cancelled) {
            setupMailer();
        }
    }


    /**
     * Gets the properties attribute of the ContactEmailer object
     *
     *
     * @return    The properties value
     */
    public FyiProperties getProperties() {
        return props;
    }


    /**
     * Sets the canceled attribute of the ContactEmailer object
     *
     */
    public void setCanceled() {
        cancelled = true;
    }


    /**
     * Gets the controller attribute of the ContactEmailer object
     *
     *
     * @return    The controller value
     */
    public FrontWindowCtrl getController() {
        return parent.getController();
    }


    /**
     * Lets the user fix contacts with too short email addresses and drops
     * the skipped ones from the matching contacts.
     */
    private void checkForInvalidEmailAddrs() {
        ContactRecord c;

        invalidContacts = new ContactCollection();

        Enumeration e = matchingContacts.elements();
        while (e.hasMoreElements()) {
            c = (ContactRecord) e.nextElement();
            if (c.getField("email").length() < 4) {
                // invalid: empty or shorter than 4 characters (minimum email)
                invalidContacts.add(c);
            }
        }

        if (invalidContacts.size() > 0) {
        	setUnknownEmailAddrs = new EmailAddrFixCtrl(this, parent, invalidContacts, props);
        	// The skipped set is read right after the fix controller is built, and each skipped
        	// contact is then removed from matchingContacts.
        	this.skippedContacts = setUnknownEmailAddrs.getSkippedContacts();
        	// remove the skipped ones from the matching contacts list
            Enumeration e1 = skippedContacts.elements();
            while (e1.hasMoreElements()){
                matchingContacts.removeElement(e1.nextElement());
            }
        }
    }



    /**
     * Shows the confirmation list of the matching contacts.
     */
    private void setupConfirmList() {
        // create the dialog window
        confirmEmails = new EmailAddrConfirmCtrl(this, parent, matchingContacts);
    }


    /**
     * Lets the user choose an address for contacts with several email addresses.
     */
    private void setDistributionList() {

        ContactRecord c;
        ContactCollection multipleEmailContacts = new ContactCollection();

        Enumeration e = matchingContacts.elements();
        while (e.hasMoreElements()) {
            c = (ContactRecord) e.nextElement();
            if (c.getField("email").indexOf(',') > 0) {

                multipleEmailContacts.add(c);
            }
        }

        // The selection dialog is created only when at least one contact has several addresses.
        if (multipleEmailContacts.size() > 0) {
            selectEmails = new EmailAddrSelectCtrl(this, parent, multipleEmailContacts);
        }

    }


    /**
     * Sends the email through the external mail program in batches,
     * or starts the built-in mailer.
     */
    private void setupMailer() {

        ContactRecord c = null;
        String emailAddress = null;
        StringBuffer distributionList = null;
        int atPos = 0, dotPos = 0;
        int numEmailIterations = 0;

		int remainder = 0;

        try {

	        if (!this.useBuiltInEmailer) {
                // Send contacts an email in batches
                numEmailIterations = matchingContacts.size() / props.getEmailsPerIteration2();
                for (int i = 0; i < numEmailIterations; i++) {

                    distributionList = new StringBuffer();
                    for (int j = (i * props.getEmailsPerIteration2()); j < (i * props.getEmailsPerIteration2() + props.getEmailsPerIteration2()); j++) {

                        c = (ContactRecord) matchingContacts.get(j);
                        emailAddress = c.getField("email").trim();
                        atPos = emailAddress.indexOf("@");
                        dotPos = emailAddress.lastIndexOf(".");
                        if (atPos > -1 && dotPos > atPos) {
                            if (distributionList.length() > 0) {
                                distributionList.append(",");
                            }
                            distributionList.append(emailAddress);
                        }
                    }
                    // Each full batch opens one mailto URL, even when every address in it was
                    // dropped and the list is empty.
                    this.sendEmailToList(distributionList);
                }

				// contacts left over after the full batches
				remainder = numEmailIterations * props.getEmailsPerIteration2();
				// Reusing the 25-contact example, remainder is 20, so indexes 20 to 24 form a
				// last, shorter batch. With exactly 20 contacts this branch is skipped.
				if (remainder < matchingContacts.size()) {
				     distributionList = new StringBuffer();
		             for (int i = remainder; i < matchingContacts.size(); i++) {

		                  c = (ContactRecord) matchingContacts.get(i);
		                  emailAddress = c.getField("email").trim();
		                  atPos = emailAddress.indexOf("@");
		                  dotPos = emailAddress.lastIndexOf(".");
		                  if (atPos > -1 && dotPos > atPos) {
		                      if (distributionList.length() > 0) {
		                          distributionList.append(",");
		                      }
		                      distributionList.append(emailAddress);
		                  }
                     }
		             this.sendEmailToList(distributionList);

				}

			}
		    else {
				// The built-in mailer gets the whole collection, without the "@" and "." filtering
				// used for the batches.
				new MailerCtrl(props, matchingContacts, parent.getController());
    		}
        }
        catch (IOException e) {
            // An IOException stops sending at the failing batch, but any batches already opened
            // stay sent.
            parent.showErrorMessage(new String[] { "Trouble starting email program:", e.getMessage()});
        }
    }


	private void sendEmailToList(StringBuffer distributionList) throws IOException {

		// Browser.init runs before every batch, not once per ContactEmailer.
		Browser.init();

	     if (props.getRecipientType2() == FyiProperties.ANONYMOUS) {
	         // Put ourselves in the To field and the contacts in the BCC field

	         int atPos = props.getReplyToAddr().indexOf("@");
	         int dotPos = props.getReplyToAddr().lastIndexOf(".");

	         String emailAddress = null;
	         // The reply-to address is checked untrimmed but used trimmed. If it fails the check,
	         // the fixed fallback address goes in the To field instead.
	         if (atPos > -1 && dotPos > atPos) {
	             emailAddress = props.getReplyToAddr().trim();
	         }
	         else {
	             emailAddress = "nobody@loopback.com";
	         }
	         String emailBrowserCmd = new StringBuffer("mailto:").append(emailAddress).append("?BCC=").append(distributionList.toString()).toString();
	         logger.debug(emailBrowserCmd);
	         Browser.displayURL(emailBrowserCmd);
	     }
	     else {
             String emailBrowserCmd = new StringBuffer("mailto:").append(distributionList.toString()).toString();
	         logger.debug(emailBrowserCmd);
	         Browser.displayURL(emailBrowserCmd);
	     }

    }
}
