package com.solnolio.fyi;

import com.solnolio.contact.ContactRecordField;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.todo.PercentCompleteField;
import com.solnolio.todo.PriorityRecordField;
import com.solnolio.todo.StatusRecordField;

import java.awt.Window;

import org.apache.log4j.Logger;

/**
 * Class RecordFieldFactory.
 * <p>
 * A simple factory object for Records fields. Specify a type and a new RecordField object of the
 * specified type is returned.
 * </p>
 * 
 * @see com.solnolio.fyi.RecordField
 */
public class RecordFieldFactory
{

    /**
     * A RecordField of type TextAreaRecordField.
     */
    public static final int SIMPLE_TEXT_FIELD = 0;

    /**
     * A RecordField of type DateRecordField.
     */
    public static final int DATE_FIELD = 1;

    /**
     * A RecordField of type DateAndTimeRecordField.
     */
    public static final int DATE_AND_TIME_FIELD = 2;

    /**
     * A RecordField of type ContactRecordField.
     */
    public static final int CONTACT_FIELD = 3;

    /**
     * A RecordField of type RecurRecordField.
     */
    public static final int RECURRING_FIELD = 4;

    /**
     * A RecordField of type ReminderRecordField.
     */
    public static final int REMINDER_FIELD = 5;

    /**
     * A RecordField of type GroupRecordField.
     */
    public static final int GROUP_FIELD = 6;

    /**
     * A RecordField of type StatusRecordField.
     */
    public static final int STATUS_FIELD = 7;

    /**
     * A RecordField of type PriorityRecordField.
     */
    public static final int PRIORITY_FIELD = 8;

    /**
     * A RecordField of type PercentCompleteField.
     */
    public static final int PERCENT_COMPLETE = 9;

    /**
     * No instances; use the static factory method.
     */
    private RecordFieldFactory()
    {
    }

    /**
     * Create an instance of a RecordField based on the int argument.
     * 
     * @param record
     *            a Record reference to the underlying Record.
     * @param window
     *            the Window managing this RecordField.
     * @param controller
     *            the controller instance of the MainFrame.
     * @param recordDispatcher
     *            An object to which to forward message this RecordField needs delivered
     * @param recordFieldType
     *            An argument to specify which type of RecordField to return.
     * @param editable
     *            Whether the created RecordField is editable.
     * 
     * @return A RecordField as matched in the method with the supplied argument.
     */
    public static RecordField createRecordField(Record record, Window window, MainFrameCtrl controller,
            RecordFieldDispatcher recordDispatcher, int recordFieldType, boolean editable)
    {
        RecordField retObj = null;
        Logger logger = FyiLogger.getInstance(FyiLogger.GUI_LOGGER);

        switch (recordFieldType)
        {

        case SIMPLE_TEXT_FIELD:
            // Each constructor takes different arguments. Only some field types receive the
            // window, dispatcher, controller or record.
            retObj = new TextAreaRecordField(editable);
            break;

        case DATE_FIELD:
            retObj = new DateRecordField(window, editable);
            break;

        case DATE_AND_TIME_FIELD:
            retObj = new DateAndTimeRecordField(window, recordDispatcher, editable);
            break;

        case CONTACT_FIELD:
            retObj = new ContactRecordField(window, controller, editable);
            break;

        case RECURRING_FIELD:
            retObj = new RecurRecordField(window, recordDispatcher, editable);
            break;

        case REMINDER_FIELD:
            retObj = new ReminderRecordField(record, window, editable);
            break;

        case GROUP_FIELD:
            if (controller != null)
            {
                // The group field is given the controller's full record list, so its chooser can
                // offer every existing group.
                retObj = new GroupRecordField(window, controller.getRecords(), editable);
            }
            else
            {
                // Without a controller, the records list is null. Pressing edit on that field then
                // fails when it reads the list.
                retObj = new GroupRecordField(window, null, editable);
            }

            break;

        case STATUS_FIELD:
            retObj = new StatusRecordField(editable);
            break;

        case PRIORITY_FIELD:
            retObj = new PriorityRecordField(editable);
            break;

        case PERCENT_COMPLETE:
            retObj = new PercentCompleteField(editable);
            break;

        default:
            // Callers get null for an unknown type.
            logger.error("Unknown RecordField type.");
            retObj = null;
        }

        return retObj;
    }
}
