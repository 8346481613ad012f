package com.solnolio.mailer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * One line-based SMTP connection. Traffic in both directions is logged through the owning
 * SmtpMail.
 */
public class SmtpMailSocket {

    private Socket s;
    private PrintWriter out;
    private BufferedReader in;
    private SmtpMail controller;
    private String smtpHost;
    private int smtpPort = 0;
    private int localPort = 0;
    private String uname = "";
    private String pwd = "";

    private boolean badSocket = false;
    private String reason = "";
    private Exception exception = null;

    public SmtpMailSocket(String smtpHost, int smtpPort, SmtpMail controller) {
        this(smtpHost, smtpPort, 0, controller);
    }

    /**
     * Never throws. Failure is recorded in badSocket, reason and exception, and in and out stay
     * null, so callers must check isNotConnected before sending.
     */
    public SmtpMailSocket(String smtpHost, int smtpPort, int localPort, SmtpMail controller) {

        this.smtpHost = smtpHost;
        this.smtpPort = smtpPort;
        this.localPort = localPort;
        this.controller = controller;
        try {
            this.s = new Socket(InetAddress.getByName(smtpHost), smtpPort);
            // No autoflush; every write below flushes explicitly.
            out = new PrintWriter(s.getOutputStream());
            in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        } catch (UnknownHostException eUnknownHost) {
            badSocket = true;
            exception = eUnknownHost;
            reason = "Unknown host: " + eUnknownHost.toString();
        } catch (IOException eIOException) {
            badSocket = true;
            exception = eIOException;
            reason = "Bad IO connection: " + eIOException.toString();
        }
    }

    /**
     * Shuts down the output and input of the socket, then closes it.
     */
    public void close() {
        try {
            // Shuts down output and then input before closing. Any IOException is swallowed.
            s.shutdownOutput();
            s.shutdownInput();
            s.close();
            s = null;
        } catch (IOException e) {
        }
    }

    /**
     * Abstracts away the Java input stream.
     *
     * @return The input stream from our socket connection.
     * @throws java.io.IOException If a problem is encountered
     *                             creating the stream.
     */
    public InputStream getInputStream() throws IOException {
        try {
            return s.getInputStream();
        } catch (IOException eIOException) {
            String errMsg = "Couldn't open an input stream on the socket " + eIOException.toString();
            throw new IOException(errMsg);
        }
    }

    /**
     * Abstracts away the Java output stream.
     *
     * @return The output stream from our socket connection.
     * @throws IOException If there is a socket error.
     */
    public OutputStream getOutputStream() throws IOException {
        try {
            return s.getOutputStream();
        } catch (IOException eIOException) {
            String errMsg = "Couldn't create an output stream on the socket " + eIOException.toString();
            throw new IOException(errMsg);
        }
    }

    public boolean isNotConnected() {
        return badSocket;
    }

    public String getReason() {
        return reason;
    }

    /**
     * The exception that kept the socket from connecting, or null.
     */
    public Exception getException() {
        return exception;
    }

    public void sendAndListen(String s) throws IOException {
        sendAndListen(s, false);
    }

    /**
     * Sends the given line to the SMTP host (if not null), then reads and logs the reply.
     *
     * @throws IOException If theres a problem reading from the socket, or the host answers 550 or 421.
     */
    public void sendAndListen(String s, boolean hideInLog) throws IOException {
        // The check stops one argument from turning into two SMTP commands. It throws IOException
        // so callers take their normal SMTP error path.
        if (s != null) {
            if (s.indexOf('\r') >= 0 || s.indexOf('\n') >= 0) {
                throw new IOException("An SMTP command may not contain a line break");
            }
            controller.doLogging("MESSAGE GOING TO SMTP_HOST: " + (hideInLog ? "********" : s));
            // SMTP requires CRLF on every platform, so this uses print with an explicit "\r\n"
            // rather than println.
            out.print(s + "\r\n");
            out.flush();
        }
        // A null command only reads, which is how the server greeting is consumed.
        String line = "";
        // End of stream returns quietly, without an exception.
        if ((line = in.readLine()) != null) {
            // Only 550 and 421 raise. Every other reply is logged and the call returns normally.
            if (line.startsWith("550")) {
                String errMsg = "The SMTP mail server refused to send the mail saying \"" + line.substring(3) + "\"";
                controller.doLogging(errMsg);
                throw new IOException(errMsg);
            } else if (line.startsWith("421")) {
                String errMsg = "The SMTP mail server shut down before sending all messages, check log for successful transmissions";
                controller.doLogging(line.substring(3));
                throw new IOException(errMsg);
            }
            controller.doLogging("COMING BACK FROM SMTP HOST: " + line);
            // Multi-line replies use a '-' after the code, e.g. "250-SIZE" up to "250 HELP".
            // Continuation lines are only logged, never checked.
            while (line.length() > 3 && line.charAt(3) == '-') {
                if ((line = in.readLine()) != null) {
                    controller.doLogging(line);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Writes without reading a reply and does no line-break check, because the header and body
     * span several lines.
     */
    public void send(String s) {
        controller.doLogging("MESSAGE GOING TO SMTP_HOST: " + s);
        out.print(s + "\r\n");
        out.flush();
    }


}
