/*
 * Builds the add-new dialog for contacts around a ContactPanel that takes the controller's field
 * properties. parentFrame must be both a FrontWindow and a MainFrame, or the casts throw
 * ClassCastException.
 */
package com.solnolio.contact.dialog;

import com.solnolio.contact.ContactPanel;
import com.solnolio.fyi.dialog.AddNewDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.Frame;

public class ContactAddNewDialog extends AddNewDialog {

	private static final long serialVersionUID = 1L;

	public ContactAddNewDialog(Frame parentFrame) {
		super(parentFrame, "Merging databases", true);
		setParentWindow((FrontWindow)parentFrame);
		setRecordPanel(new ContactPanel((MainFrame)parentWindow,parentWindow.getController().getFieldProperties()));
		initGui();
	}
}
