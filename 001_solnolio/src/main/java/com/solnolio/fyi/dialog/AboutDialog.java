package com.solnolio.fyi.dialog;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.control.MainFrameCtrl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * <p>Modal dialog showing the program's name and version and the state of its license.
 * It builds and shows itself in the constructor, which returns when the user closes it
 * with the OK button or the window's close button.</p>
 */
public class AboutDialog extends JDialog {

	/**
	 * Creates and shows the dialog, centred on its owner.
	 * @param owner the window the dialog belongs to
	 */
	public AboutDialog(Frame owner) {
		// Modal, so setVisible(true) in the constructor blocks until the dialog closes; init must
		// run before it.
		super(owner, TITLE, true);
		logger.debug("Showing the about dialog.");
		init();
		setVisible(true);
	}

	/**
	 * Lays out the name, the version and the license state above the OK button.
	 */
	private void init() {
		// Zero rows: a single column with one row per label, 5 px apart.
		JPanel textPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		JPanel buttonPanel = new JPanel(new FlowLayout());

		textPanel.setBorder(BorderFactory.createEmptyBorder(15, 25, 10, 25));
		textPanel.add(new JLabel(PROGRAM_NAME, SwingConstants.CENTER));
		textPanel.add(new JLabel("Version " + VERSION, SwingConstants.CENTER));
		textPanel.add(new JLabel(getLicenseState(), SwingConstants.CENTER));

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding and disposing ends the modal wait in the constructor.
				setVisible(false);
				dispose();
			}
		});
		buttonPanel.add(okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(textPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Enter presses OK.
		getRootPane().setDefaultButton(okButton);
		// The window's close button closes the dialog the same way as OK.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		pack();
		// After pack, so the centring uses the final size.
		setLocationRelativeTo(getOwner());
	}

	/**
	 * The license state as the settings hold it after the license check at start-up.
	 * @return a one-line description of the license
	 */
	private String getLicenseState() {
		FyiProperties props = MainFrameCtrl.props;

		// The settings are read by MainFrameCtrl; without them (e.g. in the calendar applet)
		// the state is not known.
		if (props == null) {
			return "License: unknown";
		}
		// Checked in this order: a trial license counts only when the version is registered.
		if (!props.isRegisteredVersion()) {
			return "Unregistered version";
		}
		if (props.isTrialVersion()) {
			return "Temporary license: " + props.getRemainingTrialDays() + " days left";
		}
		return "Registered version";
	}

	private Logger logger = FyiLogger.getInstance("GUILogger");

	private JButton okButton = new JButton("OK");

	// Title of the dialog
	private static final String TITLE = "About Java Contactor";
	// Name and version, as the start-up progress dialog shows them (MainFrameCtrl)
	private static final String PROGRAM_NAME = "Java Contactor";
	private static final String VERSION = "4.0";

}
