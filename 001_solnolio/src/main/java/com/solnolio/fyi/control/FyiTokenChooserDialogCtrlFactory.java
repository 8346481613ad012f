/*
 * Picks the token chooser controller for a database type. Type 0 returns a
 * ContactTokenChooserDialogCtrl titled "Import Contacts"; the records are cast to
 * ContactCollection, so any other collection type throws ClassCastException. Any other database
 * type logs an error to the data logger and returns null, so callers must handle a null result.
 */
package com.solnolio.fyi.control;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.control.ContactTokenChooserDialogCtrl;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;

import java.io.File;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class FyiTokenChooserDialogCtrlFactory {
  /**
   * Private, so the class is used only through its static factory method.
   */
  private FyiTokenChooserDialogCtrlFactory() {
  }

  public static FyiTokenChooserDialogCtrl
      createFyiTokenChooserDialogCtrl(
                                  MainFrameCtrl controller,
                                  File fileIn,
                                  FyiCollection recordsIn,
                                  JFrame parentIn,
                                  int dbType,
                                  boolean merge) {
    Logger
        logger = FyiLogger.getInstance("DataLogger");

    switch (dbType) {
      case  0 :
        // The two branches differ only in the last constructor argument, which carries the merge
        // flag.
        if (merge) {
          return  new ContactTokenChooserDialogCtrl(controller,
                                                        fileIn,
                                                        (ContactCollection) recordsIn,
                                                        parentIn,
                                                        "Import Contacts",
                                                        true, true);
        }
        else  {
          return new ContactTokenChooserDialogCtrl(controller,
                                                       fileIn,
                                                       (ContactCollection) recordsIn,
                                                       parentIn,
                                                       "Import Contacts",
                                                       true, false);
        }

      default :
        logger.error("Unkwnown database type, can't read database");
        return null;
    }
  }
}
