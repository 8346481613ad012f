package com.solnolio.fyi.frame;

import com.solnolio.contact.frame.AddContactFrame;
import com.solnolio.contact.frame.DuplicateContactFrame;
import com.solnolio.contact.frame.ModifyContactFrame;
import com.solnolio.contact.frame.RenameContactFieldsFrame;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.pwd.frame.AddPwdFrame;
import com.solnolio.pwd.frame.DuplicatePwdFrame;
import com.solnolio.pwd.frame.ModifyPwdFrame;
import com.solnolio.pwd.frame.RenamePwdFieldsFrame;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.frame.AddToDoFrame;
import com.solnolio.todo.frame.DuplicateToDoFrame;
import com.solnolio.todo.frame.ModifyToDoFrame;
import com.solnolio.todo.frame.RenameToDoFieldsFrame;

import org.apache.log4j.Logger;

/**
 * The mutate frame factory creates a mutation frame that's appropriate to the
 * type of data in the database.
 *
 */
public class MutateFrameFactory {

    /** No reason to instantiate this class ***/
    private MutateFrameFactory() {
       
    }

    /**
     * Create a mutate frame, based on the type of frame requested and the type
     * of data to be managed.
     * @param frame The application's main frame
     * @param records The FyiCollection that contains all records.
     * @param matchingContacts The FyiCollection that contains the matching
     * records.
     * @param record The record we'll use in the frame.
     * @param dbType The dbType of the current database (0 contact, 1 to-do,
     * 3 password).
     * @param frameType The frame type (0 rename fields, 1 add, 2 duplicate,
     * 3 modify)
     * @return The mutation frame, or null if the types are unknown
     */
    public static MutateFrame createMutateFrame(MainFrame frame, FyiCollection records,
                                                FyiCollection matchingContacts, Record record,
                                                int dbType, int frameType){

        Logger logger = FyiLogger.getInstance("GUILogger");

        MutateFrame mutateFrame = null;
        
        // The outer switch picks the record family by dbType and the inner one picks the action by
        // frameType; the codes are 0 contact, 1 to-do and 3 password, and 2 is not handled, so it
        // falls to the default and yields null.
        switch (dbType) {
        
            case(0):
                switch(frameType){
                    case(0):
                        mutateFrame = new RenameContactFieldsFrame(frame, records, matchingContacts);
                        break;
                    case(1):
                        mutateFrame = new AddContactFrame(frame, records, matchingContacts);
                        break;   
                    case(2):
                        mutateFrame = new DuplicateContactFrame(
                            frame, records, matchingContacts, record);
                        break;
                    case(3):
                        mutateFrame = new ModifyContactFrame(frame, records, matchingContacts, record);
                        break;
                    // An unknown frame type only logs the error; the method then returns null, so
                    // callers must check the result before use.
                    default:
                        logger.error("Unknown frame type for ContactRecord.");
                }
                   
                break;
            case(1):
                switch(frameType){
                    case(0):
                        mutateFrame = new RenameToDoFieldsFrame(frame, records, matchingContacts);
                        break;
                    case(1):
                        mutateFrame = new AddToDoFrame(
                            frame.getFrame(), frame, records, matchingContacts, new ToDoRecord(), true);
                        break; 
                    case(2):
                        mutateFrame = new DuplicateToDoFrame(
                            frame.getFrame(), frame, records, matchingContacts, record);
                        break;                        
                    case(3):
                        ToDoRecord oldRecord = ((ToDoRecord) record).duplicate();
                            mutateFrame = new ModifyToDoFrame (frame.getFrame(), frame,
                            records, matchingContacts, record, oldRecord);
                        break;
                    default:
                        logger.error("Unknown frame type for ToDoRecord.");
                    
                }
                
                break;
            case(3):
                switch(frameType){
                    case(0):
                        mutateFrame = new RenamePwdFieldsFrame(frame, records, matchingContacts);
                        break;
                    case(1):
                        mutateFrame = new AddPwdFrame(frame, records, matchingContacts);
                        break;   
                    case(2):
                        mutateFrame = new DuplicatePwdFrame(
                            frame, records, matchingContacts, record);
                        break;
                    case(3):
                        mutateFrame = new ModifyPwdFrame(frame, records, matchingContacts, record);
                        break;
                    default:
                        // This message reads ContactRecord although the branch handles the
                        // password database; any search through logs for it will match both.
                        logger.error("Unknown frame type for ContactRecord.");
                }
                break;
                
            default:
                // No frame is built for an unknown database type, and the method returns null.
                logger.error("Unwnown database type, can't read database");
        }     
        
        // Null here means either the dbType or the frameType was not recognised; one error line
        // was logged.
        return mutateFrame;        
                    
    }
}
