/*
 * Lets the user choose a file to merge into a record list and then hands the merging to subclass
 * hooks. mergeVectors first calls getFile, which stores the chosen file in inputFile, and only
 * when that returns true runs parseNewRecords and then findNewRecords. parent is the owner of
 * every dialog; when it is null, errors are only logged.
 */
package com.solnolio.fyi.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public abstract class MergeLists {

  public abstract void parseNewRecords();
  public abstract void findNewRecords();
  public abstract void setNewRecords(FyiCollection newRecords);

  public void addAll() { addAll = true; };

  /**
   * Asks the user for the file to merge with.
   * @return true if a file was chosen
   */
  public boolean getFile(boolean useJFileChooser) {

    boolean fileFound = false;

    // Any exception raised while showing either dialog is caught and reported through
    // showErrorDialog, so the method returns false rather than throwing.
    try {
      if (useJFileChooser) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Choose file to merge with.");
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);

	    int fcReturn = fileChooser.showOpenDialog(this.parent);
        switch(fcReturn) {
          case JFileChooser.APPROVE_OPTION:
            // In the Swing branch an approved file counts only if it exists on disk; cancel or any
            // other result leaves fileFound false and inputFile unchanged.
            if (fileChooser.getSelectedFile().exists()) {
              fileFound = true;
              inputFile = fileChooser.getSelectedFile();
            }
            break;
          case JFileChooser.CANCEL_OPTION:
            break;
          default: logger.info("Other action chosen");
        }
      } else {
        FileDialog fileChooser = new FileDialog(this.parent,
                     "Choose file to merge with.",
                     FileDialog.LOAD);
        fileChooser.setVisible(true);

        // The AWT dialog gives null when cancelled; otherwise its directory and file name are
        // joined into inputFile without an existence check.
        if (fileChooser.getFile() != null && fileChooser.getDirectory() != null) {
          inputFile = new File(fileChooser.getDirectory() + fileChooser.getFile());
          fileFound = true;
        }
      }
    } catch (Exception e) { showErrorDialog(e.getMessage());}
    return fileFound;
  }

  public void mergeVectors(boolean useJFileChooser) {

    boolean mergeFileFlg = getFile(useJFileChooser);

    // The two hooks run only after a file was chosen, parsing before comparing.
    if (mergeFileFlg) {
      parseNewRecords();
      findNewRecords();
    }
  }

  /**
   * <br> Description: Logs the error and displays it in a JOptionPane dialog
   * <br>              when there is a parent frame.
   * @param message - The error message
   */
  public void showErrorDialog(String message) {

    logger.error(message);

    if (parent != null) {
      logger.error(message);
      JOptionPane.showMessageDialog(parent, message);
    } // end if
  }

  public void stopMerge() { stopMerge = true; }

  protected Logger logger = FyiLogger.getInstance("MergeLogger");
  protected JFrame parent;
  protected File inputFile;
  protected boolean addAll = false;
  protected boolean stopMerge = false;
}
