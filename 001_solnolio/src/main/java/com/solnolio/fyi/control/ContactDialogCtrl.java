/*
 * Holds one ContactDialog, created once per controller with itself and the main frame, and passes
 * show and hide requests to it.
 */
package com.solnolio.fyi.control;

import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.dialog.ContactDialog;
import com.solnolio.fyi.frame.MainFrame;

public class ContactDialogCtrl
{
	private ContactDialog dialog;
	
	public ContactDialogCtrl( MainFrame parent )
	{
		dialog = new ContactDialog( this, parent );
	}
	
	public void showDlg( ContactRecord contact )
	{
		// Showing hands the chosen contact record to the existing dialog.
		dialog.setContactDlg( contact );
	}
	
	public void hideDlg()
	{
		dialog.hide();
	}
}
