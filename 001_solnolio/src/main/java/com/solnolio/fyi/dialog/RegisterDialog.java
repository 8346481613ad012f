package com.solnolio.fyi.dialog;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * <p>Configuration dialog for entering the license number, or an email
 * address and password to get a temporary license number.  This dialog is
 * the 'nag screen' asking the user to register.</p> 
 */

public class RegisterDialog extends JDialog {

    /**
     * Constructor creates a dialog box asking the user for his registration
     * number.
     * @param parent Reference to the main application window.
     */
    public RegisterDialog(JFrame parent, FyiProperties props) {
        // Modal, so show() in the constructor blocks and the constructor returns only after the
        // dialog is disposed.
        super(parent, title, true);
        this.parent = parent;
        this.props = props;
        logger.debug("Showing nag screen to ask the user to register.");
        // Captured before anything runs, because handleRegistration writes the typed number into
        // props before validating it and handleQuit must restore this one.
        currentLicenseNumber = props.getLicenseNumber();
        init();
        show();
    }
   

    /**
     * Initializes the dialog box and centers it in the screen
     */
    private void init() {
        Border blackline = null;
        Dimension frameSize = new Dimension(525, 450);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        GridBagLayout panelLayout = null;
        ImageIcon sdAppsIcon = null;
        JPanel panel = null;
        JLabel label = null;
        JTextArea ta = null;
        StringBuffer sb = new StringBuffer();
        TitledBorder titledBorder = null;
        // The x/y position of the current column.  The text field and the 
        // label are in the same row.  However, for ease in programming, 
        // although x keeps changing, y isn't incremented until the user
        // actually goes to the next row.  The label and the
        // text field are always in the same row so text field's row should match
        // the row set in the constraints of the label.
        final int column1 = 0;
        final int column2 = 1;
        // y keeps counting across both panels, so rows run 0-3 in the first panel and 4-7 in the
        // second; each panel has its own GridBagLayout, where only the order of rows matters.
        int y = 0;
        // Width + height of the component in columns and rows respectively
        final int singleHeight = 1;
        final int singleWidth = 1;
        final int doubleWidth = 2;

        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(Color.white);
 
        // ---------------- First panel ------------------
        // TODO: Create a method to set title and border for sub-panels
        panel = new JPanel();
        panelLayout = new GridBagLayout();
        panel.setLayout(panelLayout);
        blackline = BorderFactory.createLineBorder(Color.black);
        titledBorder = BorderFactory.createTitledBorder(blackline,
            "Enter License Number");  
        titledBorder.setTitleJustification(TitledBorder.LEFT);
        titledBorder.setTitlePosition(TitledBorder.DEFAULT_POSITION);
        panel.setBorder(titledBorder);
        panel.setBackground(Color.white);
        sdAppsIcon = new ImageIcon(
            RegisterDialog.class.getResource("images/SDappsIcon2.gif"));
        setImageIcon(panel, panelLayout, sdAppsIcon, column1, y, doubleWidth,
            singleHeight);
        sb.append("Please enter a valid license, or get a license number " +
            "below.");
        ta = new JTextArea();
        setTextArea(panel, panelLayout, ta, sb.toString(), column1, ++y, 
            doubleWidth, singleHeight);
        label = new JLabel();
        y ++;
        setLabel(panel, panelLayout, label, "License Number", column1, y, 
            singleWidth, singleHeight, GridBagConstraints.EAST);
        setTextField(panel, panelLayout, tfRegistrationField, "", column2, y, 
            singleWidth, singleHeight, GridBagConstraints.WEST);
        // This button starts in column 1 but spans two columns.
        setButton(panel, panelLayout, btRegister, column2, ++y, doubleWidth, 
            singleHeight, GridBagConstraints.WEST);
        getContentPane().add(panel, BorderLayout.NORTH);
        getContentPane().add(Box.createRigidArea(new Dimension(0, 10)), 
            BorderLayout.CENTER);

        // ---------------- Second panel ------------------
        panel = new JPanel();
        panelLayout = new GridBagLayout();
        panel.setLayout(panelLayout);
        blackline = BorderFactory.createLineBorder(Color.black);
        titledBorder = BorderFactory.createTitledBorder(blackline, 
            "Get License Number");  
        titledBorder.setTitleJustification(TitledBorder.LEFT);
        titledBorder.setTitlePosition(TitledBorder.DEFAULT_POSITION);
        panel.setBorder(titledBorder);
        panel.setBackground(Color.white);
        sb = new StringBuffer();
        sb.append("Enter an email address and password to we'll send you a " +
            "temporary registration.");
        ta = new JTextArea();
        setTextArea(panel, panelLayout, ta, sb.toString(), column1, ++y, 
            doubleWidth, singleHeight);    
        label = new JLabel();
        y ++;
        setLabel(panel, panelLayout, label, "Email Address", column1, y, 
            singleWidth, singleHeight, GridBagConstraints.EAST);
        setTextField(panel, panelLayout, tfEmailField, "", column2, y, 
            singleWidth, singleHeight, GridBagConstraints.WEST);
        label = new JLabel();
        y ++;
        setLabel(panel, panelLayout, label, "Password", column1, y, singleWidth, 
            singleHeight, GridBagConstraints.EAST);
        setTextField(panel, panelLayout, tfPwdField, "", column2, y, 
            singleWidth, singleHeight, GridBagConstraints.WEST);
        setButton(panel, panelLayout, btGetTemporaryReg, column1, ++y, 
            doubleWidth, singleHeight, GridBagConstraints.CENTER);
        getContentPane().add(panel, BorderLayout.SOUTH);
        // Keeps the dialog on screen with a 30 pixel margin below, e.g. a 400 high screen gives a
        // 370 high dialog; after clamping, both centering offsets are never negative.
        if (frameSize.height > screenSize.height - 30) {
            frameSize.height = screenSize.height - 30;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        setSize(frameSize);
        setLocation(
            (screenSize.width - frameSize.width) / 2, 
            (screenSize.height - frameSize.height) / 2);

        // Add an action listener to the "Register" button
        btRegister.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleRegistration();
            }
        });
        // Add an action listener to the "Get Registration" button
        btGetTemporaryReg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleRegistrationRequest();
            }
        });
    }


    /**
     * Overwritten from <code>Component</code>.  If the users clicks the close
     * box, this method will process the request
     */
    protected void processWindowEvent(WindowEvent e) {
        // The superclass handles the event first. Only the close box sends WINDOW_CLOSING, so
        // dispose() after a successful registration does not restore the old number.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            handleQuit();
        }
    }


    /**
     * If the user hits the 'Register' button, let's see if the registration
     * number they gave us will pass the registration algorithm test.
     */ 
    private void handleRegistration() {
        logger.debug("Trying to register contact application");
        // The number is stored before it is checked and stays in props even if invalid, until
        // handleQuit restores the old one.
        props.setLicenseNumber(tfRegistrationField.getText(), true);
        if (props.isRegisteredVersion() == false) {
            JOptionPane.showMessageDialog(parent, "Not a valid license number", 
                "Invalid license number", JOptionPane.WARNING_MESSAGE);
        } else {
            // Now save the database email and password.
            props.setDatabaseEmailAddress(tfEmailField.getText());
            props.setDatabaseEmailPwd(tfPwdField.getText());
            props.writePropertiesFile();
            dispose();
        }

    }
    

    /**
     * Restores the previous license number and closes the dialog.
     */
    private void handleQuit() {
        logger.info("Closing.");
        // Set it back to its old state when the user quits.
        props.setLicenseNumber(currentLicenseNumber);
        dispose();
    }


    private void handleRegistrationRequest() {        
        BufferedReader rd = null;
        HttpURLConnection urlConnection = null;
        OutputStreamWriter wr = null;
        String data = null;
        String dbEmailUser = null;
        String dbUserPwd = null;
        String line = null;
        String urlLink = null;
        StringBuffer responseBuf = new StringBuffer();
        URL url = null;
        int response = 0;

        try {  
            dbEmailUser = tfEmailField.getText();
            dbUserPwd = tfPwdField.getText();

            // Retrieve the license server URL from the properties.
            urlLink = props.getLicenseServerUrl();

            // Create the call from the server based on the properties the
            // user has set up.
            data = URLEncoder.encode("email", "UTF-8") + "=" + 
                URLEncoder.encode(dbEmailUser, "UTF-8");
            data += "&" + URLEncoder.encode("wd", "UTF-8") + "=" + 
                URLEncoder.encode(dbUserPwd, "UTF-8");        

            url = new URL(urlLink);
            // Connect to the server and send the data.
            urlConnection = (HttpURLConnection)url.openConnection();
            // With output enabled, writing the body makes HttpURLConnection send a POST.
            urlConnection.setDoOutput(true);
            wr = new OutputStreamWriter(urlConnection.getOutputStream ());
            wr.write(data);
            wr.flush();

            // Read the server's response.
            rd = new BufferedReader(new InputStreamReader(
                urlConnection.getInputStream()));

            // Lines are joined with "\n", so a multi-line or empty response fails parseInt below
            // and reports a bad response.
            while ((line = rd.readLine()) != null) {
                if (responseBuf.length() > 0) {
                    responseBuf.append("\n");
                }
                responseBuf.append(line);
                logger.debug("Back from server: " + line);
            }

            // The combined response is expected to be a numeric code.
            response = Integer.parseInt(responseBuf.toString());
            // TODO: just call fail with the message back from the web server itself.
            switch (response) {
                case USER_ALREADY_EXISTS_RESPONSE:
                    fail("That user already exists.  Please try another.");
                    break;
                case DAO_EXCEPTION_RESPONSE:
                    fail("Database error, please try again later.");
                    break;
                case SQL_EXCEPTION_RESPONSE:
                    fail("Database error, please try again later.");
                    break;
                case EXCEPTION_RESPONSE:
                    fail("Server error, please try again later.");
                    break;
                case MAIL_EXCEPTION_RESPONSE:
                    fail("There was an error sending email to '" + 
                        tfEmailField.getText() + "' please try again later.");
                    break;
                // Any code other than 1-5, including 0, counts as success.
                default:
                    JOptionPane.showMessageDialog(this, "Registration sent to " + 
                        tfEmailField.getText());
                    break;
            }
            
            wr.close();
            rd.close();
        } catch (NumberFormatException nfe) {
            fail("Bad response from server, " + responseBuf + ". Try again later.");
        } catch (MalformedURLException mue) {
            fail("Trouble publishing. The URL link seems to be bad. Please " + 
                "check your settings and/or try again later.");
        } catch (IOException ioe) {
            // Matches against the text of the stack frames, such as class and method names, not
            // against the exception's message.
            if (parseErrorMessage("java.net.ConnectException", ioe)) {
                fail("Trouble publishing. The server seems to be down.  " +
                    "Please try again later." + ioe);
            } else {
                try {
                    // HttpURLConnection throws from getInputStream on error statuses such as 403
                    // and 500, so the status is checked here. getResponseCode can itself throw,
                    // which is caught below. urlConnection is null if the failure happened before
                    // the connection opened.
                    if (urlConnection != null && 
                        urlConnection.getResponseCode() == 
                        HttpURLConnection.HTTP_FORBIDDEN) {
                        fail("Bad user or password"); 
                    } else if (urlConnection != null && 
                            urlConnection.getResponseCode() == 
                            HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        fail("Server error. Try connecting later or " +
                            "check the website at www.vendor.example for " +
                            "more information."); 
                    } else if (parseErrorMessage("java.net.Socket.connect", ioe)) {
                        fail("Trouble publishing. Are you connected to the Internet? "
                            + "Do you have a personal firewall blocking assess? "
                            + "Is the link to the calendar setup correctly?");
                    } else {
                        fail("Trouble publishing. There was a problem accessing URL" 
                            + ioe.getMessage());
                    }
                    logger.error("IOException caught: " + ioe);
                } catch (IOException ioe2) {
                    fail("Trouble publishing. Trying to figure out what went " +
                        "wrong during publishing, but couldn't." + ioe2);
                    /* TODO: Prompt user for password and try to open the URL */
                }
            }
        } catch (Exception e) {
            fail("Trouble publishing. Trouble loading database: " + 
                e.getMessage());
        }
    }


    /** 
     * log's an error message and displays it to the user in a JOptionPanel.
     * @param message Text message to log and display.
     */
    private void fail(String message) {
        logger.error(message);
        JOptionPane.showMessageDialog(this, message);
    }


    /** 
     * Looks for the given text in the stack trace of the exception.
     * @param messageString Example java.net.ConnectException
     */
    private boolean parseErrorMessage(String messageString, Exception e) {
        // Scans every frame and returns true if any one contains the text; an empty stack trace
        // gives false.
        int stackDepth = e.getStackTrace().length;
        boolean containsString = false;

        for (int i = 0; i < stackDepth; i ++) {
            // TODO: this is weak, we should only check the top depth.
            if (e.getStackTrace()[i].toString().indexOf(messageString) != -1) {
                containsString = true;
            }
        }
        return containsString;   
    }


    /**
     * Adds a JLabel with the passed icon to 'panel', and sets it
     * at cell x, y with width = w and height = h, centered.
     * These parameters are used for GridBagConstraints.
     */
    private void setImageIcon(JPanel panel, GridBagLayout layout,
            ImageIcon icon, int x, int y, int w, int h) {
        GridBagConstraints constraints = new GridBagConstraints();
        JLabel label = new JLabel(icon);

        // Weight 1.0 shares spare space evenly with the other 1.0-weighted cells; fill BOTH
        // stretches the icon's label over its whole cell.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = w;
        constraints.gridheight = h;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        layout.setConstraints(label, constraints);
        panel.add(label);
    }
 
 
    /**
     * Adds the passed in JTextField to the JPanel
     * with a defult string defaultStr.
     */
    private void setTextField(JPanel panel, GridBagLayout layout, 
            JTextField textField, String defaultStr, int x, int y, int w, int h,
            int pos) {
        GridBagConstraints constraints = new GridBagConstraints();

        // defaultStr must not be null, or new String throws NullPointerException.
        textField.setText(new String(defaultStr));
        textField.setBackground(Color.white);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = w;
        constraints.gridheight = h;
        constraints.anchor = pos;
        // Horizontal fill stretches the field across its cell; its height stays the preferred
        // height.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(textField, constraints);
        panel.add(textField);
    }


    /**
     * Adds the passed and constructed JButton to the panel, and sets
     * it up with constraints for x, y width and height, and sets it to
     * anchor at position pos.
     */
    private void setButton(JPanel panel, GridBagLayout layout, JButton button,
            int x, int y, int w, int h, int pos) {
        GridBagConstraints constraints = new GridBagConstraints();

        button.setBackground(Color.white);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = w;
        constraints.gridheight = h;
        constraints.anchor = pos;
        // NONE keeps the button at its preferred size, placed by the anchor within a possibly
        // wider cell.
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints(button, constraints);
        panel.add(button);
    }


    /**
     * Sets the value of the label.
     *
     * Adds the passed and constructed JLabel to the panel, and sets it up
     * with constraints for x, y width and height, and sets it to anchor at
     * position pos.
     */
    private void setLabel(JPanel panel, GridBagLayout layout, JLabel label,
            String strLabel, int x, int y, int w, int h, int pos) {
        GridBagConstraints constraints = new GridBagConstraints();

        label.setText(strLabel);
        // Half weights let labels take less spare space than the 1.0-weighted fields beside them;
        // the insets add 5 pixels on each side.
        constraints.weightx = .5;
        constraints.weighty = .5;
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = w;
        constraints.gridheight = h;
        constraints.anchor = pos;
        constraints.insets = new Insets(0, 5, 0, 5);    
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints(label, constraints);
        panel.add(label);
    }


    /**
     * Sets the value of the textarea.
     *
     * Adds the passed and constructed JTextArea to the panel, and sets
     * it up with constraints for x, y width and height.
     */
    private void setTextArea(JPanel panel, GridBagLayout layout, 
            JTextArea ta, String defaultStr, int x, int y, int w, int h) {
        GridBagConstraints constraints = new GridBagConstraints();

        logger.debug("Setting JTextArea on the ContactPanel with x, y, w, h = (" + 
            x + ", " + y + ", " + w + ", " + h + ", " + ").");
        ta.setText(new String(defaultStr));
        // Read-only and wrapped at word boundaries; three rows set its preferred height.
        ta.setEditable(false);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setRows(3);
        ta.setBackground(Color.white);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = w;
        constraints.gridheight = h;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.fill = GridBagConstraints.BOTH;
        layout.setConstraints(ta, constraints);
        panel.add(ta);
    }


    private Logger logger = FyiLogger.getInstance("GUILogger");
    private JFrame parent = null;

     // Title of the dialog
    private static final String title = "Java Contactor: Please Register";
    // Button to request a temporary registration
    private JButton btGetTemporaryReg = new JButton("Get Registration");
    // Button to enter a registration number
    private JButton btRegister = new JButton("Enter Registration");
    // Textfield for entering the email address to register with
    private JTextField tfEmailField = new JTextField();
    // Textfield for entering the password to register with    
    private JTextField tfPwdField = new JTextField();
    // Textfield for entering the registration number
    private JTextField tfRegistrationField = new JTextField();
    private String currentLicenseNumber = null;
    private FyiProperties props;
    
    private static final long serialVersionUID = 1L;

    /** Response returned when contact tries to register */
    private final int USER_ALREADY_EXISTS_RESPONSE = 1;
    /** Response returned when contact tries to register */
    private final int DAO_EXCEPTION_RESPONSE = 2;
    /** Response returned when contact tries to register */
    private final int SQL_EXCEPTION_RESPONSE = 3;
    /** Response returned when contact tries to register */
    private final int EXCEPTION_RESPONSE = 4;
    /** Response returned when contact tries to register */
    private final int MAIL_EXCEPTION_RESPONSE = 5;
}
