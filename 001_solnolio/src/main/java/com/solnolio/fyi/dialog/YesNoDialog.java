/*
 * Shows a yes/no warning box over a given window and reports the answer. The constructors store
 * the window and two strings: windowTitle becomes the question shown in the box and message
 * becomes the box's title. setDialog builds a JOptionPane dialog from them, shows it and returns
 * YES (1) only when Yes was pressed, otherwise 0.
 */
package com.solnolio.fyi.dialog;

import com.solnolio.fyi.frame.FrontWindow;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class YesNoDialog extends JDialog {

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();

	private Window window = null;	 // the window on which we're putting the dialog
	private String windowTitle = null;
	private String message = null;

	public static final int YES = 1;

	/**
	 * Constructor for YesNoDialog.
	 */
	public YesNoDialog(Window window, String windowTitle, String message) {
		this.window = window;
		this.windowTitle = windowTitle;
		this.message = message;
	}

	public YesNoDialog(FrontWindow window, String windowTitle, String message) {
		this.window = window.getWindow();
		this.windowTitle = windowTitle;
		this.message = message;
	}

	public int setDialog(){
		int userChoice = 0;
		JOptionPane yesNoOptionPane = new JOptionPane(windowTitle, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
		JDialog yesNoDlg = yesNoOptionPane.createDialog(window, message);
		if (window != null) setLocation(((window.getWidth() - getWidth()) / 2), ((window.getHeight() - getHeight()) / 2));
		yesNoDlg.show();

		Integer verify = ((Integer) yesNoOptionPane.getValue());
		// Any result but a Yes press, including a null value, leaves userChoice at 0.
		if ((verify != null) && (((verify).intValue()) == JOptionPane.YES_OPTION)) {
			userChoice = YES;
		}
		dispose();
		return userChoice;
	}
}
