/*
 * Picks the merger that matches a database type number and casts the shared collection to that
 * type's own collection class.
 */
package com.solnolio.fyi.io;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.io.MergeContactLists;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.pwd.PwdCollection;
import com.solnolio.pwd.io.MergePwdLists;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.io.MergeToDoLists;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class MergeListsFactory {

  /**
   * No instances; only the static factory method is used.
   */
  private MergeListsFactory() {}

  /**
   * Creates the merger for the given database type.
   * @return the merger, or null for an unknown type
   */
  public static MergeLists createMergeList(JFrame frame, FyiCollection records, int type) {

    Logger logger = FyiLogger.getInstance("DataLogger");
    MergeLists mergeLists = null;

    // Codes follow the reader's contexts: 0 contacts, 1 tasks, 3 passwords. Type 2 and any other
    // value reach the default branch, which logs and returns null. A collection of the wrong class
    // for its code fails the cast with ClassCastException.
    switch (type) {

      case 0: // contacts
        mergeLists = new MergeContactLists(frame, (ContactCollection)records);
        break;

      case 1: // tasks
        mergeLists = new MergeToDoLists(frame, (ToDoCollection)records);
        break;

      case 3: // passwords
        mergeLists = new MergePwdLists(frame, (PwdCollection)records);
        break;

      default: logger.error("Unknown database type, can't merge database");
    }

    return mergeLists;
  }

}
