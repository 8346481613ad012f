package com.solnolio.fyi.dialog;

import javax.swing.JFrame;

public class OverwriteDialog extends YesNoDialog
	{
	public OverwriteDialog( JFrame frame )
		{
		super( frame, "Really Overwrite file?", "overwrite file?" );
		}

	/**
	 * Shows this dialog.
	 *
	 * @return A value of [0] if No is chosen, [1] if Yes is chosen.
	 */
	public int showDialog()
		{
		// Passes the setDialog result through unchanged: 1 for Yes, 0 for No.
		int ret = this.setDialog();
		return ret;
		}
	}
