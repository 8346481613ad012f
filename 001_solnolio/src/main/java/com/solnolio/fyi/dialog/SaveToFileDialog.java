/*
 * Asks the user for a file path to save to and keeps it for getFilePath. All the work happens in
 * the constructor. The format number picks a default suffix, then either a Swing JFileChooser or
 * an AWT FileDialog is shown on the parent's frame. The chosen path gets the suffix appended
 * unless it already ends with it. filePath stays null when the user cancels, or when an exception
 * is shown to the user and logged.
 */
package com.solnolio.fyi.dialog;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.frame.FrontWindow;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

public class SaveToFileDialog extends JDialog implements ActionListener {
  private static final long serialVersionUID = 1L;

  /**
   * Private, so every instance goes through the constructor that shows a dialog.
   */
  private SaveToFileDialog() {
  }
  
  public SaveToFileDialog(FrontWindow parent, boolean useJFileChooser, int format) {
     JFileChooser fileChooser = null;
     FileDialog fileDialog = null;
     String fileSuffix = null;
     // Formats 1 and 2 share ".txt"; any other number outside 0 to 3, negatives included, falls
     // back to ".dat".
     switch (format) {
        case 0: {fileSuffix = ".vcs";break;}
        case 1: {fileSuffix = ".txt";break;}
        case 2: {fileSuffix = ".txt";break;}    
        case 3: {fileSuffix = ".ics";break;}
        default: {fileSuffix = ".dat";break;}
     }
     try {
        if (useJFileChooser) {
           fileChooser = new JFileChooser();
           fileChooser.setDialogTitle("Choose file to merge with.");
           fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
           fileChooser.setApproveButtonText("Save");
           // Blocks until the chooser closes and returns whether the user approved, cancelled or
           // hit an error.
           int fcReturn = fileChooser.showOpenDialog(parent.getFrame());

           switch(fcReturn) {
              case JFileChooser.APPROVE_OPTION:
                 if (fileChooser != null && fileChooser.getSelectedFile() != null && fileChooser.getSelectedFile().getPath() != null) {
                    /*
                     * add a default suffix to the filename if one isn't there 
                     */
                    if( !fileChooser.getSelectedFile().getPath().endsWith(fileSuffix)){
                      // The suffix check is case sensitive: with format 0, "notes" becomes
                      // "notes.vcs", while "notes.VCS" becomes "notes.VCS.vcs".
                      filePath = new StringBuffer(fileChooser.getSelectedFile().getPath()).append(fileSuffix).toString();
                      }
                    else{
                      filePath = 
                         fileChooser.getSelectedFile().getPath();
                      }
                  }
                  break;
             case JFileChooser.CANCEL_OPTION:
                break;
             // This covers JFileChooser.ERROR_OPTION; no path is recorded.
             default:
                 logger.info("Other action chosen");
                 break;
               }

            }
         else {
             // The AWT path joins the directory and file name by plain concatenation.
             fileDialog = new FileDialog(parent.getFrame(),"Save database to file",FileDialog.SAVE);
             fileDialog.show();
             // A cancelled FileDialog returns null for the file, so filePath stays null.
             if (fileDialog.getFile() != null && fileDialog.getDirectory() != null ) {
               /*
                * add a default suffix to the filename if one isn't there 
                */
               if( !fileDialog.getFile().endsWith(fileSuffix)){
                  filePath = new StringBuffer(
                        fileDialog.getDirectory()).append(
                        fileDialog.getFile()).append(
                        fileSuffix).toString();                                 
                  }

               else{
               filePath = new StringBuffer(
                  fileDialog.getDirectory()).append(
                  fileDialog.getFile()).toString();
               }
            }
         }
     }
			catch (Exception e) {
      // Errors from either dialog are shown through the parent and logged; filePath keeps whatever
      // it held at that point.
      parent.showErrorMessage(new String[]{"Unable to export database.\tError mesage: ",e.getMessage()});
      logger.error(new StringBuffer("Unable to export database.\tError mesage: ").append(e.getMessage()).toString()); 
		}
	}

	public String getFilePath(){
		return filePath;
		}
	/*
	  * (non-Javadoc)
	  * 
	  * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.
	  * ActionEvent)
	  */
	 public void actionPerformed(ActionEvent e) {
	  // Any action event sent here closes this dialog.
	  dispose();
	 }
	private Logger logger =
	  FyiLogger.getInstance(
	   "IOLogger");

  /**
   * null means no file was chosen.
   */
  private String filePath = null;

	}
