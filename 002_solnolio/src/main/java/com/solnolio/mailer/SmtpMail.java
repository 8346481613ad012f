/*
 * Sends an email message over SMTP as a Runnable, either as a separate message per contact or as
 * one message addressed to every contact. The constructor stores the controller, message, contacts
 * and settings; when the controller asks for log-file output, it opens an append stream and writes
 * a batch separator. run then picks a path. With no controller, sendEmail mails each contact over
 * one connection and keeps any exception for getException. Otherwise the controller's recipient
 * type selects emailIndividually, which sends timed batches over a fresh connection each, or
 * emailGroup, which sends one transaction to all recipients. Every status line passes through
 * doLogging, which also gathers it for getResponse.
 */
package com.solnolio.mailer;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.dialog.YesNoDialog;
import com.solnolio.mailer.control.MailerCtrl;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Start up and manage a new thread of SMTP mail with the indicated Controller,
 * connecting to the mail server at the indicated host.
 * 
 * @see com.solnolio.mailer.Email
 * @see com.solnolio.mailer.control.MailerCtrl
 */
public class SmtpMail implements Runnable {
	/**
	 * @param controller - Object to receive status messages from this class.
	 * @param email - Email message.
	 * @param matchingContacts - The subset of the total number
	 * 		of contacts that this message will be send to. 
	 * @param props - Mailer settings.
	 */
	public SmtpMail(MailerCtrl controller, Email email, ContactCollection matchingContacts, FyiProperties props) {
		this.controller = controller;
		this.email = email;
		this.matchingContacts = matchingContacts;
		this.props = props; 		
		// Written once per SmtpMail instance, at the top of its run of entries, so successive
		// batches can be told apart in the shared log file.
		String separator = "-*-*-*-*-*-*-*-*-*-*-*-*- NEW MAIL BATCH  -*-*-*-*-*-*-*-*-*-*-*-*-\n\n";
			
		// Without a controller no log file is opened, so fileOutput stays null and canWriteToLog
		// stays false.
		if(controller != null) {
			if(controller.getLoggingType() == FyiProperties.APPEND_TO_LOGFILE) {
				try {
					// The path is relative to the working directory, and the true flag opens the
					// file in append mode, so earlier batches are kept.
					fileOutput = new FileOutputStream("database/SMTPmailer.log",true);			
					fileOutput.write(separator.getBytes());
					canWriteToLog = true;
				} 
				catch (FileNotFoundException eFileNotFound) {
					// With canWriteToLog false, doLogging sends each message to the logger at
					// error level instead of the file.
					canWriteToLog = false;
					logger.error("Failed to open SMTPmailer.log file in the database directory. Printing SMTP messages to the screen instead.");
				}
				catch (IOException ioExeception) {
					// The stream is open but canWriteToLog is still false, so messages go to the
					// logger, while run still closes fileOutput because it is non-null.
					logger.error("Couldn't print to SMTP output file.");
				}		
			}
		}
	}
	
	/**
	 * Passing a null controller makes run take the sendEmail path, skipping the dialogs, progress
	 * bar and log file.
	 */
	public SmtpMail(Email email, ContactCollection matchingContacts, FyiProperties props) {
		this(null, email, matchingContacts, props);
	}
	
	/**
	 * For testing.
	 */
	public static void main(String[] args) {
 		ContactRecord contact = new ContactRecord();
		ContactCollection contacts = new ContactCollection();
		Email email = null;
		Logger logger = FyiLogger.getInstance("MailLogger");
		FyiProperties props = null;
		SmtpMail smtpMail = null;
		String userEmail = "tester@mailer.example";
		
 		logger.info(new StringBuffer("Sending message to").append(userEmail).toString());
 		// Headless mode lets the AWT classes load without a display, since this path shows no
 		// dialogs.
 		System.setProperty("java.awt.headless", "true");   		
	    props = new FyiProperties(ResourceBundle.getBundle("com.solnolio.fyi.servlet.fyisoft")); 
 		props.setSelectedEmailFormat(true);
 		props.setLicenseNumber("LICENSE-NUMBER-PLACEHOLDER", false);
 		props.setSelectedAdvertisement("false");
 		contact.setEmailAddress(userEmail);
 		contacts.add(contact);
 		// Built from the property settings, so the sender, reply-to address and SMTP host all come
 		// from the resource bundle loaded above.
 		email = new Email(props.getReturnEmailAddr(), props.getReplyToAddr(), props.getSmtpHost(), true, FyiProperties.INDIVIDUAL);
		email.setMessage("<HTML><HEAD><TITLE>Java Contactor temporary license</TITLE></HEAD><BODY>Test email from com.solnolio.mailer.SmtpMail</BODY></HTML>");
		email.setSubject("Java Contactor temporary license");		
 		// This constructor has no controller, so run calls sendEmail directly on the current
 		// thread and stores any exception instead of throwing it.
 		smtpMail = new SmtpMail(email, contacts, props);
 		smtpMail.setSmtpPort(props.getSmtpPort());
 		smtpMail.run();			
	}	
	
	/**
	 * Send email directly when there is no controller, otherwise
	 * individually or as a group depending on the controller's recipient type.
	 */
	public void run() {
		// Only Exception subclasses are caught here. The caller must check getException after run,
		// because run itself never reports failure.
		if(controller == null) {
			try {
				sendEmail();				
			}
			catch(Exception e) {
				this.e = e; // Make exception available to the caller.
			}
			return;
		}

		// Any recipient type other than INDIVIDUAL, whatever its value, goes to emailGroup.
		if (controller.getRecipientType() == FyiProperties.INDIVIDUAL)
			emailIndividually();			
		else
			emailGroup();

		// The log stream lives for the whole run and is closed only here. The sendEmail path
		// returns above and never opens it.
		if(controller.getLoggingType() == FyiProperties.APPEND_TO_LOGFILE && fileOutput != null) {
			// Close the output stream to the log file.
			try {
				fileOutput.close();
			}
			catch(IOException e) {
				logger.error("Trouble closing FileOutput.");
			}
		}
	}
	
	/**
	 * Each message is always added to messageBuffer and logged at debug level. What happens next
	 * depends on the controller's logging type.
	 */
	public void doLogging(String s) {
		messageBuffer.append(s);
		logger.debug(s);
		
		if(controller == null)
			return;
		
		// In append mode, the message goes to the file when it is writable and to the error log
		// otherwise. PRINT_LN also logs at error level. Other logging types add nothing beyond the
		// debug line.
		if(controller.getLoggingType() == FyiProperties.APPEND_TO_LOGFILE) {
			if(canWriteToLog) {
				try {
					// String.valueOf turns a null message into "null". The newline gives each
					// entry its own line in the file.
					s = new StringBuffer(String.valueOf(s)).append("\n").toString();
					fileOutput.write(s.getBytes());
				}
				catch(IOException eIOException) {
					logger.error(s);
				}
			}
			else
				logger.error(s);
		}
		else if(controller.getLoggingType() == FyiProperties.PRINT_LN)
			logger.error(s);
	}
	
	public Exception getException() {
		return e;
	}
	
	/**
	 * Get the complete mail response.
	 * 
	 * @return - The response from the SMTP mail server.
	 */
	public String getResponse() {
		// Holds every doLogging message joined with no separator between them, including ones
		// written before the connection failed.
		return messageBuffer.toString();
	}

	public void setSmtpPort(int port) {
		this.port = port; // be careful, port 25 should be the default.
	}
			
	/**
	 * @exception IOException trouble connecting to the email server for some reason.
	 */
	private void sendEmail() throws Exception {
		SmtpMailSocket smtpMailSocket = null;
		String errMsg = null;
		String recipient = null;
		StringBuffer emailsAlreadySent = new StringBuffer("");		
 		// The port is reread from the settings here, replacing any value set through setSmtpPort.
 		// The controller paths use the field as it stands.
 		port = props.getSmtpPort();
		
		smtpMailSocket = new SmtpMailSocket(email.getSmtpHost(), port, this);
			
		errMsg = new StringBuffer("Connected to mailhost ").append(email.getSmtpHost()).toString();
		doLogging(errMsg);	
		// On connection failure, the socket's reason is logged and the socket's own exception is
		// thrown. The finally block below is not reached, because the try starts after this.
		if(smtpMailSocket.isNotConnected()) {
			errMsg = new StringBuffer("Couldn't open connection to the SMTP host because \"").append(smtpMailSocket.getReason()).append("\"").toString();
			doLogging(errMsg);
			throw smtpMailSocket.getException();
		}
			
		try {
	 		// The null call comes before EHLO, where an SMTP server's opening greeting is due.
	 		smtpMailSocket.sendAndListen(null);
	 		smtpMailSocket.sendAndListen(new StringBuffer("EHLO ").append(email.getSmtpHost()).toString());

			if(controller != null) {
				// With authentication on, the AUTH LOGIN command is followed by the controller's
				// user name and then its password, each sent as a separate line with its reply
				// read.
				if(controller.getUseSmtpAuth()) {
		 			smtpMailSocket.sendAndListen("AUTH LOGIN");
		 			smtpMailSocket.sendAndListen(controller.getUserName());
		 			smtpMailSocket.sendAndListen(controller.getPassword());
				}
			}	
			// Every contact gets its own complete MAIL FROM, RCPT TO and DATA exchange on the same
			// connection, in enumeration order. A single QUIT follows the last contact.
			Enumeration e = matchingContacts.elements();
			while(e.hasMoreElements()) {
				ContactRecord contactRecord = (ContactRecord)e.nextElement();
	
				recipient = contactRecord.getField("email");
				// This check keeps each address on a single command line. A skipped contact is
				// logged but never added to the sent list.
				if(hasLineBreak(recipient)) {
					doLogging("Skipping contact whose email address contains a line break.");
					continue;
				}
				// The To value is set before getEmailHeader is called for this contact.
				email.setToStr(recipient);					
					if(progressBar != null)								
						progressBar.setLabel(new StringBuffer("Sending email to: ").append(recipient).toString());
				doLogging(new StringBuffer("Sending email to: ").append(recipient).toString());				
		 		smtpMailSocket.sendAndListen(new StringBuffer("MAIL FROM:<").append(email.getFrom()).append(">").toString());
		 		smtpMailSocket.sendAndListen(new StringBuffer("RCPT TO:<").append(recipient).append(">").toString());
				smtpMailSocket.sendAndListen("DATA");
				// The header and body are written with send, which reads no reply. A lone "." then
				// ends the DATA section, and its reply is read.
				smtpMailSocket.send(email.getEmailHeader());
				smtpMailSocket.send(email.getMessageStr(props, contactRecord));
		 		smtpMailSocket.sendAndListen(".");
		 		// A contact is added only after the closing "." exchange returns without an
		 		// exception, so an error partway through leaves that contact out of the list.
		 		emailsAlreadySent.append(new StringBuffer("\t").append(contactRecord.getField("firstName")).append(" ").append(contactRecord.getField("lastName")).append(" <").append(recipient).append(">\n").toString());
			}
	 		smtpMailSocket.sendAndListen("QUIT");
		}
		catch(IOException e) {
			// An IOException broke the exchange, so try to send a "QUIT".
			try {
	 			smtpMailSocket.sendAndListen("QUIT");
			}
			catch(IOException e2) {
				doLogging("Tried to QUIT from the SMTP server after catching an error, and received another error message. Shutting down now.");
				doLogging(new StringBuffer("Sent emails to these email addresses:\n").append(emailsAlreadySent.toString()).toString());
			}			
			throw e;
		}
		finally {
			doLogging("Closing the SMTP mail socket");
			smtpMailSocket.close();
		}	
	}
	
	/**
	 * Send email out to each matched contact individually, in batches.
	 */
	private void emailIndividually() {
		StringBuffer emailsAlreadySent = new StringBuffer("");
		int numIterations = 0; // Total number of batches of emails to send
		int currentContact = 0;
		int iterationMaxContact = 0;
		int iterationMinContact = 0;
		
		// Contacts are split into batches of getEmailsPerIteration. Each batch opens a new
		// connection, and the thread sleeps between batches.
		int numContacts = matchingContacts.size();
		doLogging(new StringBuffer("Number of email contacts to mail: ").append(numContacts).toString());
		if(numContacts < 1) {
			YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, "There is nobody to email to, Exit Mailer anyway?", "Mail delivery failure");			
			int userChoice = saveText.setDialog();			
			// A choice of 1 closes the controller. Any other choice returns with it left open.
			if(userChoice == 1)
				controller.doClose();
			return;
		}

		// Divide the emails to send each time into batches, based on the number of emails to send each time.
		numIterations = numContacts / props.getEmailsPerIteration();
		if((numContacts % props.getEmailsPerIteration()) != 0)
			++numIterations;
			
		// With 4 contacts the interval is 25, so the bar reads 0, 25, 50 and 75 as the contacts
		// are sent.
		int progBarInterval = 100 / matchingContacts.size();
		progressBar = new ProgressDialog(controller.mailerFrame ,"Sending Email", "Emailing: ");
		progressBar.setDimensions(350, 100);
		progressBar.setProgressBar(0);
		progressBar.run();

		for(int currentIteration = 0; currentIteration < numIterations; ++currentIteration) {
			String errMsg = new StringBuffer("Connected to mailhost ").append(email.getSmtpHost()).toString();
			doLogging(errMsg);	
				
			// The range is half-open. For batch 2 at 10 per batch it is [20, 30), and the loop
			// simply runs out of contacts past the end of the collection.
			iterationMinContact = (currentIteration * props.getEmailsPerIteration());
			iterationMaxContact = ((currentIteration + 1) * props.getEmailsPerIteration());

			SmtpMailSocket s = new SmtpMailSocket(email.getSmtpHost(), port, this);
							
			// On connection failure the remaining batches are abandoned. A choice of 0 closes the
			// controller, and the sent list is logged either way.
			if(s.isNotConnected()) {
				errMsg = new StringBuffer("Couldn't open connection to the SMTP host because \"").append(s.getReason()).append("\"").toString();
				doLogging(errMsg);					
				YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, new StringBuffer(errMsg).append(", keep mailer open to try again?").toString(), "Mail delivery failure");
				int userChoice = saveText.setDialog();

				progressBar.setVisible(false);
				if (userChoice == 0) 
					controller.doClose();
				doLogging(new StringBuffer("Sent emails to these email addresses:\n").append(emailsAlreadySent.toString()).toString());					
				return;
			}

			try {
		 		s.sendAndListen(null);
		 		s.sendAndListen(new StringBuffer("EHLO ").append(email.getSmtpHost()).toString());
				if(controller.getUseSmtpAuth()) {
		 			s.sendAndListen("AUTH LOGIN");
		 			s.sendAndListen(controller.getUserName());
		 			s.sendAndListen(controller.getPassword());
				}		 		
		 		
				doLogging(new StringBuffer("Sending email to contact [").append(iterationMinContact).append("] to [").append(iterationMaxContact).append("]").toString());
		 		// Each batch walks the whole collection from the start and counts every contact,
		 		// so the same index picks the same contact in each batch.
		 		currentContact = 0;
				Enumeration e = matchingContacts.elements();
				while(e.hasMoreElements()) {
					ContactRecord c = (ContactRecord)e.nextElement();  

					// Only send emails for the contacts meant to be emailed this iteration.                         
					if((currentContact >= iterationMinContact) && currentContact < iterationMaxContact) {
						String recipient = c.getField("email");
						if(hasLineBreak(recipient)) {
							doLogging("Skipping contact whose email address contains a line break.");
							// The counter is advanced here because continue jumps past the
							// increment at the end of the loop. Without it, later contacts would
							// shift into the wrong batch.
							++currentContact;
							continue;
						}
				 		email.setToStr(recipient);					
				 		progressBar.setLabel(new StringBuffer("Sending email to: ").append(recipient).toString());
				 		doLogging(new StringBuffer("Sending email to: ").append(recipient).toString());
						progressBar.setProgressBar(progBarInterval * currentContact);

				 		s.sendAndListen(new StringBuffer("MAIL FROM:<").append(email.getFrom()).append(">").toString());
				 		s.sendAndListen(new StringBuffer("RCPT TO:<").append(recipient).append(">").toString());
						s.sendAndListen("DATA");
						s.send(email.getEmailHeader());
						// These fields are set after the header has gone out and before this
						// contact's body is built. The opt-out value is the fixed string "1".
						email.setEmailRecipient(recipient);
						email.setOrganization(props.getDatabaseEmailAddress());
						email.setCampaignName(email.getSubject());
						email.setOptOut("1");
						s.send(email.getMessageStr(props, c));
				 		s.sendAndListen(".");
				 		emailsAlreadySent.append(new StringBuffer("\t").append(c.getField("firstName")).append(" ").append(c.getField("lastName")).append(" <").append(recipient).append(">\n").toString());
					}
					++currentContact;
				}
		 		s.sendAndListen("QUIT");
			}
			catch(IOException e) {
				// An IOException broke the exchange, so try to send a "QUIT".
				try {
		 			// If QUIT also fails, the method returns without asking the user, and the
		 			// finally block still closes the socket.
		 			s.sendAndListen("QUIT");
				}
				catch(IOException eIOException) {
					doLogging("Tried to QUIT from the SMTP server after catching an error, and received another error message. Shutting down now.");
					doLogging(new StringBuffer("Sent emails to these email addresses:\n").append(emailsAlreadySent.toString()).toString());
					return;
				}							
				YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, (new StringBuffer(e.toString())).append(" Continue anyway?").toString(), "Error sending mail");
				int userChoice = saveText.setDialog();
			
				// A choice of 1 moves on to the next batch, so the rest of the contacts in the
				// failed batch are not retried. Any other choice closes the controller and stops.
				if(userChoice != 1) {
					controller.doClose();
					doLogging(new StringBuffer("Sent emails to these email addresses:\n").append(emailsAlreadySent.toString()).toString());					
					return;
				}
				else
					doLogging("Error sending email. User decided to continue anyway");
			}
			finally {
				doLogging("Closing the SMTP mail socket");
				s.close();
						
				// Sleep if there are more iterations of emails.
				if(currentIteration + 1 < numIterations) {
					doLogging(new StringBuffer("Sleeping [").append(props.getSecsBetweenIterations()).append("] seconds, before sending new batch of emails").toString());
					sleep(props.getSecsBetweenIterations());
				}	
			}
		}
		// Reached only after every batch has been attempted, so the controller is closed even when
		// the user chose to continue past errors.
		controller.doClose();
		if (progressBar != null)
			progressBar.destroy();
		
		// Any recorded entry is longer than four characters, so the list is logged only when at
		// least one message went through.
		if(emailsAlreadySent.length() > 4) 			
			doLogging(new StringBuffer("Sent emails to these email addresses:\n").append(emailsAlreadySent.toString()).toString());
	}

	/**
	 * Send email out to all the contacts as one group.
	 */
	private void emailGroup() {
		// A group send uses one connection and one message. The To header lists every address,
		// with one RCPT TO per contact.
		StringBuffer distributionList = new StringBuffer("");
		StringBuffer emailsAlreadySent = new StringBuffer("");		

		int numContacts = matchingContacts.size();
		doLogging(new StringBuffer("Number of email contacts to mail: ").append(numContacts).toString());
		if(numContacts < 1) {
			YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, "There is nobody to email to, Exit Mailer anyway?", "Mail delivery failure");			
			int userChoice = saveText.setDialog();			
			if(userChoice == 1)
				controller.doClose();
			return;
		}

		// This connection is opened before the empty check below has filtered any addresses, and
		// it is used for the whole group.
		SmtpMailSocket s = new SmtpMailSocket(email.getSmtpHost(), port, this);
						
		if(s.isNotConnected()) {
			String errMsg = new StringBuffer("Couldn't open connection to the SMTP host because \"").append(s.getReason()).append("\"").toString();
			doLogging(errMsg);					
			YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, new StringBuffer(errMsg).append(", Try again?").toString(), "Mail delivery failure");
			int userChoice = saveText.setDialog();
			// Only a choice of 0 closes the controller. Any other choice returns with the mailer
			// open.
			if (userChoice == 0) 
				controller.doClose();
			return;
		}			
		
		// Build a comma-separated distribution list of all the matching contacts.
		Enumeration e = matchingContacts.elements();
		while(e.hasMoreElements()) {
		 	ContactRecord c = (ContactRecord)e.nextElement();  
			if(hasLineBreak(c.getField("email")))
				continue;
			distributionList.append(new StringBuffer(String.valueOf(c.getField("email"))).append(",").toString());				
		}

		// This drops the trailing comma, so "a@x,b@y," becomes "a@x,b@y". If every address was
		// skipped, the list stays empty and nothing is trimmed.
		if(distributionList.length() > 0)
			distributionList.setLength(distributionList.length() - 1);
		email.setToStr(distributionList.toString());
		doLogging(new StringBuffer("Email distribution list: ").append(distributionList.toString()).toString());
		
		try {
	 		s.sendAndListen(null);
	 		s.sendAndListen(new StringBuffer("EHLO ").append(email.getSmtpHost()).toString());
			if(controller.getUseSmtpAuth()) {
	 			s.sendAndListen("AUTH LOGIN");
	 			s.sendAndListen(controller.getUserName());
	 			s.sendAndListen(controller.getPassword());
			}		 		
 		
	 		// The sender is declared once, before any recipients, because the whole group shares a
	 		// single transaction.
	 		s.sendAndListen(new StringBuffer("MAIL FROM:<").append(email.getFrom()).append(">").toString());

			int progBarInterval = 100 / matchingContacts.size();
			progressBar = new ProgressDialog(controller.mailerFrame,"Sending Email", "Emailing: ");
			progressBar.setDimensions(350, 100);
			progressBar.setProgressBar(0);
			progressBar.run();

			int i = 0;
			int progBarCurPos = 0;	 		
	 		i = 0;
			e = matchingContacts.elements();
			while(e.hasMoreElements()) {
			 	ContactRecord c = (ContactRecord)e.nextElement();  
				 String recipient = c.getField("email");
				 if(hasLineBreak(recipient)) {
					 doLogging("Skipping contact whose email address contains a line break.");
					 // The index still advances for skipped contacts, so the bar position keeps
					 // matching each contact's place in the collection.
					 ++i;
					 continue;
				 }
				 progressBar.setLabel(new StringBuffer("Sending email to: ").append(recipient).toString());
				 progressBar.setProgressBar(progBarInterval * i);
		 		 s.sendAndListen(new StringBuffer("RCPT TO:<").append(recipient).append(">").toString());
		 		 ++i;
			}
		 
			s.sendAndListen("DATA");
			s.send(email.getEmailHeader());
			// A blank ContactRecord is passed because the single body is shared by all recipients
			// and has no one contact to draw fields from.
			s.send(email.getMessageStr(props, new ContactRecord()));
	 		s.sendAndListen(".");
	 		s.sendAndListen("QUIT");
			// On success the controller is closed here, inside the try, before the finally block
			// tears down the progress bar and socket.
			controller.doClose();
		}
		catch(IOException eIOException) {
			// An IOException broke the exchange, so try to send a "QUIT".
			try {
	 			s.sendAndListen("QUIT");
			}
			catch(IOException eIOExcep) {
				doLogging(new StringBuffer("Tried to QUIT from the SMTP server after catching an error, and received an error message ").append(eIOExcep.toString()).toString());
			}							
			YesNoDialog saveText = new YesNoDialog(controller.mailerFrame, (new StringBuffer(eIOException.toString())).append(" Try again?").toString(), "Error sending mail");
			int userChoice = saveText.setDialog();
			
			// After an error, a choice of 1 returns with the controller open, and any other choice
			// closes it. QUIT is attempted in both cases.
			if(userChoice == 1) 
				return;
			else 
				controller.doClose();
		}
		finally {
			// The progress bar is null if the failure came before it was created, so the null
			// check matters here.
			if (progressBar != null)
				progressBar.destroy();
			
			if(emailsAlreadySent.length() > 4)
				doLogging(new StringBuffer("Sent emails to these email addresses:\n").append(emailsAlreadySent.toString()).toString());
			s.close();
		}
	}
	
	/**
	 * @return true if the value would break an SMTP command line.
	 */
	private static boolean hasLineBreak(String value) {
		// A null value returns false, so null addresses are not skipped by this check.
		return value != null && (value.indexOf('\r') >= 0 || value.indexOf('\n') >= 0);
	}

	/**
	 * Sleep before sending the next batch of emails.
	 * 
	 * @param length - the number of seconds to sleep.
	 */
	private void sleep(int length) {
		try {
			// Converts seconds to milliseconds, so 30 seconds becomes a 30000 ms pause.
			Thread.sleep(1000 * length);
		}
		catch(InterruptedException interuptedException) {
			// If interrupted, the method logs and returns at once, and the next batch starts
			// without the full wait.
			doLogging(new StringBuffer("Wasn't able to sleep [").append(props.getSecsBetweenIterations()).append("] seconds between iterations, emailing without waiting").toString());
		}
	}
		
	/**
	 * Set only on the no-controller path of run, and read back through getException.
	 */
	private Exception e = null;
	/**
	 * Remains null on the sendEmail path, which is why that path checks it before setting a label.
	 */
	private ProgressDialog progressBar;
	private ContactCollection matchingContacts;
	private FileOutputStream fileOutput;
	private FyiProperties props;
	private Logger logger = FyiLogger.getInstance("MailLogger");
	private Email email;
	private MailerCtrl controller;	
	private StringBuffer messageBuffer = new StringBuffer();
	/**
	 * Becomes true only once the log file has been opened and the separator written to it.
	 */
	private boolean canWriteToLog = false;
	private int port = 25;
}
