/*
 * Asks whether to save a modified list; showDialog returns YesNoDialog.YES (1) for yes, otherwise
 * 0.
 */
package com.solnolio.fyi.dialog;

import java.awt.Frame;

public class SaveDialog extends YesNoDialog {

	/**
	 * Constructor for SaveDialog.
	 */
	public SaveDialog(Frame parent) {
		super(parent,"Save modified list?","Save list?");
	}

	
	public SaveDialog(Frame parent, String strUserQuestion, String strDialogTitle){
		super(parent,strUserQuestion,strDialogTitle);
	}
					
	public int showDialog() {
		int ret = 0;
		ret = setDialog();
		return ret;
	}

}
