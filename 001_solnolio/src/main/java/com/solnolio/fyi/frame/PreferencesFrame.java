/*
 * Builds a tabbed Swing preferences window that loads its settings from a PreferencesCtrl and
 * hands the edited values back through getters. The constructor fills four tabs in a fixed order
 * (Publish/Subscribe, Default Email, Built-In Email, Spreadsheet) and adds a File menu. Each setup
 * method first loads its controls from the controller and only then registers listeners. Every
 * listener on an input control marks the controller dirty, and some also enable or disable related
 * controls, such as the salutation fields when the delivery type changes or the SMTP user and
 * password when authentication is toggled. Each Save button and the Save menu item call
 * controller.doSave() and then hide and dispose the frame, while the Close item and the window's
 * close box call controller.handleWindowClose().
 */
package com.solnolio.fyi.frame;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.control.PreferencesCtrl;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * The frame keeps every control in a field. The setup methods fill those fields and the public
 * getters read them later, so a control's state survives from construction until the controller
 * asks for it.
 */
public class PreferencesFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * The controller is stored first because every setup method reads initial values from it and
     * every listener calls it. Java runs the field initializers before this body, so all controls,
     * button groups and the shared constraints object already exist when the setup methods use
     * them.
     */
    public PreferencesFrame(PreferencesCtrl controller) {
        
        this.controller = controller;
        JTabbedPane tabbedPane = null;
        tabbedPane = new JTabbedPane();
        
        // An exception thrown while building a tab is only logged. In that case the frame keeps
        // whatever tabs were built before the failure, and the remaining tabs, the menu bar, the
        // content layout and the pack call are skipped.
        try {
            setTitle("Java Contactor: Preferences");
    		// Tabs appear in the order they are added, so Publish/Subscribe is the first tab and
    		// Spreadsheet the last. Because setExternalEmailTab runs before setBuiltinEmailTab,
    		// the Default Email field it lays out is only filled with text later, in
    		// setBuiltinEmailTab.
    		setPubSubTab(tabbedPane);
    		setExternalEmailTab(tabbedPane);
    		setBuiltinEmailTab(tabbedPane);
            setSpreadsheetTab(tabbedPane);
            setMenus();
            
            getContentPane().setLayout(new BorderLayout());
            // Placing the tabbed pane in CENTER of a BorderLayout gives it all the space in the
            // content pane.
            getContentPane().add(tabbedPane, BorderLayout.CENTER);
            
            // pack sizes the window to the preferred size of the fully built tabs. It must come
            // after every tab and the menu bar are added, or the window would be sized for an
            // incomplete layout.
            pack();

            
        } catch(Exception e) {
            // Only the exception's string form is logged, with no stack trace, and the constructor
            // then returns normally.
            logger.error( "Problem setting up preferences " + e );
        }
    }
    
	/**
	 * The getter names do not match the tab's labels. The Publish/Subscribe host, user and
	 * password map to getDatabaseHost, getDatabaseEmailAddress and getDatabaseEmailPwd, matching
	 * the controller getters used to fill them.
	 */
	public String getDatabaseEmailAddress() {
		return tfPubSubUser.getText();
	}
	
	/**
	 * Copies the password field's characters into a new String for the caller.
	 */
	public String getDatabaseEmailPwd() {
		return new String(pwPubSubPwd.getPassword());
	}
	
	public String getDatabaseHost() {
		return tfPubSubHost.getText();
	}

	/**
	 * Returns the raw text of the Built-In Email tab's field. Nothing is parsed or checked here,
	 * so a blank or non-numeric entry reaches the caller unchanged.
	 */
	public String getEmailsPerIteration() {
		return tfEmailsPerIteration.getText();
	}
	
	/**
	 * Reads the Default Email tab's own emails-per-iteration field, which is separate from the
	 * built-in tab's field above.
	 */
	public String getEmailsPerIteration2() {
		return tfEmailsPerIteration2.getText();
	}
	
	public String getEmailUserLogon() {
		return tfEmailUser.getText();
	}
	
	/**
	 * Unlike getDatabaseEmailPwd, this returns the char array from JPasswordField.getPassword
	 * directly and does not convert it to a String.
	 */
	public char[] getEmailUserPassword() {
		return pwEmailPassword.getPassword();
	}
	
	/**
	 * Reads the same checkbox as isSalutationQuesIncl, so both methods always agree.
	 */
	public boolean getIsSalutationSelected() {
		return ckbxSalutationQuestion.isSelected();
	}

	public String getReturnAddress() {
		return tfReturnAddress.getText();
	}

	public String getReplyToAddress() {
		return tfReplyToAddress.getText();
	}

	public String getSmtpHost() {
		return tfSmtpHost.getText();
	}

	/**
	 * Returns the batch delay text, labeled in seconds, without parsing it.
	 */
	public String getSecsBetweenIterations() {
		return tfSecondsBetweenBatchEmails.getText();
	}
	
	public boolean isEmailFormatFlagSelected() {
		return ckbxEmailFormatFlag.isSelected();
	}
	
	/**
	 * Maps the built-in tab's three delivery buttons to a string. Anonymous is tested first, then
	 * individual, and any other state, including no selection at all, yields "group".
	 * setBuiltinEmailTab selects one button at startup and the group allows at most one, so in
	 * practice the fallback means the Group button is selected.
	 */
	public String getRecipientType() {
        
        String recipientType = "";
		
        if (btAnonymousMailing.isSelected())
			recipientType = "anonymous";
		else if (btIndividualMailing.isSelected())
			recipientType = "individual";
		else
			recipientType = "group";
		
		return recipientType;
	}
	
	/**
	 * This two-way version serves the Default Email tab. It returns "anonymous" when that tab's
	 * Anonymous button is selected and "group" otherwise, because the tab has no individual
	 * option.
	 */
	public String getRecipient2Type() {
        
        String recipientType = "";
		
        if (btAnonymousMailing2.isSelected())
			recipientType = "anonymous";
		else
			recipientType = "group";
		
		return recipientType;
	}

	
	/**
	 * Reflects the SMTP auth checkbox, which also drives whether the user and password fields are
	 * enabled.
	 */
	public boolean isSelectedUseSmtpAuth() {
		return ckbxUseSmtpAuth.isSelected();
	}

    public boolean isSalutationQuesIncl() {
        return ckbxSalutationQuestion.isSelected();
    }
	
	/**
	 * Each isSelectedSpreadsheet getter reports one checkbox on the Spreadsheet tab. Each checkbox
	 * was preset from the controller method of the same name.
	 */
	public boolean isSelectedSpreadsheetName() {
		return ckbxName.isSelected();
	}
	
	public boolean isSelectedSpreadsheetTitle() {
		return ckbxTitle.isSelected();
	}
	
	public boolean isSelectedSpreadsheetEmail() {
		return ckbxEmail.isSelected();
	}
	
	public boolean isSelectedSpreadsheetBusinessPhoneNum() {
		return ckbxBusinessPhoneNum.isSelected();
	}
	
	public boolean isSelectedSpreadsheetFaxNum() {
		return ckbxFaxNum.isSelected();
	}
	
	public boolean isSelectedSpreadsheetCellPhoneNum() {
		return ckbxCellPhoneNum.isSelected();
	}
	
	public boolean isSelectedSpreadsheetHomePhoneNum() {
		return ckbxHomePhoneNum.isSelected();
	}
	
	public boolean isSelectedSpreadsheetPagerNum() {
		return ckbxPagerNum.isSelected();
	}
	
	public boolean isSelectedSpreadsheetVoiceMailNum() {
		return ckbxVoiceMailNum.isSelected();
	}
	
	public boolean isSelectedSpreadsheetStreetAddr() {
		return ckbxStreetAddr.isSelected();
	}
	
	public boolean isSelectedSpreadsheetCity() {
		return ckbxCity.isSelected();
	}
	
	public boolean isSelectedSpreadsheetState() {
		return ckbxState.isSelected();
	}
	
	public boolean isSelectedSpreadsheetZipCode() {
		return ckbxZipCode.isSelected();
	}
	
	public boolean isSelectedSpreadsheetCountry() {
		return ckbxCountry.isSelected();
	}
	
	public boolean isSelectedSpreadsheetNotes() {
		return ckbxNotes.isSelected();
	}
	
	public String getSalutation() {
		return tfSalutation.getText();
	}
	
	/**
	 * Returns the visible text of the chosen combo entry, for example "First name or email" for
	 * index 0, not the integer index that setBuiltinEmailTab took from
	 * controller.getSalutationTitle.
	 */
	public String getSalutationType() {
		return cmboSalutation.getSelectedItem().toString();
	}

	/**
	 * Maps the logging radio group to a string. It returns "nologging" or "println" for those two
	 * buttons and "logfile" for any other state. This mirrors setBuiltinEmailTab, which selects
	 * the logfile button for any unrecognized controller code.
	 */
	public String getLoggingType() {
        
        String loggingType = "";
        
        if ( btNoLogging.isSelected() ) {
            loggingType = "nologging";
        } else if ( btPrintLn.isSelected() ) {
            loggingType = "println";
        } else {
            loggingType = "logfile";
        }
        
		return loggingType;
	}

	/**
	 * Reads the advertisement checkbox. Its listener in setSpreadsheetTab also pushes the same
	 * value straight to the controller whenever it is clicked.
	 */
	public boolean isAdvertisementIncluded() {
		return ckbxIncludeAdvertisement.isSelected();
	}

    /**
     * Builds a single File menu with Save and Close items. Both use the platform's menu shortcut
     * modifier, so S saves and W closes with Ctrl on most systems or Command on macOS. Mnemonics
     * F, S and W give keyboard access through the menu as well.
     */
    private void setMenus() {
        
        JMenu mnuFile = new JMenu();
        JMenuBar mbarMain = new JMenuBar();

        JMenuItem mnuFileCloseWindow = new JMenuItem();
        JMenuItem mnuContactSave = new JMenuItem();

		
        mnuFile.setText("File");
        mnuFile.setMnemonic(KeyEvent.VK_F);
        mnuContactSave.setText("Save");
		

        mnuFileCloseWindow.setText("Close");
        mnuFileCloseWindow.setMnemonic(KeyEvent.VK_W);
        mnuFileCloseWindow.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_W,
                             Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask()) );
		

        mnuContactSave.setMnemonic(KeyEvent.VK_S);
		mnuContactSave.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_S,
        		Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask()) );

        // Save sits above the separator and Close below it.
        mnuFile.add(mnuContactSave);
        mnuFile.addSeparator();
        mnuFile.add(mnuFileCloseWindow);

        mbarMain.add(mnuFile);
        
        // Installing the bar here, before the constructor calls pack, lets pack include the menu
        // bar's height in the window size.
        this.setJMenuBar(mbarMain);
        
        // Close only notifies the controller and does not hide or dispose the frame itself, unlike
        // Save.
        mnuFileCloseWindow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				controller.handleWindowClose();
            }
        });

        // Uses the same save-then-dispose sequence as every tab's Save button. doSave runs first,
        // while the frame is still showing, and the frame is hidden and its native resources
        // released only afterwards.
        mnuContactSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				
                controller.doSave();
				
				setVisible(false);
				dispose();
            }
        });
		
    }    

	/**
	 * Loads the built-in email settings from the controller into the shared fields, groups the
	 * radio buttons, lays out a four-column grid and then wires the listeners. Listeners are added
	 * after the values are loaded, so the setup itself does not mark the controller dirty. This
	 * matters for the combo box, because its setSelectedIndex fires an action event.
	 */
	private void setBuiltinEmailTab(JTabbedPane tabbedPane) {
		int currentRow = 0;
        JButton saveButton = new JButton("Save");
		JLabel lblEmailFormatFlag = new JLabel( " Send email in HTML format? ");
		JLabel lblEmailPassword = new JLabel( " Email password");
		JLabel lblEmailUserName = new JLabel( " Email user");
		JLabel lblEmailsPerIteration = new JLabel( " Emails per iteration ");
		JLabel lblLogType = new JLabel(" Email logging type ");
		JLabel lblReplyToAddress = new JLabel( " Reply-to address (Reply-to)");
		JLabel lblReturnAddress = new JLabel( " Return address (From)");
		JLabel lblSalutationQuestion = new JLabel(" Send email with salutation? ");
		JLabel lblSecondsBetweenBatchEmails = new JLabel( " Batch email delay (seconds) ");
		JLabel lblSendMailType = new JLabel( " Send Email Type ");
		JLabel lblSmtpHost = new JLabel( " SMTP Host");
		JLabel lblUseSmtpAuth = new JLabel( " Use SMTP Auth?");
        JPanel emailPanel = null;
        JPanel buttonPanel = null;
		// These locals hold the controller's integer codes, which are compared against
		// FyiProperties constants below.
		int loggingType = 0;
		int recipientType = 0;
		
		btAnonymousMailing.setEnabled(true);
		btGroupMailing.setEnabled(true);
		btIndividualMailing.setEnabled(true);
		
		// Presets the HTML-format and salutation checkboxes from the controller's flags.
		// setSelected fires no action event, so this does not mark anything dirty.
		ckbxEmailFormatFlag.setSelected(controller.getEmailFormatFlag());
		ckbxSalutationQuestion.setSelected(controller.getUseSalutationFlag());
		if ( controller.getRecipientType() != FyiProperties.INDIVIDUAL ) {
			ckbxSalutationQuestion.setEnabled(false);
		} 
		ckbxUseSmtpAuth.setSelected(controller.getUseSmtpAuth());
		ckbxIncludeAdvertisement.setEnabled(true);
		tfSecondsBetweenBatchEmails.setEnabled(true);
		tfEmailsPerIteration.setEnabled(true);
		ckbxEmailFormatFlag.setEnabled(true);
		ckbxSalutationQuestion.setEnabled(true);
		ckbxIncludeAdvertisement.setSelected(controller.getUseAdvertisementFlag());

        // Column counts set the preferred widths: 24 characters for the address and host fields
        // and 10 for the greeting.
        tfSmtpHost.setColumns(24);
        tfReturnAddress.setColumns(24);
        tfReplyToAddress.setColumns(24);
        tfSalutation.setColumns(10);

        tfReturnAddress.setText(controller.getReturnEmailAddr());
        tfReplyToAddress.setText(controller.getReplyToAddr());
        tfSmtpHost.setText(controller.getSmtpHost());
        // The greeting field starts disabled when salutations are off or when the recipient type
        // is not individual. Either condition alone is enough, so both must hold for the field to
        // stay enabled.
        tfSalutation.setText(controller.getSalutationGreeting());
		if ( controller.getUseSalutationFlag() == false ) {
			tfSalutation.setEnabled(false);
		} 
		if ( controller.getRecipientType() != FyiProperties.INDIVIDUAL ) {
			tfSalutation.setEnabled(false);
		} 

        tfEmailsPerIteration.setText(controller.getEmailsPerIteration());
        // Fills the Default Email tab's field here, even though that tab was laid out earlier.
        // setText fires no key event, so this does not set the dirty flag.
        tfEmailsPerIteration2.setText(controller.getEmailsPerIteration2());
        tfSecondsBetweenBatchEmails.setText(controller.getSecsBetweenIterations());
        tfEmailUser.setText(controller.getEmailUser());
        pwEmailPassword.setText(controller.getEmailPassword());
        // Without SMTP auth, the user and password fields start disabled. The auth checkbox
        // listener later toggles them through setAuthVisibility.
        if ( controller.getUseSmtpAuth() == false ) {
			tfEmailUser.setEnabled(false);
			pwEmailPassword.setEnabled(false);
		} 

		// Grouping makes the three delivery buttons mutually exclusive, so selecting one deselects
		// the others.
		btgrpEmailDeliveryType.add(btAnonymousMailing);
		btgrpEmailDeliveryType.add(btGroupMailing);
		btgrpEmailDeliveryType.add(btIndividualMailing);
        
        recipientType = controller.getRecipientType();
        
        // Individual and anonymous codes select their own buttons. Any other code, including one
        // that matches neither constant, selects Group.
        if ( recipientType == FyiProperties.INDIVIDUAL ) 
            btIndividualMailing.setSelected(true);
        else if ( recipientType == FyiProperties.ANONYMOUS )
            btAnonymousMailing.setSelected(true);
        else 
            btGroupMailing.setSelected(true);

        // Logging gets its own group, so choosing a logging option does not affect the delivery
        // buttons.
        btgrpLogType.add(btNoLogging);
        btgrpLogType.add(btPrintLn);
        btgrpLogType.add(btAppendToLogfile);

		loggingType = controller.getLoggingType();

		// NO_LOGGING and PRINT_LN select their buttons, and every other code falls through to the
		// logfile button.
		if ( loggingType == FyiProperties.NO_LOGGING ) {
			btNoLogging.setSelected(true);
		} else if ( loggingType == FyiProperties.PRINT_LN ) {
			btPrintLn.setSelected(true);
		} else {
            btAppendToLogfile.setSelected(true);
        }

        // Items must be added before setSelectedIndex: index 0 is "First name or email" and index
        // 1 is "Don't use a title". JComboBox throws IllegalArgumentException for an index below
        // -1 or at least the item count, so getSalutationTitle must return -1, 0 or 1 here.
        cmboSalutation.addItem("First name or email");
        cmboSalutation.addItem("Don't use a title");
		// The combo follows the same two disabling rules as the greeting field: salutations off,
		// or a non-individual recipient type.
		if ( controller.getUseSalutationFlag() == false ) {
			cmboSalutation.setEnabled(false);
		} 
        cmboSalutation.setSelectedIndex(controller.getSalutationTitle());
		if ( controller.getRecipientType() != FyiProperties.INDIVIDUAL ) {
			cmboSalutation.setEnabled(false);
		} 
		
        // The button panel stacks a spacer label above the Save button inside a BorderLayout.
        emailPanel = new JPanel();
        buttonPanel = new JPanel();

        tabbedPane.addTab("Built-In Email", emailPanel);
        emailPanel.setLayout(new GridBagLayout());
        emailPanel.setBorder(BorderFactory.createEtchedBorder());
        
        // Rows start at 1 because currentRow is incremented before each row is added, and the grid
        // uses columns 0 to 3.
        currentRow++;
        // On the address and host rows, the label and the field each span two columns, so the text
        // fields fill columns 2 and 3.
        emailPanel.add(lblReturnAddress, createConstraints(0, currentRow,
                2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(tfReturnAddress, createConstraints(2, currentRow,
                2, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0,
                0));

        currentRow++;
        emailPanel.add(lblReplyToAddress, createConstraints(0, currentRow,
                        2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(tfReplyToAddress, createConstraints(2, currentRow,
                        2, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

        currentRow++;
        emailPanel.add(lblSmtpHost, createConstraints(0, currentRow, 2, 1,
                        0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		emailPanel.add(tfSmtpHost, createConstraints(2, currentRow, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 0, 5), 0, 0));

        currentRow++;
        // On the delivery row, the label sits in column 0 and one radio button sits in each of
        // columns 1 to 3.
        emailPanel.add(lblSendMailType, createConstraints(0, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(btAnonymousMailing, createConstraints(1, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(btGroupMailing, createConstraints(2, currentRow,
                        1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(btIndividualMailing, createConstraints(3, currentRow,
                        1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        currentRow++;
        
        // On the salutation row, the checkbox, greeting field and title combo sit in columns 1 to
        // 3. Fill NONE keeps each at its preferred size.
        emailPanel.add(lblSalutationQuestion, createConstraints(0, currentRow,
                        1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(ckbxSalutationQuestion, createConstraints(1, currentRow,
                        1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        emailPanel.add(tfSalutation, createConstraints(2, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		emailPanel.add(cmboSalutation, createConstraints(3, currentRow,
				1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        currentRow++;
        // Two label and field pairs share this row: the delay uses columns 0 and 1, and emails per
        // iteration uses columns 2 and 3.
        emailPanel.add(lblSecondsBetweenBatchEmails, createConstraints(0, currentRow,
                        1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		emailPanel.add(tfSecondsBetweenBatchEmails, createConstraints(1, currentRow,
                        1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        emailPanel.add(lblEmailsPerIteration, createConstraints(2, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		emailPanel.add(tfEmailsPerIteration, createConstraints(3, currentRow,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

        currentRow++;
        // The logging row follows the delivery row's layout: the label in column 0 and one button
        // per column after it.
        emailPanel.add(lblLogType, createConstraints(0, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(btNoLogging, createConstraints(1, currentRow,
                        1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		emailPanel.add(btPrintLn, createConstraints(2, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(btAppendToLogfile, createConstraints(3, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        currentRow++;
        // SMTP auth uses columns 0 and 1, and the HTML-format question uses columns 2 and 3.
        emailPanel.add(lblUseSmtpAuth, createConstraints(0, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(ckbxUseSmtpAuth, createConstraints(1, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        emailPanel.add(lblEmailFormatFlag, createConstraints(2, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(ckbxEmailFormatFlag, createConstraints(3, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        currentRow++;
        // The user and password share one row, so both change state together when auth is toggled.
        emailPanel.add(lblEmailUserName, createConstraints(0, currentRow,
                        1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		emailPanel.add(tfEmailUser, createConstraints(1, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        emailPanel.add(lblEmailPassword, createConstraints(2, currentRow,
                        1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		emailPanel.add(pwEmailPassword, createConstraints(3, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(new JLabel("    "), BorderLayout.CENTER);
        buttonPanel.add(saveButton, BorderLayout.SOUTH);

        currentRow++;
        // The button panel spans all four columns and is the only cell with non-zero weights, so
        // it takes all the extra space and the rows above stay at their preferred size. Vertical
        // fill stretches the panel so the SOUTH-placed Save button ends up at its bottom.
        emailPanel.add(buttonPanel, createConstraints(0, currentRow, 4, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));

		// Group and anonymous delivery call setEmailTypeVisibility(false), and individual delivery
		// calls it with true. Clicking a grouped radio button always leaves it selected, so the
		// isSelected check holds whenever the listener fires on a click.
		btGroupMailing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setDirty(true);
				
				if (btGroupMailing.isSelected()) {
					setEmailTypeVisibility(false);						
				}
			}
		});
		
		btIndividualMailing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setDirty(true);
				
				if (btIndividualMailing.isSelected()) {
					setEmailTypeVisibility(true);						
				}
			}
		});

		// The logging buttons only mark the controller dirty. The choice is read later through
		// getLoggingType.
		btNoLogging.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setDirty(true);
			}
		});

		btPrintLn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setDirty(true);
			}
		});

        btAppendToLogfile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				controller.setDirty(true);
            }
        });

		btAnonymousMailing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setDirty(true);
				
				if (btAnonymousMailing.isSelected()) {
					setEmailTypeVisibility(false);
				}
			}
		});
        
        // Key listeners fire on every key release in the field, including keys that change no
        // text, such as arrows. Any keystroke in these fields therefore marks the form dirty.
        tfReturnAddress.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });

        tfReplyToAddress.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });

        tfSmtpHost.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });

        tfSalutation.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });

        tfSecondsBetweenBatchEmails.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });

        tfEmailsPerIteration.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });

        tfEmailUser.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });

        pwEmailPassword.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });

        // This listener is added after setSelectedIndex above, so the initial selection does not
        // set the dirty flag.
        cmboSalutation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				controller.setDirty(true);
            }
        });

		// Besides marking the form dirty, this enables or disables the SMTP user and password
		// fields to match the new checkbox state.
		ckbxUseSmtpAuth.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setDirty(true);
                
                setAuthVisibility( isSelectedUseSmtpAuth() );
			}
		});

        // Saves through the controller, then hides and releases the frame. Every other Save button
        // and the Save menu item follow the same sequence.
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doSave();
                setVisible(false);
                dispose();
            }
        });
	}

	/**
	 * Builds the Default Email tab with its own two-button delivery group and emails-per-iteration
	 * field. These controls are separate from the built-in tab's and are read back through
	 * getRecipient2Type and getEmailsPerIteration2. Unlike the other email tab, this grid starts
	 * at row 0.
	 */
	private void setExternalEmailTab(JTabbedPane tabbedPane) {
		int currentRow = 0;
        JButton saveButton = new JButton("Save");
		JLabel lblEmailsPerIteration2 = new JLabel( " Emails per iteration ");
        JPanel emailPanel = null;
        JPanel buttonPanel = null;
		int recipientType = 0;

		// A separate group keeps these two buttons exclusive with each other without touching the
		// built-in tab's delivery group.
		btgrpEmailDeliveryType2.add(btAnonymousMailing2);
		btgrpEmailDeliveryType2.add(btGroupMailing2);
		
		// ANONYMOUS selects the Anonymous button, and every other code selects Group because this
		// tab has no individual option.
		recipientType = controller.getRecipientType2();
        
        if ( recipientType == FyiProperties.ANONYMOUS )
            btAnonymousMailing2.setSelected(true);
        else 
            btGroupMailing2.setSelected(true);
        
        emailPanel = new JPanel();
        buttonPanel = new JPanel();
        
        tabbedPane.addTab("Default Email", emailPanel);
        emailPanel.setLayout(new GridBagLayout());
        emailPanel.setBorder(BorderFactory.createEtchedBorder());
        
        // The anonymous button has a one-pixel bottom inset, and the group button sits beside it
        // in column 1.
        emailPanel.add(btAnonymousMailing2, createConstraints(0, currentRow,
				1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 1, 0), 0, 0));
        emailPanel.add(btGroupMailing2, createConstraints(1, currentRow,
                        1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        currentRow++;
        emailPanel.add(lblEmailsPerIteration2, createConstraints(0, currentRow,
                1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// The field spans columns 1 and 2 next to its label.
		emailPanel.add(tfEmailsPerIteration2, createConstraints(1, currentRow, 
				2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(new JLabel("    "), BorderLayout.CENTER);
        buttonPanel.add(saveButton, BorderLayout.SOUTH);

        currentRow++;
        // The button panel spans four columns and carries the only non-zero weights, so it takes
        // all the extra space, as on the built-in tab.
        emailPanel.add(buttonPanel, createConstraints(0, currentRow, 4, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));

		// These radio buttons only mark the form dirty and do not enable or disable any other
		// control.
		btAnonymousMailing2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setDirty(true);
			}
		});

		btGroupMailing2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setDirty(true);
			}
		});


        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doSave();
                setVisible(false);
                dispose();
            }
        });

        // This field's text is set later, in setBuiltinEmailTab. That setText fires no key event,
        // so only real typing reaches this listener.
        tfEmailsPerIteration2.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });
	}

	/**
	 * Builds the Publish/Subscribe tab: host, user and password rows in a two-column grid. The
	 * rows are filled from the controller's database getters and read back through the frame
	 * getters of the same names.
	 */
	private void setPubSubTab(JTabbedPane tabbedPane) {
		int currentRow = 0;
        JButton saveButton = new JButton("Save");
		JLabel lblPubSubHost = new JLabel("Publish/Subscribe Host");
        JLabel lblPubSubUser = new JLabel("Publish/Subscribe User");
        JLabel lblPubSubPwd = new JLabel("Publish/Subscribe Pwd");
        JPanel pubSubPanel = null;
        JPanel buttonPanel = null;

        pubSubPanel = new JPanel();
        buttonPanel = new JPanel();

        // All three fields, including the password field, get the same 24-column preferred width
        // so the rows line up.
        tfPubSubHost.setColumns(24);
        tfPubSubUser.setColumns(24);
        pwPubSubPwd.setColumns(24);

        tfPubSubUser.setText(controller.getDatabaseEmailAddress());
        pwPubSubPwd.setText(controller.getDatabaseEmailPwd());
        tfPubSubHost.setText(controller.getDatabaseHost());

        tabbedPane.addTab("Publish/Subscribe", pubSubPanel);
        pubSubPanel.setLayout(new GridBagLayout());
        pubSubPanel.setBorder(BorderFactory.createEtchedBorder());

        pubSubPanel.add(lblPubSubHost, createConstraints(0, currentRow, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// The fields carry weightx 0.75 and the labels 0, so when the window widens the field
		// column grows rather than the labels.
		pubSubPanel.add(tfPubSubHost, createConstraints(1, currentRow, 1, 1,
                        0.75, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        currentRow++;
		pubSubPanel.add(lblPubSubUser, createConstraints(0, currentRow, 1, 1,
                        0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pubSubPanel.add(tfPubSubUser, createConstraints(1, currentRow, 1, 1,
                        0.75, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        currentRow++;
		pubSubPanel.add(lblPubSubPwd, createConstraints(0, currentRow, 1, 1,
                        0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pubSubPanel.add(pwPubSubPwd, createConstraints(1, currentRow, 1, 1,
                        0.75, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(new JLabel("    "), BorderLayout.CENTER);
        buttonPanel.add(saveButton, BorderLayout.SOUTH);

        currentRow++;
        // On this tab the button panel spans only two columns, because the grid has just a label
        // column and a field column.
        pubSubPanel.add(buttonPanel, createConstraints(0, currentRow,2, 1, 1.0,
                1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

		// Each field marks the form dirty on any key release, including keys that change no text.
		tfPubSubHost.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
			}
		});

        tfPubSubUser.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });

        pwPubSubPwd.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
				controller.setDirty(true);
            }
        });

        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doSave();
                setVisible(false);
                dispose();
            }
        });
	}

	/**
	 * Builds the Spreadsheet tab as fifteen label and checkbox rows. Each checkbox is preset from
	 * the matching controller isSelectedSpreadsheet flag and marks the form dirty when clicked.
	 * This method also registers the listeners for the salutation, advertisement and HTML-format
	 * checkboxes, which sit on the Built-In Email tab. Those listeners take effect only once this
	 * method has run in the constructor.
	 */
	private void setSpreadsheetTab(JTabbedPane tabbedPane) {
		 JButton saveButton = new JButton("Save");
		 JLabel lblBusinessPhoneNum = new JLabel(" Include business phone number (and extension)?");
		 JLabel lblCellPhoneNum = new JLabel(" Include cell phone number?");
		 JLabel lblCity = new JLabel(" Include city?");
		 JLabel lblCountry = new JLabel(" Include country?");
		 JLabel lblEmail = new JLabel(" Include email Address?");
		 JLabel lblFaxNum = new JLabel(" Include fax number?");
		 JLabel lblHomePhoneNum = new JLabel(" Include home phone number?");
		 JLabel lblName = new JLabel(" Include name?");
		 JLabel lblNotes = new JLabel(" Include notes?");
		 JLabel lblPagerNum = new JLabel(" Include pager number?");
		 JLabel lblState = new JLabel(" Include state?");
		 JLabel lblTitle = new JLabel(" Include job title (Position, Company, Division)?");
		 JLabel lblBirthday = new JLabel(" Include birthday?");
		 JLabel lblStreetAddr = new JLabel(" Include street address?");
		 JLabel lblZipCode = new JLabel(" Include zip code?");
		 
	     JPanel buttonPanel = null;
	     JPanel spreadsheetPanel = null;
	     int currentRow = 0;

	        spreadsheetPanel = new JPanel();
	        buttonPanel = new JPanel();
	        
	        lblName.setHorizontalTextPosition(SwingConstants.LEADING);

	     	tabbedPane.addTab("Spreadsheet", spreadsheetPanel);
	        
	        // setFocusPainted(false) hides the focus outline on these two checkboxes only.
	        ckbxName.setFocusPainted(false);
			ckbxVoiceMailNum.setFocusPainted(false);

			// Presetting with setSelected fires no action event, so loading these values does not
			// mark the form dirty.
			ckbxName.setSelected(controller.isSelectedSpreadsheetName());  
			ckbxEmail.setSelected(controller.isSelectedSpreadsheetEmail());
			ckbxBusinessPhoneNum.setSelected(controller.isSelectedSpreadsheetBusinessPhoneNum());
			ckbxFaxNum.setSelected(controller.isSelectedSpreadsheetFaxNum());
			ckbxTitle.setSelected(controller.isSelectedSpreadsheetTitle());
			ckbxCellPhoneNum.setSelected(controller.isSelectedSpreadsheetCellPhoneNum());
			ckbxHomePhoneNum.setSelected(controller.isSelectedSpreadsheetHomePhoneNum());
			ckbxPagerNum.setSelected(controller.isSelectedSpreadsheetPagerNum());
			ckbxVoiceMailNum.setSelected(controller.isSelectedSpreadsheetVoiceMailNum()); 
			ckbxStreetAddr.setSelected(controller.isSelectedSpreadsheetStreetAddr()); 
			ckbxCity.setSelected(controller.isSelectedSpreadsheetCity());
			ckbxState.setSelected(controller.isSelectedSpreadsheetState());
			ckbxZipCode.setSelected(controller.isSelectedSpreadsheetZipCode());
			ckbxCountry.setSelected(controller.isSelectedSpreadsheetCountry());
			ckbxNotes.setSelected(controller.isSelectedSpreadsheetNotes());  

			// Every spreadsheet checkbox is enabled explicitly, so no column choice starts locked.
			ckbxName.setEnabled(true);  
			ckbxTitle.setEnabled(true);
			ckbxFaxNum.setEnabled(true);
			ckbxEmail.setEnabled(true);
			ckbxCellPhoneNum.setEnabled(true);
			ckbxBusinessPhoneNum.setEnabled(true);
			ckbxHomePhoneNum.setEnabled(true);
			ckbxPagerNum.setEnabled(true);
			ckbxVoiceMailNum.setEnabled(true);
			ckbxStreetAddr.setEnabled(true);
			ckbxCity.setEnabled(true);
			ckbxState.setEnabled(true);
			ckbxZipCode.setEnabled(true);
			ckbxCountry.setEnabled(true);
			ckbxNotes.setEnabled(true);
	        
	        spreadsheetPanel.setLayout(new GridBagLayout());
	        spreadsheetPanel.setBorder(BorderFactory.createEtchedBorder());
	        
	        // Rows start at 1 because currentRow is incremented before each row is added.
	        currentRow++;
	        // Each label spans columns 0 to 2, and its checkbox sits alone in column 3, anchored
	        // to the east.
	        spreadsheetPanel.add(lblName, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxName, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            
            currentRow++;
	      	spreadsheetPanel.add(lblTitle, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxTitle, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblEmail, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxEmail, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblBusinessPhoneNum, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxBusinessPhoneNum, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblFaxNum, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxFaxNum, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblCellPhoneNum, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxCellPhoneNum, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblHomePhoneNum, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxHomePhoneNum, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblPagerNum, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxPagerNum, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblBirthday, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxVoiceMailNum, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblStreetAddr, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxStreetAddr, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblCity, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxCity, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblState, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxState, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblZipCode, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxZipCode, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblCountry, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxCountry, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            currentRow++;
	      	spreadsheetPanel.add(lblNotes, createConstraints(0, currentRow,
                    3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            spreadsheetPanel.add(ckbxNotes, createConstraints(3, currentRow,
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
           
            buttonPanel.setLayout(new BorderLayout());
	        buttonPanel.add(new JLabel("    "), BorderLayout.CENTER);
	        buttonPanel.add(saveButton, BorderLayout.SOUTH);

	        currentRow++;
	        // The button panel spans all four columns and takes all the extra space, so the
	        // checkbox rows stay at their preferred height.
	        spreadsheetPanel.add(buttonPanel, createConstraints(0, currentRow, 4, 1, 1.0, 1.0,
	                        GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
	                        new Insets(0, 0, 0, 0), 0, 0));
	        
	        // Checking or unchecking the salutation question enables or disables both the greeting
	        // field and the title combo through setSalutationVisibility. This toggles them on the
	        // checkbox state alone.
	        ckbxSalutationQuestion.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
					controller.setDirty(true);
					
					if ( ckbxSalutationQuestion.isSelected() ) {
						setSalutationVisibility(true);						
					} else {
						setSalutationVisibility(false);						
					}
	            }
	        });

	        // Besides marking the form dirty, this pushes the new state to the controller
	        // immediately instead of leaving it to be read through isAdvertisementIncluded.
	        ckbxIncludeAdvertisement.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
					controller.setDirty(true);
					
					if ( ckbxIncludeAdvertisement.isSelected() ) {
					    controller.setIncludeAdvertisementFlag(true);
					} else {
					    controller.setIncludeAdvertisementFlag(false);
					}
	            }
	        });

	        // The HTML-format checkbox only marks the form dirty. Its value is read through
	        // isEmailFormatFlagSelected.
	        ckbxEmailFormatFlag.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					controller.setDirty(true);
				}
			});
			
	        // The spreadsheet checkboxes only mark the form dirty. Their values are read through
	        // the isSelectedSpreadsheet getters.
	        ckbxName.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	            }
	        });

	        ckbxTitle.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	            }
	        });

	        ckbxEmail.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	            }
	        });

	        ckbxBusinessPhoneNum.addActionListener(new ActionListener() {
	        	public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	        	}
	        });

	        ckbxFaxNum.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	            }
	        });

	        ckbxCellPhoneNum.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	            }
	        });

	        ckbxHomePhoneNum.addActionListener(new ActionListener() {
	        	public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	        	}
	        });

	        ckbxPagerNum.addActionListener(new ActionListener() {
	        	public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	        	}
	        });

	        ckbxVoiceMailNum.addActionListener(new ActionListener() {
	        	public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	        	}
	        });

	        ckbxStreetAddr.addActionListener(new ActionListener() {
	        	public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	        	}
	        });

	        ckbxCity.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	            }
	        });

	        ckbxState.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	            }
	        });
	        
	        ckbxZipCode.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	            }
	        });

	        ckbxCountry.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	            }
	        });

	        ckbxNotes.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	        		controller.setDirty(true);
	            }
	        });

	        // Uses the same save sequence as the other tabs: doSave first, then hide and dispose.
	        saveButton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                controller.doSave();
	                setVisible(false);
	                dispose();
	            }
	        });
	}

    /**
     * JFrame handles the event first, which applies the frame's default close operation; since
     * none is set in this class, that is JFrame's default of hiding the window. Then, for
     * WINDOW_CLOSING only, the controller gets the same call the Close menu item makes.
     */
    protected void processWindowEvent(WindowEvent e) {
        
        super.processWindowEvent(e);
        
        if(e.getID()== WindowEvent.WINDOW_CLOSING) {
			controller.handleWindowClose();
        }
    }

    /**
     * Enables or disables the SMTP user and password fields together. The auth checkbox listener
     * calls it, and because it is public, outside code can call it too.
     */
    public void setAuthVisibility(boolean val) {
        tfEmailUser.setEnabled(val);
        pwEmailPassword.setEnabled(val);
    }
    
    /**
     * Forwards to the controller. The event argument is not used.
     */
    public void doCancel(ActionEvent e) {
        controller.doCancel();
    }

    /**
     * Overwrites and returns the one shared constraints object instead of creating a new one. This
     * works because GridBagLayout copies the constraints when a component is added, so each add
     * keeps its own values. The returned object must therefore be passed to add before the next
     * call changes it.
     */
    private GridBagConstraints createConstraints(int gridx, int gridy,
            int gridwidth, int gridheight, double weightx, double weighty,
            int anchor, int fill, Insets insets, int ipadx, int ipady) {

        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.anchor = anchor;
        constraints.fill = fill;
        constraints.insets = insets;
        constraints.ipadx = ipadx;
        constraints.ipady = ipady;

        return constraints;
    }

    /**
     * Changes only the greeting field and the title combo. The salutation checkbox itself and the
     * batch fields are left as they are.
     */
    public void setSalutationVisibility(boolean value) {
    	cmboSalutation.setEnabled(value);
    	tfSalutation.setEnabled(value);
    }
    
    /**
     * true, used for individual delivery, re-enables the salutation controls and both batch
     * fields; false, used for group or anonymous delivery, disables them. The Default Email tab's
     * field is not affected.
     */
    public void setEmailTypeVisibility(boolean value) {
		// Enables/disables options values based on the value passed in
        cmboSalutation.setEnabled(value);
        tfSalutation.setEnabled(value);
        ckbxSalutationQuestion.setEnabled(value);
        tfEmailsPerIteration.setEnabled(value);
        tfSecondsBetweenBatchEmails.setEnabled(value);
    }
    
    /**
     * Each group makes its buttons exclusive only among themselves. The second delivery group
     * serves the Default Email tab, and the third serves logging.
     */
    private ButtonGroup btgrpEmailDeliveryType = new ButtonGroup();
    private ButtonGroup btgrpEmailDeliveryType2 = new ButtonGroup();
    private ButtonGroup btgrpLogType = new ButtonGroup();
	/**
	 * This single mutable instance is reused by createConstraints for every add on every tab.
	 */
	private GridBagConstraints constraints = new GridBagConstraints();

	/**
	 * These checkboxes start unchecked and enabled. The setup methods then preset each one from
	 * the controller.
	 */
	private JCheckBox ckbxBusinessPhoneNum = new JCheckBox();
	private JCheckBox ckbxCellPhoneNum = new JCheckBox();
	private JCheckBox ckbxCity = new JCheckBox();
	private JCheckBox ckbxCountry = new JCheckBox();
	private JCheckBox ckbxEmail = new JCheckBox();
	private JCheckBox ckbxEmailFormatFlag = new JCheckBox();
    private JCheckBox ckbxFaxNum = new JCheckBox();
	private JCheckBox ckbxHomePhoneNum = new JCheckBox();
    private JCheckBox ckbxIncludeAdvertisement = new JCheckBox();
	private JCheckBox ckbxName = new JCheckBox();
	private JCheckBox ckbxNotes = new JCheckBox();
	private JCheckBox ckbxPagerNum = new JCheckBox();
	private JCheckBox ckbxSalutationQuestion = new JCheckBox();
	private JCheckBox ckbxState = new JCheckBox();
	private JCheckBox ckbxStreetAddr = new JCheckBox();
	private JCheckBox ckbxTitle = new JCheckBox();
	private JCheckBox ckbxUseSmtpAuth = new JCheckBox();
	private JCheckBox ckbxVoiceMailNum = new JCheckBox();
	private JCheckBox ckbxZipCode = new JCheckBox();
	
	/**
	 * Holds the two salutation title choices, which setBuiltinEmailTab adds before selecting one.
	 */
	private JComboBox cmboSalutation = new JComboBox<>();
    
    private JPasswordField pwEmailPassword = new JPasswordField();
    private JPasswordField pwPubSubPwd = new JPasswordField();
    
	/**
	 * All radio buttons start unselected. The setup methods select one per group from the
	 * controller's codes.
	 */
	private JRadioButton btNoLogging = new JRadioButton("No Logging", false);
	private JRadioButton btPrintLn = new JRadioButton("Print to screen", false);
	private JRadioButton btAppendToLogfile = new JRadioButton("Print to logfile", false);
	private JRadioButton btAnonymousMailing = new JRadioButton("Anonymous Mailing", false);
	private JRadioButton btAnonymousMailing2 = new JRadioButton("Anonymous Mailing", false);
	private JRadioButton btGroupMailing = new JRadioButton("Group Mailing", false);
	private JRadioButton btGroupMailing2 = new JRadioButton("Group Mailing", false);
	private JRadioButton btIndividualMailing = new JRadioButton("Individual Mailing", false);
    
    /**
     * The text fields start empty and are filled from controller values in the tab setup methods.
     */
    private JTextField tfEmailUser = new JTextField();
    private JTextField tfEmailsPerIteration = new JTextField();
    private JTextField tfEmailsPerIteration2 = new JTextField();
    private JTextField tfPubSubHost = new JTextField();
    private JTextField tfPubSubUser = new JTextField();
    private JTextField tfReturnAddress = new JTextField();
    private JTextField tfReplyToAddress = new JTextField();
    private JTextField tfSalutation = new JTextField();
    private JTextField tfSecondsBetweenBatchEmails = new JTextField();
    private JTextField tfSmtpHost = new JTextField();

    /**
     * The logger is obtained under the name GUILogger through FyiLogger and is used only to report
     * a failure in the constructor.
     */
    private Logger logger = FyiLogger.getInstance("GUILogger");
    
    /**
     * Package-private and assigned in the constructor before any setup method runs. Every listener
     * reads it when it fires.
     */
    PreferencesCtrl controller;

}
