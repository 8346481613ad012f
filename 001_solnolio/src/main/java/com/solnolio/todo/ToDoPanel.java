package com.solnolio.todo;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.RecordFieldDispatcher;
import com.solnolio.fyi.RecordFieldFactory;
import com.solnolio.fyi.RecordPanel;
import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.Field;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * This panel is derived from RecordPanel.  It displays/handles To Do
 * records.
 *
 * Record types: 1 task, 2 meeting, 3 appointment, 4 all-day event,
 * 5 anniversary, 6 alarm, 7 birthday.
 */
public class ToDoPanel extends RecordPanel implements RecordFieldDispatcher {

    /**
     * Root controller taken from the FrontWindowCtrl in the constructor; it is kept only to be
     * handed to RecordFieldFactory for every field an init method builds, so each field shares the
     * same controller as the panel.
     */
    private MainFrameCtrl rootController = null;
    private HashMap fields = null;
    private HashMap titleFieldsBySearchString = null;
    /**
     * Window handed to the factory with every field; the panel itself does nothing else with it.
     */
    private Window window = null;
    /**
     * One GridBagLayout instance installed on this panel by every init method; components are
     * registered on it with setConstraints before they are added, and removeAll clears it between
     * layouts.
     */
    private GridBagLayout layout = new GridBagLayout();
    /**
     * One constraints object reused for every label and field. Reuse works because
     * GridBagLayout.setConstraints stores a copy, so changing these values after a component is
     * registered does not move that component.
     */
    private GridBagConstraints basePanelConstraints = new GridBagConstraints();
    /**
     * The record being shown. Almost every public method switches on its getRecordType, so those
     * methods need setRecord to have run first; before that the reference is null and such a call
     * throws NullPointerException.
     */
    private ToDoRecord record = null;
    private Logger logger = null;
    /**
     * Labels lField1 to lField13 are created once and reused by every layout; each rebuild
     * rewrites their text through setupLabel and re-adds them with new constraints, so a label
     * object returned by a getDisplayLabel method stays valid across records.
     */
    private JLabel lField1 = new JLabel();
    private JLabel lField2 = new JLabel();
    private JLabel lField3 = new JLabel();
    private JLabel lField4 = new JLabel();
    private JLabel lField5 = new JLabel();
    private JLabel lField6 = new JLabel();
    private JLabel lField7 = new JLabel();
    private JLabel lField8 = new JLabel();
    private JLabel lField9 = new JLabel();
    private JLabel lField10 = new JLabel();
    private JLabel lField11 = new JLabel();
    private JLabel lField12 = new JLabel();
    private JLabel lField13 = new JLabel();
    private JLabel lModifiedDate = new JLabel();
    private JScrollPane spField1 = new JScrollPane();
    private JScrollPane spField2 = new JScrollPane();
    private JScrollPane spField3 = new JScrollPane();
    private JScrollPane spField4 = new JScrollPane();
    private JScrollPane spField5 = new JScrollPane();
    private JScrollPane spField6 = new JScrollPane();
    private JScrollPane spField7 = new JScrollPane();
    private JScrollPane spField8 = new JScrollPane();
    private JScrollPane spField9 = new JScrollPane();
    private JScrollPane spField10 = new JScrollPane();
    private JScrollPane spField11 = new JScrollPane();
    private JScrollPane spField12 = new JScrollPane();
    /**
     * Numbered field slots, recreated by every init method. What a slot holds depends on the
     * record type: slot 1 is the start time for tasks, meetings, appointments and alarms, but the
     * date for all-day events, anniversaries and birthdays, and the other slots shift the same way
     * from layout to layout.
     */
    private RecordField taField1 = null;
    private RecordField taField2 = null;
    private RecordField taField3 = null;
    private RecordField taField4 = null;
    private RecordField taField5 = null;
    private RecordField taField6 = null;
    private RecordField taField7 = null;
    private RecordField taField8 = null;
    private RecordField taField9 = null;
    private RecordField taField10 = null;
    private RecordField taField11 = null;
    private RecordField taField12 = null;
    /**
     * Built by every init method with editability false, whatever the panel's own flag, and filled
     * from the record's "modifiedDate" value by every set method.
     */
    private RecordField taModifiedDate = null;
    /**
     * Holds the formatted start time that dispatch last handled. A second edit of the start then
     * measures the duration from this value rather than from the record's stored start. setRecord
     * clears it when a later record replaces an earlier one.
     */
    private String recordStartTime = null; //used in the dispatch method
    /**
     * Search string for the modification date, used by every set method to fill taModifiedDate.
     */
    private String modifiedDateSearchStr = "modifiedDate";
    /**
     * Grid row where setupLabel and setupRecordField place the next component. Each init method
     * resets it to 0 and advances it only through incrementRow, so placement depends on the order
     * of those calls.
     */
    private int currentRow = 0;
    /**
     * Type string from getType, compared in setRecord to decide whether the current widgets can be
     * kept. After the first call it holds the type of the record shown before the current one;
     * before any call it is null, which setRecord treats as the first call.
     */
    private String lastRecordType = null;
    /**
     * Passed to the factory for every field slot; taModifiedDate is the one field built with false
     * instead.
     */
    private boolean editable = false;
    private static String EMPTY_FIELD = "               ";
    /**
     * Text colour setupLabel applies to every label.
     */
    private static final Color foregroundColor = Color.blue;
    /**
     * Default text for every placed field. It is also the fallback many getters return when the
     * current type has no slot for the value, so those getters give an empty string where others
     * give null.
     */
    private static final String emptyStr = "";
    //widgetWidths
    private final int singleColumn = 1;
    private final int doubleColumn = 2;
    /**
     * Grid widths, passed as gridwidth. A width of 3 from column2 covers grid columns 1 to 3, so a
     * spanning field reaches under both the second label and the second field of a two-field row
     * above it.
     */
    private final int tripleColumn = 3;
    //widgetHeights
    private final int singleHeight = 1;
    private final int doubleHeight = 2;
    /**
     * Passed as gridheight for the last note field in the appointment, birthday and meeting
     * layouts, so that field and its label each span four grid rows.
     */
    private final int quadrupleHeight = 4;
    /**
     * Passed as a gridwidth by initToDo for the recurring field, which then covers grid columns 1
     * to 5.
     */
    private final int quintupleColumn = 5;
    //widgetPriorities
    private final double lowPriority = 0.0;
    /**
     * Weights fed to weightx and weighty. GridBagLayout hands out extra space to columns and rows
     * in proportion to the largest weight in each, so 0.0 fields keep their preferred size while
     * 1.0 fields absorb most of the growth.
     */
    private final double mediumPriority = 0.5;
    private final double highPriority = 1.0;
    //widgetLocations
    private final int column1 = 0;
    /**
     * Grid x positions: in two-field rows column1 holds the left label, column2 the left field,
     * column3 the right label and column4 the right field.
     */
    private final int column2 = 1;
    private final int column3 = 2;
    private final int column4 = 3;
    private final int column5 = 4;
    private final int column6 = 5;
    private static final long serialVersionUID = 1L;
    
    /**
     * ToDoPanel Constructor
     * 
     * @param controller, The FrontWindowCtrl that we are displayed on
     * @param frame, The Window for the frontwindow panel
     * @param editable, whether or not the panel can be changed(written to)
     */
    public ToDoPanel(FrontWindowCtrl controller, Window frame, boolean editable) {
        
        // The constructor places no widgets; the panel stays empty until setRecord builds the
        // layout for the first record's type. A logger is taken here for early errors, and each
        // init method later replaces it with the GUI logger.
        HashMap fields = null;
        
        //save the environment
        this.logger = FyiLogger.getInstance();
        // The window, the editable flag and the root controller are kept only so they can be
        // passed to RecordFieldFactory when an init method builds the fields later.
        this.window = frame;
        this.editable = editable;
        // Only the root controller is kept; the FrontWindowCtrl itself is used here just to reach
        // that controller and the field properties.
        this.rootController = controller.getRootController();
        
        //Get the field properties object
        fields = controller.getFieldProperties();
        
        //Need to load the entire panel and save each individual field
        initFields(fields);
    }

    /**
     * Gets one of the display fields for retrieving data
     * 
     * @param fieldNumber, the field number to retrieve
     * @return RecordField, the field that you asked for
     */
    public RecordField getRecordField(int fieldNumber) {
        
        // Only field number 0 is mapped, and it returns slot 1 whatever the record type. Any other
        // number logs an error and returns null, so a caller must expect null for numbers other
        // than 0.
        RecordField field = null;
        
        switch (fieldNumber) {
        
            case 0 :
                field = this.taField1;
                break;
                
            default:
                // The message names the runtime class, so a subclass shows its own name in the
                // log.
                this.logger.error("The " 
                        .concat(this.getClass().getName())
                        .concat(" dispatcher can't retrieve fields of field number: ")
                        .concat(Integer.toString(fieldNumber)));
        }
        
        return field;
    }

    /**
     * This method is a call back method from a RecordField subcomponent.  If
     * the "sender" is a start time field, the end time field is updated.  It
     * will be set to the sender start time plus 1 hour if there is nothing in
     * the end time field, otherwise it keeps the duration between the
     * previous start time and the end time.
     * 
     * @param sender
     * @param details
     */
    public void dispatch(RecordField sender, String details) {
        
        // Runs from every placed field's focus-lost listener with an empty details string, and can
        // be called by the RecordFields, since this panel is passed to the factory and implements
        // RecordFieldDispatcher. It acts only when the sender is slot 1 of a meeting or
        // appointment, and returns with no change otherwise. The Calendar, in the default zone,
        // adds the hour in the first branch and turns the computed instant into a Date in the
        // second.
        Calendar cal = GregorianCalendar.getInstance();
        DateAndTimeValueObject currentDateValue = null;
        DateAndTimeValueObject recipientDateValue = null;
        DateAndTimeValueObject senderDateValue = null;
        RecordField recipient = null;
        
        //String details are not used when the sender is a start time field
        if (this.isStartTimeWithEndTime(sender)) {
            
            // Not null here, because isStartTimeWithEndTime passes only for meetings and
            // appointments, the same types for which getEndTime returns slot 2.
            recipient = getEndTime();
            
            //Is the end time set?
            if ((recipient.getText() == null) 
                || (recipient.getText().length() == 0)) {
                
                //Create a recipient date 1 hour after the sender time.
                try {
                    
                    // Both value objects are parsed from the sender text. The recipient copy is
                    // then overwritten with the shifted date, so the end is formatted the same way
                    // as the start. Example: a start of 09:00 with an empty end gives an end of
                    // 10:00.
                    recipientDateValue = 
                        new DateAndTimeValueObject(sender.getText());
                    senderDateValue = 
                        new DateAndTimeValueObject(sender.getText());
                    cal.setTime(senderDateValue.getDate());
                    // Calendar.add carries into the day, so a start of 23:30 gives an end of 00:30
                    // on the following day rather than wrapping within the same day.
                    cal.add(Calendar.HOUR, 1);
                    recipientDateValue.setDate(cal.getTime());
                    recipient.setText(recipientDateValue.getFormattedDateString());
                    // Remembering the start means the next start edit, now that the end is filled,
                    // goes to the second branch and keeps the one-hour gap as a duration.
                    this.recordStartTime = senderDateValue.getFormattedDateString();
                    
                } catch (DataFormatException dfe) {
                    
                    // If the start text cannot be parsed, the end field is left as it was and
                    // recordStartTime is not updated. The message calls record.toString, so it
                    // relies on a record having been set.
                    this.logger.error(
                            "Couldn't set end time for start time " 
                            .concat(String.valueOf(sender.getText()))
                            .concat(" on task ")
                            .concat(record.toString()));
                    
                    return;
                }
                
            } else {
                
                //Find the duration between the old start time and the end
                //time, then add it to the new start time.
                try {
                    
                    // Either parse can throw DataFormatException, and then nothing changes. An end
                    // time that cannot be parsed therefore blocks the shift as well, even when the
                    // new start is valid.
                    recipientDateValue = new DateAndTimeValueObject(recipient.getText());
                    senderDateValue = new DateAndTimeValueObject(sender.getText());
                    // Stays 0 when the record has no stored start time, so the new end time then
                    // equals the new start time.
                    long timediff = 0;
                    
                    //Do we know what the previous value was?
                    if ((record.getStartTime() != null) 
                        && (record.getStartTime().toString().length() != 0)) {
                                   
                        // recordStartTime is null until a start time change has been handled for the shown record.
                        // Until then, the record's stored start time serves as the previous start.
                        if (this.recordStartTime == null) {
                            
                            //The Record was just initialized, so we have to pull
                            //the old time from the Record.
                            currentDateValue = 
                                new DateAndTimeValueObject(record.getStartTime().toString());
                            
                        } else {
                            
                            //This is a later event, we can just pull the old
                            //start time that we saved last time
                            currentDateValue = 
                                new DateAndTimeValueObject(this.recordStartTime);
                        }
                        
                        //duration between the old start time and the end time
                        timediff = recipientDateValue.getDate().getTime() - 
                                   currentDateValue.getDate().getTime();
                    }
                    
                    //Make the new end time
                    cal.setTime(new Date(senderDateValue.getDate().getTime() +
                                                timediff));
                    // Example: old start 09:00 and end 10:30 give a timediff of 90 minutes, so a
                    // new start of 11:00 yields an end of 12:30. An end before the old start keeps
                    // its negative offset: old 10:00, end 09:00 and new 12:00 give 11:00. The old
                    // start is the stored record value until the first handled change, and
                    // recordStartTime after that, so repeated edits chain from the last shown
                    // start.
                    recipientDateValue.setDate(cal.getTime());
                    
                    //set the changed field & make a note of the current start time
                    recipient.setText(recipientDateValue.getFormattedDateString());
                    // Saved after the end is written, so the next start edit measures from this
                    // value. It is saved even when timediff was 0 because the record had no stored
                    // start, so later edits do use a known previous start.
                    this.recordStartTime = senderDateValue.getFormattedDateString();
                    
                } catch (DataFormatException dfe) {
                    
                    // Same handling as the first branch: log, and leave both the end field and
                    // recordStartTime unchanged.
                    this.logger.error(
                            "Couldn't set end time for start time " 
                            .concat(String.valueOf(sender.getText()))
                            .concat(" on task ")
                            .concat(record.toString()));
                        
                    return;
                }
            }
        }
    }
    
    /**
     * Is this the start time used when an end time for an appointment is set.
     * @param sender
     * @return boolean
     */
    private boolean isStartTimeWithEndTime(RecordField sender) {
        
        // True only when the record is a meeting or appointment and the sender equals the current
        // slot-1 object. Unless RecordField overrides equals, this is an identity test, and after
        // a rebuild slot 1 is a new object, so a listener left on an older field no longer
        // matches.
        boolean isStartTime = false;
        
        if (((record.isMeeting()) || (record.isAppointment())) 
            && (sender.equals(taField1))) {
            
            isStartTime = true;
        }
        return isStartTime;
    }
    
    /**
     * Does nothing for the ToDoPanel.
     * @param g
     */
    public void prettyPrint(Graphics g) {
        
    }
    
    /**
     * Gets the RecordField display field 2.
     * 
     * @return, RecordField display field 2
     */
    private RecordField getEndTime() {
        
        // Returns slot 2 for meetings and appointments, where initMeeting and initAppointment
        // place endTime, and null for every other type.
        RecordField endTime = null;
        
        if ((record.isMeeting()) || (record.isAppointment())) {
            endTime = this.taField2;
        }
        
        return endTime;
    }
    
    /**
     * Gets the display field 1.
     * @return Field display field 1 or null if not one
     */
    public Field getDisplayField1() {
        
        // Maps display position 1 to a Field definition for the current type. Types 1, 2, 3 and 6
        // share one key, and types 4, 5 and 7 share another; this follows the split between slot 1
        // holding a start time and slot 1 holding a date. Unknown types log and return null.
        Field field = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                // A key absent from the map gives null rather than an exception, so a missing
                // definition shows up only when the caller uses the result.
                field = (Field)fields.get("todo:field20");
                break;
            
            case 2 :
                field = (Field)fields.get("todo:field20");
                break;
                
            case 3 :
                field = (Field)fields.get("todo:field20");
                break;
                
            case 4 :
                field = (Field)fields.get("todo:field2");
                break;
                
            case 5 :
                field = (Field)fields.get("todo:field2");
                break;
                
            case 6 :
                field = (Field)fields.get("todo:field20");
                break;
                
            case 7 :
                field = (Field)fields.get("todo:field2");
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
            
        }
        
        return field;
    }
    
    /**
     * Gets the display field 2.
     * @return Field display field 2 or null if not one
     */
    public Field getDisplayField2() {
        
        // Position 2 resolves to one key for tasks, one shared by meetings and appointments, and
        // one shared by types 4 to 7. This follows what each layout puts in slot 2: the due date,
        // the end time, or recurring.
        Field field = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                field = (Field)fields.get("todo:field4");
                break;
            
            case 2 :
                field = (Field)fields.get("todo:field5");
                break;
                
            case 3 :
                field = (Field)fields.get("todo:field5");
                break;
                
            case 4 :
                field = (Field)fields.get("todo:field15");
                break;
                
            case 5 :
                field = (Field)fields.get("todo:field15");
                break;
                
            case 6 :
                field = (Field)fields.get("todo:field15");
                break;
                
            case 7 :
                field = (Field)fields.get("todo:field15");
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
            
        }
        
        return field;
    }
    
    /**
     * Gets the display field 3.
     * @return Field display field 3 or null if not one
     */
    public Field getDisplayField3() {
        
        // Position 3 uses, for types 1 to 3, the key that position 2 uses for types 4 to 7; in
        // both cases the slot shows recurring. Types 4, 5 and 7 share the group key here, and
        // alarms get the location key, because their slot 3 holds location.
        Field field = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                field = (Field)fields.get("todo:field15");
                break;
            
            case 2 :
                field = (Field)fields.get("todo:field15");
                break;
                
            case 3 :
                field = (Field)fields.get("todo:field15");
                break;
                
            case 4 :
                field = (Field)fields.get("todo:field6");
                break;
                
            case 5 :
                field = (Field)fields.get("todo:field6");
                break;
                
            case 6 :
                field = (Field)fields.get("todo:field8");
                break;
                
            case 7 :
                field = (Field)fields.get("todo:field6");
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
            
        }
        
        return field;
    }
    
    /**
     * Gets the display field 4.
     * @return Field display field 4 or null if not one
     */
    public Field getDisplayField4() {
        
        // Every type except alarms returns the same key, matching the reminder in slot 4. An
        // alarm's slot 4 is its description, so it gets the key that position 6 returns for the
        // description of types 4, 5 and 7.
        Field field = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                field = (Field)fields.get("todo:field16");
                break;
            
            case 2 :
                field = (Field)fields.get("todo:field16");
                break;
                
            case 3 :
                field = (Field)fields.get("todo:field16");
                break;
                
            case 4 :
                field = (Field)fields.get("todo:field16");
                break;
                
            case 5 :
                field = (Field)fields.get("todo:field16");
                break;
                
            case 6 :
                field = (Field)fields.get("todo:field3");
                break;
                
            case 7 :
                field = (Field)fields.get("todo:field16");
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
            
        }
        
        return field;
    }
    
    /**
     * Gets the display field 5.
     * @return Field display field 5 or null if not one
     */
    public Field getDisplayField5() {
        
        // Appointments, all-day events, anniversaries and birthdays share the location key that
        // alarms get at position 3. Tasks get their priority key, meetings their chair-person key,
        // and alarms the key of their note in slot 5.
        Field field = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                field = (Field)fields.get("todo:field14");
                break;
            
            case 2 :
                field = (Field)fields.get("todo:field1");
                break;
                
            case 3 :
                field = (Field)fields.get("todo:field8");
                break;
                
            case 4 :
                field = (Field)fields.get("todo:field8");
                break;
                
            case 5 :
                field = (Field)fields.get("todo:field8");
                break;
                
            case 6 :
                field = (Field)fields.get("todo:field9");
                break;
                
            case 7 :
                field = (Field)fields.get("todo:field8");
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
            
        }
        
        return field;
    }
    
    /**
     * Gets the display field 6.
     * @return Field display field 6 or null if not one
     */
    public Field getDisplayField6() {
        
        // Alarms have no sixth slot, so type 6 breaks without assigning and returns null with no
        // log entry. Meetings and appointments share the key that tasks use for group at position
        // 7, and types 4, 5 and 7 share the description key.
        Field field = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                field = (Field)fields.get("todo:field21");
                break;
            
            case 2 :
                field = (Field)fields.get("todo:field6");
                break;
                
            case 3 :
                field = (Field)fields.get("todo:field6");
                break;
                
            case 4 :
                field = (Field)fields.get("todo:field3");
                break;
                
            case 5 :
                field = (Field)fields.get("todo:field3");
                break;
                
            case 6 :
                break;
                
            case 7 :
                field = (Field)fields.get("todo:field3");
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
            
        }
        
        return field;
    }
    
    /**
     * Gets the display field 7.
     * @return Field display field 7 or null if not one
     */
    public Field getDisplayField7() {
        
        // Alarms again return null without logging. Types 4, 5 and 7 return the key that alarms
        // use for their note at position 5, since slot 7 is the note in those layouts.
        Field field = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                field = (Field)fields.get("todo:field6");
                break;
            
            case 2 :
                field = (Field)fields.get("todo:field17");
                break;
                
            case 3 :
                field = (Field)fields.get("todo:field9");
                break;
                
            case 4 :
                field = (Field)fields.get("todo:field9");
                break;
                
            case 5 :
                field = (Field)fields.get("todo:field9");
                break;
                
            case 6 :
                break;
                
            case 7 :
                field = (Field)fields.get("todo:field9");
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
            
        }
        
        return field;
    }
    
    /**
     * Gets the display field 8.
     * @return Field display field 8 or null if not one
     */
    public Field getDisplayField8() {
        
        // Only tasks, meetings and appointments have a value here. Types 4 to 7 break without
        // assigning and return null, and only values outside 1 to 7 are logged.
        Field field = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                field = (Field)fields.get("todo:field12");
                break;
            
            case 2 :
                field = (Field)fields.get("todo:field11");
                break;
                
            case 3 :
                field = (Field)fields.get("todo:field9");
                break;
                
            case 4 :
                break;
                
            case 5 :
                break;
                
            case 6 :
                break;
                
            case 7 :
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
            
        }
        
        return field;
    }
   
    /**
     * Gets the display field 9.
     * @return Field display field 9 or null if not one
     */
    public Field getDisplayField9() {
        
        // Only tasks and meetings resolve a key; the other five known types return null silently.
        // The task key is the description key that alarms use at position 4.
        Field field = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                field = (Field)fields.get("todo:field3");
                break;
            
            case 2 :
                field = (Field)fields.get("todo:field18");
                break;
                
            case 3 :
                break;
                
            case 4 :
                break;
                
            case 5 :
                break;
                
            case 6 :
                break;
                
            case 7 :
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
            
        }
        
        return field;
    }
    
    /**
     * Gets the display field 10.
     * @return Field display field 10 or null if not one
     */
    public Field getDisplayField10() {
        
        // Tasks and meetings only. The task key is the note key that alarms use at position 5, and
        // the meeting key is the location key shared at position 5 by appointments and others,
        // matching meeting slot 10.
        Field field = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                field = (Field)fields.get("todo:field9");
                break;
            
            case 2 :
                field = (Field)fields.get("todo:field8");
                break;
                
            case 3 :
                break;
                
            case 4 :
                break;
                
            case 5 :
                break;
                
            case 6 :
                break;
                
            case 7 :
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
            
        }
        
        return field;
    }
    
    /**
     * Gets the display field 11.
     * @return Field display field 11 or null if not one
     */
    public Field getDisplayField11() {
        
        // Meetings only. Meeting slot 11 holds the description, and the key returned is the
        // description key used at position 6 for types 4, 5 and 7.
        Field field = null;
        
        switch (record.getRecordType()) {
        
           case 1 :
               break;
           
           case 2 :
               field = (Field)fields.get("todo:field3");
               break;
               
           case 3 :
               break;
               
           case 4 :
               break;
               
           case 5 :
               break;
               
           case 6 :
               break;
               
           case 7 :
               break;
               
           default:
               this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
           
       }
       
       return field;
   }
    
    /**
     * Gets the display field 12.
     * @return Field display field 12 or null if not one
     */
    public Field getDisplayField12() {
        
        // Meetings only, returning the note key that matches meeting slot 12.
        Field field = null;
        
        switch (record.getRecordType()) {
        
           case 1 :
               break;
           
           case 2 :
               field = (Field)fields.get("todo:field9");
               break;
               
           case 3 :
               break;
               
           case 4 :
               break;
               
           case 5 :
               break;
               
           case 6 :
               break;
               
           case 7 :
               break;
               
           default:
               this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
           
       }
       
       return field;
   }
    
    /**
     * Gets the display field 13.
     * @return Field display field 13 or null if not one
     */
    public Field getDisplayField13() {
        
        // Meetings only, returning the same key as getDisplayField12.
        Field field = null;
        
        switch (record.getRecordType()) {
        
           case 1 :
               break;
           
           case 2 :
               field = (Field)fields.get("todo:field9");
               break;
               
           case 3 :
               break;
               
           case 4 :
               break;
               
           case 5 :
               break;
               
           case 6 :
               break;
               
           case 7 :
               break;
               
           default:
               this.logger.error("Unknown ToDoRecord type.  Can't return Field for displayfield1.");
           
       }
       
       return field;
   }
    
    
    /**
     * Gets the display Label 9.
     * @return JLabel Label 9 or null if not one
     */
    public JLabel getDisplayLabel9() {
        
        // Returns lField9 for tasks, meetings and appointments, and null for the other known
        // types. The label object is shared by all layouts, so its text is whatever setupLabel
        // last wrote into it.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                label = this.lField9;
                break;
            
            case 2 :
                label = this.lField9;
                break;
                
            case 3 :
                label = this.lField9;
                break;
                
            case 4 :
                break;
                
            case 5 :
                break;
                
            case 6 :
                break;
                
            case 7 :
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield9.");
            
        }
        
        return label;
    }
    
    /**
     * Gets the display label 10.
     * @return JLabel, the 10th Record field label
     */
    public JLabel getDisplayLabel10() {
        
        // Tasks and meetings only, the two layouts that place a tenth label.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                label = this.lField10;
                break;
            
            case 2 :
                label = this.lField10;
                break;
                
            case 3 :
                break;
                
            case 4 :
                break;
                
            case 5 :
                break;
                
            case 6 :
                break;
                
            case 7 :
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield10.");
            
        }
        
        return label;
    }
    
    /**
     * Gets the display label 11.
     * @return JLabel, the 11th Record field label
     */
    public JLabel getDisplayLabel11() {
        
        // Meetings only; their layout is the only one with eleven or more labels.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
           case 1 :
               break;
           
           case 2 :
               label = this.lField11;
               break;
               
           case 3 :
               break;
               
           case 4 :
               break;
               
           case 5 :
               break;
               
           case 6 :
               break;
               
           case 7 :
               break;
               
           default:
               this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield11.");
           
       }
       
       return label;
   }
    
    /**
     * Gets the display label 12.
     * @return JLabel, the 12th Record field label
     */
    public JLabel getDisplayLabel12() {
        
        // Meetings only. After initMeeting the returned label carries the note title, which
        // setupLabel placed with a height of four rows.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
           case 1 :
               break;
           
           case 2 :
               label = this.lField12;
               break;
               
           case 3 :
               break;
               
           case 4 :
               break;
               
           case 5 :
               break;
               
           case 6 :
               break;
               
           case 7 :
               break;
               
           default:
               this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield12.");
           
       }
       
       return label;
   }   
    
    /**
     * Gets the display label 13.
     * @return JLabel, the 13th Record field label
     */
    public JLabel getDisplayLabel13() {
        
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
           case 1 :
               break;
           
           case 2 :
               label = this.lField13;
               break;
               
           case 3 :
               break;
               
           case 4 :
               break;
               
           case 5 :
               break;
               
           case 6 :
               break;
               
           case 7 :
               break;
               
           default:
               this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield13.");
           
       }
       
       return label;
   }   
    
    /**
     * Gets the display label 1.
     * @return JLabel, the 1st RecordField label
     */
    public JLabel getDisplayLabel1() {
        
        // Every known type has a first label, so only unknown types log and return null. The
        // result is the shared label itself, so changing its text changes the panel directly.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                label = this.lField1;
                break;
            
            case 2 :
                label = this.lField1;
                break;
                
            case 3 :
                label = this.lField1;
                break;
                
            case 4 :
                label = this.lField1;
                break;
                
            case 5 :
                label = this.lField1;
                break;
                
            case 6 :
                label = this.lField1;
                break;
                
            case 7 :
                label = this.lField1;
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield1.");
            
        }
        
        return label;
    }
    
    /**
     * Gets the display label 2
     * @return JLabel, the 2nd RecordField label
     */
    public JLabel getDisplayLabel2() {
        
        // Every layout places lField2 in column3 of row 0, beside the first field, so all seven
        // known types return it.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                label = this.lField2;
                break;
            
            case 2 :
                label = this.lField2;
                break;
                
            case 3 :
                label = this.lField2;
                break;
                
            case 4 :
                label = this.lField2;
                break;
                
            case 5 :
                label = this.lField2;
                break;
                
            case 6 :
                label = this.lField2;
                break;
                
            case 7 :
                label = this.lField2;
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield2.");
            
        }
        
        return label;
    }
    
    /**
     * Gets the 3rd RecordField label.
     * @return JLabel
     */
    public JLabel getDisplayLabel3() {
        
        // All seven layouts place lField3, so every known type returns it. In all-day and
        // anniversary forms it sits on row 2, below lField4.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                label = this.lField3;
                break;
            
            case 2 :
                label = this.lField3;
                break;
                
            case 3 :
                label = this.lField3;
                break;
                
            case 4 :
                label = this.lField3;
                break;
                
            case 5 :
                label = this.lField3;
                break;
                
            case 6 :
                label = this.lField3;
                break;
                
            case 7 :
                label = this.lField3;
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield3.");
            
        }
        
        return label;
    }
    
    /**
     * Gets the 4th RecordField label.
     * @return JLabel
     */
    public JLabel getDisplayLabel4() {
        
        // In the all-day and anniversary layouts this label sits on row 1, above lField3, because
        // those init methods place slot 4 before slot 3.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                label = this.lField4;
                break;
            
            case 2 :
                label = this.lField4;
                break;
                
            case 3 :
                label = this.lField4;
                break;
                
            case 4 :
                label = this.lField4;
                break;
                
            case 5 :
                label = this.lField4;
                break;
                
            case 6 :
                label = this.lField4;
                break;
                
            case 7 :
                label = this.lField4;
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield4.");
            
        }
        
        return label;
    }
    
    /**
     * Gets the 5th RecordField label.
     * @return JLabel
     */
    public JLabel getDisplayLabel5() {
        
        // Every layout has at least five slots, the alarm having exactly five, so every known type
        // returns lField5.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
        case 1 :
            label = this.lField5;
            break;
        
        case 2 :
            label = this.lField5;
            break;
            
        case 3 :
            label = this.lField5;
            break;
            
        case 4 :
            label = this.lField5;
            break;
            
        case 5 :
            label = this.lField5;
            break;
            
        case 6 :
            label = this.lField5;
            break;
            
        case 7 :
            label = this.lField5;
            break;
            
        default:
            this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield5.");
        
    }
    
    return label;
    }
    
    /**
     * Gets the 6th RecordField label.
     * @return JLabel
     */
    public JLabel getDisplayLabel6() {
        
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
        case 1 :
            label = this.lField6;
            break;
        
        case 2 :
            label = this.lField6;
            break;
            
        case 3 :
            label = this.lField6;
            break;
            
        case 4 :
            label = this.lField6;
            break;
            
        case 5 :
            label = this.lField6;
            break;
            
        case 6 :
            label = this.lField6;
            break;
            
        case 7 :
            label = this.lField6;
            break;
            
        default:
            this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield6.");
        
    }
    
    return label;
    }

    /**
     * Gets the 7th RecordField label.
     * @return JLabel
     */
    public JLabel getDisplayLabel7() {
        
        // Alarms are the only known type with no seventh label returned; type 6 breaks without
        // assigning and returns null with no log entry.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                label = this.lField7;
                break;
            
            case 2 :
                label = this.lField7;
                break;
                
            case 3 :
                label = this.lField7;
                break;
                
            case 4 :
                label = this.lField7;
                break;
                
            case 5 :
                label = this.lField7;
                break;
                
            case 6 :
                break;
                
            case 7 :
                label = this.lField7;
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield7.");
            
        }
        
        return label;
    }
    
    /**
     * Gets the 8th RecordField label.
     * @return JLabel
     */
    public JLabel getDisplayLabel8() {
        
        // Only tasks, meetings and appointments, whose layouts have eight or more slots, get
        // lField8; the other four known types get null silently.
        JLabel label = null;
        
        switch (record.getRecordType()) {
        
            case 1 :
                label = this.lField8;
                break;
            
            case 2 :
                label = this.lField8;
                break;
                
            case 3 :
                label = this.lField8;
                break;
                
            case 4 :
                break;
                
            case 5 :
                break;
                
            case 6 :
                break;
                
            case 7 :
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return JLabel for displayfield8.");
            
        }
        
        return label;
    }
    
    /**
     * Gets the chair person RecordField text.
     * @return String
     */
    public String getChairPersonText() {
        
        // Only meetings hold a chair person, in slot 5. Other types return null rather than the
        // empty string, unlike most getters below, so callers must check for null.
        String tfValue = null;
        
        switch (record.getRecordType()) {

            case 1 :
                break;
                
            case 2 :
                tfValue = this.taField5.getText();
                break;
                
            case 3 :
                break;
                
            case 4 :
                break;
                
            case 5 :
                break;
                
            case 6 :
                break;
                
            case 7 :
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return text field for chair person.");
            
        }
        
        return tfValue;
    }
    
    /**
     * Sets the text for the chair person RecordField.
     * @param chairPerson
     */
    public void setChairPersonText(String chairPerson) {
        
        // Writes only for meetings; for the other six known types the value is dropped without
        // logging.
        switch (record.getRecordType()) {
        
            case 1 :
                break;
                
            case 2 :
                this.taField5.setText(chairPerson);
                break;
                
            case 3 :
                break;
                
            case 4 :
                break;
                
            case 5 :
                break;
                
            case 6 :
                break;
                
            case 7 :
                break;
                
            default:
                this.logger.error("Unknown ToDoRecord type.  Can't return text field for chair person.");
            
        }
    }
    
    /**
     * Gets the Date RecordField text.
     * @return String
     */
    public String getDateText() {
        
        // Slot 1 holds a date only for all-day events, anniversaries and birthdays. Tasks,
        // meetings, appointments and alarms return null here, since their slot 1 is a start time,
        // which getStartTimeText reads.
        String tfValue = null;
        
        switch (record.getRecordType()) {
            
            case 1:
                break;
                
            case 2:
                break;
                
            case 3:
                break;
                
            case 4:
                tfValue = this.taField1.getText();
                break;
                
            case 5:
                tfValue = this.taField1.getText();
                break;
                
            case 6:
                break;
                
            case 7:
                tfValue = this.taField1.getText();
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for date."); 
        }
        
        return tfValue;
    }
    
    /**
     * Sets the Date RecordField text.
     * @param date
     */
    public void setDateText(String date) {
        
        // Mirror of getDateText: a date written for a start-time type is ignored, so the start
        // time in slot 1 is never overwritten through this method.
        switch (record.getRecordType()) {
            
            case 1:
                break;
                
            case 2:
                break;
                
            case 3:
                break;
                
            case 4:
                this.taField1.setText(date);
                break;
                
            case 5:
                this.taField1.setText(date);
                break;
                
            case 6:
                break;
                
            case 7:
                this.taField1.setText(date);
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for date."); 
        }
        
    }
    
    /**
     * Gets the Description RecordField text.
     * @return String
     */
    public String getDescriptionText() {
        
        // Every known type has a description, each in a different slot: 9 for tasks, 11 for
        // meetings, 7 for appointments, 6 for types 4, 5 and 7, and 4 for alarms. There is no
        // empty-string fallback, so an unknown type returns null.
        String tfValue = null;
        
        switch (record.getRecordType()) {
            
            case 1:
                tfValue = this.taField9.getText();
                break;
                
            case 2:
                tfValue = this.taField11.getText();
                break;
                
            case 3:
                tfValue = this.taField7.getText();
                break;
                
            case 4:
                tfValue = this.taField6.getText();
                break;
                
            case 5:
                tfValue = this.taField6.getText();
                break;
                
            case 6:
                tfValue = this.taField4.getText();
                break;
                
            case 7:
                tfValue = this.taField6.getText();
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for description."); 
        }
        
        return tfValue;
    }
    
    /**
     * Sets the Description RecordField text.
     * @param description
     */
    public void setDescriptionText(String description) {
        
        // Uses the same slot table as getDescriptionText, so a value written and read back under
        // one record type stays in one slot. After setRecord rebuilds for another type, the slots
        // are new objects.
        switch (record.getRecordType()) {
            
            case 1:
                this.taField9.setText(description);
                break;
                
            case 2:
                this.taField11.setText(description);
                break;
                
            case 3:
                this.taField7.setText(description);
                break;
                
            case 4:
                this.taField6.setText(description);
                break;
                
            case 5:
                this.taField6.setText(description);
                break;
                
            case 6:
                this.taField4.setText(description);
                break;
                
            case 7:
                this.taField6.setText(description);
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for description."); 
        }
        
    }
    
    /**
     * Gets the Due Date RecordField text.
     * @return String
     */
    public String getDueDateText() {
        
        // Only tasks have a due date, in slot 2. For meetings and appointments that slot is the
        // end time, and this getter returns null for them and for the other types.
        String tfValue = null;
        
        switch (record.getRecordType()) {
            
            case 1:
                tfValue = this.taField2.getText();
                break;
                
            case 2:
                break;
                
            case 3:
                break;
                
            case 4:
                break;
                
            case 5:
                break;
                
            case 6:
                break;
                
            case 7:
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for due date."); 
        }
        
        return tfValue;
    }
    
    /**
     * Sets the Due Date RecordField text.
     * @param dueDate
     */
    public void setDueDateText(String dueDate) {
        
        // Writes slot 2 for tasks only, so it cannot disturb the end time that dispatch maintains
        // in slot 2 of meetings and appointments.
        switch (record.getRecordType()) {
            
            case 1:
                this.taField2.setText(dueDate);
                break;
                
            case 2:
                break;
                
            case 3:
                break;
                
            case 4:
                break;
                
            case 5:
                break;
                
            case 6:
                break;
                
            case 7:
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for due date."); 
        }
        
    }
    
    /**
     * Gets the End Time RecordField text.
     * @return String
     */
    public String getEndTimeText() {
        
        // Meetings and appointments keep the end time in slot 2, the slot dispatch writes; the
        // other types fall through to the empty-string default.
        String tfValue = null;
        
        switch (record.getRecordType()) {
            
            case 1:
                break;
                
            case 2:
                tfValue = this.taField2.getText();
                break;
                
            case 3:
                tfValue = this.taField2.getText();
                break;
                
            case 4:
                break;
                
            case 5:
                break;
                
            case 6:
                break;
                
            case 7:
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for end time."); 
        }
        
        // A type without the slot returns the empty string, just as a blank field does, so callers
        // cannot tell the two apart.
        if (tfValue == null)
            tfValue = emptyStr;
        
        return tfValue;
    }
    
    /**
     * Sets the End Time RecordField text.
     * @param endTime
     */
    public void setEndTimeText(String endTime) {
        
        // Nothing here calls dispatch, so an end time set through this method is kept as given.
        // The next focus loss on the start field then measures the duration against it.
        switch (record.getRecordType()) {
            
            case 1:
                break;
                
            case 2:
                this.taField2.setText(endTime);
                break;
                
            case 3:
                this.taField2.setText(endTime);
                break;
                
            case 4:
                break;
                
            case 5:
                break;
                
            case 6:
                break;
                
            case 7:
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for end time."); 
        }
        
    }
    
    /**
     * Gets the Group RecordField text.
     * @return String
     */
    public String getGroupText() {
        
        // Group sits in slot 7 for tasks, slot 6 for meetings and appointments, and slot 3 for
        // types 4, 5 and 7. Alarms have no group and get the empty string.
        String tfValue = null;
        
        switch (record.getRecordType()) {
            
            case 1:
                tfValue = this.taField7.getText();
                break;
                
            case 2:
                tfValue = this.taField6.getText();
                break;
                
            case 3:
                tfValue = this.taField6.getText();
                break;
                
            case 4:
                tfValue = this.taField3.getText();
                break;
                
            case 5:
                tfValue = this.taField3.getText();
                break;
                
            case 6:
                break;
                
            case 7:
                tfValue = this.taField3.getText();
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for group."); 
        }
        
        if (tfValue == null)
            tfValue = emptyStr;
        
        return tfValue;
    }
    
    /**
     * Sets the Group RecordField text.
     * @param group
     */
    public void setGroupText(String group) {
        
        // An alarm drops the value with no log entry; only types outside 1 to 7 are logged.
        switch (record.getRecordType()) {
            
            case 1:
                this.taField7.setText(group);
                break;
                
            case 2:
                this.taField6.setText(group);
                break;
                
            case 3:
                this.taField6.setText(group);
                break;
                
            case 4:
                this.taField3.setText(group);
                break;
                
            case 5:
                this.taField3.setText(group);
                break;
                
            case 6:
                break;
                
            case 7:
                this.taField3.setText(group);
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for group."); 
        }
        
    }
    
    /**
     * Gets the Location RecordField text.
     * @return String
     */
    public String getLocationText() {
        
        // Tasks have no location. Meetings use slot 10, alarms slot 3, and appointments, all-day
        // events, anniversaries and birthdays slot 5.
        String tfValue = null;
        
        switch (record.getRecordType()) {
            
            case 1:
                break;
                
            case 2:
                tfValue = this.taField10.getText();
                break;
                
            case 3:
                tfValue = this.taField5.getText();
                break;
                
            case 4:
                tfValue = this.taField5.getText();
                break;
                
            case 5:
                tfValue = this.taField5.getText();
                break;
                
            case 6:
                tfValue = this.taField3.getText();
                break;
                
            case 7:
                tfValue = this.taField5.getText();
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for location."); 
        }
        
        if (tfValue == null)
            tfValue = emptyStr;
        
        return tfValue;
    }
    
    /**
     * Sets the Location RecordField text.
     * @param location
     */
    public void setLocationText(String location) {
        
        // Same slot table as getLocationText; a location written for a task is discarded.
        switch (record.getRecordType()) {
            
            case 1:
                break;
                
            case 2:
                this.taField10.setText(location);
                break;
                
            case 3:
                this.taField5.setText(location);
                break;
                
            case 4:
                this.taField5.setText(location);
                break;
                
            case 5:
                this.taField5.setText(location);
                break;
                
            case 6:
                this.taField3.setText(location);
                break;
                
            case 7:
                this.taField5.setText(location);
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for location."); 
        }
        
    }
    
    /**
     * Gets the Note RecordField text.
     * @return String
     */ 
    public String getNoteText() {
        
        // The note is in the last slot of each layout: 10 for tasks, 12 for meetings, 8 for
        // appointments, 7 for types 4, 5 and 7, and 5 for alarms.
        String tfValue = null;
        
        switch (record.getRecordType()) {
            
            case 1:
                tfValue = this.taField10.getText();
                break;
                
            case 2:
                tfValue = this.taField12.getText();
                break;
                
            case 3:
                tfValue = this.taField8.getText();
                break;
                
            case 4:
                tfValue = this.taField7.getText();
                break;
                
            case 5:
                tfValue = this.taField7.getText();
                break;
                
            case 6:
                tfValue = this.taField5.getText();
                break;
                
            case 7:
                tfValue = this.taField7.getText();
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for note."); 
        }
        
        if (tfValue == null)
            tfValue = emptyStr;
        
        return tfValue;
    }
    
    /**
     * Sets the Note RecordField text.
     * @param note
     */
    public void setNoteText(String note) {
        
        // Uses the same slot table as getNoteText, so it writes into the last placed field of the
        // current layout.
        switch (record.getRecordType()) {
            
            case 1:
                this.taField10.setText(note);
                break;
                
            case 2:
                this.taField12.setText(note);
                break;
                
            case 3:
                this.taField8.setText(note);
                break;
                
            case 4:
                this.taField7.setText(note);
                break;
                
            case 5:
                this.taField7.setText(note);
                break;
                
            case 6:
                this.taField5.setText(note);
                break;
                
            case 7:
                this.taField7.setText(note);
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for note."); 
        }
        
    }
    
    /**
     * Gets the Notify Invitees RecordField text.
     * @return String
     */ 
    public String getNotifyInviteesText() {
        
        // No known type maps this value to a slot, so for types 1 to 7 the result is the empty
        // string; only an unknown type reaches the log call.
        String tfValue = null;
        
        switch (record.getRecordType()) {
            
            case 1:
                break;
                
            case 2:
                break;
                
            case 3:
                break;
                
            case 4:
                break;
                
            case 5:
                break;
                
            case 6:
                break;
                
            case 7:
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for notify invitees."); 
        }
        
        if (tfValue == null)
            tfValue = emptyStr;
        
        return tfValue;
    }
    
    /**
     * Sets the Notify Invitees RecordField text.
     * @param notifyInvitees
     */
    public void setNotifyInviteesText(String notifyInvitees) {
        
        // No case writes anything, so the argument is not stored for any known type.
        switch (record.getRecordType()) {
            
            case 1:
                break;
                
            case 2:
                break;
                
            case 3:
                break;
                
            case 4:
                break;
                
            case 5:
                break;
                
            case 6:
                break;
                
            case 7:
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for notify invitees."); 
        }
        
    }
    
    /**
     * Gets the Optional Invitees RecordField text.
     * @return String
     */
    public String getOptionalInviteesText() {
        
        // Meetings only, from slot 8, which initMeeting fills from the "optionalInvitees" value.
        String tfValue = null;
        
        switch (record.getRecordType()) {
            
            case 1:
                break;
                
            case 2:
                tfValue = this.taField8.getText();
                break;
                
            case 3:
                break;
                
            case 4:
                break;
                
            case 5:
                break;
                
            case 6:
                break;
                
            case 7:
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for optional invitees."); 
        }
        
        if (tfValue == null)
            tfValue = emptyStr;
        
        return tfValue;
    }
    
    /**
     * Sets the Optional Invitees RecordField text.
     * @param optionalInvitees
     */
    public void setOptionalInviteesText(String optionalInvitees) {
        
        // Writes slot 8 for meetings only, mirroring getOptionalInviteesText.
        switch (record.getRecordType()) {
            
            case 1:
                break;
                
            case 2:
                this.taField8.setText(optionalInvitees);
                break;
                
            case 3:
                break;
                
            case 4:
                break;
                
            case 5:
                break;
                
            case 6:
                break;
                
            case 7:
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for optional invitees."); 
        }
        
    }
    
    /**
     * Gets the Percent Complete RecordField text.
     * @return String
     */
    public String getPercentCompleteText() {
       
        // Tasks only, from slot 8. initToDo places it on row 4, before group, slot 7, on row 5.
        String tfValue = null;
       
       switch (record.getRecordType()) {
           
           case 1:
               tfValue = this.taField8.getText();
               break;
               
           case 2:
               break;
               
           case 3:
               break;
               
           case 4:
               break;
               
           case 5:
               break;
               
           case 6:
               break;
               
           case 7:
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for percent complete."); 
       }
       
       if (tfValue == null)
           tfValue = emptyStr;
       
       return tfValue;
   }
   
    /**
     * Sets the Percent Complete RecordField text.
     * @param percentComplete
     */
    public void setPercentCompleteText(String percentComplete) {
        
        // Writes slot 8 for tasks only; for every other known type slot 8 holds something else or
        // is not placed, so the value is dropped.
        switch (record.getRecordType()) {
            
            case 1:
                this.taField8.setText(percentComplete);
                break;
                
            case 2:
                break;
                
            case 3:
                break;
                
            case 4:
                break;
                
            case 5:
                break;
                
            case 6:
                break;
                
            case 7:
                break;
                
            default:
               this.logger.error("Unknown ToDoRecord type.  Can't return text field for percent complete.");
        }
    }

    /**
     * Gets the Priority RecordField text.
     * @return String
     */
    public String getPriorityText() {
        
        // Tasks only, from slot 5, shown on the left of row 3 beside status in slot 6.
        String tfValue = null;
       
       switch (record.getRecordType()) {
           
           case 1:
               tfValue = this.taField5.getText();
               break;
               
           case 2:
               break;
               
           case 3:
               break;
               
           case 4:
               break;
               
           case 5:
               break;
               
           case 6:
               break;
               
           case 7:
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for priority."); 
       }
       
       if (tfValue == null)
           tfValue = emptyStr;
       
       return tfValue;
   }
   
    /**
     * Sets the Priority RecordField text.
     * @param priority
     */
    public void setPriorityText(String priority) {
       
       // Writes slot 5 for tasks only. Meetings use slot 5 for the chair person and others for the
       // location, so this guard keeps a priority out of those slots.
       switch (record.getRecordType()) {
           
           case 1:
               this.taField5.setText(priority);
               break;
               
           case 2:
               break;
               
           case 3:
               break;
               
           case 4:
               break;
               
           case 5:
               break;
               
           case 6:
               break;
               
           case 7:
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for priority."); 
       }
       
   }

    /**
     * Gets the Recurring RecordField text.
     * @return String
     */    
    public String getRecurringText() {
        
       // Recurring is slot 3 for tasks, meetings and appointments, which put start and end values
       // ahead of it. It is slot 2 for types 4 to 7, whose first row pairs it with the date or
       // start time.
       String tfValue = null;
       
       switch (record.getRecordType()) {
           
           case 1:
               tfValue = this.taField3.getText();
               break;
               
           case 2:
               tfValue = this.taField3.getText();
               break;
               
           case 3:
               tfValue = this.taField3.getText();
               break;
               
           case 4:
               tfValue = this.taField2.getText();
               break;
               
           case 5:
               tfValue = this.taField2.getText();
               break;
               
           case 6:
               tfValue = this.taField2.getText();
               break;
               
           case 7:
               tfValue = this.taField2.getText();
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for recurring."); 
       }
       
       if (tfValue == null)
           tfValue = emptyStr;
       
       return tfValue;
   }
   
    /**
     * Sets the Recurring RecordField text.
     * @param recur
     */
    public void setRecurringText(String recur) {
        
       // Uses the recurring slot table above. Unlike most setters, its error message reads "set"
       // rather than "return".
       switch (record.getRecordType()) {
           
           case 1:
               this.taField3.setText(recur);
               break;
               
           case 2:
               this.taField3.setText(recur);
               break;
               
           case 3:
               this.taField3.setText(recur);
               break;
               
           case 4:
               this.taField2.setText(recur);
               break;
               
           case 5:
               this.taField2.setText(recur);
               break;
               
           case 6:
               this.taField2.setText(recur);
               break;
               
           case 7:
               this.taField2.setText(recur);
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't set text field for recurring."); 
       }
       
   }
   
    /**
     * Gets the Reminder RecordField text.
     * @return String
     */
    public String getReminderText() {
       
       // Slot 4 for every type except alarms, which have no reminder and get the empty string.
       String tfValue = null;
       
       switch (record.getRecordType()) {
           
           case 1:
               tfValue = this.taField4.getText();
               break;
               
           case 2:
               tfValue = this.taField4.getText();
               break;
               
           case 3:
               tfValue = this.taField4.getText();
               break;
               
           case 4:
               tfValue = this.taField4.getText();
               break;
               
           case 5:
               tfValue = this.taField4.getText();
               break;
               
           case 6:
               break;
               
           case 7:
               tfValue = this.taField4.getText();
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for reminder."); 
       }
       
       if (tfValue == null)
           tfValue = emptyStr;
       
       return tfValue;
   }
   
    /**
     * Sets the Reminder RecordField text.
     * @param reminder
     */
    public void setReminderText(String reminder) {
       
       // Writes slot 4 for six types; for alarms slot 4 is the description, so skipping type 6
       // keeps a reminder out of it.
       switch (record.getRecordType()) {
           
           case 1:
               this.taField4.setText(reminder);
               break;
               
           case 2:
               this.taField4.setText(reminder);
               break;
               
           case 3:
               this.taField4.setText(reminder);
               break;
               
           case 4:
               this.taField4.setText(reminder);
               break;
               
           case 5:
               this.taField4.setText(reminder);
               break;
               
           case 6:
               break;
               
           case 7:
               this.taField4.setText(reminder);
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for reminder."); 
       }
       
   }

    /**
     * Gets the Required Invitees RecordField text.
     * @return String
     */
    public String getRequiredInviteesText() {
        
        // Meetings only, from slot 7.
        String tfValue = null;
       
       switch (record.getRecordType()) {
           
           case 1:
               break;
               
           case 2:
               tfValue = this.taField7.getText();
               break;
               
           case 3:
               break;
               
           case 4:
               break;
               
           case 5:
               break;
               
           case 6:
               break;
               
           case 7:
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for required invitees."); 
       }
       
       if (tfValue == null)
           tfValue = emptyStr;
       
       return tfValue;
   }
   
    /**
     * Sets the Required Invitees RecordField text.
     * @param requiredInvitees
     */
    public void setRequiredInviteesText(String requiredInvitees) {
       
       // Writes slot 7 for meetings only. In other layouts slot 7 holds group, description or
       // note, or is not placed.
       switch (record.getRecordType()) {
           
           case 1:
               break;
               
           case 2:
               this.taField7.setText(requiredInvitees);
               break;
               
           case 3:
               break;
               
           case 4:
               break;
               
           case 5:
               break;
               
           case 6:
               break;
               
           case 7:
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for required invitees."); 
       }
       
   }

    /**
     * Gets the Resources RecordField text.
     * @return String
     */
    public String getResourcesText() {
        
        // Meetings only, from slot 9, which setMeeting fills from the record's "resources" value.
        String tfValue = null;
       
       switch (record.getRecordType()) {
           
           case 1:
               break;
               
           case 2:
               tfValue = this.taField9.getText();
               break;
               
           case 3:
               break;
               
           case 4:
               break;
               
           case 5:
               break;
               
           case 6:
               break;
               
           case 7:
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for resources."); 
       }
       
       if (tfValue == null)
           tfValue = emptyStr;
       
       return tfValue;
   }
   
    /**
     * Gets the Start Time RecordField text.
     * @return String
     */
    public String getStartTimeText() {
        
        // Slot 1 is a start time for tasks, meetings, appointments and alarms. Types 4, 5 and 7
        // keep a date there and get the empty string instead.
        String tfValue = null;
       
       switch (record.getRecordType()) {
           
           case 1:
               tfValue = this.taField1.getText();
               break;
               
           case 2:
               tfValue = this.taField1.getText();
               break;
               
           case 3:
               tfValue = this.taField1.getText();
               break;
               
           case 4:
               break;
               
           case 5:
               break;
               
           case 6:
               tfValue = this.taField1.getText();
               break;
               
           case 7:
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for start time."); 
       }
       
       if (tfValue == null)
           tfValue = emptyStr;
       
       return tfValue;
   }
   
    /**
     * Sets the start time RecordField text.
     * @param startTime
     */
    public void setStartTimeText(String startTime) {
       
       // This call does not shift the end time of a meeting or appointment; dispatch runs on the
       // field's next focus loss and compares it with recordStartTime or the stored start.
       switch (record.getRecordType()) {
           
           case 1:
               this.taField1.setText(startTime);
               break;
               
           case 2:
               this.taField1.setText(startTime);
               break;
               
           case 3:
               this.taField1.setText(startTime);
               break;
               
           case 4:
               break;
               
           case 5:
               break;
               
           case 6:
               this.taField1.setText(startTime);
               break;
               
           case 7:
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for start time."); 
       }
       
   }

    /**
     * Gets the Status RecordField text.
     * @return String
     */
    public String getStatusText() {
        
        // Tasks only, from slot 6.
        String tfValue = null;
       
       switch (record.getRecordType()) {
           
           case 1:
               tfValue = this.taField6.getText();
               break;
               
           case 2:
               break;
               
           case 3:
               break;
               
           case 4:
               break;
               
           case 5:
               break;
               
           case 6:
               break;
               
           case 7:
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for status."); 
       }
       
       if (tfValue == null)
           tfValue = emptyStr;
       
       return tfValue;
   }
   
    /**
     * Sets the Status RecordField text.
     * @param status
     */
    public void setStatusText(String status) {
       
       // Writes slot 6 for tasks only; meetings and appointments use slot 6 for group.
       switch (record.getRecordType()) {
           
           case 1:
               this.taField6.setText(status);
               break;
               
           case 2:
               break;
               
           case 3:
               break;
               
           case 4:
               break;
               
           case 5:
               break;
               
           case 6:
               break;
               
           case 7:
               break;
               
           default:
              this.logger.error("Unknown ToDoRecord type.  Can't return text field for status."); 
       }
       
   }
 
    /**
     * Initializes the todo fields
     * @param fields, the todo fields HashMap
     */
    private void initFields(HashMap fields) {
        
        // Stores the map for the getDisplayField methods, then builds the title index. This runs
        // once, from the constructor, so later changes to the map reach the getDisplayField
        // lookups but are never added to the title index.
        this.fields = fields;
        
        String spacer = "   ";
        
        //Get the fields that contain the titles for the sections.
        this.titleFieldsBySearchString = new HashMap();
        
        // With two qualifying fields sharing a search field, put keeps whichever one the iteration
        // reaches last, and HashMap iteration order is unspecified.
        Iterator fieldIterator = fields.values().iterator();
        
        while(fieldIterator.hasNext()) {
            
            Field field = (Field)fieldIterator.next();
            String fieldTemplate = new StringBuffer(String.valueOf(field.getTemplate())).append(":").toString();
            
            // Only fields whose name starts with "field" qualify. The name check runs only when
            // the template matches, because && short-circuits.
            if (fieldTemplate.equals("todo:") &&
                field.getFieldName().startsWith("field")) {
                
                // Keyed by search field, the same strings, such as "startTime" and "note", that
                // the init methods pass to setupLabel.
                titleFieldsBySearchString.put(field.getSearchField(), 
                                              field);
            }
        }
    }
    
    /**
     * Initialize the Alarm window.
     */
    private void initAlarm() {
        
        // Display Fields by width
        int row = 0; //row in the table
        // Builds the five-slot alarm form: start time and recurring share row 0, then location,
        // description and note each span three columns, on rows 1 to 3. All twelve slots and the
        // modified-date field are still created, so every slot reference is non-null after any
        // init method. The size pairs give minimum and preferred sizes for the placed field
        // components.
        Dimension tfMSize = new Dimension(200, 35); //min size for a 1/4 width field
        Dimension tfPSize = new Dimension(235, 35); //pref size for a 1/4width field
        Dimension tfMSize2 = new Dimension(400, 30); //min size for a 1/2 width field
        Dimension tfPSize2 = new Dimension(505, 30); //pref size for a 1/2 width field
        Dimension tfMSize3 = new Dimension(400, 70); //min size for a 1/2 width and double height field
        Dimension tfPSize3 = new Dimension(505, 80); //pref size for a 1/2 width and double height field
        Dimension tfMSize4 = new Dimension(400, 200); //min size for a 1/2 width and 4X height field
        Dimension tfPSize4 = new Dimension(505, 250); //pref size for a 1/2 width and 4X height field
        
        //The order of field search strings used to display the alarm
        //in the order that they are added to the alarm window
        String field1SearchStr = "startTime";  //startTime (required)
        // These strings serve both as label keys for setupLabel and, in setAlarm, as the record's
        // field names. The two lists must stay in the same slot order.
        String field2SearchStr = "recurring";  //recurring
        String field3SearchStr = "location";   //location
        String field4SearchStr = "description";//description
        String field5SearchStr = "note";       //note
        
        //Save the layout manager for this panel
        this.setLayout(this.layout);
        
        //get the GUI Logger
        this.logger = FyiLogger.getInstance("GUILogger");
        
        // Every init method switches to the GUI logger here. setLayout reinstalls the same
        // GridBagLayout, which removeAll has already emptied of components.
        this.logger.debug("Initializing a new Alarm JPanel");
        
        //Get the text fields for this panel
        this.taField1 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             2,
                                                             this.editable);

        // The factory gets this panel, a RecordFieldDispatcher, along with the record, window and
        // controller, so each field can reach back into dispatch. The integer argument and the
        // editable flag are passed through as they stand.
        this.taField2 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             4,
                                                             this.editable);
        
        this.taField3 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField4 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField5 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        // Slots 6 to 12 are built in this layout but neither placed nor filled.
        this.taField6 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);

        this.taField7 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField8 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField9 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField10 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField11 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField12 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        // The modified-date field always gets false for editability, whatever the panel's flag.
        this.taModifiedDate = RecordFieldFactory.createRecordField(this.record,
                                                                   this.window, 
                                                                   this.rootController,
                                                                   this,
                                                                   2,
                                                                   false);

        // Row counting restarts, so this layout's first row lands at grid row 0 even if an earlier
        // layout left currentRow higher.
        this.currentRow = 0;
        
        //1st row
        this.taField1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Slot 1 never scrolls in either direction. setupRecordField sets word wrapping again for
        // every field, so these wrap calls and the later ones agree.
        this.taField1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField1.setWrapStyleWord(true);
        // Label in column1 and field in column2, both at currentRow 0. setupLabel and
        // setupRecordField read currentRow when they are called, so both must run before
        // incrementRow moves the row.
        this.setupLabel(this.lField1,
                        field1SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // Medium horizontal and zero vertical weight: this field widens with the panel but keeps
        // its height.
        this.setupRecordField(this.taField1,
                              this.spField1,
                              emptyStr,
                              this.column2,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        this.taField2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField2.setWrapStyleWord(true);
        // Recurring takes the right half of row 0: its label in column3 and its field in column4.
        this.setupLabel(this.lField2,
                        field2SearchStr,
                        this.column3,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField2,
                              this.spField2,
                              emptyStr,
                              this.column4,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //2nd row
        row = this.incrementRow(this.singleHeight); 
        // incrementRow(1) moves currentRow from 0 to 1 for the location row.
        this.taField3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The spanning fields below scroll vertically as needed, unlike the two single-cell fields
        // on row 0.
        this.taField3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField3.setWrapStyleWord(true);
        this.setupLabel(this.lField3,
                        field3SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // A width of tripleColumn from column2 covers grid columns 1 to 3, lining the field up
        // under both halves of row 0. Full width weight and zero height weight let it widen
        // without growing taller.
        this.setupRecordField(this.taField3,
                              this.spField3,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.lowPriority,
                              tfMSize3,
                              tfPSize3);
        
        //3rd row
        row = this.incrementRow(this.singleHeight); 
        this.taField4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField4.setWrapStyleWord(true);
        this.setupLabel(this.lField4,
                        field4SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // The description gets full weight in both directions, so it absorbs much of the extra
        // space, and tfMSize4 and tfPSize4 make it the tallest field, 200 pixels minimum.
        this.setupRecordField(this.taField4,
                              this.spField4,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.highPriority,
                              tfMSize4,
                              tfPSize4);
        
        //4th row
        row = this.incrementRow(this.singleHeight); 
        this.taField5.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField5.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField5.setWrapStyleWord(true);
        this.setupLabel(this.lField5,
                        field5SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // The note also gets full weight both ways, so it shares extra height with the
        // description, but it keeps the smaller double-height pair.
        this.setupRecordField(this.taField5,
                              this.spField5,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.highPriority,
                              tfMSize3,
                              tfPSize3);

        // validate lays out the newly added components now rather than waiting for a later layout
        // pass.
        this.validate();
    }
    
    /**
     * Sets the Alarm Record into the Alarm field display widgets.
     */
    private void setAlarm() {
        
        //The order of field search strings used to display the alarm
        //in the order that they are added to the alarm window
        String field1SearchStr = "startTime";  //startTime (required)
        String field2SearchStr = "recurring";  //recurring
        String field3SearchStr = "location";   //location
        String field4SearchStr = "description";//description
        String field5SearchStr = "note";       //note
          
        // Copies values by search string into the slots that initAlarm built. It runs on every
        // setRecord for an alarm, including when the widgets were kept, so the text always
        // reflects the current record.
        this.logger.debug("Setting an Alarm Record");
        
        // The slot order must match initAlarm: slot 1 start time, 2 recurring, 3 location, 4
        // description, 5 note.
        this.taField1.setText(this.record.getField(field1SearchStr));
        this.taField2.setText(this.record.getField(field2SearchStr));
        this.taField3.setText(this.record.getField(field3SearchStr));
        this.taField4.setText(this.record.getField(field4SearchStr));
        this.taField5.setText(this.record.getField(field5SearchStr));
        // The modified date goes into the non-editable field that initAlarm created.
        this.taModifiedDate.setText(this.record.getField(this.modifiedDateSearchStr));
        
    }
    
    /**
     * Initialize the All Day Event window.
     */
    private void initAllDayEvent() {
        
        // Display Fields by width
        int row = 0; //row in the table
        // Builds the seven-slot all-day form: date and recurring on row 0, reminder on row 1,
        // group on row 2, then location, description and note. Slot 4 is placed before slot 3, so
        // on screen the reminder sits above the group although the slot numbers run the other way.
        Dimension tfMSize = new Dimension(200, 35); //min size for a 1/4 width field
        Dimension tfPSize = new Dimension(235, 35); //pref size for a 1/4 width field
        Dimension tfMSize2 = new Dimension(400, 30); //min size for a 1/2 width field
        Dimension tfPSize2 = new Dimension(505, 30); //pref size for a 1/2 width field
        Dimension tfMSize3 = new Dimension(400, 70); //min size for a 1/2 width and double height field
        Dimension tfPSize3 = new Dimension(505, 80); //pref size for a 1/2 width and double height field
        Dimension tfMSize4 = new Dimension(400, 200); //min size for a 1/2 width and 4X height field
        Dimension tfPSize4 = new Dimension(505, 250); //pref size for a 1/2 width and 4X height field
        
        //The order of field search strings used to display the all day event
        //in the order that they are added to the all day event window
        String field1SearchStr = "date";        //date (required)
        // The search strings double as label keys and as record field names; setAllDayEvent uses
        // the same slot order.
        String field2SearchStr = "recurring";   //recurring
        String field3SearchStr = "group";       //group
        String field4SearchStr = "reminder";    //reminder
        String field5SearchStr = "location";    //location
        String field6SearchStr = "description"; //description
        String field7SearchStr = "note";        //note
        
        //Save the layout manager for this panel
        this.setLayout(this.layout);
        
        //get the GUI Logger
        this.logger = FyiLogger.getInstance("GUILogger");
        
        this.logger.debug("Initialiaizing a new All-Day Event JPanel.");
        
        //Get the text fields for this panel
        this.taField1 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             1,
                                                             this.editable);

        this.taField2 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             4,
                                                             this.editable);
        
        // Slot 3, group, gets 6 and slot 4, reminder, gets 5, the same values the other layouts
        // pass for their group and reminder slots.
        this.taField3 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             6,
                                                             this.editable);
        
        this.taField4 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             5,
                                                             this.editable);
        
        this.taField5 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        // Slots 8 to 12 are built but neither placed nor filled in this layout.
        this.taField6 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);

        this.taField7 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField8 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField9 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField10 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField11 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField12 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taModifiedDate = RecordFieldFactory.createRecordField(this.record,
                                                                   this.window, 
                                                                   this.rootController,
                                                                   this,
                                                                   2,
                                                                   false);

        // Row counting restarts at 0 for this layout.
        this.currentRow = 0;
        
        //1st row
        this.taField1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField1.setWrapStyleWord(true);
        this.setupLabel(this.lField1,
                        field1SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField1,
                              this.spField1,
                              emptyStr,
                              this.column2,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        this.taField2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField2.setWrapStyleWord(true);
        this.setupLabel(this.lField2,
                        field2SearchStr,
                        this.column3,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField2,
                              this.spField2,
                              emptyStr,
                              this.column4,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //2nd row
        row = this.incrementRow(this.singleHeight); 
        // Row 1 holds the reminder, slot 4. It spans three columns but uses the single-cell sizes
        // and never scrolls.
        this.taField4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField4.setWrapStyleWord(true);
        this.setupLabel(this.lField4,
                        field4SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField4,
                              this.spField4,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //3rd row
        row = this.incrementRow(this.singleHeight); 
        // Row 2 holds the group, slot 3, with the double-height sizes and a vertical scroll bar
        // when needed.
        this.taField3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField3.setWrapStyleWord(true);
        this.setupLabel(this.lField3,
                        field3SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField3,
                              this.spField3,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize3,
                              tfPSize3);
        
        //4th row
        row = this.incrementRow(this.singleHeight); 
        // Location gets full horizontal and half vertical weight, so it shares extra height with
        // the two rows below it.
        this.taField5.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField5.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField5.setWrapStyleWord(true);
        this.setupLabel(this.lField5,
                        field5SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField5,
                              this.spField5,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.mediumPriority,
                              tfMSize3,
                              tfPSize3);
        
        //5th row
        row = this.incrementRow(this.singleHeight); 
        // The description uses the largest size pair, 400 by 200 minimum and 505 by 250 preferred.
        this.taField6.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField6.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField6.setWrapStyleWord(true);
        this.setupLabel(this.lField6,
                        field6SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField6,
                              this.spField6,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.mediumPriority,
                              tfMSize4,
                              tfPSize4);
        
        //6th row
        row = this.incrementRow(this.singleHeight);
        // The note on row 5 has full weight in both directions, so it takes the largest share of
        // extra height.
        this.taField7.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField7.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField7.setWrapStyleWord(true);
        this.setupLabel(this.lField7,
                        field7SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField7,
                              this.spField7,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.highPriority,
                              tfMSize3,
                              tfPSize3);

        this.validate();
    }
    
    /**
     * Sets the All-Day Event Record into the All-Day Event field display widgets.
     */
    private void setAllDayEvent() {
        
        //The order of field search strings used to display the all day event
        //in the order that they are added to the all day event window
        String field1SearchStr = "date";        //date (required)
        String field2SearchStr = "recurring";   //recurring
        String field3SearchStr = "group";       //group
        String field4SearchStr = "reminder";    //reminder
        String field5SearchStr = "location";    //location
        String field6SearchStr = "description"; //description
        String field7SearchStr = "note";        //note
          
        // Fills slots 1 to 7 in the slot order of initAllDayEvent; slot 3 gets group and slot 4
        // gets reminder, whatever their positions on screen.
        this.logger.debug("Setting an All-Day Event Record");
        
        this.taField1.setText(record.getField(field1SearchStr));
        this.taField2.setText(record.getField(field2SearchStr));
        this.taField3.setText(record.getField(field3SearchStr));
        this.taField4.setText(record.getField(field4SearchStr));
        this.taField5.setText(record.getField(field5SearchStr));
        this.taField6.setText(record.getField(field6SearchStr));
        this.taField7.setText(record.getField(field7SearchStr));
        this.taModifiedDate.setText(record.getField(this.modifiedDateSearchStr));
        
    }
    
    /**
     * Initialize the Anniversary window.
     */
    private void initAnniversary() {
        
        // Display Fields by width
        int row = 0; //row in the table
        // Same form as initAllDayEvent, slot for slot, including sizes, weights and factory
        // arguments; only the record type that selects it differs.
        Dimension tfMSize = new Dimension(200, 35); //min size for a 1/4 width field
        Dimension tfPSize = new Dimension(235, 35); //pref size for a 1/4 width field
        Dimension tfMSize2 = new Dimension(400, 30); //min size for a 1/2 width field
        Dimension tfPSize2 = new Dimension(505, 30); //pref size for a 1/2 width field
        Dimension tfMSize3 = new Dimension(400, 70); //min size for a 1/2 width and double height field
        Dimension tfPSize3 = new Dimension(505, 80); //pref size for a 1/2 width and double height field
        Dimension tfMSize4 = new Dimension(400, 200); //min size for a 1/2 width and 4X height field
        Dimension tfPSize4 = new Dimension(505, 250); //pref size for a 1/2 width and 4X height field
        
        //The order of field search strings used to display the anniversary
        //in the order that they are added to the anniversary window
        String field1SearchStr = "date";        //date (required)
        // The search strings equal the all-day list, so the labels show the same titles.
        String field2SearchStr = "recurring";   //recurring
        String field3SearchStr = "group";       //group
        String field4SearchStr = "reminder";    //reminder
        String field5SearchStr = "location";    //location
        String field6SearchStr = "description"; //description
        String field7SearchStr = "note";        //note
        
        //Save the layout manager for this panel
        this.setLayout(this.layout);
        
        //get the GUI Logger
        this.logger = FyiLogger.getInstance("GUILogger");
        
        this.logger.debug("Initialiaizing a new All-Day Event JPanel.");
        
        //Get the text fields for this panel
        this.taField1 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             1,
                                                             this.editable);

        this.taField2 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             4,
                                                             this.editable);
        
        this.taField3 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             6,
                                                             this.editable);
        
        this.taField4 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             5,
                                                             this.editable);
        
        this.taField5 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField6 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);

        this.taField7 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField8 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField9 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField10 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField11 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField12 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taModifiedDate = RecordFieldFactory.createRecordField(this.record,
                                                                   this.window, 
                                                                   this.rootController,
                                                                   this,
                                                                   2,
                                                                   false);

        // Row counting restarts. Rows then follow the all-day sequence: date with recurring,
        // reminder, group, location, description, note.
        this.currentRow = 0;
        
        //1st row
        this.taField1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField1.setWrapStyleWord(true);
        this.setupLabel(this.lField1,
                        field1SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField1,
                              this.spField1,
                              emptyStr,
                              this.column2,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        this.taField2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField2.setWrapStyleWord(true);
        this.setupLabel(this.lField2,
                        field2SearchStr,
                        this.column3,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField2,
                              this.spField2,
                              emptyStr,
                              this.column4,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //2nd row
        row = this.incrementRow(this.singleHeight); 
        this.taField4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField4.setWrapStyleWord(true);
        this.setupLabel(this.lField4,
                        field4SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField4,
                              this.spField4,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //3rd row
        row = this.incrementRow(this.singleHeight); 
        this.taField3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField3.setWrapStyleWord(true);
        this.setupLabel(this.lField3,
                        field3SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField3,
                              this.spField3,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize3,
                              tfPSize3);
        
        //4th row
        row = this.incrementRow(this.singleHeight); 
        this.taField5.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField5.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField5.setWrapStyleWord(true);
        this.setupLabel(this.lField5,
                        field5SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // Location, description and note keep the all-day weights, so an anniversary form resizes
        // the same way an all-day form does.
        this.setupRecordField(this.taField5,
                              this.spField5,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.mediumPriority,
                              tfMSize3,
                              tfPSize3);
        
        //5th row
        row = this.incrementRow(this.singleHeight); 
        this.taField6.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField6.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField6.setWrapStyleWord(true);
        this.setupLabel(this.lField6,
                        field6SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField6,
                              this.spField6,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.mediumPriority,
                              tfMSize4,
                              tfPSize4);
        
        //6th row
        row = this.incrementRow(this.singleHeight);
        this.taField7.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField7.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField7.setWrapStyleWord(true);
        this.setupLabel(this.lField7,
                        field7SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField7,
                              this.spField7,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.highPriority,
                              tfMSize3,
                              tfPSize3);

        this.validate();
    }
    
    /**
     * Sets the Anniversary Record into the Anniversary field display widgets.
     */
    private void setAnniversary() {
        
        //The order of field search strings used to display the anniversary
        //in the order that they are added to the anniversary window
        String field1SearchStr = "date";        //date (required)
        String field2SearchStr = "recurring";   //recurring
        String field3SearchStr = "group";       //group
        String field4SearchStr = "reminder";    //reminder
        String field5SearchStr = "location";    //location
        String field6SearchStr = "description"; //description
        String field7SearchStr = "note";        //note
          
        // Fills the seven slots exactly as setAllDayEvent does.
        this.logger.debug("Setting an Anniversary Record");
        
        this.taField1.setText(this.record.getField(field1SearchStr));
        this.taField2.setText(this.record.getField(field2SearchStr));
        this.taField3.setText(this.record.getField(field3SearchStr));
        this.taField4.setText(this.record.getField(field4SearchStr));
        this.taField5.setText(this.record.getField(field5SearchStr));
        this.taField6.setText(this.record.getField(field6SearchStr));
        this.taField7.setText(this.record.getField(field7SearchStr));
        this.taModifiedDate.setText(this.record.getField(this.modifiedDateSearchStr));
        
    }
    
    /**
     * Initialize the Appointment window.
     */
    private void initAppointment() {
        
        // Display Fields by width
        int row = 0; //row in the table
        // Builds the eight-slot appointment form: start and end time on row 0, then recurring,
        // reminder, location and group each on its own row, a description two rows high and a note
        // four rows high.
        Dimension tfMSize = new Dimension(200, 35); //min size for a 1/4 width field
        Dimension tfPSize = new Dimension(235, 35); //pref size for a 1/4 width field
        Dimension tfMSize2 = new Dimension(400, 30); //min size for a 1/2 width field
        Dimension tfPSize2 = new Dimension(505, 30); //pref size for a 1/2 width field
        Dimension tfMSize3 = new Dimension(400, 70); //min size for a 1/2 width and double height field
        Dimension tfPSize3 = new Dimension(505, 80); //pref size for a 1/2 width and double height field
        Dimension tfMSize4 = new Dimension(400, 200); //min size for a 1/2 width and 4X height field
        Dimension tfPSize4 = new Dimension(505, 250); //pref size for a 1/2 width and 4X height field
        
        //The order of field search strings used to display the appointment
        //in the order that they are added to the appointment window
        String field1SearchStr = "startTime";   //startTime  (required)
        // Slot 1, start time, and slot 2, end time, are the pair that dispatch links;
        // isStartTimeWithEndTime and getEndTime depend on this slot order.
        String field2SearchStr = "endTime";     //endTime (required)
        String field3SearchStr = "recurring";   //recurring
        String field4SearchStr = "reminder";    //reminder
        String field5SearchStr = "location";    //location
        String field6SearchStr = "group";       //group
        String field7SearchStr = "description"; //description
        String field8SearchStr = "note";        //note
        
        //Save the layout manager for this panel
        this.setLayout(this.layout);
        
        //get the GUI Logger
        this.logger = FyiLogger.getInstance("GUILogger");
        
        this.logger.debug("Initializing a new Appointment JPanel.");
        
        //Get the text fields for this panel
        this.taField1 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             2,
                                                             this.editable);

        // The end time in slot 2 is built with the same integer argument as slot 1.
        this.taField2 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             2,
                                                             this.editable);
        
        this.taField3 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             4,
                                                             this.editable);
        
        this.taField4 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             5,
                                                             this.editable);
        
        this.taField5 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField6 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             6,
                                                             this.editable);

        this.taField7 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField8 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField9 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField10 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField11 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField12 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taModifiedDate = RecordFieldFactory.createRecordField(this.record,
                                                                   this.window, 
                                                                   this.rootController,
                                                                   this,
                                                                   2,
                                                                   false);

        // Row counting restarts at 0 for this layout.
        this.currentRow = 0;
        
        //1st row
        this.taField1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField1.setWrapStyleWord(true);
        this.setupLabel(this.lField1,
                        field1SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField1,
                              this.spField1,
                              emptyStr,
                              this.column2,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        this.taField2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField2.setWrapStyleWord(true);
        this.setupLabel(this.lField2,
                        field2SearchStr,
                        this.column3,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField2,
                              this.spField2,
                              emptyStr,
                              this.column4,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //2nd row
        row = this.incrementRow(this.singleHeight);
        // Recurring and reminder span three columns but use the single-cell sizes and never
        // scroll.
        this.taField3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField3.setWrapStyleWord(true);
        this.setupLabel(this.lField3,
                        field3SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField3,
                              this.spField3,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //3rd row
        row = this.incrementRow(this.singleHeight); 
        this.taField4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField4.setWrapStyleWord(true);
        this.setupLabel(this.lField4,
                        field4SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField4,
                              this.spField4,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //4th row
        row = this.incrementRow(this.singleHeight); 
        // Location gets full width weight and zero height weight, so it widens but keeps its
        // height.
        this.taField5.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField5.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField5.setWrapStyleWord(true);
        this.setupLabel(this.lField5,
                        field5SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField5,
                              this.spField5,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.lowPriority,
                              tfMSize3,
                              tfPSize3);
        
        //5th row
        row = this.incrementRow(this.singleHeight); 
        this.taField6.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField6.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField6.setWrapStyleWord(true);
        this.setupLabel(this.lField6,
                        field6SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField6,
                              this.spField6,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.lowPriority,
                              tfMSize3,
                              tfPSize3);
        
        //6th row
        row = this.incrementRow(this.singleHeight);
        this.taField7.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField7.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField7.setWrapStyleWord(true);
        // The description label and field get a gridheight of 2, so both occupy grid rows 5 and 6.
        this.setupLabel(this.lField7,
                        field7SearchStr,
                        this.column1,
                        this.singleColumn,
                        2);
        // Trace: rows 0 to 4 hold the first six slots, so currentRow is 5 here and the field
        // covers rows 5 and 6.
        this.setupRecordField(this.taField7,
                              this.spField7,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              2,
                              this.highPriority,
                              this.mediumPriority,
                              tfMSize4,
                              tfPSize4);
        
        //7th row
        row = this.incrementRow(2);
        // incrementRow(2) moves past both description rows, taking currentRow from 5 to 7; with 1,
        // the note would overlap the description's second row.
        this.taField8.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField8.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField8.setWrapStyleWord(true);
        // The note label and field span four grid rows, 7 to 10.
        this.setupLabel(this.lField8,
                        field8SearchStr,
                        this.column1,
                        this.singleColumn,
                        quadrupleHeight);
        // Full weight in both directions lets the note take most of the extra height, while it
        // keeps the double-height minimum and preferred sizes.
        this.setupRecordField(this.taField8,
                              this.spField8,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              quadrupleHeight,
                              this.highPriority,
                              this.highPriority,
                              tfMSize3,
                              tfPSize3);

        this.validate();
    }
    
    /**
     * Sets the Appointment Record into the Appointment field display widgets.
     */
    private void setAppointment() {
        
        //The order of field search strings used to display the appointment
        //in the order that they are added to the appointment window
        String field1SearchStr = "startTime";   //startTime  (required)
        String field2SearchStr = "endTime";     //endTime (required)
        String field3SearchStr = "recurring";   //recurring
        String field4SearchStr = "reminder";    //reminder
        String field5SearchStr = "location";    //location
        String field6SearchStr = "group";       //group
        String field7SearchStr = "description"; //description
        String field8SearchStr = "note";        //note
          
        // Fills slots 1 to 8 in initAppointment's order. Slot 2 gets the stored end time, which
        // dispatch later shifts when the start time changes.
        this.logger.debug("Setting an Appointment Record");
        
        this.taField1.setText(this.record.getField(field1SearchStr));
        this.taField2.setText(this.record.getField(field2SearchStr));
        this.taField3.setText(this.record.getField(field3SearchStr));
        this.taField4.setText(this.record.getField(field4SearchStr));
        this.taField5.setText(this.record.getField(field5SearchStr));
        this.taField6.setText(this.record.getField(field6SearchStr));
        this.taField7.setText(this.record.getField(field7SearchStr));
        this.taField8.setText(this.record.getField(field8SearchStr));
        this.taModifiedDate.setText(this.record.getField(this.modifiedDateSearchStr));
        
    }
    
    /**
     * Initialize the Birthday window.
     */
    private void initBirthday() {
        
        // Display Fields by width
        int row = 0; //row in the table
        // Builds the seven-slot birthday form, denser than the all-day one: date and recurring
        // share row 0, group and reminder share row 1, location spans row 2, the description
        // covers rows 3 and 4, and the note covers rows 5 to 8.
        Dimension tfMSize = new Dimension(200, 35); //min size for a 1/4 width field
        Dimension tfPSize = new Dimension(235, 35); //pref size for a 1/4 width field
        Dimension tfMSize2 = new Dimension(400, 30); //min size for a 1/2 width field
        Dimension tfPSize2 = new Dimension(505, 30); //pref size for a 1/2 width field
        Dimension tfMSize3 = new Dimension(400, 70); //min size for a 1/2 width and double height field
        Dimension tfPSize3 = new Dimension(505, 80); //pref size for a 1/2 width and double height field
        Dimension tfMSize4 = new Dimension(400, 200); //min size for a 1/2 width and 4X height field
        Dimension tfPSize4 = new Dimension(505, 250); //pref size for a 1/2 width and 4X height field
        
        //The order of field search strings used to display the birthday
        //in the order that they are added to the birthday window
        String field1SearchStr = "date";        //date (required)
        // Same search strings and slot order as the all-day and anniversary lists.
        String field2SearchStr = "recurring";   //recurring
        String field3SearchStr = "group";       //group
        String field4SearchStr = "reminder";    //reminder
        String field5SearchStr = "location";    //location
        String field6SearchStr = "description"; //description
        String field7SearchStr = "note";        //note
        
        //Save the layout manager for this panel
        this.setLayout(this.layout);
        
        //get the GUI Logger
        this.logger = FyiLogger.getInstance("GUILogger");
        
        this.logger.debug("Initialiaizing a new All-Day Event JPanel.");
        
        //Get the text fields for this panel
        this.taField1 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             2,
                                                             this.editable);

        this.taField2 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             4,
                                                             this.editable);
        
        this.taField3 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             6,
                                                             this.editable);
        
        this.taField4 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             5,
                                                             this.editable);
        
        this.taField5 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField6 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);

        this.taField7 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField8 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField9 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField10 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField11 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField12 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taModifiedDate = RecordFieldFactory.createRecordField(this.record,
                                                                   this.window, 
                                                                   this.rootController,
                                                                   this,
                                                                   2,
                                                                   false);

        // Row counting restarts at 0 for this layout.
        this.currentRow = 0;
        
        //1st row
        this.setupLabel(this.lField1,
                        field1SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // Unlike the other layouts, no scroll-bar policy or word-wrap call comes before the
        // birthday fields; setupRecordField still turns line and word wrapping on.
        this.setupRecordField(this.taField1,
                              this.spField1,
                              emptyStr,
                              this.column2,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        this.setupLabel(this.lField2,
                        field2SearchStr,
                        this.column3,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField2,
                              this.spField2,
                              emptyStr,
                              this.column4,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //2nd row
        row = this.incrementRow(this.singleHeight);
        // Row 1 puts group on the left and reminder on the right, both in single cells, where the
        // all-day form gives each its own spanning row.
        this.setupLabel(this.lField3,
                        field3SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField3,
                              this.spField3,
                              emptyStr,
                              this.column2,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        this.setupLabel(this.lField4,
                        field4SearchStr,
                        this.column3,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField4,
                              this.spField4,
                              emptyStr,
                              this.column4,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //3rd row
        row = this.incrementRow(this.singleHeight); 
        this.setupLabel(this.lField5,
                        field5SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        
        // Location uses the 400 by 30 minimum and 505 by 30 preferred sizes, with full width
        // weight and no height weight.
        this.setupRecordField(this.taField5,
                              this.spField5,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.lowPriority,
                              tfMSize2,
                              tfPSize2);
        
        //4th row
        row = this.incrementRow(this.singleHeight);
        // The description label and field are two rows high, starting at currentRow 3.
        this.setupLabel(this.lField6,
                        field6SearchStr,
                        this.column1,
                        this.singleColumn,
                        2);
        this.setupRecordField(this.taField6,
                              this.spField6,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              2,
                              this.highPriority,
                              this.mediumPriority,
                              tfMSize4,
                              tfPSize4);
        
        //5th row
        row = this.incrementRow(2);
        // incrementRow(2) moved currentRow from 3 to 5, past both description rows; the note then
        // spans rows 5 to 8.
        this.setupLabel(this.lField7,
                        field7SearchStr,
                        this.column1,
                        this.singleColumn,
                        quadrupleHeight);
        this.setupRecordField(this.taField7,
                              this.spField7,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              quadrupleHeight,
                              this.highPriority,
                              this.highPriority,
                              tfMSize3,
                              tfPSize3);

        this.validate();
    }
    
    /**
     * Sets the Birthday Record into the Birthday field display widgets.
     */
    private void setBirthday() {
        
        //The order of field search strings used to display the birthday
        //in the order that they are added to the birthday window
        String field1SearchStr = "date";        //date (required)
        String field2SearchStr = "recurring";   //recurring
        String field3SearchStr = "group";       //group
        String field4SearchStr = "reminder";    //reminder
        String field5SearchStr = "location";    //location
        String field6SearchStr = "description"; //description
        String field7SearchStr = "note";        //note
          
        // Fills the seven slots with the same search strings and order as the all-day and
        // anniversary setters.
        this.logger.debug("Setting a Birthday Record");
        
        this.taField1.setText(this.record.getField(field1SearchStr));
        this.taField2.setText(this.record.getField(field2SearchStr));
        this.taField3.setText(this.record.getField(field3SearchStr));
        this.taField4.setText(this.record.getField(field4SearchStr));
        this.taField5.setText(this.record.getField(field5SearchStr));
        this.taField6.setText(this.record.getField(field6SearchStr));
        this.taField7.setText(this.record.getField(field7SearchStr));
        this.taModifiedDate.setText(this.record.getField(this.modifiedDateSearchStr));
        
    }
    
    /**
     * Initialize the Meeting window.
     */
    private void initMeeting() {
        
        // Display Fields by width
        int row = 0; //row in the table
        // Builds the twelve-slot meeting form: start and end time on row 0, then one spanning row
        // each for recurring, reminder, chair person, group, required and optional invitees,
        // resources, location and description, and a four-row note from row 10.
        Dimension tfMSize = new Dimension(200, 35); //min size for a 1/4 width field
        Dimension tfPSize = new Dimension(235, 35); //pref size for a 1/4 width field
        // Here the half-width pair is 35 pixels high; the alarm, all-day, anniversary, appointment
        // and birthday methods use 30.
        Dimension tfMSize2 = new Dimension(400, 35); //min size for a 1/2 width field
        Dimension tfPSize2 = new Dimension(505, 35); //pref size for a 1/2 width field
        Dimension tfMSize3 = new Dimension(400, 70); //min size for a 1/2 width and double height field
        Dimension tfPSize3 = new Dimension(505, 80); //pref size for a 1/2 width and double height field
        Dimension tfMSize4 = new Dimension(400, 200); //min size for a 1/2 width and 4X height field
        Dimension tfPSize4 = new Dimension(505, 250); //pref size for a 1/2 width and 4X height field
        
        //The order of field search strings used to display the Meeting
        //in the order that they are added to the meeting window
        String field1SearchStr = "startTime";         //startTime  (required)
        // Slots 1 and 2 are again the start and end times that dispatch links.
        String field2SearchStr = "endTime";           //endTime (required)
        String field3SearchStr = "recurring";         //recurring
        String field4SearchStr = "reminder";          //reminder
        // Chair person is slot 5, the slot that getChairPersonText and setChairPersonText use.
        String field5SearchStr = "chairPerson";       //chairPerson
        String field6SearchStr = "group";             //group
        String field7SearchStr = "requiredInvitees";  //requiredInvitees
        String field8SearchStr = "optionalInvitees";  //optionalInvitees
        String field9SearchStr = "resources";         //resources
        String field10SearchStr = "location";         //location
        String field11SearchStr = "description";      //description
        String field12SearchStr = "note";             //note
        
        //Save the layout manager for this panel
        this.setLayout(this.layout);
        
        //get the GUI Logger
        this.logger = FyiLogger.getInstance("GUILogger");
        
        this.logger.debug("Initializing a new Meeting JPanel.");
        
        //Get the text fields for this panel
        this.taField1 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             2,
                                                             this.editable);

        this.taField2 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             2,
                                                             this.editable);
        
        this.taField3 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             4,
                                                             this.editable);
        
        this.taField4 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             5,
                                                             this.editable);
        
        // The chair person and both invitee slots get the integer 3, a value no other layout
        // passes.
        this.taField5 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             3,
                                                             this.editable);
        
        this.taField6 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             6,
                                                             this.editable);

        this.taField7 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             3,
                                                             this.editable);
        
        this.taField8 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             3,
                                                             this.editable);
        
        this.taField9 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField10 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField11 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField12 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taModifiedDate = RecordFieldFactory.createRecordField(this.record,
                                                                   this.window, 
                                                                   this.rootController,
                                                                   this,
                                                                   2,
                                                                   false);

        // Row counting restarts at 0 for this layout.
        this.currentRow = 0;
        
        //1st row
        this.taField1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField1.setWrapStyleWord(true);
        this.setupLabel(this.lField1,
                        field1SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // The start and end fields get zero weight both ways, so on a meeting they keep their
        // preferred size while the rows below grow.
        this.setupRecordField(this.taField1,
                              this.spField1,
                              emptyStr,
                              this.column2,
                              this.singleColumn,
                              this.singleHeight,
                              this.lowPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        this.taField2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField2.setWrapStyleWord(true);
        this.setupLabel(this.lField2,
                        field2SearchStr,
                        this.column3,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField2,
                              this.spField2,
                              emptyStr,
                              this.column4,
                              this.singleColumn,
                              this.singleHeight,
                              this.lowPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //2nd row
        row = this.incrementRow(this.singleHeight);
        this.taField3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField3.setWrapStyleWord(true);
        this.setupLabel(this.lField3,
                        field3SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // Recurring and reminder get half weight both ways and the 35-pixel-high half-width sizes.
        this.setupRecordField(this.taField3,
                              this.spField3,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.mediumPriority,
                              tfMSize2,
                              tfPSize2);
        
        //3rd row
        row = this.incrementRow(this.singleHeight); 
        this.taField4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField4.setWrapStyleWord(true);
        this.setupLabel(this.lField4,
                        field4SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField4,
                              this.spField4,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.mediumPriority,
                              tfMSize2,
                              tfPSize2);
        
        //4th row
        row = this.incrementRow(this.singleHeight); 
        // From here through location, each spanning row shares medium weights and the
        // double-height size pair.
        this.taField5.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField5.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.setupLabel(this.lField5,
                        field5SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField5,
                              this.spField5,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.mediumPriority,
                              tfMSize3,
                              tfPSize3);
        
        //5th row
        row = this.incrementRow(this.singleHeight); 
        this.taField6.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField6.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.setupLabel(this.lField6,
                        field6SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField6,
                              this.spField6,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.mediumPriority,
                              tfMSize3,
                              tfPSize3);
        
        //6th row
        row = this.incrementRow(this.singleHeight);
        this.taField7.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField7.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.setupLabel(this.lField7,
                        field7SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField7,
                              this.spField7,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.mediumPriority,
                              tfMSize3,
                              tfPSize3);
        
        //7th row
        row = this.incrementRow(this.singleHeight);
        this.taField8.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField8.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField10.setWrapStyleWord(true);
        this.setupLabel(this.lField8,
                        field8SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField8,
                              this.spField8,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.mediumPriority,
                              tfMSize3,
                              tfPSize3);
        
        //8th row
        row = this.incrementRow(this.singleHeight);
        this.taField9.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField9.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField10.setWrapStyleWord(true);
        this.setupLabel(this.lField9,
                        field9SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField9,
                              this.spField9,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.mediumPriority,
                              tfMSize3,
                              tfPSize3);
        
        //9th row
        row = this.incrementRow(this.singleHeight);
        this.taField10.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField10.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField10.setWrapStyleWord(true);
        this.setupLabel(this.lField10,
                        field10SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField10,
                              this.spField10,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.mediumPriority,
                              tfMSize3,
                              tfPSize3);
        
        //10th row
        row = this.incrementRow(this.singleHeight);
        this.taField11.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField11.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField11.setWrapStyleWord(true);
        this.setupLabel(this.lField11,
                        field11SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // Among the single-row meeting fields, only the description gets full weight and the
        // largest size pair.
        this.setupRecordField(this.taField11,
                              this.spField11,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.highPriority,
                              tfMSize4,
                              tfPSize4);
        
        //11th row
        row = this.incrementRow(this.singleHeight);
        this.taField12.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField12.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField12.setWrapStyleWord(true);
        // The note at currentRow 10 spans four rows, reaching row 13.
        this.setupLabel(this.lField12,
                        field12SearchStr,
                        this.column1,
                        this.singleColumn,
                        quadrupleHeight);
        this.setupRecordField(this.taField12,
                              this.spField12,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              quadrupleHeight,
                              this.highPriority,
                              this.highPriority,
                              tfMSize3,
                              tfPSize3);

        this.validate();
    }
    
    /**
     * Sets the Meeting Record into the Meeting field display widgets.
     */
    private void setMeeting() {
        
        //The order of field search strings used to display the Meeting
        //in the order that they are added to the meeting window
        String field1SearchStr = "startTime";         //startTime  (required)
        String field2SearchStr = "endTime";           //endTime (required)
        String field3SearchStr = "recurring";         //recurring
        String field4SearchStr = "reminder";          //reminder
        String field5SearchStr = "chairPerson";       //chairPerson
        String field6SearchStr = "group";             //group
        String field7SearchStr = "requiredInvitees";  //requiredInvitees
        String field8SearchStr = "optionalInvitees";  //optionalInvitees
        String field9SearchStr = "resources";         //resources
        String field10SearchStr = "location";         //location
        String field11SearchStr = "description";      //description
        String field12SearchStr = "note";             //note
          
        // Fills all twelve slots in initMeeting's order; getters such as getRequiredInviteesText
        // and getResourcesText read slots 7 and 9, which this fills.
        this.logger.debug("Setting a Meeting Record");
        
        this.taField1.setText(this.record.getField(field1SearchStr));
        this.taField2.setText(this.record.getField(field2SearchStr));
        this.taField3.setText(this.record.getField(field3SearchStr));
        this.taField4.setText(this.record.getField(field4SearchStr));
        this.taField5.setText(this.record.getField(field5SearchStr));
        this.taField6.setText(this.record.getField(field6SearchStr));
        this.taField7.setText(this.record.getField(field7SearchStr));
        this.taField8.setText(this.record.getField(field8SearchStr));
        this.taField9.setText(this.record.getField(field9SearchStr));
        this.taField10.setText(this.record.getField(field10SearchStr));
        this.taField11.setText(this.record.getField(field11SearchStr));
        this.taField12.setText(this.record.getField(field12SearchStr));
        this.taModifiedDate.setText(this.record.getField(this.modifiedDateSearchStr));
        
    }
    
    /**
     * Initialize the To Do window.
     */
    private void initToDo() {
        
        // Display Fields by width
        int row = 0; //row in the table
        // Builds the ten-slot task form on rows 0 to 7: start time with due date, then recurring,
        // reminder, priority with status, percent complete, group, description and note.
        Dimension tfMSize = new Dimension(200, 35); //min size for a 1/4 width field
        Dimension tfPSize = new Dimension(235, 35); //pref size for a 1/4 width field
        Dimension tfMSize2 = new Dimension(400, 35); //min size for a 1/2 width field
        Dimension tfPSize2 = new Dimension(505, 35); //pref size for a 1/2 width field
        Dimension tfMSize3 = new Dimension(400, 70); //min size for a 1/2 width and double height field
        Dimension tfPSize3 = new Dimension(505, 80); //pref size for a 1/2 width and double height field
        Dimension tfMSize4 = new Dimension(400, 200); //min size for a 1/2 width and 4X height field
        Dimension tfPSize4 = new Dimension(505, 250); //pref size for a 1/2 width and 4X height field
        
        //The order of field search strings used to display the Task
        //in the order that they are added to the Task window
        String field1SearchStr = "startTime";   //startTime  (required)
        // Unlike meetings and appointments, slot 2 here is the due date, which dispatch leaves
        // alone, because isStartTimeWithEndTime is false for tasks.
        String field2SearchStr = "dueDate";     //dueDate  (required)
        String field3SearchStr = "recurring";   //recurring 
        String field4SearchStr = "reminder";    //reminder
        String field5SearchStr = "priority";    //priority
        String field6SearchStr = "status";      //status
        String field7SearchStr = "group";       //group
        String field8SearchStr = "percentComplete";  //percentComplete
        String field9SearchStr = "description"; //description
        String field10SearchStr = "note";       //note
        
        //Save the layout manager for this panel
        this.setLayout(this.layout);
        
        //get the GUI Logger
        this.logger = FyiLogger.getInstance("GUILogger");
        
        this.logger.debug("Initializing a new Task JPanel.");
        
        //Get the text fields for this panel
        this.taField1 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             2,
                                                             this.editable);

        this.taField2 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             2,
                                                             this.editable);
        
        this.taField3 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             4,
                                                             this.editable);
        
        this.taField4 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             5,
                                                             this.editable);
        
        // Priority, status and percent complete get 8, 7 and 9, values that only this layout
        // passes.
        this.taField5 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             8,
                                                             this.editable);
        
        this.taField6 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             7,
                                                             this.editable);

        this.taField7 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             6,
                                                             this.editable);
        
        this.taField8 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             9,
                                                             this.editable);
        
        this.taField9 = RecordFieldFactory.createRecordField(this.record,
                                                             this.window, 
                                                             this.rootController,
                                                             this,
                                                             0,
                                                             this.editable);
        
        this.taField10 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField11 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taField12 = RecordFieldFactory.createRecordField(this.record,
                                                              this.window, 
                                                              this.rootController,
                                                              this,
                                                              0,
                                                              this.editable);
        
        this.taModifiedDate = RecordFieldFactory.createRecordField(this.record,
                                                                   this.window, 
                                                                   this.rootController,
                                                                   this,
                                                                   2,
                                                                   false);

        // Row counting restarts at 0 for this layout.
        this.currentRow = 0;
        
        //1st row
        this.taField1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField1.setWrapStyleWord(true);
        this.setupLabel(this.lField1,
                        field1SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField1,
                              this.spField1,
                              emptyStr,
                              this.column2,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        this.taField2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField2.setWrapStyleWord(true);
        this.setupLabel(this.lField2,
                        field2SearchStr,
                        this.column3,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField2,
                              this.spField2,
                              emptyStr,
                              this.column4,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //2nd row
        row = this.incrementRow(this.singleHeight);
        this.taField3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField3.setWrapStyleWord(true);
        this.setupLabel(this.lField3,
                        field3SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // Recurring spans five grid columns, 1 to 5, with the single-cell minimum size but the
        // half-width preferred size.
        this.setupRecordField(this.taField3,
                              this.spField3,
                              emptyStr,
                              this.column2,
                              this.quintupleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize2);
        
        //3rd row
        row = this.incrementRow(this.singleHeight); 
        this.taField4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField4.setWrapStyleWord(true);
        this.setupLabel(this.lField4,
                        field4SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // Reminder spans three columns and has the same mixed sizes as the recurring row.
        this.setupRecordField(this.taField4,
                              this.spField4,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize2);
        
        //4th row
        row = this.incrementRow(this.singleHeight);
        this.taField5.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField5.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField5.setWrapStyleWord(true);
        this.setupLabel(this.lField5,
                        field5SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // Priority and status share row 3 in single cells: priority in column2 and status in
        // column4.
        this.setupRecordField(this.taField5,
                              this.spField5,
                              emptyStr,
                              this.column2,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        this.taField6.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField6.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField6.setWrapStyleWord(true);
        this.setupLabel(this.lField6,
                        field6SearchStr,
                        this.column3,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField6,
                              this.spField6,
                              emptyStr,
                              this.column4,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
        
        //5th row
        row = this.incrementRow(this.singleHeight);
        // Percent complete, slot 8, goes on row 4, before group, slot 7, on row 5.
        this.taField8.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField8.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.taField8.setWrapStyleWord(true);
        this.setupLabel(this.lField8,
                        field8SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField8,
                              this.spField8,
                              emptyStr,
                              this.column2,
                              this.singleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize,
                              tfPSize);
      
        //6th row
        row = this.incrementRow(this.singleHeight);
        this.taField7.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField7.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField7.setWrapStyleWord(true);
        this.setupLabel(this.lField7,
                        field7SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        this.setupRecordField(this.taField7,
                              this.spField7,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.mediumPriority,
                              this.lowPriority,
                              tfMSize3,
                              tfPSize3);
        
        //7th row
        row = this.incrementRow(this.singleHeight);
        this.taField9.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField9.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField9.setWrapStyleWord(true);
        this.setupLabel(this.lField9,
                        field9SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // The description gets full width weight, half height weight and the largest size pair.
        this.setupRecordField(this.taField9,
                              this.spField9,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.mediumPriority,
                              tfMSize4,
                              tfPSize4);
        
        //8th row
        row = this.incrementRow(this.singleHeight);
        this.taField10.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.taField10.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.taField10.setWrapStyleWord(true);
        this.setupLabel(this.lField10,
                        field10SearchStr,
                        this.column1,
                        this.singleColumn,
                        this.singleHeight);
        // The note, the last slot, gets full weight both ways and takes extra height along with
        // the description.
        this.setupRecordField(this.taField10,
                              this.spField10,
                              emptyStr,
                              this.column2,
                              this.tripleColumn,
                              this.singleHeight,
                              this.highPriority,
                              this.highPriority,
                              tfMSize3,
                              tfPSize3);
        
        this.validate();
    }
    
    /**
     * Sets the Task Record into the Task field display widgets.
     */
    private void setTask() {
        
        //The order of field search strings used to display the Task
        //in the order that they are added to the Task window
        String field1SearchStr = "startTime";   //startTime  (required)
        String field2SearchStr = "dueDate";     //dueDate  (required)
        String field3SearchStr = "recurring";   //recurring 
        String field4SearchStr = "reminder";    //reminder
        String field5SearchStr = "priority";    //priority
        String field6SearchStr = "status";      //status
        String field7SearchStr = "group";       //group
        String field8SearchStr = "percentComplete";  //percentComplete
        String field9SearchStr = "description"; //description
        String field10SearchStr = "note";       //note
          
        // Fills slots 1 to 10 in initToDo's slot order, which differs from the screen order for
        // slots 7 and 8.
        this.logger.debug("Setting a Task Record");
        
        this.taField1.setText(this.record.getField(field1SearchStr));
        this.taField2.setText(this.record.getField(field2SearchStr));
        this.taField3.setText(this.record.getField(field3SearchStr));
        this.taField4.setText(this.record.getField(field4SearchStr));
        this.taField5.setText(this.record.getField(field5SearchStr));
        this.taField6.setText(this.record.getField(field6SearchStr));
        this.taField7.setText(this.record.getField(field7SearchStr));
        this.taField8.setText(this.record.getField(field8SearchStr));
        this.taField9.setText(this.record.getField(field9SearchStr));
        this.taField10.setText(this.record.getField(field10SearchStr));
        this.taModifiedDate.setText(this.record.getField(this.modifiedDateSearchStr));
        
    }
    
    /**
     * Gets the display name of the title field for a search string.  This 
     * method is used to create the label text for each of the fields
     * of the ToDo Panel.
     * 
     * @param fields, the HashMap of ToDo Fields
     * @param searchStr, the ToDo search string that we want to use to find
     *        the field.
     * @return String, the displayName for the field.
     */
    private String getTitle(HashMap fields, String searchStr) {
        
        // Looks the search string up in the title index built by initFields. A string with no
        // entry leaves field null, and getDisplayName then throws NullPointerException, so every
        // search string an init method passes must be the search field of a qualifying field.
        Field field = null;
        
        field = (Field)this.titleFieldsBySearchString.get(searchStr);
        
        return field.getDisplayName();
    }
    
    /**
     * Gets the search field of the ToDo field found by "todo:" plus the
     * given key.
     * 
     * @param fields, the HashMap of ToDo Fields
     * @param searchStr, the key to append to "todo:" to find the field.
     * @return String, the search field of that field.
     */
    private String getSearchField(HashMap fields, String searchStr) {
       
        Field field = null;
        
        field = (Field)fields.get(new StringBuffer("todo:")
                                        .append(searchStr).toString());
        return field.getSearchField();
    }
    
    /**
     * Moves the shared row cursor down by the height of the row just placed and returns the new
     * value; for example, 5 plus 2 gives 7. Placement reads this.currentRow, not the returned
     * value.
     */
    private int incrementRow(int additionalRows) {
        this.currentRow = this.currentRow + additionalRows;
        return this.currentRow;
    }
    
    /**
     * Sets up a RecordField on the main base panel that is the ToDoPanel.
     * 
     * @param field, the RecordField you want to set up
     * @param scrollPane, the JScrollPane for the field (not used).
     * @param defaultStr, the String you want to put in the field.
     * @param x, column for location of the layout component
     * @param w, grid width of the layout component
     * @param h, grid height of the layout component
     * @param priorityW, grid weight of the layout component (w/r/t width)
     * @param priorityH, grid weight of the layout component (w/r/t height)
     * @param mSize, the minimum size this widget can be.
     * @param pSize, the preferred size this widget can be.
     */
    private void setupRecordField(final RecordField field,
                                  JScrollPane scrollPane,
                                  String defaultStr,
                                  int x,
                                  int w,
                                  int h,
                                  double priorityW,
                                  double priorityH,
                                  Dimension mSize,
                                  Dimension pSize) {
        
        JPanel panel = new JPanel();
        
        // Styles a field, wires its focus listener and adds its component to this panel at
        // currentRow; the caller chooses column, span, weights and sizes. The y value logged is
        // currentRow, which is also the gridy used below.
        this.logger.debug("Setting JTextArea on the ToDoPanel with x, y, w, h, priority = (".
                            concat(Integer.toString(x)).concat(", ").
                            concat(Integer.toString(this.currentRow)).concat(", ").
                            concat(Integer.toString(w)).concat(", ").
                            concat(Integer.toString(h)).concat(", ").
                            concat(Double.toString(priorityW)).concat(", ").
                            concat(Double.toString(priorityH)).concat(").")
                            );
        
        // Each placed field starts with defaultStr, the empty string in every call here, so old
        // text does not carry into a rebuilt form; the set methods then write the record's values.
        field.setText(new String(defaultStr));
        // A light gray background and a lowered bevel border are applied to every placed field on
        // every layout.
        field.setRecordFieldBackground(Color.lightGray);
        field.setBorder(BorderFactory.createLoweredBevelBorder());
        // Line and word wrapping are switched on for every placed field, whatever the init method
        // set before.
        field.setLineWrap(true);
        field.setWrapStyleWord(true);
        
        //Set the size if passed in
        if (mSize != null) field.setMinimumSize(mSize);
        // Null sizes are allowed and leave the component's own sizes in place; every call here
        // passes both.
        if (pSize != null) field.setPreferredSize(pSize);
        
        //Let the panel react when the field loses focus
        if (field.getTextComponent() != null) {
            // Each placed field with a text component gets a listener that calls dispatch on focus
            // loss with an empty details string; dispatch checks for the start-time slot, so for
            // other fields the call changes nothing. A field whose getTextComponent is null gets
            // no listener.
            field.getTextComponent().addFocusListener(new FocusAdapter() {

                public void focusLost(FocusEvent e) {
                    
                    // field is captured from the final parameter, so the callback passes the exact
                    // object that isStartTimeWithEndTime compares with slot 1.
                    dispatch(field, emptyStr);
                }
            });
        }
        
        //Set up the gridbag constraints
        this.basePanelConstraints.weightx = priorityW;
        this.basePanelConstraints.weighty = priorityH;
        // The constraints object is shared with setupLabel, but every property is set on each
        // call, so nothing carries over from the previous component.
        this.basePanelConstraints.gridx = x;
        // gridy comes from the row cursor, so callers must advance currentRow with incrementRow
        // before placing a new row.
        this.basePanelConstraints.gridy = this.currentRow;
        this.basePanelConstraints.gridwidth = w;
        this.basePanelConstraints.gridheight = h;
        this.basePanelConstraints.anchor = GridBagConstraints.CENTER;
        // fill BOTH stretches the component over its whole display area, so the weights decide how
        // far it grows.
        this.basePanelConstraints.fill = GridBagConstraints.BOTH;
        // Internal padding makes the component slightly larger than its minimum size.
        this.basePanelConstraints.ipadx = 2;
        this.basePanelConstraints.ipady = 2;
        
        // setConstraints copies the constraints, so later reuse of basePanelConstraints does not
        // affect this component. The constraints are registered for getComponent, the same object
        // that is added next.
        this.layout.setConstraints(field.getComponent(), this.basePanelConstraints);
        // What joins the panel is the component returned by getComponent, not the RecordField
        // itself.
        this.add(field.getComponent());
        
    }
    
    /**
     * Sets up a JLabel for a ToDoPanel, using the display name of the todo
     * field found with the search string as the label text.
     * 
     * @param label, the JLabel on the base panel for the field
     * @param searchStr, the String to use to find the todo field -- also used
     *        to get the name of the label text to display on the todo panel
     * @param x, column for location of the layout component
     * @param w, grid width of the layout component
     * @param h, grid height of the layout component
     */
    
    private void setupLabel(JLabel label,
                            String searchStr,
                            int x,
                            int w,
                            int h) {
        
        // The label text is the display name from getTitle with one space on each side, so a
        // display name of Location becomes " Location ". An unknown search string throws inside
        // getTitle before the label is added. The label is placed at the same currentRow as the
        // field set up right after it.
        this.logger.debug("Setting JLabel on the ToDoPanel with x, y, w, h = (".
                            concat(Integer.toString(x)).concat(", ").
                            concat(Integer.toString(this.currentRow)).concat(", ").
                            concat(Integer.toString(w)).concat(", ").
                            concat(Integer.toString(h)).concat(").")
                            );
        
        //Create a pretty label with space strings at start and end
        label.setText(new StringBuffer().append(" ")
                                        .append(this.getTitle(this.fields, searchStr))
                                        .append(" ").toString());
        
        label.setForeground(ToDoPanel.foregroundColor);
        // Top vertical alignment keeps a label level with the first line of a tall field beside
        // it, such as the four-row note.
        label.setVerticalAlignment(JLabel.TOP);
        
        //Set up the gridbag constraints
        this.basePanelConstraints.weightx = 0.0;
        // Zero weights keep labels at their natural size, so the weighted fields take the extra
        // space.
        this.basePanelConstraints.weighty = 0.0;
        this.basePanelConstraints.gridx = x;
        this.basePanelConstraints.gridy = this.currentRow;
        this.basePanelConstraints.gridwidth = w;
        this.basePanelConstraints.gridheight = h;
        this.basePanelConstraints.anchor = GridBagConstraints.
                                                EAST;
        this.basePanelConstraints.fill = GridBagConstraints.
                                                BOTH;
        this.basePanelConstraints.ipadx = 2;
        this.basePanelConstraints.ipady = 2;
        
        // Registered before add, like the fields, so the layout already has the constraints when
        // the label joins.
        this.layout.setConstraints(label,this.basePanelConstraints);
        this.add(label);
 
    }
    
    /**
     * Gets the record shown on this panel.
     * @return Record, the panel's record
     */
    public Record getRecord() {
        
        // Returns the panel's own reference, not a copy; it is null until the first setRecord.
        return this.record;
    }
    
    /**
     * Sets the record on the JTabbedPane parent.
     * @param record, the new record for this panel
     * @param parent, the JTabbedPane this record is shown under
     * @param index, the tabbedpanel index this record is shown on
     */
    public void setRecordOnTabbedPane(Record record,
                         JTabbedPane parent,
                         int index) {
    
        // The record is shown first, and the tab title is set only afterwards, so an exception
        // while building the form leaves the old title in place.
        setRecord(record);
        
        // The title comes from the record's "displayTitle" value. index must be a valid tab of
        // parent, or JTabbedPane throws IndexOutOfBoundsException.
        parent.setTitleAt(index, 
                          record.getField("displayTitle"));
        
    }
    
    /**
     * Sets the ToDoRecord for this ToDo panel.  This method determines which 
     * init<TYPE> record method to call from the record type unless the last 
     * call to setRecord used the same type of record.
     * 
     * @param record, a copy of a record or the local copy if that record
     *        is a reference copy.
     */
    public void setRecord(Record record) {
        
        // Delegates without forcing, so a record of the same type as the previous one keeps the
        // existing widgets and only refills their text.
        setRecord(record, false);
    }
    
    /**
     * Sets the ToDoRecord for this ToDo panel.
     * 
     * @param record, a copy of a record or the local copy if that record
     *        is a reference copy.
     * @param forceSet, if we should force the panel to rebuild the fields for
     *        the current record, regardless of whether we think this record
     *        uses the same type of fields.
     */
    public void setRecord(Record record, boolean forceSet) {
        
        String currentRecordType = null;  //current record type
        // Starts true, so the first call and any forced call always build the form.
        boolean changeWidgets = true;     //flag to indicate if we should change the base panel widgets
        
        // lastRecordType is null only before any record has been set, so it also marks the first
        // call; forceSet makes no difference on that call.
        if (this.lastRecordType == null) {

            //This is the first time through
            this.record = (ToDoRecord) record;
            this.lastRecordType = this.record.getType().toString();
            
        } else {
            
            //Save the last record type
            this.lastRecordType = this.record.getType().toString();
            // Clearing the remembered start makes the next dispatch read the new record's stored
            // start time instead of one left from the previous record.
            this.recordStartTime = null;
            
            //Set the record to this new record
            this.record = (ToDoRecord) record;
            
            //get the new record type
            if (forceSet == false) {
                // Types are compared as the strings from getType, and the previous record's type
                // was read before this.record was replaced. Example: a task after a task keeps the
                // widgets; a meeting after a task rebuilds them.
                currentRecordType = this.record.getType().toString();
                if (currentRecordType.compareTo(this.lastRecordType) == 0) {
                    // Keeping the widgets skips both removeComponents and the init method; only
                    // the set method runs.
                    changeWidgets = false;
                }
            }
        }
        
        //Refresh the display
        switch (this.record.getRecordType()) {
        
            // The switch uses the numeric getRecordType, while the reuse test compared getType
            // strings; both come from the record.
            case 1 :
                if (changeWidgets == true) {
                    // removeAll must run before the init method; init adds new components and
                    // would otherwise place them beside the old ones.
                    removeComponents();
                    initToDo();
                }
                // The set method runs whether or not the widgets were rebuilt.
                this.setTask();
                break;
                
            case 2 :
                if (changeWidgets == true) {
                    removeComponents();
                    initMeeting();
                }
                this.setMeeting();
                break;
                
            case 3 :
                if (changeWidgets == true) {
                    removeComponents();
                    initAppointment();
                }
                this.setAppointment();
                break;
                
            case 4 :
                if (changeWidgets == true) {
                    removeComponents();
                    initAllDayEvent();
                }
                this.setAllDayEvent();
                break;
                
            case 5 :
                if (changeWidgets == true) {
                    removeComponents();
                    initAnniversary();
                }
                this.setAnniversary();
                break;
                
            case 6 :
                if (changeWidgets == true) {
                    removeComponents();
                    initAlarm();
                }
                this.setAlarm();
                break;
                
            case 7 :
                if (changeWidgets == true) {
                    removeComponents();
                    initBirthday();
                }
                this.setBirthday();
                break;
                
            default:
                // For an unknown type this only logs. The old widgets stay on screen, while
                // this.record and lastRecordType already reflect the new record.
                this.logger.error("Unknown ToDoRecord type.  Don't know how to display Record.");
            
        }
        
    }
    
    /**
     * Removes all components from the base panel.
     */
    private void removeComponents() {

        // removeAll takes every label and field off the panel, along with the listeners on the
        // removed fields, which leaves the shared labels free to be placed again by the next init
        // method.
        this.removeAll();
    }
    
}
