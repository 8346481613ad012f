package com.solnolio.mailer;

import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.apache.log4j.Logger;

/**
 * Builds the header text and per-contact body of an outgoing email. Lines end in CRLF.
 */
public class Email {

    public static int HTML_ADVERTISEMENT = 0;
    public static int TEXT_ADVERTISEMENT = 1;
    private final String DELIIMITER = "\r\n";
    private Logger logger = FyiLogger.getInstance("MailLogger");

    String message = "";
    private String subject = "";
    private String to = "";
    private String from = "";
    private String replyToAddr = "";
    private String mimeVersion = "1.0";
    private String contentType = "";  // No default, set in setEmailFormatStr
    private String contentEncoding = "7bit";
    private String smtpHost = "";
    private int recipientType = -1;
    /**
     * Stored nowhere; the flag only chooses contentType through setEmailFormatStr.
     */
    private boolean emailFormatFlag;

    /**
     * Constructor for the Email object
     *
     */
    public Email(String from, String replyToAddr, String smtpHost, boolean emailFormatFlag, int recipientType) {
        this.from = from;
        this.replyToAddr = replyToAddr;
        this.smtpHost = smtpHost;
        this.recipientType = recipientType;
        this.setEmailFormatStr(emailFormatFlag);
    }


    /**
     * Gets the header attribute of the Email object
     *
     *
     * @return    The header value
     */
    public String getEmailHeader() {

        StringBuffer sb = new StringBuffer();

        sb.append(this.getMimeVersionStr());
        sb.append(this.getContentTypeStr());
        sb.append(this.getContentEncodingStr());
        if (from.length() > 0) {
            sb.append(this.getFromStr());
        }
        if (replyToAddr.length() > 0) {
            sb.append(this.getReplyToAddr());
        }

        // To is not added for recipient type 2
        if (recipientType != 2) {
            sb.append(this.getToStr());
        }

        // Subject goes last; each header line already ends in CRLF.
        sb.append(this.getSubjectStr());  // Delimiter is appended

        return sb.toString();
    }


    /**
     * Gets the toStr attribute of the Email object
     *
     *
     * @return    The toStr value
     */
    public String getToStr() {
        return new StringBuffer("To: ").append(to).append(DELIIMITER).toString();
    }


    /**
     * Gets the toStr attribute of the Email object
     *
     *
     * @return    The ToStr value
     */
    public String getToStr(String recipient) {
        return new StringBuffer("To: ").append(recipient).append(DELIIMITER).toString();
    }


    /**
     * Gets the message attribute of the Email object
     *
     *
     * @return    The message value
     */
    public String getMessageStr(FyiProperties props, ContactRecord c) {

        // Chooses HTML or plain text from the properties, not from this object's content type.
        if (props.isSelectedEmailFormat()) {
            return this.handleHTMLMessage(props, c);
        }
        else {
            return this.handleTextMessage(props, c);
        }
    }


    /**
     * "<HTML>" (CP-RTEXT) ;"<HTML>"
     * [<HEAD>"   header   "</HEAD>"]
     * "<BODY" (CP-RTEXT) ">" ;<BODY> element
     * #{text}         ;text and markup
     * "</BODY>"
     * "</HTML>"
     *
     *
     * @return  String
     */
    public String handleHTMLMessage(final FyiProperties props, final ContactRecord c) {

        final StringBuffer newMessage = new StringBuffer("");

        HTMLEditorKit.ParserCallback callback =
            new HTMLEditorKit.ParserCallback() {

            private final Util util = new Util();

            public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {

            	if (t == HTML.Tag.HTML) {
                    // An implied HTML tag is absent from the source, so an explicit one is written
                    // in its place.
                    if (a.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
                        newMessage.append(message.substring(util.getStartPos(), pos) + DELIIMITER + "<HTML>" + DELIIMITER);
                        util.setStartPos(pos);
                    }
                }
                else if (t == HTML.Tag.BODY) {
                    util.setAtBeginningOfMessage(true);

                    // The salutation goes just after BODY; implied BODY tags get an explicit tag
                    // first.
                    if (a.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
                        newMessage.append(message.substring(util.getStartPos(), pos)
                            + DELIIMITER + "<BODY>" + DELIIMITER + getSalutation());
                        util.setStartPos(pos);
                    }
                    else {
                        // pos points at the start of the explicit BODY tag; copying through its
                        // closing ">" keeps its attributes before the salutation.
                        int textStartPos = message.indexOf(">", pos);
                        newMessage.append(message.substring(util.getStartPos(), textStartPos + 1)
                                + getSalutation());
                        util.setStartPos(textStartPos + 1);
                    }
                }

            }

            public void handleEndTag(HTML.Tag t, int pos) {
                if (t == HTML.Tag.BODY) {
                    if (props.isSelectedAdvertisement()) {
                        newMessage.append(message.substring(util.getStartPos(), pos)
                            + getAdvertisment(HTML_ADVERTISEMENT)
                            + "</BODY>" + DELIIMITER);
                    }
                    else {
                        newMessage.append(message.substring(util.getStartPos(), pos)
                            + "</BODY>" + DELIIMITER);
                    }

                }
                else if (t == HTML.Tag.HTML) {
                    // Text after the BODY end tag is not copied; only the closing HTML tag is
                    // written.
                    newMessage.append("</HTML>" + DELIIMITER);
                }

            }

            /**
             * Gets the salutation attribute of the  object
             *
             *
             * @return    The salutation value
             */
            private String getSalutation() {


                String salutation = "";
                String salutationTitle = "";
                int salutationTitleType = 0;
                // A salutation is added only for individual recipients.
                if (props.isSelectedSalutation() &&
                    props.getRecipientType() == FyiProperties.INDIVIDUAL) {

                    salutationTitleType = props.getSalutationTitle();
                    salutation = props.getSalutationGreeting();
                    if (salutationTitleType == FyiProperties.FIRST_NAME_OR_EMAIL) {
                        salutationTitle = c.getField("firstName");
                        // With no first name, the part of the email before "@" is used; without an
                        // "@", the whole email field is used.
                        if (salutationTitle.length() < 1) {
                            salutationTitle = c.getField("email");
                            int posEmail = salutationTitle.indexOf("@");
                            salutationTitle = salutationTitle.substring(0, posEmail < 0 ? salutationTitle.length() : posEmail);
                        }
                        salutation = salutation + " " + salutationTitle + ",<P>" + DELIIMITER;
                    }
                    else {
                        salutation = salutation + ",<P>" + DELIIMITER;
                    }

                }
                return salutation;
            }
        };

        try {
            Reader reader = new StringReader(message);
            new ParserDelegator().parse(reader, callback, false);
            return newMessage.toString();

        }
        catch (IOException e) {
            // Typically this would be a big problem, but here we can handle it, we just can't embed the advertisement or greetings.
            logger.error("Error parsing message string, couldn't insert advertisement and/or greetings. Continuing to email anyway.");
            return message;
        }
    }


    /**
     * Adds the salutation and, if selected, the text advertisement to a
     * plain text message.
     *
     *
     * @return  String
     */
    public String handleTextMessage(FyiProperties props, ContactRecord c) {

        String salutation = "";
        String salutationTitle = "";
        int salutationTitleType = 0;
        if (props.isSelectedSalutation() && props.getRecipientType() == FyiProperties.INDIVIDUAL) {
            salutationTitleType = props.getSalutationTitle();
            salutation = props.getSalutationGreeting();
            if (salutationTitleType == FyiProperties.FIRST_NAME_OR_EMAIL) {
                salutationTitle = c.getField("firstName");
                if (salutationTitle.length() < 1) {
                    // Use email-name if first-name field is empty
                    salutationTitle = c.getField("email");
                    int posEmail = salutationTitle.indexOf("@");
                    salutationTitle = salutationTitle.substring(0, posEmail < 0 ? salutationTitle.length() : posEmail);
                }
                // Two CRLFs leave a blank line between the greeting and the message.
                salutation = salutation + " " + salutationTitle + "," + DELIIMITER + DELIIMITER;
            }
            else {
                salutation = salutation + "," + DELIIMITER + DELIIMITER;
            }
        }

        if (props.isSelectedAdvertisement()) {

            return salutation + message + DELIIMITER + getAdvertisment(TEXT_ADVERTISEMENT) + DELIIMITER;
        }
        else {
            return salutation + message;
        }
    }


    /**
     * Gets the advertisment attribute of the Email object
     *
     *
     * @return  String
     */
    public String getAdvertisment(int type) {
        StringBuffer advertisement = new StringBuffer("");

        if (type == TEXT_ADVERTISEMENT) {
            advertisement.append("-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-" + DELIIMITER);
            advertisement.append("This email is being sent to you via the Java Contactor, a personal information" + DELIIMITER);
            advertisement.append("manager and email marketing tool from Acme Widgets.  Use Java" + DELIIMITER);
            advertisement.append("Contactor to send email newsletters or conduct direct marketing campaigns." + DELIIMITER);
            advertisement.append("For more information see http://www.acme-widgets.example." + DELIIMITER);
            advertisement.append("-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-" + DELIIMITER);
        }
        else {
            advertisement.append("<HR>");

            advertisement.append("This email is being sent to you via the Java Contactor, a personal information" + DELIIMITER);
            advertisement.append("manager and email marketing tool from Acme Widgets.  Use Java" + DELIIMITER);
            advertisement.append("Contactor to send email newsletters or conduct direct marketing campaigns." + DELIIMITER);
            advertisement.append("For more information <A HREF=\"http://www.acme-widgets.example\">visit the website</A>." + DELIIMITER);
            advertisement.append("<HR>" + DELIIMITER);
        }

        return advertisement.toString();
    }


    /**
     * Gets the subjectStr attribute of the Email object
     *
     *
     * @return    The subjectStr value
     */
    public String getSubjectStr() {
        return new StringBuffer("subject: ").append(subject).append(DELIIMITER).toString();
    }


    /**
     * Gets the from attribute of the Email object
     *
     *
     * @return    The from value
     */
    public String getFrom() {
        return from;
    }





    /**
     * Gets the fromStr attribute of the Email object
     *
     *
     * @return    The fromStr value
     */
    public String getFromStr() {
        return new StringBuffer("From: ").append(from).append(DELIIMITER).toString();
    }


    /**
     * Gets the replyToAddr attribute of the Email object
     *
     *
     * @return    The replyToAddr value
     */
    public String getReplyToAddr() {
        return new StringBuffer("Reply-to: ").append(replyToAddr).append(DELIIMITER).toString();
    }


    /**
     * Gets the mimeVersionStr attribute of the Email object
     *
     *
     * @return    The mimeVersionStr value
     */
    public String getMimeVersionStr() {
        return new StringBuffer("MIME-version: ").append(mimeVersion)
            .append(DELIIMITER).toString();
    }


    /**
     * Gets the contentTypeStr attribute of the Email object
     *
     *
     * @return    The contentTypeStr value
     */
    public String getContentTypeStr() {
        return new StringBuffer("Content-Type: ").append(contentType)
            .append(DELIIMITER).toString();
    }


    /**
     * Gets the contentEncodingStr attribute of the Email object
     *
     *
     * @return    The contentEncodingStr value
     */
    public String getContentEncodingStr() {
        return new StringBuffer("Content-Transfer-Encoding: ").append(contentEncoding)
            .append(DELIIMITER).toString();
    }


    /**
     * Gets the smtpHost attribute of the Email object
     *
     *
     * @return    The smtpHost value
     */
    public String getSmtpHost() {
        return smtpHost;
    }


    /**
     * Sets the message attribute of the Email object
     *
     *
     * @param   s  The new messageStr value
     */
    public void setMessage(String s) {
        // Always ends in CRLF; a null argument becomes the text "null".
        message = new StringBuffer(String.valueOf(s)).append(DELIIMITER).toString();
    }


    /**
     * Sets the subjectStr attribute of the Email object
     *
     *
     * @param   s  The new subjectStr value
     */
    public void setSubject(String s) {

        subject = s;
    }


    /**
     * Sets the from attribute of the Email object
     *
     *
     * @param   s  The new from value
     */
    public void setFrom(String s) {
        from = s;
    }


    /**
     * Sets the replyToAddr attribute of the Email object
     *
     *
     * @param   s  The new replyToAddr value
     */
    public void setReplyToAddr(String s) {
        replyToAddr = s;
    }


    /**
     * Sets the content type to HTML or plain text.
     *
     *
     * @param  emailFormatStr  true for HTML
     */
    public void setEmailFormatStr(boolean emailFormatStr) {
        // us-ascii matches the 7bit transfer encoding set by default.
        if (emailFormatStr) {
            contentType = "text/html; charset=us-ascii";
        }
        else {
            contentType = "text/plain; charset=us-ascii";
        }

    }


    /**
     * Sets the mimeVersion attribute of the Email object
     *
     *
     * @param   s  The new mimeVersion value
     */
    public void setMimeVersion(String s) {
        mimeVersion = s;
    }


    /**
     * Sets the contentType attribute of the Email object
     *
     *
     * @param  s  The new contentType value
     */
    public void setContentType(String s) {
        contentType = s;
    }


    /**
     * Sets the contentEncoding attribute of the Email object
     *
     *
     * @param  s  The new contentEncoding value
     */
    public void setContentEncoding(String s) {
        contentEncoding = s;
    }


    /**
     * The input string is a comma-separated list of raw email addresses.
     * Each address is bracketed and appended to the To field, separated by
     * commas.
     *
     *
     * @param  s  The new names value
     */
    public void setToStr(String s) {
        StringBuffer buf = new StringBuffer();
        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreElements()) {
            buf.append(new StringBuffer("<").append(st.nextElement()).append(">, ").toString());
        }

        // Strip off the last two characters, ", "
        if (buf.length() > 2) {
            buf.setLength(buf.length() - 2);
        }
        to = buf.toString();
    }


    /**
     * Sets the smtpHost attribute of the Email object
     *
     *
     * @param   s  The new smtpHost value
     */
    public void setSmtpHost(String s) {
        this.smtpHost = s;
    }
}
