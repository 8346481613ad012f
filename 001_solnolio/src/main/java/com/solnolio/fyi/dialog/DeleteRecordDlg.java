/*
 * Asks a yes/no question before a record is deleted. The one-argument constructor supplies a fixed
 * title and prompt, and showDlg passes on whatever setDialog returns.
 */
package com.solnolio.fyi.dialog;

import javax.swing.JFrame;

/**
 * Dialog to confirm deletion of a record
 */
public class DeleteRecordDlg extends YesNoDialog {
	
	public DeleteRecordDlg(JFrame frame){
		super(frame, "Delete record",  "Really delete record?");
	}

	public DeleteRecordDlg(JFrame frame, String title, String message) {
		super(frame, title, message);
	}
	
	public int showDlg() {
		int ret = this.setDialog();
		return ret;		
	}
}
