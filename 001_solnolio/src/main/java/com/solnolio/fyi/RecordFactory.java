package com.solnolio.fyi;

import com.solnolio.contact.ContactRecord;
import com.solnolio.pwd.PwdRecord;
import com.solnolio.todo.ToDoRecord;

import org.apache.log4j.Logger;

/**
 * Class RecordFactory is a GoF Factory to create Records for JavaFyi.
 * <p>
 * 
 * @see com.solnolio.contact.ContactRecord
 */
public class RecordFactory
{

    /**
     * No instances; use the static factory method.
     */
    private RecordFactory()
    {
    }

    /**
     * Create a Record appropriate for the current database.
     * 
     * @param databaseType
     *            the database type to determine the record type.
     * 
     * @return A Record as matched in the method with the supplied argument.
     */
    public static Record createRecord(int databaseType)
    {
        // The case values below are the database types of FyiProperties: 0 is CONTACTS, 1 is
        // TODO and 3 is PASSWORD_DB.
        Record retObj = null;
        Logger logger = FyiLogger.getInstance(FyiLogger.DATA);

        switch (databaseType)
        {

        case 0:
            retObj = new ContactRecord();
            break;

        case 3:
            retObj = new PwdRecord();
            break;

        case 1:
            retObj = new ToDoRecord();
            break;

        default:
            // Callers get null for any other value, including 2, and must check for it.
            logger.error("Unknown database type, can't create new Record");
            retObj = null;
        }

        return retObj;
    }

} // class RecordFactory
