/*
 * Owns a SpreadsheetFrame built from column titles and row data, closes it, and prints it through
 * a print job.
 */
package com.solnolio.fyi.control;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.SpreadsheetFramePrintJob;
import com.solnolio.fyi.frame.SpreadsheetFrame;

import org.apache.log4j.Logger;

public class SpreadsheetFrameCtrl {
  public SpreadsheetFrameCtrl(String[] titles, Object[][] data) {
    window = new SpreadsheetFrame(this, titles, data);
  }
  
  public void closeWindow() {
    window.setVisible(false);
    window.dispose();
  }
  
  /**
   * Printing runs on a new thread, so the caller returns at once.
   */
  public void print() {
    Thread t = new Thread(new SpreadsheetFramePrintJob(window));
    t.start();
  }
  
  private SpreadsheetFrame window = null;
  private Logger logger =  FyiLogger.getInstance("GUILogger");
}
