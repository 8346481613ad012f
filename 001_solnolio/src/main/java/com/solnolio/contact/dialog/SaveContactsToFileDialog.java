/*
 * Asks the user for a file with the inherited chooser and, if one is picked, exports the given
 * contacts to that path on a new background thread.
 */
package com.solnolio.contact.dialog;

import com.solnolio.contact.io.ContactQuoteWriter;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.dialog.SaveToFileDialog;

import javax.swing.JFrame;

public class SaveContactsToFileDialog extends SaveToFileDialog
{
	
	public void writeDB(JFrame parent, FyiCollection vContacts)
	{
		this.parent = parent;
        
		boolean saveFileFlg = setOpenFileChooser("Export contacts to file");
        if (saveFileFlg)
        {
          // call the class that does the writing
          ContactQuoteWriter writeDB = new ContactQuoteWriter(parent, vContacts, getPath());
          (new Thread(writeDB)).start();

        }
	}
}
