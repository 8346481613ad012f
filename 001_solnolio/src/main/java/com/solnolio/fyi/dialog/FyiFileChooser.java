package com.solnolio.fyi.dialog;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.frame.FrontWindow;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

/**
 * Lets the user choose a file, using either a {@link FileDialog} or a {@link JFileChooser}.
 *
 */
public class FyiFileChooser
{
	/**
	 * The constructor opens the file dialog at once and blocks until the user closes it, so
	 * results can be read straight after construction.
	 */
	public FyiFileChooser(FrontWindow parent, String dialogTitle, boolean useJFileChooser) {
		this.parent = parent;
		this.dialogTitle = dialogTitle;
		getFile(useJFileChooser);
	}
	
	/**
	 * 
	 * @return true if a file has been chosen
	 */
	public boolean isFileChosen() {
		// Both flags are checked because fileChosen is only set together with a file, and
		// inputFile stays null on cancel.
		if (fileChosen && inputFile != null)
			return true;
		return false;
	}
	
	/**
	 * 
	 * @return the File that has been chosen, or null if none was chosen
	 */
	public File getInputFile() { 
		return inputFile;
	}
	
	/**
	 * Asks the user for a file, with a JFileChooser if useJFileChooser is set,
	 * otherwise with a FileDialog.
	 */
	public void getFile(boolean useJFileChooser) {
		try {			 
			if (useJFileChooser) {
				JFileChooser fileChooser = new JFileChooser();
				// The JFileChooser path uses this fixed title and ignores dialogTitle, which only
				// the FileDialog path shows.
				fileChooser.setDialogTitle("Choose file to merge with.");
				fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
				int fcReturn = fileChooser.showOpenDialog(parent.getFrame());
				switch (fcReturn) {
					case JFileChooser.APPROVE_OPTION:
						// A typed name for a file that does not exist is treated the same as a
						// cancel.
						if (fileChooser.getSelectedFile().exists()) {
							fileChosen = true;
							inputFile  = fileChooser.getSelectedFile();
						}
						break;
					case JFileChooser.CANCEL_OPTION:
						break;
					default:
						logger.info("Other action chosen");
				}
			}
			else {
				FileDialog fileChooser = new FileDialog(parent.getFrame(),dialogTitle,FileDialog.LOAD);
				fileChooser.show();
				// FileDialog reports a cancel by returning null for the file name.
				if (fileChooser.getFile() != null && fileChooser.getDirectory() != null) {
					// getDirectory() ends with a separator, so plain concatenation yields the full
					// path.
					inputFile = new File(fileChooser.getDirectory() + fileChooser.getFile());
					fileChosen = true;
				}
			}
		}
		catch (Exception e) {
			// Any failure is shown to the user rather than thrown, so callers only see that no
			// file was chosen.
			parent.showErrorMessage(new String[] { 
					   "Trouble reading file:",
					   e.getMessage() });		
		}
	}
	
	private Logger logger = FyiLogger.getInstance("IOLogger");

	private FrontWindow parent;
	private boolean fileChosen = false;

	private static final long serialVersionUID = 1L;

	private File   inputFile  ;
	private String dialogTitle = "";
	
}
