/*
 * Asks the user for an export file and, once one is chosen, writes the password records to it on a
 * separate thread so the caller returns without waiting.
 */
package com.solnolio.pwd.dialog;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.dialog.SaveToFileDialog;
import com.solnolio.pwd.io.PwdQuoteWriter;

import javax.swing.JFrame;

public class SavePwdsToFileDialog extends SaveToFileDialog {

  public void writeDB(JFrame parent, FyiCollection records) {
    this.parent = parent;
    boolean saveFileFlg = setOpenFileChooser("Export passwords to file");
    // If the chooser reports no file to save, nothing is written.
    if ( saveFileFlg ) {
      // getPath() is read only after the chooser has succeeded.
      PwdQuoteWriter writeDB = new PwdQuoteWriter(parent, records, getPath());
      
      // write the file in the background
      Thread tWriteDB = new Thread(writeDB);
      tWriteDB.start();
    }
  }
}
