package com.solnolio.todo.dialog;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.dialog.SaveToFileDialog;
import com.solnolio.todo.io.ToDoQuoteWriter;

import javax.swing.JFrame;

/**
 * Description: SaveToDosToFileDialog exports tasks to a file
 */
public class SaveToDosToFileDialog extends SaveToFileDialog {
  /*mutator*/
  public void writeDB(JFrame parent, FyiCollection vContacts) {
        this.parent = parent;
        // Writing starts only when the chooser reports the user confirmed a path.
        boolean saveFileFlg = setOpenFileChooser("Export tasks to file");
        if (saveFileFlg) {
          ToDoQuoteWriter writeDB = new ToDoQuoteWriter(parent,  // keep parent frame
                                                vContacts, // contacts
                                                getPath()  // Write file path
                                                );
          // The export runs on its own thread so the Swing event thread is not blocked while the
          // file is written; this method returns before writing finishes.
          new Thread(writeDB).start();
        }
  } // end of writeDB
}
