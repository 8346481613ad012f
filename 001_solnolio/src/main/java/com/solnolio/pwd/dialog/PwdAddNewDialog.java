/*
 * Sets up a "Merging databases" dialog whose record panel is a password panel built from the
 * parent window's field properties.
 */
package com.solnolio.pwd.dialog;

import com.solnolio.fyi.dialog.AddNewDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.pwd.PwdPanel;

import java.awt.Frame;

public class PwdAddNewDialog extends AddNewDialog {
	
	private static final long serialVersionUID = 1L;

	public PwdAddNewDialog(Frame parentFrame) {
		super(parentFrame, "Merging databases", true);
		setParentWindow((FrontWindow) parentFrame);
		// Reads parentWindow, so this must follow setParentWindow.
		setRecordPanel(new PwdPanel((MainFrame) parentWindow, parentWindow.getController().getFieldProperties()));
		initGui();
	}
}
