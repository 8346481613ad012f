/*
 * Wraps a ContactCollection in the generic ValueObject interface so it can be stored as a record
 * field value. setValue must run before getValue. A value of the wrong type is only logged and
 * leaves the previous collection in place.
 */
package com.solnolio.contact.database;

import com.solnolio.contact.ContactCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.database.ValueObject;

import org.apache.log4j.Logger;

public class ContactCollectionValueObject implements ValueObject {
  public ContactCollectionValueObject() {
    logger = FyiLogger.getInstance("DataLogger");
  }

  public Object getValue() {
    if (collection == null) {
      logger.error("The ContactCollection is null.  setValue should set " +
                   "the ContactCollection before calling getValue.");
    }
    // Null is still returned after the error is logged, so callers must handle it.
    return collection;
  }

  public void setValue(Object o) {
    try {
      // cast object as ContactCollection
      this.collection = (ContactCollection)o;
    } catch(ClassCastException ex) {
      logger.error("Can't setValue with type " + o.getClass().getName());
    }
  }

  private ContactCollection collection = null;
  private Logger logger = null;
}
