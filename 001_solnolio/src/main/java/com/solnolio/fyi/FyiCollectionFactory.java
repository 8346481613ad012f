package com.solnolio.fyi;

import com.solnolio.contact.ContactCollection;
import com.solnolio.pwd.PwdCollection;
import com.solnolio.todo.ToDoCollection;

import org.apache.log4j.Logger;

/**
 * Class FyiCollectionFactory is responsible for hiding the actually creation of a new FyiCollection
 * from the application developer.  For example if you want to create a new empty ContactCollection
 * you should have the following code snippet:
 * <code>
 * ContactCollection newRecord = (ContactCollection)FyiCollectionFactory.createFyiCollection(0);
 * </code>
 *
 */
public class FyiCollectionFactory {

  //Constructors
  /**
   * Don't allow the constructor to be externally used.
   */
  private FyiCollectionFactory() {
  }

  //Methods
  /**
   * Method used to create the proper FyiCollection within the application.
   *
   * @param type int  Which type of FyiCollection to create: 0 for contacts, 1 for to-dos, 3 for passwords.
   *
   * @return FyiCollection The created object of the type specified, or null for an unknown type.  The returned FyiCollection will be empty.
   */
  public static FyiCollection createFyiCollection(int type) {
    FyiCollection rec = null;
    Logger logger = FyiLogger.getInstance("DataLogger");

    // There is no case 2; that value, like any other unknown one, logs an error and returns null,
    // so callers must check.
    switch(type) {
      case 0:
          rec = new ContactCollection();
          break;
      case 1:
          rec = new ToDoCollection();
          break;
      case 3:
          rec = new PwdCollection();
          break;
      default:
          logger.error("Unwnown database type, can't create new FyiCollection");
          rec = null;
          break;
    }

    return rec;
  }
}
