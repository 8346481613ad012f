/*
 * Sends one email to a set of contacts over SMTP on a worker thread, either as a separate message
 * per contact in timed batches or as one message addressed to all of them. The constructor opens
 * an append-mode log file when the controller asks for file logging. run picks the sending mode
 * from the controller's recipient type and then closes that log, and doLogging routes every
 * progress line to the file or to standard output. Each mode walks the SMTP dialogue of greeting,
 * EHLO, optional AUTH LOGIN, MAIL FROM, RCPT TO and DATA, drives a progress dialog, and asks the
 * user through yes/no dialogs whether to close the mailer when something fails.
 */
package com.solnolio.mailer;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.mailer.control.MailerCtrl;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class SmtpMail implements Runnable {

    /**
     * True only once the constructor has both opened the log and written the separator; while it
     * is false, doLogging falls back to standard output.
     */
    private boolean canWriteToLog;
    private Email email;
    private MailerCtrl controller;
    private ProgressDialog progressBar;
    /**
     * Enumerated again for every batch, and a contact's position in that enumeration decides which
     * batch it belongs to, so the order must stay the same between enumerations.
     */
    private ContactCollection matchingContacts;
    /**
     * Append-mode stream to the log file, shared by every doLogging call and closed at the end of
     * run; it stays null when file logging is off or the open failed.
     */
    private FileOutputStream fileOutput;
    private FyiProperties props;

    public SmtpMail(MailerCtrl controller, Email email, ContactCollection matchingContacts, FyiProperties props) {
        canWriteToLog = false;
        this.controller = controller;
        this.email = email;
        this.matchingContacts = matchingContacts;
        this.props = props;
        String separator = "-*-*-*-*-*-*-*-*-*-*-*-*- NEW MAIL BATCH  -*-*-*-*-*-*-*-*-*-*-*-*-\n\n";
        if (controller.getLoggingType() == FyiProperties.APPEND_TO_LOGFILE) {
            try {
                // Opening with append set to true keeps the lines of earlier batches, and the
                // separator marks where this run starts.
                fileOutput = new FileOutputStream("database/SMTPmailer.log", true);
                fileOutput.write(separator.getBytes());
                canWriteToLog = true;
            } catch (FileNotFoundException eFileNotFound) {
                canWriteToLog = false;
                System.err.println("Failed to open SMTPmailer.log file in the database directory. Printing SMTP messages to the screen instead.");
            } catch (IOException ioExeception) {
                System.err.println("Couldn't print to SMTP output file.");
            }
        }
    }

    public void run() {
        if (controller.getRecipientType() == FyiProperties.INDIVIDUAL) {
            emailIndividually();
        } else {
            emailGroup();
        }
        // The null check covers a failed open, and closing only here lets the early returns inside
        // both sending modes still log before the stream goes away.
        if (controller.getLoggingType() == FyiProperties.APPEND_TO_LOGFILE && fileOutput != null) {
            try {
                fileOutput.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Splits the contacts into ceil(count / emailsPerIteration) batches, each sent over its own
     * SMTP session. Each contact gets a separate transaction, and the method pauses between
     * batches.
     */
    private void emailIndividually() {

        StringBuffer emailsAlreadySent = new StringBuffer("");
        int numIterations = 0;
        int currentContact = 0;
        int iterationMaxContact = 0;
        int iterationMinContact = 0;

        int numContacts = matchingContacts.size();

        doLogging("Number of email contacts to mail: " + numContacts);

        if (numContacts < 1) {
            YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, "There is nobody to email to, Exit Mailer anyway?", "Mail delivery failure");
            int userChoice = saveText.setDialog();
            if (userChoice == 1) {
                controller.doClose();
            }
            return;
        }

        // Integer division plus the remainder check gives a ceiling: 25 contacts at 10 per
        // iteration gives 2 + 1 = 3 batches. A value of zero here would throw ArithmeticException.
        numIterations = numContacts / props.getEmailsPerIteration();
        if (numContacts % props.getEmailsPerIteration() != 0) {
            numIterations++;
        }

        // Integer division truncates: 30 contacts gives 3, so the bar reaches 87 at the last
        // contact, and more than 100 contacts gives 0, so the bar never moves.
        int progBarInterval = 100 / matchingContacts.size();

        progressBar = new ProgressDialog(controller.mailerFrame, "Sending Email", "Emailing: ");
        progressBar.setDimensions(350, 100);
        progressBar.setProgressBar(0);
        progressBar.run();

        for (int currentIteration = 0; currentIteration < numIterations; currentIteration++) {
            String errMsg = "Connected to mailhost " + email.getSmtpHost();
            doLogging(errMsg);
            // The window is min inclusive and max exclusive. For 25 contacts at 10 per iteration
            // the last window is 20 to 30, and the enumeration simply ends at 25.
            iterationMinContact = currentIteration * props.getEmailsPerIteration();
            iterationMaxContact = (currentIteration + 1) * props.getEmailsPerIteration();
            SmtpMailSocket s = new SmtpMailSocket(email.getSmtpHost(), 25, 5432, this);
            if (s.isNotConnected()) {
                errMsg = "Couldn't open connection to the SMTP host because \"" + s.getReason() + "\"";
                doLogging(errMsg);
                YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, errMsg + ", keep mailer open to try again?", "Mail delivery failure");
                int userChoice = saveText.setDialog();
                progressBar.setVisible(false);
                // This prompt closes the mailer on 0, whereas the empty-list prompt closes on 1
                // and the error prompt closes on anything but 1.
                if (userChoice == 0) {
                    controller.doClose();
                }
                doLogging("Sent emails to these email addresses:\n" + emailsAlreadySent.toString());
                return;
            }
            try {
                // read the server greeting
                s.sendAndListen(null);
                // send the EHLO
                s.sendAndListen("EHLO " + email.getSmtpHost());
                // AUTH LOGIN expects the user name and then the password as successive replies, so
                // these three calls must keep this order.
                if (controller.getUseSmtpAuth()) {
                    s.sendAndListen("AUTH LOGIN");
                    s.sendAndListen(controller.getUserName());
                    s.sendAndListen(controller.getPassword(), true);
                }
                doLogging("Sending email to contact [" + iterationMinContact + "] to [" + iterationMaxContact + "]");
                //Get an enumerator
                currentContact = 0;
                Enumeration e = matchingContacts.elements();
                while (e.hasMoreElements()) {
                    ContactRecord c = (ContactRecord) e.nextElement();
                    // An address with a CR or LF is skipped and logged. It still advances
                    // currentContact, so the later batch windows do not shift.
                    if (currentContact >= iterationMinContact && currentContact < iterationMaxContact && hasLineBreak(c.getField("email"))) {
                        doLogging("Skipping contact [" + currentContact + "]: email address contains a line break");
                    } else if (currentContact >= iterationMinContact && currentContact < iterationMaxContact) {
                        String recipient = c.getField("email");
                        email.setToStr(recipient);
                        int newProgressBarPosition = progBarInterval * currentContact;
                        progressBar.setLabel("Sending email to: " + recipient);
                        doLogging("Sending email to: " + recipient);
                        progressBar.setProgressBar(progBarInterval * (currentContact));

                        // Each contact gets its own MAIL FROM, RCPT TO and DATA transaction within
                        // the shared session. The contact is passed to getMessageStr so the body
                        // can be built per recipient, and the lone dot ends the DATA section.
                        s.sendAndListen("MAIL FROM: " + email.getFrom());
                        s.sendAndListen("RCPT TO: " + recipient);
                        s.sendAndListen("DATA");

                        //Send an email header and the message to the SMTP host
                        s.send(email.getEmailHeader());
                        s.send(email.getMessageStr(props, c));
                        s.sendAndListen(".");

                        // An address is recorded only after the terminating dot got a reply, so
                        // the summary lists completed messages only.
                        emailsAlreadySent.append("\t" + c.getField("firstName") + " " + c.getField("lastName") + " <" + recipient + ">\n");
                    }
                    currentContact++;
                }
                s.sendAndListen("QUIT");
            } catch (IOException e) {
                // A failed command aborts the rest of this batch. If even QUIT fails, the method
                // returns, and the finally block still closes the socket.
                try {
                    s.sendAndListen("QUIT");
                } catch (IOException eIOException) {
                    doLogging("Tried to QUIT from the SMTP server after catching an error, and received another error message. Shutting down now.");
                    doLogging("Sent emails to these email addresses:\n" + emailsAlreadySent.toString());
                    return;
                }
                YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, e.toString() + " Continue anyway?", "Error sending mail");
                int userChoice = saveText.setDialog();
                // A choice of 1 moves on to the next batch. The contacts after the failure point
                // in this batch are not retried.
                if (userChoice == 1) {
                    doLogging("Error sending email. User decided to continue anyway");
                } else {
                    controller.doClose();
                    doLogging("Sent emails to these email addresses:\n" + emailsAlreadySent.toString());
                    return;
                }
            } finally {
                doLogging("Closing the SMTP mail socket");
                s.close();
                // There is no pause after the final batch. Because the sleep sits in finally, it
                // also follows a batch whose error the user chose to skip.
                if ((currentIteration + 1) < numIterations) {
                    //If it's not the last iteration, sleep [X] seconds before starting up again
                    doLogging("Sleeping [" + props.getSecsBetweenIterations() + "] seconds, before sending new batch of emails");
                    sleep(props.getSecsBetweenIterations());
                }
            }
        }
        controller.doClose();
        if (progressBar != null) {
            progressBar.destroy();
        }
        // Each entry is at least six characters (tab, two spaces, angle brackets, newline), so
        // this check is true whenever at least one message went out.
        if (emailsAlreadySent.length() > 4)
            doLogging("Sent emails to these email addresses:\n" + emailsAlreadySent.toString());

    }

    /**
     * Opens a single session and sends one message: the To value lists every usable address, and
     * one RCPT TO is issued per address.
     */
    private void emailGroup() {
        StringBuffer distributionList = new StringBuffer("");
        StringBuffer emailsAlreadySent = new StringBuffer("");
        int numContacts = matchingContacts.size();

        doLogging("Number of email contacts to mail: " + numContacts);

        if (numContacts < 1) {
            YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, "There is nobody to email to, Exit Mailer anyway?", "Mail delivery failure");
            int userChoice = saveText.setDialog();
            if (userChoice == 1) {
                controller.doClose();
            }
            return;
        }

        SmtpMailSocket s = new SmtpMailSocket(email.getSmtpHost(), 25, 5432, this);
        if (s.isNotConnected()) {
            String errMsg = "Couldn't open connection to the SMTP host because \"" + s.getReason() + "\"";
            doLogging(errMsg);
            YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, errMsg + ", Try again?", "Mail delivery failure");
            int userChoice = saveText.setDialog();
            if (userChoice == 0) {
                controller.doClose();
            }
            return;
        }

        //Create a distribution list string with the email addresses of all of the matching contacts.
        Enumeration e = matchingContacts.elements();
        while (e.hasMoreElements()) {
            ContactRecord c = (ContactRecord) e.nextElement();
            // Skipped addresses are left out of both the To list here and the RCPT TO loop below,
            // which applies the same check.
            if (hasLineBreak(c.getField("email"))) {
                doLogging("Skipping contact: email address contains a line break");
                continue;
            }
            distributionList.append(c.getField("email") + ",");
        }
        if (distributionList.length() > 0) {
            // Drops the trailing comma. If every contact was skipped, the list stays empty.
            distributionList.setLength(distributionList.length() - 1);
        }
        email.setToStr(distributionList.toString());
        doLogging("Email distribution list: " + distributionList.toString());
        try {
            // read the server greeting
            s.sendAndListen(null);
            // send the EHLO
            s.sendAndListen("EHLO " + email.getSmtpHost());
            if (controller.getUseSmtpAuth()) {
                s.sendAndListen("AUTH LOGIN");
                s.sendAndListen(controller.getUserName());
                s.sendAndListen(controller.getPassword(), true);
            }


            s.sendAndListen("MAIL FROM: " + email.getFrom());
            // Progress uses the same truncating 100 / count step and is only set up after MAIL
            // FROM has succeeded.
            int progBarInterval = 100 / matchingContacts.size();
            progressBar = new ProgressDialog(controller.mailerFrame, "Sending Email", "Emailing: ");
            progressBar.setDimensions(350, 100);
            progressBar.setProgressBar(0);
            progressBar.run();
            int i = 0;
            int progBarCurPos = 0;
            // The index i also counts skipped contacts, so the bar position follows the
            // enumeration order and not the number of recipients added.
            for (i = 0, e = matchingContacts.elements(); e.hasMoreElements(); i++) {
                ContactRecord c = (ContactRecord) e.nextElement();
                String recipient = c.getField("email");
                if (hasLineBreak(recipient)) {
                    continue;
                }
                progressBar.setLabel("Sending email to: " + recipient);
                progressBar.setProgressBar(progBarInterval * (i));

                s.sendAndListen("RCPT TO: " + recipient);
            }
            s.sendAndListen("DATA");
            s.send(email.getEmailHeader());
            // A new empty ContactRecord is passed because one body goes to every recipient rather
            // than to a single contact.
            s.send(email.getMessageStr(props, new ContactRecord()));
            s.sendAndListen(".");

            s.sendAndListen("QUIT");
            controller.doClose();

        } catch (IOException e1) {
            try {
                s.sendAndListen("QUIT");
            } catch (IOException eIOException) {
                doLogging("Tried to QUIT from the SMTP server after catching an error, and received an error message " + eIOException.toString());
            }
            YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, e1.toString() + " Try again?", "Error sending mail");
            int userChoice = saveText.setDialog();
            // Returning on 1 leaves the mailer open; the finally block still destroys the progress
            // dialog and closes the socket.
            if (userChoice == 1) {
                return;
            } else {
                controller.doClose();
            }
        } finally {
            if (progressBar != null) {
                progressBar.destroy();
            }

            if (emailsAlreadySent.length() > 4)
                doLogging("Sent emails to these email addresses:\n" + emailsAlreadySent.toString());
            // Reached on every path once the connection succeeded, including the early return
            // above.
            s.close();
        }
    }


    /**
     * Routes a message by logging type. In file mode it writes to the log when the log is usable
     * and otherwise prints. PRINT_LN prints to standard output, and any other type drops the
     * message.
     */
    public void doLogging(String s) {

        if (controller.getLoggingType() == FyiProperties.APPEND_TO_LOGFILE) {
            System.out.println(controller.getLoggingType() + " " + FyiProperties.APPEND_TO_LOGFILE);
            if (canWriteToLog) {
                try {
                    // The newline is added only on the file path. If the write throws, the message
                    // is printed with that newline attached.
                    s += "\n";
                    fileOutput.write(s.getBytes());
                } catch (IOException eIOException) {
                    System.out.println(s);
                }
            } else {
                System.out.println(s);
            }
        } else if (controller.getLoggingType() == FyiProperties.PRINT_LN) {
            System.out.println(s);
        }
    }

    /**
     * A null value counts as having no line break, so a contact with no email field is not skipped
     * by this check.
     */
    private static boolean hasLineBreak(String value) {
        return value != null && (value.indexOf('\r') >= 0 || value.indexOf('\n') >= 0);
    }

    /**
     * Converts seconds to milliseconds. If the thread is interrupted, it logs and returns early,
     * so the next batch starts without the full pause.
     */
    private void sleep(int length) {
        try {
            Thread.sleep(length * 1000);
        } catch (InterruptedException interuptedException) {
            doLogging("Wasn't able to sleep [" + props.getSecsBetweenIterations() + "] seconds between iterations, emailing without waiting");
        }
    }
}
