/*
 * Builds the header block and the personalized body of one outgoing marketing email. Callers fill
 * fields through the constructor and setters; getEmailHeader then joins the MIME version, content
 * type, transfer encoding, optional From and Reply-to, To and subject lines, each ending in CRLF.
 * getMessageStr picks the text or HTML path from the properties. The text path puts a salutation
 * before the message and may add an advertisement after it. The HTML path runs the message through
 * Swing's HTML parser, inserts the same pieces around the body tags, then fills the ${...}
 * placeholders, so setMessage must be called first.
 */
package com.solnolio.mailer;

import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.apache.log4j.Logger;

public class Email {

	/**
	 * The format flag is turned into the Content-Type value at once through setEmailFormatStr;
	 * recipientType is kept only to decide whether getEmailHeader writes a To line.
	 */
	public Email(String from, String replyToAddr, String smtpHost,
			boolean emailFormatFlag, int recipientType) {
		this.from = from;
		this.replyToAddr = replyToAddr;
		this.smtpHost = smtpHost;
		this.recipientType = recipientType;
		setEmailFormatStr(emailFormatFlag);
	}

	/**
	 * from and replyToAddr must not be null, since length() is called on them; an empty value just
	 * drops that line. Example: empty from and reply-to with recipientType 2 gives four lines:
	 * MIME-version, Content-Type, Content-Transfer-Encoding and subject.
	 */
	public String getEmailHeader() {

		StringBuffer sb = new StringBuffer();

		// some required fields
		sb.append(getMimeVersionStr());
		sb.append(getContentTypeStr());
		sb.append(getContentEncodingStr());

		// optional fields
		if (from.length() > 0) {
			sb.append(getFromStr());
		}
		if (replyToAddr.length() > 0) {
			sb.append(getReplyToAddr());
		}
		// recipient type 2 gets no To: header
		if (recipientType != 2) {
			sb.append(getToStr());
		}
		sb.append(getSubjectStr());

		return (sb.toString());
	}

	public String getToStr() {

		// to holds the list already wrapped by setToStr, e.g. "<a@x>, <b@y>", so the line reads
		// "To: <a@x>, <b@y>" plus CRLF.
		return (new StringBuffer("To: ").append(to).append(DELIIMITER).toString());
	}

	/**
	 * The recipient is written exactly as given, without the angle brackets that setToStr adds.
	 */
	public String getToStr(String recipient) {

		return (new StringBuffer("To: ").append(recipient).append(DELIIMITER).toString());
	}

	/** get the message string as customized for the current properties. */
	public String getMessageStr(FyiProperties props, ContactRecord c) {

		String emailMarketingMessage = "";

		// The choice comes from the properties, not from the Content-Type picked in the
		// constructor, so the two can disagree if callers pass different flags.
		if (props.isSelectedEmailFormat())
			// email is HTML
			emailMarketingMessage = handleHTMLMessage(props, c);
		else
			// email is TEXT
			emailMarketingMessage = handleTextMessage(props, c);
		
		return emailMarketingMessage;
		
	}

	/**
	 * The callback keeps a start offset into message. At each handled tag it copies the original
	 * text from that offset up to the tag position, appends the inserted pieces and moves the
	 * offset on, so the output is the original text with fragments spliced in. Text between the
	 * body end tag and the HTML end tag is not copied, because the offset is not moved at the body
	 * end.
	 */
	public String handleHTMLMessage(final FyiProperties props, final ContactRecord c) {

		/**
		 * the object responsible for returning the filtered message, minus the
		 * stuff that the callback handler tosses out.
		 */
		final StringBuffer parsedMessage = new StringBuffer("");

		String emailMarketingMessage = null;

		HTMLEditorKit.ParserCallback callback;
		callback = new HTMLEditorKit.ParserCallback() {

			// tracks the current start position within the message
			private final Util util = new Util();

			/**
			 * reacts to a start tag if it is an <HTML> or <body> tag. It passes
			 * over the rest.
			 */
			public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {

				// An IMPLIED attribute marks a tag the parser supplied itself, so there is no tag
				// text in message to copy and a literal <HTML> is written instead.
				if (t == HTML.Tag.HTML) {
					if (a.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
						// we know this tag was not included in the original
						// message string so add it
						parsedMessage.append(new StringBuffer(message
								.substring(util.getStartPos(), pos)).append(DELIIMITER)
								.append("<HTML>").append(DELIIMITER).toString());
						util.setStartPos(pos);
					}
				} else if (t == HTML.Tag.BODY) {
					util.setAtBeginningOfMessage(true);
					int textStartPos;
					if (a.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
						// we know this tag was not included in the original
						// message string so add it w/ the salutation and set
						// the start position to right after the tag
						parsedMessage.append(new StringBuffer(message.substring(
								util.getStartPos(), pos)).append(DELIIMITER).append(
								"<BODY>").append(DELIIMITER).append(getSalutation()).toString()
								);
						util.setStartPos(pos);
					} else {
						// we know this tag was included in the original message
						// string so we want to add it to the parsed message
						// and then just insert the salutation after the tag.
						textStartPos = message.indexOf(">", pos);
						
						parsedMessage.append(
								new StringBuffer(
										message.substring(util.getStartPos(), textStartPos + 1))
											.append(getSalutation())
										.toString());
						
						util.setStartPos(textStartPos + 1);
					}
				}
			}

			public void handleEndTag(HTML.Tag t, int pos) {

				// The original end tag text is never copied, because the offset stays before it; a
				// literal </BODY> is written after the optional HTML advertisement in its place.
				if (t == HTML.Tag.BODY) {
					if (props.isSelectedAdvertisement()) {
						parsedMessage.append(new StringBuffer(message
								.substring(util.getStartPos(), pos)).append(
								getAdvertisment(HTML_ADVERTISEMENT)).append("</BODY>")
								.append(DELIIMITER).toString());
					} else {
						parsedMessage.append(new StringBuffer(message
								.substring(util.getStartPos(), pos)).append("</BODY>")
								.append(DELIIMITER).toString());
					}
				} else if (t == HTML.Tag.HTML) {
					parsedMessage.append("</HTML>" + DELIIMITER);
				}

			}

			private String getSalutation() {
				String salutation = "";
				String salutationTitle = "";
				int salutationTitleType = 0;
				int posEmail;

				if (props.isSelectedSalutation()
						&& props.getRecipientType() == FyiProperties.INDIVIDUAL) {
					salutationTitleType = props.getSalutationTitle();
					salutation = props.getSalutationGreeting();
					if (salutationTitleType == FyiProperties.FIRST_NAME_OR_EMAIL) {
						salutationTitle = c.getField("firstName");
						if (salutationTitle.length() < 1) {
							// we have to use the email address, so strip off everything from the "@" on
							salutationTitle = c.getField("email");
							posEmail = salutationTitle.indexOf("@");
							salutationTitle = salutationTitle.substring(0, posEmail < 0 ? salutationTitle.length() : posEmail);
						}
						salutation = new StringBuffer(String.valueOf(salutation)).append(" ").append(
								salutationTitle).append(",<P>").append(DELIIMITER).toString();
					} else {
						salutation = new StringBuffer(String.valueOf(salutation)).append(",<P>").append(DELIIMITER)
								.toString();
					}
				}

				return (salutation);
			}


		};

		try {
			

			Reader reader = new StringReader(message);
			ParserDelegator delegator = new ParserDelegator();
			// The parser calls the callback during parse, so parsedMessage is complete when parse
			// returns; the third argument false means charset changes in the document are not
			// ignored.
			delegator.parse(reader, callback, false);

			// clean-up message, replacing variables with values for this particular recipient
			emailMarketingMessage = parsedMessage.toString().replaceAll("\\$\\{visitorEmail\\}", Matcher.quoteReplacement(getEmailRecipient()));
			emailMarketingMessage = emailMarketingMessage.replaceAll("\\$\\{organization\\}", Matcher.quoteReplacement(getOrganization()));
			emailMarketingMessage = emailMarketingMessage.replaceAll("\\$\\{campaignName\\}", Matcher.quoteReplacement(getCampaignName()));
			emailMarketingMessage = emailMarketingMessage.replaceAll("\\$\\{optOut\\}", Matcher.quoteReplacement(getOptOut()));

		} catch (IOException e) {
			logger
					.error("Error parsing message string, couldn't insert advertisement and/or greetings. Continuing to email anyway.");
			// On a parse error the raw message is sent with no salutation, no advertisement and no
			// placeholder substitution.
			return (message);
		}
		return(emailMarketingMessage);
	}

	/**
	 * Builds the same salutation as the HTML path, but with a comma and two CRLFs in place of
	 * ",<P>". Example: greeting "Dear" and first name "Ann" give "Dear Ann," followed by a blank
	 * line and then the message.
	 */
	public String handleTextMessage(FyiProperties props, ContactRecord c) {

		int salutationTitleType = 0;
		String salutation = "";
		String salutationTitle = "";
		int posEmail;

		// a TEXT message
		if (props.isSelectedSalutation()
				&& props.getRecipientType() == FyiProperties.INDIVIDUAL) {
			salutationTitleType = props.getSalutationTitle();
			salutation = props.getSalutationGreeting();
			if (salutationTitleType == FyiProperties.FIRST_NAME_OR_EMAIL) {
				salutationTitle = c.getField("firstName");
				if (salutationTitle.length() < 1) {
					// we have to use the email address, so strip off everything
					// from the "@" on
					salutationTitle = c.getField("email");
					posEmail = salutationTitle.indexOf("@");
					salutationTitle = salutationTitle.substring(0, posEmail < 0 ? salutationTitle.length() : posEmail);
				}
				salutation = new StringBuffer(String.valueOf(salutation)).append(" ").append(
						salutationTitle).append(",").append(DELIIMITER).append(DELIIMITER)
						.toString();
			} else {
				salutation = new StringBuffer(String.valueOf(salutation)).append(",").append(DELIIMITER)
						.append(DELIIMITER).toString();
			}
		}

		if (props.isSelectedAdvertisement()) {
			// message already ends in CRLF from setMessage, so the extra CRLF leaves a blank line
			// before the advertisement.
			return (new StringBuffer(String.valueOf(salutation)).append(message).append(DELIIMITER).append(
					getAdvertisment(TEXT_ADVERTISEMENT)).append(DELIIMITER).toString());
		} else {
			return (new StringBuffer(String.valueOf(salutation)).append(message).toString());
		}

	}

	/** build the advertisement text for the given type */
	public String getAdvertisment(int type) {
		StringBuffer advertisement = new StringBuffer("");
		// Any type other than TEXT_ADVERTISEMENT, not only HTML_ADVERTISEMENT, yields the HTML
		// block.
		if (type == TEXT_ADVERTISEMENT) {
			advertisement
					.append("-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-\r\n");
			advertisement
					.append("This email is being sent to you via the Java Contactor, a personal information\r\n");
			advertisement
					.append("manager and email marketing tool from Bright Fox Software.  Use Java\r\n");
			advertisement
					.append("Contactor to send email newsletters or conduct direct marketing campaigns.\r\n");
			advertisement
					.append("For more information see http://www.brightfoxsoft.example.\r\n");
			advertisement
					.append("-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-\r\n");
		} else { // insert the HTML advertisement
			advertisement.append("<HR>");
			advertisement
					.append("This email is being sent to you via the Java Contactor, a personal information\r\n");
			advertisement
					.append("manager and email marketing tool from Bright Fox Software.  Use Java\r\n");
			advertisement
					.append("Contactor to send email newsletters or conduct direct marketing campaigns.\r\n");
			advertisement
					.append("For more information <A HREF=\"http://www.brightfoxsoft.example\">visit the website</A>.\r\n");
			advertisement.append("<HR>\r\n");
		}
		return (advertisement.toString());
	}

	public String getSubject() {

		return (subject);
	}

	public String getSubjectStr() {

		// Header field names are case-insensitive in mail, so the lowercase "subject:" is read as
		// Subject.
		return (new StringBuffer("subject: ").append(subject).append(DELIIMITER).toString());
	}

	public String getFrom() {

		return (from);
	}

	public String getFromStr() {

		return (new StringBuffer("From: ").append(from).append(DELIIMITER).toString());
	}

	public String getReplyToAddr() {

		return (new StringBuffer("Reply-to: ").append(replyToAddr).append(DELIIMITER)
				.toString());
	}

	public String getMimeVersionStr() {

		return (new StringBuffer("MIME-version: ").append(mimeVersion).append(DELIIMITER)
				.toString());
	}

	public String getContentTypeStr() {

		return (new StringBuffer("Content-Type: ").append(contentType).append(DELIIMITER)
				.toString());
	}

	public String getContentEncodingStr() {

		return (new StringBuffer("Content-Transfer-Encoding: ").append(contentEncoding)
				.append(DELIIMITER).toString());
	}

	public String getSmtpHost() {

		return (smtpHost);
	}

	public void setMessage(String s) {
		// String.valueOf turns a null argument into "null", and the stored message always ends
		// with CRLF.
		message = new StringBuffer(String.valueOf(s)).append(DELIIMITER).toString();
	}

	public void setSubject(String s) {

		subject = s;
	}

	public void setFrom(String s) {

		from = s;
	}

	public void setReplyToAddr(String s) {

		replyToAddr = s;
	}

	public void setEmailFormatStr(boolean emailFormatStr) {
		// HTML or plain text content type
		if (emailFormatStr)
			contentType = "text/html; charset=us-ascii";
		else
			contentType = "text/plain; charset=us-ascii";
	}

	public void setMimeVersion(String s) {

		mimeVersion = s;
	}

	public void setContentType(String s) {

		contentType = s;
	}

	public void setContentEncoding(String s) {

		contentEncoding = s;
	}

	public void setToStr(String s) {
		// support multiple recipients
		StringBuffer buf = new StringBuffer();
		// Consecutive commas give no empty token, but tokens are not trimmed. Example: "a@x, b@y"
		// becomes "<a@x>, < b@y>".
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreElements()) {
			buf.append(new StringBuffer("<").append(st.nextElement()).append(">, ")
					.toString());
		}
		// subtract the last delimiter from the string before assigning it
		if (buf.length() > 2)
			buf.setLength(buf.length() - 2);

		to = buf.toString();
	}

	public void setSmtpHost(String s) {

		smtpHost = s;
	}
	
	public String getEmailRecipient() {

		// Example: "Spring Sale" becomes "Spring%20Sale". A null field throws NullPointerException
		// here, and the same holds for the three getters below.
		return (emailRecipient.replaceAll("\\s+", "%20"));
	}

	public void setEmailRecipient(String emailRecipient) {

		this.emailRecipient = emailRecipient;
	}
	
	public String getOrganization() {

		return (organization.replaceAll("\\s+", "%20"));
	}

	public void setOrganization(String organization) {

		this.organization = organization;
	}
	
	public String getOptOut() {

		return (optOut.replaceAll("\\s+", "%20"));
	}

	public void setOptOut(String optOut) {

		this.optOut = optOut;
	}
	
	public String getCampaignName() {

		return (campaignName.replaceAll("\\s+", "%20"));
	}

	public void setCampaignName(String campaignName) {

		this.campaignName = campaignName;
	}

	/**
	 * These are public, static and not final; getAdvertisment compares against their current
	 * values.
	 */
	public static int HTML_ADVERTISEMENT = 0;

	public static int TEXT_ADVERTISEMENT = 1;

	/**
	 * Every header line and inserted fragment ends with this CRLF pair.
	 */
	private final String DELIIMITER = "\r\n";

	private Logger logger = FyiLogger.getInstance("MailLogger");

	// email header data
	String message = "";

	private String subject = "";

	/**
	 * Holds the bracketed list built by setToStr, not the raw comma-separated input.
	 */
	private String to = "";

	private String from = "";

	private String replyToAddr = "";

	/**
	 * Defaults used by getEmailHeader unless a setter replaces them.
	 */
	private String mimeVersion = "1.0";

	/**
	 * Filled by the constructor through setEmailFormatStr, so it is not left empty after
	 * construction.
	 */
	private String contentType = "";

	private String contentEncoding = "7bit";

	private String smtpHost = "";

	// extra email data used for HTML messages
	private String emailRecipient = "";

	/**
	 * Like emailRecipient, this and the next two fields feed the ${...} placeholders of the HTML
	 * path.
	 */
	private String organization = "";
	
	private String optOut = "";
	
	private String campaignName = "";
	
	// recipient type
	private int recipientType = -1;
	
	/** flag to indicate type of email being sent, HTML or TEXT. */
	private boolean emailFormatFlag;
}
