package com.solnolio.todo.frame;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.DateValue;
import com.solnolio.fyi.database.DateValueObject;
import com.solnolio.fyi.database.RecurValueObject;
import com.solnolio.fyi.database.ReminderValueObject;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.fyi.frame.MutateFrame;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.ToDoPanel;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.database.ToDoSequence;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Abstract frame providing the common functionality for displaying, creating and
 * editing "ToDoRecord" records.  The {@link MutateToDoFrame} class does not
 * implement the {@link #btMutate(java.awt.event.ActionEvent)} method as this
 * is the responsibily of the classes that extend this class.
 * The following "ToDoRecord" types are supported:
 * <ul>
 * <li>task
 * <li>meeting
 * <li>appointment
 * <li>all day event
 * <li>anniversary
 * <li>alarm
 * <li>birthday
 * </ul>
 */

abstract public class MutateToDoFrame extends MutateFrame
{
   /**
    * Live record edited by this frame; the save methods and handleChangeRecordType write into it,
    * and processWindowEvent compares a GUI-updated copy against it.
    */
   private ToDoRecord record = null;               //the current to-do record
   /**
    * Snapshot of the record as it was before editing, supplied through showFrame and read back
    * only through getOldRecord.
    */
   private ToDoRecord oldRecord = null;            //the old to-do record
   private JPanel basePanel = new JPanel();
   /**
    * Created only when the frame is editable and left null for a read-only frame;
    * processWindowEvent uses that null to tell the two modes apart, and getToDoType reads it, so
    * that method needs an editable frame.
    */
   private JComboBox todoTypeChoice = null;     //used for changing the to-do type.
   private JButton btSave = new JButton("Save");
   private JButton btCancel = new JButton("Cancel");
   private JButton btOK = new JButton("OK");
   /**
    * Holds the title the user types; each save method writes its text to the record's title with
    * the braced uniqueId appended.
    */
   private JTextField tfTitle = new JTextField();
   private JLabel lTitle = new JLabel();                 //Give different names to the title based upon the record type.
   /**
    * Built by jbInit; every save method reads the type-specific inputs from it, so none of them
    * can run before showFrame.
    */
   private ToDoPanel recordPanel = null;
   private String windowTitle = null;      //Title of the window.
   private String buttonTitle = null;      //Title of the OK button
   /**
    * Requested window size in pixels; jbInit shrinks each side to fit the screen less a margin.
    * The setters change the size only if they are called before showFrame builds the window.
    */
   private int width = 700;
   private int height = 800;
   private int WIDTH_OFFSET = 20;
   private int HEIGHT_OFFSET = 20;
   private int xloc = 0;
   private int yloc = 0;

   /**
    * Type code (1 to 7) last applied to the record; handleChangeRecordType compares the chooser's
    * code with it to ignore a reselection of the same type, and saves the inputs under this old
    * code before switching.
    */
   private int previousRecordType = 0;

   /**
    * Assigned in showFrame, so every method that logs relies on showFrame having run first.
    */
   protected Logger logger;
   protected FrontWindow parentFrame;
   protected FrontWindow frontWindow;
   /**
    * The collection the getMatching searches start from and the one createAllFutureRecurrences
    * adds copies to.
    */
   protected ToDoCollection toDoCollection;
   protected ToDoCollection matchingToDoCollection;
   protected boolean deleted = false;

   //a map that is used to display text in the GUI
   protected HashMap fieldMap = null;

   //a spacer for a nicer looking GUI
   protected String spacer = "  ";

   /**
    * Constructor. Initialize the JFrame.
    */
   public MutateToDoFrame()
   {
      // Leaves the parent, both collections and the field map null; the logger also stays unset
      // until showFrame runs.
      super();

      //Initialize instance variables
      parentFrame = null;
      toDoCollection = null;
      matchingToDoCollection = null;
      fieldMap = null;
   }


   /**
    * Constructor.
    *
    * @param frame The owning frame.
    * @param parentFrame The calling {@link FrontWindow} object.
    * @param toDoCollection The collection of all to-do records.
    * @param matchingToDoCollection The collection of matching to-do records.
    */
   public MutateToDoFrame(JFrame frame, FrontWindow parentFrame, FyiCollection toDoCollection, FyiCollection matchingToDoCollection)
   {
      this.parentFrame = parentFrame;
      this.toDoCollection = (ToDoCollection) toDoCollection;
      this.matchingToDoCollection = (ToDoCollection) matchingToDoCollection;
      // The field properties come from the parent's controller, so this constructor needs a
      // non-null parentFrame.
      fieldMap =  parentFrame.getController().getFieldProperties();
   }

   /**
    * Create and show the GUI for the given record.
    *
    * @param windowTitle A String that will be displayed as the GUI window title
    * @param buttonTitle The title of the OK button
    * @param record The {@link ToDoRecord} record displayed on the screen.
    * @param editable true if the field is to be edited, false otherwise.
    */
   public void showFrame(String windowTitle, String buttonTitle, Record record, boolean editable)
   {
      ToDoRecord oldRecord = (ToDoRecord)((ToDoRecord)record).duplicate();
      showFrame(windowTitle, buttonTitle, (ToDoRecord) record, oldRecord, editable);
   }


   /**
    * Create and show the GUI for the given record.
    *
    * @param windowTitle A String that will be displayed as the GUI window title
    * @param buttonTitle The title of the OK button
    * @param record The {@link ToDoRecord} record displayed on the screen.
    * @param oldRecord The record before the update
    * @param editable true if the field is to be edited, false otherwise.
    */
   public void showFrame(String windowTitle, String buttonTitle, ToDoRecord record, ToDoRecord oldRecord, boolean editable)
   {
      try
      {
         this.record = record;
         this.windowTitle = windowTitle;
         this.buttonTitle = buttonTitle;
         this.oldRecord = oldRecord;
         // Seeds the type tracking that handleChangeRecordType compares against when the chooser
         // changes.
         this.previousRecordType = record.getRecordType();

         // The logger is fetched here rather than in a constructor, which is why logging methods
         // depend on showFrame having been called.
         logger = FyiLogger.getInstance("GUILogger");

         logger.debug("Instantiated a MutateFrame Object");
         // Builds and shows the window; an exception thrown while building is only logged in the
         // catch below, so the caller gets no signal that the frame failed.
         jbInit(windowTitle, buttonTitle, editable);

      }
      catch (Exception e)
      {
         logger.error("Error displaying GUI " + e);
      }
   }

   /**
    * Returns null until showFrame has built the panel.
    */
   public ToDoPanel getToDoPanel()
   {
      return(recordPanel);
   }

   /**
    * These override the component size accessors and report the requested size, which can differ
    * from the real window size after jbInit clamps it to the screen.
    */
   public int getWidth()
   {
      return(width);
   }

   public int getHeight()
   {
      return(height);
   }

   public void setWidth(int width)
   {
      this.width = width;
   }

   public void setHeight(int height)
   {
      this.height = height;
   }

   /**
    * Gives subclasses the pre-edit snapshot that showFrame stored.
    */
   protected ToDoRecord getOldRecord()
   {
      return(oldRecord);
   }

   /**
    * When the window is closing, check whether the GUI fields differ from the
    * record and if so hand the event to {@link #actionPerformed(WindowEvent)}.
    */
   protected void processWindowEvent(WindowEvent e)
   {
      // Decides whether closing the window should reach the subclass's actionPerformed handler.
      ToDoRecord tmpRecord = null;
      // The default window handling runs first, so the subclass handler sees the event after the
      // frame's own close processing.
      super.processWindowEvent(e);
      // A read-only frame has no type chooser and nothing to compare: it always hands the event on.
      if (e.getID() == WindowEvent.WINDOW_CLOSING && todoTypeChoice == null)
         actionPerformed(e);
      else if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
         // A copy is updated rather than record, so the comparison leaves the live record
         // untouched; because the copy is saved with unused fields blanked, leftover values from
         // another type also count as a difference.
         tmpRecord = record.duplicate();
         updateRecordFromGUIFields(tmpRecord);
         // An editable frame whose fields match the record closes without calling the handler.
         if (!tmpRecord.equals(record))
            actionPerformed(e);
      }
   }

   /**
    * Copy the GUI field values into the given record according to the selected type.
    *
    * @param record the {@link ToDoRecord} record to be updated.
    */
   protected void updateRecordFromGUIFields(ToDoRecord record)
   {
      // The save method is chosen from the chooser, not from the record's stored type, so the
      // record is rewritten as the currently selected type with its unused fields blanked.
      int recordType = getToDoType();
      switch (recordType)
      {
         case 1:
         saveTaskFields(record, true);
         break;
         case 2:
         saveMeetingFields(record, true);
         break;
         case 3:
         saveAppointmentFields(record, true);
         break;
         case 4:
         saveAllDayEventFields(record, true);
         break;
         case 5:
         saveAnniversaryFields(record, true);
         break;
         case 6:
         saveAlarmFields(record, true);
         break;
         case 7:
         saveBirthdayFields(record, true);
         break;
         // Codes outside 1 to 7 leave the record untouched apart from the log entry.
         default:
         logger.error("Uknown record type.  Can't change the ToDoRecord the the proper type in order to mutate.");
         break;
      }
   }

   /**
    * Method to retrieve the name/title of the {@link ToDoRecord} record.
    *
    * @return String the name of the {@link ToDoRecord} record.
    */
   protected String getRecordTitle()
   {
      // Returns the raw field text, without the braced uniqueId suffix that the save methods add
      // to the stored title.
      return(tfTitle.getText());
   }

   /**
    * Method to save fields specific to "ToDoRecord" records.
    *
    * @param record the {@link ToDoRecord} record to be saved.
    * @param deleteUnusedFields true if the fields that are not supposed to
    *<br>      be used should be deleted, false otherwise.
    */
   protected void saveAlarmFields(ToDoRecord record, boolean deleteUnusedFields)
   {
      String uniqueIdStr = null;
      logger.debug("Saving an Alarm Record");
      // This type string is the one jbInit matches against the chooser entries and
      // getMatchingAlarms searches for.
      record.setType("alarm");
      record.setStartTime(recordPanel.getStartTimeText());
      record.setRecurring(recordPanel.getRecurringText());
      // Free-text fields pass through translateToIsoChars; dates, times, recurrence and reminder
      // strings are stored as the panel returns them.
      record.setLocation(translateToIsoChars(recordPanel.getLocationText()));
      record.setDescription(translateToIsoChars(recordPanel.getDescriptionText()));
      record.setNote(translateToIsoChars(recordPanel.getNoteText()));
      uniqueIdStr = record.getField("uniqueId");

      // Example: title text "Standup" with uniqueId "17" is stored as "Standup{17}"; an empty
      // uniqueId leaves the title exactly as typed.
      if (uniqueIdStr.length()>0)
         uniqueIdStr = "{" + uniqueIdStr + "}";
      record.setTitle(tfTitle.getText() + uniqueIdStr);

      // With false, as setCurrentFields passes during a type change, values belonging to other
      // types survive in the record; with true, as updateRecordFromGUIFields passes, only the
      // alarm's start time, recurrence, location, description, note and title remain filled.
      if (deleteUnusedFields)
      {
         record.setChairPerson("");
         record.setDate("");
         record.setDueDate("");
         record.setEndTime("");
         record.setGroup("");
         record.setItem("");
         record.setNotifyInvitees("");
         record.setOptionalInvitees("");
         record.setPercentComplete("");
         record.setPerson("");
         record.setPriority("");
         record.setReminder("");
         record.setRequiredInvitees("");
         record.setResources("");
         record.setRoom("");
         record.setStatus("");
         record.setWebsite("");
      }

   }

   /**
    * Method to save fields specific to "ToDoRecord" records.
    *
    * @param record the {@link ToDoRecord} record to be saved.
    * @param deleteUnusedFields true if the fields that are not supposed to
    *<br>      be used should be deleted, false otherwise.
    */
   protected void saveAllDayEventFields(ToDoRecord record, boolean deleteUnusedFields)
   {
      String uniqueIdStr = null;
      logger.debug("Saving an All-Day Event Record");
      // An all day event stores a date instead of start and end times, and keeps group and
      // reminder as well as location, description and note.
      record.setType("all day event");
      record.setDate(recordPanel.getDateText());
      record.setRecurring(recordPanel.getRecurringText());

      record.setLocation(translateToIsoChars(recordPanel.getLocationText()));
      record.setGroup(translateToIsoChars(recordPanel.getGroupText()));
      record.setReminder(recordPanel.getReminderText());

      record.setDescription(translateToIsoChars(recordPanel.getDescriptionText()));
      record.setNote(translateToIsoChars(recordPanel.getNoteText()));
      uniqueIdStr = record.getField("uniqueId");

      if (uniqueIdStr.length()>0)
         uniqueIdStr = "{" + uniqueIdStr + "}";
      record.setTitle(tfTitle.getText() + uniqueIdStr);

      // Clears every field an all day event has no input for, including start and end times,
      // person and the task progress fields.
      if (deleteUnusedFields)
      {
         record.setChairPerson("");
         record.setDueDate("");
         record.setEndTime("");
         record.setItem("");
         record.setNotifyInvitees("");
         record.setOptionalInvitees("");
         record.setPercentComplete("");
         record.setPerson("");
         record.setPriority("");
         record.setRequiredInvitees("");
         record.setResources("");
         record.setRoom("");
         record.setStartTime("");
         record.setStatus("");
         record.setWebsite("");
      }

   } //end saveAllDayEventFields



   /**
    * Method to save fields specific to "ToDoRecord" records.
    *
    * @param record the {@link ToDoRecord} record to be saved.
    * @param deleteUnusedFields true if the fields that are not supposed to
    *<br>      be used should be deleted, false otherwise.
    */
   protected void saveAnniversaryFields(ToDoRecord record, boolean deleteUnusedFields)
   {
      String uniqueIdStr = null;
      logger.debug("Saving an Anniversary Record");
      // Only this type string distinguishes the stored result from saveAllDayEventFields, which
      // keeps and clears the same fields.
      record.setType("anniversary");
      record.setDate(recordPanel.getDateText());
      record.setRecurring(recordPanel.getRecurringText());

      record.setLocation(translateToIsoChars(recordPanel.getLocationText()));
      record.setGroup(translateToIsoChars(recordPanel.getGroupText()));
      record.setReminder(recordPanel.getReminderText());

      record.setDescription(translateToIsoChars(recordPanel.getDescriptionText()));
      record.setNote(translateToIsoChars(recordPanel.getNoteText()));
      uniqueIdStr = record.getField("uniqueId");

      if (uniqueIdStr.length()>0)
         uniqueIdStr = "{" + uniqueIdStr + "}";
      record.setTitle(tfTitle.getText() + uniqueIdStr);


      // The cleared set is identical to the all day event's: date, recurrence, location, group,
      // reminder, description, note and title stay.
      if (deleteUnusedFields)
      {
         record.setChairPerson("");
         record.setDueDate("");
         record.setEndTime("");
         record.setItem("");
         record.setNotifyInvitees("");
         record.setOptionalInvitees("");
         record.setPercentComplete("");
         record.setPerson("");
         record.setPriority("");
         record.setRequiredInvitees("");
         record.setResources("");
         record.setRoom("");
         record.setStartTime("");
         record.setStatus("");
         record.setWebsite("");
      }

   } //end saveAnniversaryFields


   /**
    * Method to save fields specific to "ToDoRecord" records.
    *
    * @param record the {@link ToDoRecord} record to be saved.
    * @param deleteUnusedFields true if the fields that are not supposed to
    *<br>      be used should be deleted, false otherwise.
    */
   protected void saveAppointmentFields(ToDoRecord record, boolean deleteUnusedFields)
   {
      String uniqueIdStr = null;
      logger.debug("Saving an Appointment Record");
      // The type string contains a slash; getMatchingAppointments and handleChangeRecordType use
      // the same spelling, so all three must change together.
      record.setType("appointment/event");
      record.setStartTime(recordPanel.getStartTimeText());
      record.setRecurring(recordPanel.getRecurringText());
      // Appointments keep both start and end times; validate later requires both and rejects a
      // start later than the end.
      record.setEndTime(recordPanel.getEndTimeText());
      record.setReminder(recordPanel.getReminderText());

      record.setLocation(translateToIsoChars(recordPanel.getLocationText()));
      record.setGroup(translateToIsoChars(recordPanel.getGroupText()));

      record.setDescription(translateToIsoChars(recordPanel.getDescriptionText()));
      record.setNote(translateToIsoChars(recordPanel.getNoteText()));
      uniqueIdStr = record.getField("uniqueId");

      if (uniqueIdStr.length()>0)
         uniqueIdStr = "{" + uniqueIdStr + "}";
      record.setTitle(tfTitle.getText() + uniqueIdStr);

      // Everything except start, end, recurrence, reminder, location, group, description, note and
      // title is blanked.
      if (deleteUnusedFields)
      {
         record.setChairPerson("");
         record.setDate("");
         record.setDueDate("");
         record.setItem("");
         record.setNotifyInvitees("");
         record.setOptionalInvitees("");
         record.setPercentComplete("");
         record.setPerson("");
         record.setPriority("");
         record.setRequiredInvitees("");
         record.setResources("");
         record.setRoom("");
         record.setStatus("");
         record.setWebsite("");
      }

   } //end saveAppointmentFields


   /**
    * Method to save fields specific to "ToDoRecord" records.
    *
    * @param record the {@link ToDoRecord} record to be saved.
    * @param deleteUnusedFields true if the fields that are not supposed to
    *<br>      be used should be deleted, false otherwise.
    */
   protected void saveBirthdayFields(ToDoRecord record, boolean deleteUnusedFields)
   {
      String uniqueIdStr = null;
      logger.debug("Saving a Birthday Record");
      // Like the other date-only types, a birthday stores a date, recurrence, location, group,
      // reminder, description and note.
      record.setType("birthday");
      record.setDate(recordPanel.getDateText());
      record.setRecurring(recordPanel.getRecurringText());

      record.setLocation(translateToIsoChars(recordPanel.getLocationText()));
      record.setGroup(translateToIsoChars(recordPanel.getGroupText()));
      record.setReminder(recordPanel.getReminderText());

      record.setDescription(translateToIsoChars(recordPanel.getDescriptionText()));
      record.setNote(translateToIsoChars(recordPanel.getNoteText()));
      uniqueIdStr = record.getField("uniqueId");

      if (uniqueIdStr.length()>0)
         uniqueIdStr = "{" + uniqueIdStr + "}";
      record.setTitle(tfTitle.getText() + uniqueIdStr);

      // Unlike the all day event and anniversary, a birthday leaves person untouched and blanks
      // subject instead; the person value is whatever the record already holds, since this method
      // does not write it.
      if (deleteUnusedFields)
      {
         record.setChairPerson("");
         record.setDueDate("");
         record.setEndTime("");
         record.setItem("");
         record.setNotifyInvitees("");
         record.setOptionalInvitees("");
         record.setPercentComplete("");
         record.setPriority("");
         record.setRequiredInvitees("");
         record.setResources("");
         record.setRoom("");
         record.setStartTime("");
         record.setStatus("");
         record.setSubject("");
         record.setWebsite("");
      }

   } //end saveBirthdayFields


   /**
    * Method to save fields specific to "ToDoRecord" records.
    *
    * @param record the {@link ToDoRecord} record to be saved.
    * @param deleteUnusedFields true if the fields that are not supposed to
    *<br>      be used should be deleted, false otherwise.
    */
   protected void saveMeetingFields(ToDoRecord record, boolean deleteUnusedFields)
   {
      String uniqueIdStr = null;
      logger.debug("Saving a Meeting Record");
      record.setType("meeting");
      record.setStartTime(recordPanel.getStartTimeText());
      record.setRecurring(recordPanel.getRecurringText());
      record.setEndTime(recordPanel.getEndTimeText());
      record.setReminder(recordPanel.getReminderText());

      // Chair person and both invitee lists are stored as entered, while resources, like the other
      // free-text fields, pass through translateToIsoChars.
      record.setChairPerson(recordPanel.getChairPersonText());
      record.setRequiredInvitees(recordPanel.getRequiredInviteesText());
      record.setOptionalInvitees(recordPanel.getOptionalInviteesText());
      record.setResources(translateToIsoChars(recordPanel.getResourcesText()));
      record.setLocation(translateToIsoChars(recordPanel.getLocationText()));
      record.setGroup(translateToIsoChars(recordPanel.getGroupText()));

      record.setDescription(translateToIsoChars(recordPanel.getDescriptionText()));
      record.setNote(translateToIsoChars(recordPanel.getNoteText()));
      uniqueIdStr = record.getField("uniqueId");

      if (uniqueIdStr.length()>0)
         uniqueIdStr = "{" + uniqueIdStr + "}";
      record.setTitle(tfTitle.getText() + uniqueIdStr);

      // A meeting keeps the most fields; only date, due date, item, notify invitees, percent
      // complete, person, priority, room, status and website are blanked.
      if (deleteUnusedFields)
      {
         record.setDate("");
         record.setDueDate("");
         record.setItem("");
         record.setNotifyInvitees("");
         record.setPercentComplete("");
         record.setPerson("");
         record.setPriority("");
         record.setRoom("");
         record.setStatus("");
         record.setWebsite("");
      }


   } //end saveMeetingFields


   /**
    * Method to save fields specific to "ToDoRecord" records.
    *
    * @param record the {@link ToDoRecord} record to be saved.
    * @param deleteUnusedFields true if the fields that are not supposed to
    *<br>      be used should be deleted, false otherwise.
    */
   protected void saveTaskFields(ToDoRecord record, boolean deleteUnusedFields)
   {
      String uniqueIdStr = null;
      logger.debug("Saving a new Task Record");
      record.setType("task");
      record.setStartTime(recordPanel.getStartTimeText());
      record.setRecurring(recordPanel.getRecurringText());
      // Due date, percent complete, priority and status are written only by this method; every
      // other save method blanks them when clearing.
      record.setDueDate(recordPanel.getDueDateText());
      record.setPercentComplete(recordPanel.getPercentCompleteText());
      record.setPriority(recordPanel.getPriorityText());
      record.setStatus(recordPanel.getStatusText());
      record.setGroup(translateToIsoChars(recordPanel.getGroupText()));
      record.setReminder(recordPanel.getReminderText());
      record.setDescription(translateToIsoChars(recordPanel.getDescriptionText()));
      record.setNote(translateToIsoChars(recordPanel.getNoteText()));
      uniqueIdStr = record.getField("uniqueId");

      if (uniqueIdStr.length()>0)
         uniqueIdStr = "{" + uniqueIdStr + "}";
      record.setTitle(tfTitle.getText() + uniqueIdStr);

      //Clear the fields that a task does not use
      if (deleteUnusedFields)
      {
         record.setChairPerson("");
         record.setDate("");
         record.setEndTime("");
         // A task is the only type that blanks location; all other save methods keep it.
         record.setLocation("");
         record.setNotifyInvitees("");
         record.setOptionalInvitees("");
         record.setPerson("");
         record.setRequiredInvitees("");
         record.setResources("");
         record.setRoom("");
         record.setWebsite("");
      }

   } //end saveTaskFields


   /**
    * Returns a calendar for today set from the current Calendar.HOUR and MINUTE fields with
    * seconds at zero; createAllFutureRecurrences uses it only as a starting value before
    * overwriting the fields each type needs.
    */
   private GregorianCalendar getCurrentGregorianCalendar()
   {
       Calendar cal = Calendar.getInstance();
       return new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                                    cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE));
   }

   /**
    * Method to create future recurrences for a recurring "ToDoRecord" record.
    *
    * @param record the {@link ToDoRecord} record to be saved.
    */
   protected void createAllFutureRecurrences(ToDoRecord record)
   {
      GregorianCalendar currentRollDate;

      RecurValueObject recurrence = null;
      ReminderValueObject curReminder = null;
      DateValue dateValueOject = null;

      GregorianCalendar currentDate           = getCurrentGregorianCalendar();
      GregorianCalendar currentDueDate        = getCurrentGregorianCalendar();
      GregorianCalendar currentEndTime        = getCurrentGregorianCalendar();
      GregorianCalendar currentStartTime      = getCurrentGregorianCalendar();
      GregorianCalendar currentRolledDate     = getCurrentGregorianCalendar();
      GregorianCalendar now = new GregorianCalendar();
      // Both names refer to one calendar object, so setting either moves the date the loop
      // condition tests.
      currentRollDate = currentRolledDate;

      String errMsg = "";

      // Filled from the recurrence's period name and count once the starting dates are parsed.
      int period = 0;
      int frequency = 0;

      //If the record is not recurring then this method should not have been called
      if (record.getRecurring().toString().length() == 0)
         return;

      //Create the recurrence value object and get the frequency of recurrence
      try
      {
         // A record with an empty recurrence string has already returned above; a string the value
         // object cannot parse is shown in a dialog and no copies are made.
         recurrence = new RecurValueObject(record.getRecurring().toString());
         frequency = recurrence.getRecurFrequency();
      }
      catch (DataFormatException e)
      {
         errMsg = "Could not create recurrences: " + e;
         logger.error(errMsg);
         JOptionPane.showMessageDialog(this, errMsg);
         return;
      }

      // Parses the starting dates for the record's type; any date that fails to parse shows a
      // dialog and returns before a single copy is made.
      switch (record.getRecordType())
      {
         case 1: //task
         {
            try
            {
               dateValueOject = new DateAndTimeValueObject(record.getStartTime().toString());
               currentStartTime.setTime(dateValueOject.getDate());
               currentRolledDate.setTime(dateValueOject.getDate());
            }
            catch (DataFormatException e)
            {
               errMsg = "" + e + " Can't create recurrences.";
               logger.error(errMsg);
               JOptionPane.showMessageDialog(this, errMsg);
               return;
            }
            try
            {
               // A task's due date is optional: when it is blank, currentDueDate keeps its seed
               // value and is neither rolled nor written in the loop.
               if (record.getDueDate().toString().length()>0)
               {
                  dateValueOject = new DateAndTimeValueObject(record.getDueDate().toString());
                  currentDueDate.setTime(dateValueOject.getDate());
               }
            }
            catch (DataFormatException e)
            {
               errMsg = "" + e + " Can't create recurrences.";
               logger.error(errMsg);
               JOptionPane.showMessageDialog(this, errMsg);
               return;
            }
         }
            break;
         case 2: //meeting
         {
            try
            {
               dateValueOject = new DateAndTimeValueObject(record.getStartTime().toString());
               currentStartTime.setTime(dateValueOject.getDate());
               currentRolledDate.setTime(dateValueOject.getDate());
            }
            catch (DataFormatException e)
            {
               errMsg = "" + e + " Can't create recurrences.";
               logger.error(errMsg);
               JOptionPane.showMessageDialog(this, errMsg);
               return;
            }
            try
            {
               // Meetings and appointments also need a parsable end time; a failure here aborts
               // the whole series.
               dateValueOject = new DateAndTimeValueObject(record.getEndTime().toString());
               currentEndTime.setTime(dateValueOject.getDate());
            }
            catch (DataFormatException e)
            {
               errMsg = "" + e + " Can't create recurrences.";
               logger.error(errMsg);
               JOptionPane.showMessageDialog(this, errMsg);
               return;
            }
         }
            break;
         case 3: //appointment
         {
            try
            {
               dateValueOject = new DateAndTimeValueObject(record.getStartTime().toString());
               currentStartTime.setTime(dateValueOject.getDate());
               currentRolledDate.setTime(dateValueOject.getDate());
            }
            catch (DataFormatException e)
            {
               errMsg = "" + e + " Can't create recurrences.";
               logger.error(errMsg);
               JOptionPane.showMessageDialog(this, errMsg);
               return;
            }
            try
            {
               dateValueOject = new DateAndTimeValueObject(record.getEndTime().toString());
               currentEndTime.setTime(dateValueOject.getDate());
            }
            catch (DataFormatException e)
            {
               errMsg = "" + e + " Can't create recurrences.";
               logger.error(errMsg);
               JOptionPane.showMessageDialog(this, errMsg);
               return;
            }
         }
            break;
         case 4: //all day event
         {
            try
            {
               // Date-only types parse with DateValueObject, so their series is rolled from a day
               // rather than a time of day.
               dateValueOject = new DateValueObject(record.getDate().toString());
               currentDate.setTime(dateValueOject.getDate());
               currentRolledDate.setTime(dateValueOject.getDate());
            }
            catch (DataFormatException e)
            {
               errMsg = "" + e + " Can't create recurrences.";
               logger.error(errMsg);
               JOptionPane.showMessageDialog(this, errMsg);
               return;
            }
         }
            break;
         case 5: //anniversary
         {
            try
            {
               dateValueOject = new DateValueObject(record.getDate().toString());
               currentDate.setTime(dateValueOject.getDate());
               currentRolledDate.setTime(dateValueOject.getDate());
            }
            catch (DataFormatException e)
            {
               errMsg = "" + e + " Can't create recurrences.";
               logger.error(errMsg);
               JOptionPane.showMessageDialog(this, errMsg);
               return;
            }
         }
            break;
         case 6: //alarm
         {
            try
            {
               dateValueOject = new DateAndTimeValueObject(record.getStartTime().toString());
               currentStartTime.setTime(dateValueOject.getDate());
               currentRolledDate.setTime(dateValueOject.getDate());
            }
            catch (DataFormatException e)
            {
               errMsg = "" + e + " Can't create recurrences.";
               logger.error(errMsg);
               JOptionPane.showMessageDialog(this, errMsg);
               return;
            }
         }
            break;
         case 7: //birthday
         {
            try
            {
               dateValueOject = new DateValueObject(record.getDate().toString());
               currentDate.setTime(dateValueOject.getDate());
               currentRolledDate.setTime(dateValueOject.getDate());
            }
            catch (DataFormatException e)
            {
               errMsg = "" + e + " Can't create recurrences.";
               logger.error(errMsg);
               JOptionPane.showMessageDialog(this, errMsg);
               return;
            }
         }
            break;
         default:
         {
            logger.error("Don't know how to roll a task of type: " + record.getType().toString());
         }
         break;
      }

      //Set the roll field based upon the recurrence period
      if (recurrence.getRecurPeriod().equals("days"))
      {
         // Days advance the DATE field by the stored count.
         period = Calendar.DATE;
      }
      else if (recurrence.getRecurPeriod().equals("weeks"))
      {
         period = Calendar.DATE;
         // Weeks are turned into days, so "every 2 weeks" becomes add(DATE, 14).
         frequency = 7 * (frequency);
      }
      else if (recurrence.getRecurPeriod().equals("months"))
      {
         // Months and years use Calendar.add, which clamps the day of month when it is too large,
         // e.g. one month after the 31st of a 31-day month lands on the last day of a shorter one.
         period = Calendar.MONTH;
      }
      else if (recurrence.getRecurPeriod().equals("years"))
      {
         period = Calendar.YEAR;
      }

      //Roll the dates forward and add a new record for each occurrence
      //until the currentRollDate is after the end date of the series.
      do
      {

         // Each occurrence starts as a full copy of the original, so every non-date field carries
         // over; the deleted flag is cleared in case the original was flagged.
         ToDoRecord newRecord = (ToDoRecord)record.duplicate();
         newRecord.setDeleted(false);

         //if the old record had reminders then add new ones to this record
         if (newRecord.getReminder().length() > 0)
         {
            try
            {
               // A parsable reminder on the copy is switched on even if the original's was off; an
               // unparsable one is logged and kept as it was.
               curReminder = new ReminderValueObject(newRecord.getReminder().toString());
               curReminder.setReminderOnOff(true);
               newRecord.setReminder(curReminder.getReminderString());
            }
            catch (DataFormatException e)
            {
               logger.error("Expected a reminder Object from reminder String " + newRecord.getReminder());
            }
         }

         // The calendars advance one step before the first copy is checked, so the first candidate
         // is one period after the original occurrence.
         switch (record.getRecordType())
         {
            case 1: //task
            {
               // Example: a task starting at 09:00 on day 1 and repeating every 3 days yields
               // candidates on days 4, 7, 10 and so on, and currentRollDate follows the start
               // time.
               currentStartTime.add(period, frequency);
               dateValueOject = new DateAndTimeValueObject(currentStartTime);
               newRecord.setStartTime(dateValueOject.getFormattedDateString());
               currentRollDate.setTime(dateValueOject.getDate());
               if (record.getDueDate().toString().length()>0)
               {
                  // The due date moves by the same step, keeping the same distance from the start
                  // time in every copy.
                  currentDueDate.add(period, frequency);
                  dateValueOject = new DateAndTimeValueObject(currentDueDate);
                  newRecord.setDueDate(dateValueOject.getFormattedDateString());
               }
            }
               break;
            case 2: //meeting
            {
               currentStartTime.add(period, frequency);
               dateValueOject = new DateAndTimeValueObject(currentStartTime);
               newRecord.setStartTime(dateValueOject.getFormattedDateString());
               currentRollDate.setTime(dateValueOject.getDate());

               // The end time moves by the same step as the start, so every copy keeps the
               // original's duration.
               currentEndTime.add(period, frequency);
               dateValueOject = new DateAndTimeValueObject(currentEndTime);
               newRecord.setEndTime(dateValueOject.getFormattedDateString());
            }
               break;
            case 3: //appointment
            {
               currentStartTime.add(period, frequency);
               dateValueOject = new DateAndTimeValueObject(currentStartTime);
               newRecord.setStartTime(dateValueOject.getFormattedDateString());
               currentRollDate.setTime(dateValueOject.getDate());

               currentEndTime.add(period, frequency);
               dateValueOject = new DateAndTimeValueObject(currentEndTime);
               newRecord.setEndTime(dateValueOject.getFormattedDateString());

            }
               break;
            case 4: //all day event
            {
               // Date-only types roll currentDate and format it without a time of day.
               currentDate.add(period, frequency);
               dateValueOject = new DateValueObject(currentDate);
               newRecord.setDate(dateValueOject.getFormattedDateString());
               currentRollDate.setTime(dateValueOject.getDate());
            }
               break;
            case 5: //anniversary
            {
               currentDate.add(period, frequency);
               dateValueOject = new DateValueObject(currentDate);
               newRecord.setDate(dateValueOject.getFormattedDateString());
               currentRollDate.setTime(dateValueOject.getDate());
            }
               break;
            case 6: //alarm
            {
               currentStartTime.add(period, frequency);
               dateValueOject = new DateAndTimeValueObject(currentStartTime);
               newRecord.setStartTime(dateValueOject.getFormattedDateString());
               currentRollDate.setTime(dateValueOject.getDate());
            }
               break;
            case 7: //birthday
            {
               currentDate.add(period, frequency);
               dateValueOject = new DateValueObject(currentDate);
               newRecord.setDate(dateValueOject.getFormattedDateString());
               currentRollDate.setTime(dateValueOject.getDate());
            }
               break;
            default:
            {
               logger.error("Don't know how to roll a task of type: " + record.getType().toString());
            }
            break;
         }

         //Ensure that the current rolled date is not after the recurrence's ending date
         //AND after now
         if (!currentRollDate.getTime().after(recurrence.getEndDate()) && currentRollDate.getTime().after(now.getTime()))
         {
            //Append a unique id to the title
            newRecord.setTitle(newRecord.getField("title") + "{" + ToDoSequence.getInstance(toDoCollection) + "}");

            toDoCollection.add(newRecord);
         }//date is before the end date
         else
         {
            newRecord=null;
         }
   }
   while (!currentRollDate.getTime().after(recurrence.getEndDate()));

   return;
} //end createAllFutureRecurrences


/**
* Method to delete all current future "ToDoRecord" records that match the current record.
*
* @param record  <br>          The {@link ToDoRecord} record to be saved.
*/
protected void deleteAllFutureRecurrences(ToDoRecord record)
{
   Calendar now = GregorianCalendar.getInstance();
   DateValue
   currentRecordDate = null,
   recordDate = null;
   ToDoCollection matchingRecords = null;

   // Each branch finds the series with its getMatching method and compares start times for alarm,
   // appointment, meeting and task, or dates for all day event, anniversary and birthday.
   int recordType = record.getRecordType();
   switch (recordType)
   {
      case 6: //alarm
         {
            try
            {
               recordDate = new DateAndTimeValueObject(record.getStartTime().toString());
               // The series is found by equal field content rather than a shared id, so copies
               // whose fields were edited separately no longer match.
               matchingRecords = getMatchingAlarms(record);
               for (int i=0; i<matchingRecords.size(); i++)
               {
                  ToDoRecord matchingRecord = (ToDoRecord)matchingRecords.get(i);
                  // Entries already flagged are skipped.
                  if (!matchingRecord.deleted())
                  {
                     currentRecordDate = new DateAndTimeValueObject(matchingRecord.getStartTime().toString());
                     // All three tests must hold. Example: editing the day-15 occurrence of a
                     // weekly series on day 10 flags days 22 and 29, but leaves day 8 (past) and
                     // day 15 (the record itself, not later).
                     if ((currentRecordDate.getDate().after(now.getTime())) &&
                         (currentRecordDate.getDate().after(recordDate.getDate())) &&
                         !matchingRecord.equals(record))
                        matchingRecord.setDeleted("true");
                  }
               }
            }
            catch (DataFormatException e)
            {
               // The catch sits outside the loop, so one unparsable date ends the scan for this
               // type and leaves the remaining entries unflagged; the error is only logged.
               logger.error("" + e + "can't remove record...continuing");
            }
         }
         break;
      case 4: //all day event
         {
            try
            {
               recordDate = new DateAndTimeValueObject(record.getDate().toString());
               matchingRecords = getMatchingAllDayEvents(record);
               for (int i=0; i<matchingRecords.size(); i++)
               {
                  ToDoRecord matchingRecord = (ToDoRecord)matchingRecords.get(i);
                  if (!matchingRecord.deleted())
                  {
                     currentRecordDate = new DateValueObject(matchingRecord.getDate().toString());
                     if ((currentRecordDate.getDate().after(now.getTime())) &&
                         (currentRecordDate.getDate().after(recordDate.getDate())) &&
                         !matchingRecord.equals(record))
                        matchingRecord.setDeleted("true");
                  }
               }
            }
            catch (DataFormatException e)
            {
               logger.error("" + e + "can't remove record...continuing");
            }
         }
         break;
      case 5: //anniversary
         {
            try
            {
               recordDate = new DateAndTimeValueObject(record.getDate().toString());
               matchingRecords = getMatchingAnniversaries(record);
               for (int i=0; i<matchingRecords.size(); i++)
               {
                  ToDoRecord matchingRecord = (ToDoRecord)matchingRecords.get(i);
                  if (!matchingRecord.deleted())
                  {
                     currentRecordDate = new DateValueObject(matchingRecord.getDate().toString());
                     if ((currentRecordDate.getDate().after(now.getTime())) &&
                         (currentRecordDate.getDate().after(recordDate.getDate())) &&
                         !matchingRecord.equals(record))
                        matchingRecord.setDeleted("true");
                  }
               }
            }
            catch (DataFormatException e)
            {
               logger.error("" + e + "can't remove record...continuing");
            }
         }
         break;
      case 3: //appointment
         {
            try
            {
               recordDate = new DateAndTimeValueObject(record.getStartTime().toString());
               matchingRecords = getMatchingAppointments(record);
               for (int i=0; i<matchingRecords.size(); i++)
               {
                  ToDoRecord matchingRecord = (ToDoRecord)matchingRecords.get(i);
                  if (!matchingRecord.deleted())
                  {
                     currentRecordDate = new DateAndTimeValueObject(matchingRecord.getStartTime().toString());
                     if ((currentRecordDate.getDate().after(now.getTime())) &&
                         (currentRecordDate.getDate().after(recordDate.getDate())) &&
                         !matchingRecord.equals(record))
                        matchingRecord.setDeleted("true");
                  }
               }
            }
            catch (DataFormatException e)
            {
               logger.error("" + e + "can't remove record...continuing");
            }
         }
         break;
      case 7: //birthday
         {
            try
            {
               recordDate = new DateAndTimeValueObject(record.getDate().toString());
               matchingRecords = getMatchingBirthdays(record);
               for (int i=0; i<matchingRecords.size(); i++)
               {
                  ToDoRecord matchingRecord = (ToDoRecord)matchingRecords.get(i);
                  if (!matchingRecord.deleted())
                  {
                     currentRecordDate = new DateValueObject(matchingRecord.getDate().toString());
                     if ((currentRecordDate.getDate().after(now.getTime())) &&
                         (currentRecordDate.getDate().after(recordDate.getDate())) &&
                         !matchingRecord.equals(record))
                        matchingRecord.setDeleted("true");
                  }
               }
            }
            catch (DataFormatException e)
            {
               logger.error("" + e + "can't remove record...continuing");
            }
         }
         break;
      case 2: //meeting
         {
            try
            {
               recordDate = new DateAndTimeValueObject(record.getStartTime().toString());
               matchingRecords = getMatchingMeetings(record);
               for (int i=0; i<matchingRecords.size(); i++)
               {
                  ToDoRecord matchingRecord = (ToDoRecord)matchingRecords.get(i);
                  if (!matchingRecord.deleted())
                  {
                     currentRecordDate = new DateAndTimeValueObject(matchingRecord.getStartTime().toString());
                     if ((currentRecordDate.getDate().after(now.getTime())) &&
                         (currentRecordDate.getDate().after(recordDate.getDate())) &&
                         !matchingRecord.equals(record))
                        matchingRecord.setDeleted("true");
                  }
               }
            }
            catch (DataFormatException e)
            {
               logger.error("" + e + "can't remove record...continuing");
            }
         }
         break;
      case 1: //task
         {
            try
            {
               recordDate = new DateAndTimeValueObject(record.getStartTime().toString());
               matchingRecords = getMatchingTasks(record);
               for (int i=0; i<matchingRecords.size(); i++)
               {
                  ToDoRecord matchingRecord = (ToDoRecord)matchingRecords.get(i);
                  if (!matchingRecord.deleted())
                  {
                     currentRecordDate = new DateAndTimeValueObject(matchingRecord.getStartTime().toString());
                     if ((currentRecordDate.getDate().after(now.getTime())) &&
                         (currentRecordDate.getDate().after(recordDate.getDate())) &&
                         !matchingRecord.equals(record))
                        matchingRecord.setDeleted("true");
                  }
               }
            }
            catch (DataFormatException e)
            {
               logger.error("" + e + "can't remove record...continuing");
            }
         }
         break;
      default:
         // Unknown type codes flag nothing.
         logger.error("Don't know how to save changes to the record with title of '"+record.getField("title") + "'");
         break;
   } //end switch

   return;
}

protected ToDoCollection getMatchingAlarms(ToDoRecord record)
{
   ToDoCollection matchingRecords = new ToDoCollection();
   matchingRecords = (ToDoCollection)record.doSearch(toDoCollection, "type", "alarm");
   // The title filter takes the record's subject value, which is then checked against the subject
   // field as well.
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "title", record.getSubject().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "subject", record.getSubject().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "location", record.getLocation().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "recurring", record.getRecurring().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "description", record.getDescription().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "note", record.getNote().toString());

   return(matchingRecords);

} //end getMatchingAlarms


/**
 * Compares title against subject, then recurrence, group, reminder, location, description and
 * note; unlike the alarm search it has no separate subject-field filter.
 */
protected ToDoCollection getMatchingAllDayEvents(ToDoRecord record)
{
   ToDoCollection matchingRecords = new ToDoCollection();
   matchingRecords = (ToDoCollection)record.doSearch(toDoCollection, "type", "all day event");
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "title", record.getSubject().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "recurring", record.getRecurring().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "group", record.getGroup().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "reminder", record.getReminder().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "location", record.getLocation().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "description", record.getDescription().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "note", record.getNote().toString());

   return(matchingRecords);

} //end getMatchingAllDayEvents


/**
 * Same field sequence as getMatchingAllDayEvents, with the anniversary type string.
 */
protected ToDoCollection getMatchingAnniversaries(ToDoRecord record)
{
   ToDoCollection matchingRecords = new ToDoCollection();
   matchingRecords = (ToDoCollection)record.doSearch(toDoCollection, "type", "anniversary");
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "title", record.getSubject().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "recurring", record.getRecurring().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "group", record.getGroup().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "reminder", record.getReminder().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "location", record.getLocation().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "description", record.getDescription().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "note", record.getNote().toString());

   return(matchingRecords);

} //end getMatchingAnniversaries


/**
 * Same field sequence as getMatchingAllDayEvents; the type string must keep the slash written by
 * saveAppointmentFields.
 */
protected ToDoCollection getMatchingAppointments(ToDoRecord record)
{
   ToDoCollection matchingRecords = new ToDoCollection();
   matchingRecords = (ToDoCollection)record.doSearch(toDoCollection, "type", "appointment/event");
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "title", record.getSubject().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "recurring", record.getRecurring().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "group", record.getGroup().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "reminder", record.getReminder().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "location", record.getLocation().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "description", record.getDescription().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "note", record.getNote().toString());

   return(matchingRecords);

} //end getMatchingAppointments


protected ToDoCollection getMatchingBirthdays(ToDoRecord record)
{
   ToDoCollection matchingRecords = new ToDoCollection();
   matchingRecords = (ToDoCollection)record.doSearch(toDoCollection, "type", "birthday");
   // Birthdays match the title against the person field rather than subject.
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "title", record.getPerson().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "recurring", record.getRecurring().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "group", record.getGroup().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "reminder", record.getReminder().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "location", record.getLocation().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "description", record.getDescription().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "note", record.getNote().toString());

   return(matchingRecords);

}//end getMatchingBirthdays


/**
 * Meetings also compare chair person, both invitee lists and resources, so changing any of these
 * on the record stops existing copies from matching.
 */
protected ToDoCollection getMatchingMeetings(ToDoRecord record)
{
   ToDoCollection matchingRecords = new ToDoCollection();
   matchingRecords = (ToDoCollection)record.doSearch(toDoCollection, "type", "meeting");
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "title", record.getSubject().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "recurring", record.getRecurring().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "reminder", record.getReminder().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "chairPerson", record.getChairPerson().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "group", record.getGroup().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "requiredInvitees", record.getRequiredInvitees().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "optionalInvitees", record.getOptionalInvitees().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "resources", record.getResources().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "location", record.getLocation().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "description", record.getDescription().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "note", record.getNote().toString());

   return(matchingRecords);

} //end getMatchingMeetings


protected ToDoCollection getMatchingTasks(ToDoRecord record)
{
   ToDoCollection matchingRecords = new ToDoCollection();
   matchingRecords = (ToDoCollection)record.doSearch(toDoCollection, "type", "task");
   // Tasks match the title against the item field and also compare priority, status and percent
   // complete; location is not compared.
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "title", record.getItem().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "recurring", record.getRecurring().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "reminder", record.getReminder().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "priority", record.getPriority().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "status", record.getStatus().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "group", record.getGroup().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "percentComplete", record.getPercentComplete().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "description", record.getDescription().toString());
   matchingRecords = (ToDoCollection)record.doSearch(matchingRecords, "note", record.getNote().toString());

   return(matchingRecords);

} //end getMatchingTasks


/**
 * Get the record type selected in the type chooser.
 *
 * @return the selected record type, or the task type if the selection is unknown.
 */
protected int getToDoType()
{
   // Reads the chooser, which exists only in an editable frame.
   int index = todoTypeChoice.getSelectedIndex();

   // Maps the chooser position to a type code: 0 to alarm 6, 1 to all day event 4, 2 to
   // anniversary 5, 3 to appointment 3, 4 to meeting 2, 5 to task 1. The mapping is positional, so
   // it depends on the order of names that record.getRecordTypes supplies to the chooser.
   switch (index)
   {
      case 0:
      return(6); //alarm
      case 1:
      return(4); //all day event
      case 2:
      return(5); //anniversary
      case 3:
      return(3); //appointment
      case 4:
      return(2); //meeting
      case 5:
      return(1); //task
      // Any other position, such as -1 when nothing is selected, logs an error and falls back to
      // task code 1.
      default:
      logger.error("Unknown task type, returning default task type.");
      return(1);
   }

} //end getToDoType


/**
 * Build and show the GUI components.
 *
 */
private void jbInit(String windowTitle, String buttonTitle, boolean editable) throws Exception
{
   // Lays out the type and title in a bordered grid at the top, the record panel in a scroll pane
   // in the middle and the buttons at the bottom, then sizes, centres and shows the window.
   JPanel buttonPanel = new JPanel();
   JPanel buttonGridPanel = new JPanel();
   JPanel recordMetaDataPanel = new JPanel();
   JScrollPane scrollpane = null;
   Border recordMetaDataBorder = null;
   Border basePanelBorder = null;
   Border raisedbevel = BorderFactory.createRaisedBevelBorder();
   Border loweredbevel = BorderFactory.createLoweredBevelBorder();
   FrontWindowCtrl controller = null;

   // The controller may stay null here, but the centring below reads parentFrame's size and
   // position directly, so this method needs a parent frame.
   if (parentFrame != null)
      controller = parentFrame.getController();

   // The panel receives this frame and the editable flag, and it holds the per-type inputs that
   // every save method reads.
   recordPanel = new ToDoPanel(controller, this, editable);

   //Create a basic border.  This may be modified for each individual record type panel.
   basePanelBorder = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);
   basePanelBorder = BorderFactory.createTitledBorder(basePanelBorder, "Record Information", TitledBorder.CENTER, TitledBorder.BELOW_TOP);
   recordPanel.setBorder(basePanelBorder);

   // Fills the panel's inputs from the record's current values before the rest of the layout is
   // built.
   recordPanel.setRecord(record);

   buttonGridPanel.setLayout(new GridLayout(1, 2));
   // Two-by-two grid: type label and type value on the first row, title label and title on the
   // second; the order of the add calls decides the cells.
   recordMetaDataPanel.setLayout(new GridLayout(2, 2));

   recordMetaDataBorder = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);
   recordMetaDataPanel.setBorder(recordMetaDataBorder);
   recordMetaDataPanel.add(new JLabel("Type"));

   //If editable let the user change the type, otherwise just view it.
   if (editable)
   {
      todoTypeChoice = new JComboBox(record.getRecordTypes());
      // Selects the entry whose text equals the record's type string; if none matches, the chooser
      // keeps its default first entry.
      for (int i = 0; i < todoTypeChoice.getItemCount(); i++)
      {
         String item = (String) todoTypeChoice.getItemAt(i);
         if (item.equals(record.getType().toString()))
            todoTypeChoice.setSelectedIndex(i);
      }
      // The listener is attached only after the initial selection, so setting the selection above
      // does not run handleChangeRecordType.
      todoTypeChoice.addActionListener(new ActionListener()
                                       {
                                          public void actionPerformed(ActionEvent e)
                                          {
                                             handleChangeRecordType();
                                          }
                                       }
                                      );
      recordMetaDataPanel.add(todoTypeChoice);
   }
   else
      recordMetaDataPanel.add(new JLabel(record.getType().toString()));

   //Add the item's title to the panel
   switch (record.getRecordType())
   {
      // Tasks label the title "Item", birthdays "Person" and every other type "Subject";
      // handleChangeRecordType applies the same choice after a type change.
      case 1:
      lTitle.setText("Item");
      break;
      case 7:
      lTitle.setText("Person");
      break;
      default:
      lTitle.setText("Subject");
      break;
   }
   recordMetaDataPanel.add(lTitle);

   if (editable)
   {
      // The editable title starts from the record's displayTitle field; saving writes the text
      // back to the title field with any braced uniqueId appended.
      tfTitle.setText(record.getField("displayTitle"));
      recordMetaDataPanel.add(tfTitle);
   }
   else
      recordMetaDataPanel.add(new JLabel(record.getField("displayTitle")));

   if (editable)
   {
      // Save hands the event to the subclass's btMutate; this class neither validates nor stores
      // the record on that path itself.
      btSave.addActionListener(new java.awt.event.ActionListener()
                               {
                                  public void actionPerformed(ActionEvent e)
                                  {
                                     MutateToDoFrame.this.btMutate(e);
                                  }
                               }
                              );

      // Cancel hides and disposes the frame directly, which does not raise WINDOW_CLOSING, so the
      // change check in processWindowEvent is not run.
      btCancel.addActionListener(new java.awt.event.ActionListener()
                                 {
                                    public void actionPerformed(ActionEvent e)
                                    {
                                       MutateToDoFrame.this.setVisible(false);
                                       MutateToDoFrame.this.dispose();
                                    }
                                 }
                                );

      buttonGridPanel.add(btCancel);
      buttonGridPanel.add(btSave);

   }//end edit mode.
   else
   {
      // A read-only frame gets a single OK button that hides and disposes the window.
      btOK.addActionListener(new java.awt.event.ActionListener()
                             {
                                public void actionPerformed(ActionEvent e)
                                {
                                   MutateToDoFrame.this.setVisible(false);
                                   MutateToDoFrame.this.dispose();
                                }
                             }
                            );
      buttonGridPanel.add(btOK);

   }

   buttonPanel.add(buttonGridPanel, "Center");

   //Set the screen size and location.
   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); //get the screen size in Dimensions
   Dimension frameSize = new Dimension(width, height); //get the window size in Dimensions

   //add an offset for other items such as a taskbar on the main screen
   screenSize.setSize( screenSize.getWidth()-30, screenSize.getHeight()-50);

   // Example: on a 1280 by 800 screen the usable area becomes 1250 by 750, so the default 700 by
   // 800 frame is cut to 700 by 750.
   if (frameSize.height > screenSize.height)
   {
      frameSize.height = (int)screenSize.height;
   }
   if (frameSize.width > screenSize.width)
   {
      frameSize.width = (int)screenSize.width;
   }

   setSize(frameSize);
   setTitle(windowTitle);

   //Center the dialog on the frame.
   xloc = ((parentFrame.getWidth() - frameSize.width)/2) + (int)parentFrame.getLocation().getX();
   yloc = ((parentFrame.getHeight() - frameSize.height)/2) + (int)parentFrame.getLocation().getY();

   // Centres on the parent: a 1000-pixel-wide parent at x 100 with a 700-pixel frame gives x =
   // (1000 - 700) / 2 + 100 = 250; a frame wider than its parent gets a position left of the
   // parent's edge.
   setLocation(xloc,yloc);

   //Add all the elements to the main panel
   this.getContentPane().setLayout(new BorderLayout());

   // The record panel sits in a scroll pane so that a window shrunk to the screen can still reach
   // every input.
   this.getContentPane().add(recordMetaDataPanel, BorderLayout.NORTH);
   scrollpane = new JScrollPane(recordPanel);
   this.getContentPane().add(scrollpane, BorderLayout.CENTER);
   this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

   // Lays out all added components before the window becomes visible.
   validate();
   setVisible(true);
}


/**
 * Hides the frame, lays it out again and shows it, so components changed after display are
 * arranged and redrawn.
 */
public void revalidate()
{
   setVisible(false);
   validate();
   setVisible(true);
}

/**
 * Handle the user selecting a different record type.  The values entered for
 * the current type are saved into the record, the record's type is changed and
 * the title field and label are updated for the new type.
 */
private void handleChangeRecordType()
{
   // Runs on every chooser action event; nothing changes when the chosen code equals
   // previousRecordType.
   String typeStr = (String)todoTypeChoice.getSelectedItem();
   String currentTitle = null;

   int type = getToDoType();
   if (type != previousRecordType)
   {
      logger.debug("Changing record type to " + todoTypeChoice.getSelectedItem());

      //Get all the values about the record that aren't required by the new type
      //or that are required so that they are not lost.  Once this information
      //has been saved the record type and the panel type can be changed.
      setCurrentFields(previousRecordType);
      // previousRecordType is updated only after setCurrentFields has saved the inputs under the
      // old code, which it needs.
      previousRecordType = type;

      // The chooser text is stored before the switch, which reads the type back from the record;
      // each case then writes the canonical type string again.
      record.setType(typeStr);

      //Show the record's title; a blank or default title is replaced for the new type
      tfTitle.setText(record.getField("displayTitle"));
      // Example: "New task" switched to meeting becomes "New meeting", as does a blank title,
      // while a title such as "Budget review" is kept.
      currentTitle = tfTitle.getText().trim();

      switch (record.getRecordType())
      {
         case 1:
         lTitle.setText("Item");
         record.setType("task");
         if (currentTitle.length() == 0 || currentTitle.startsWith("New "))
            tfTitle.setText("New task");
         break;
         case 2:
         lTitle.setText("Subject");
         record.setType("meeting");
         if (currentTitle.length() == 0 || currentTitle.startsWith("New "))
            tfTitle.setText("New meeting");
         break;
         case 3:
         record.setType("appointment/event");
         lTitle.setText("Subject");
         if (currentTitle.length() == 0 || currentTitle.startsWith("New "))
            tfTitle.setText("New appointment/event");
         break;
         case 4:
         record.setType("all day event");
         lTitle.setText("Subject");
         if (currentTitle.length() == 0 || currentTitle.startsWith("New "))
            tfTitle.setText("New all day event");
         break;
         case 5:
         record.setType("anniversary");
         lTitle.setText("Subject");
         if (currentTitle.length() == 0 || currentTitle.startsWith("New "))
            tfTitle.setText("New anniversary");
         break;
         case 6:
         record.setType("alarm");
         lTitle.setText("Subject");
         if (currentTitle.length() == 0 || currentTitle.startsWith("New "))
            tfTitle.setText("New alarm");
         break;
         case 7:
         record.setType("birthday");
         lTitle.setText("Person");
         if (currentTitle.length() == 0 || currentTitle.startsWith("New "))
            tfTitle.setText("New birthday");
         break;
         default:
         logger.error("Uknown record type.  Can't change the ToDoRecord the the proper type in order to mutate.");
         break;
      }

      //Update the panel fields
      recordPanel.setRecord(record, true);
      validate();
      repaint();
   }

} //end handleChangeRecordType


/**
 * Save all the values about the currently selected record type into the record
 * so that they are not lost when the type is changed.  Unused fields are kept;
 * they are removed when the record is finally saved with its new type.
 *
 * @param recordType The current record type that has not been saved yet.
 */
private void setCurrentFields(int recordType)
{
   // Passes false so that nothing is blanked; values entered under the old type stay in the record
   // until a save with true clears them.
   logger.debug("Saving values that might have been modified from the GUI");
   // Codes outside 1 to 7 save nothing.
   switch (recordType)
   {
      case 1:
      saveTaskFields(record, false);
      break;
      case 2:
      saveMeetingFields(record, false);
      break;
      case 3:
      saveAppointmentFields(record, false);
      break;
      case 4:
      saveAllDayEventFields(record, false);
      break;
      case 5:
      saveAnniversaryFields(record, false);
      break;
      case 6:
      saveAlarmFields(record, false);
      break;
      case 7:
      saveBirthdayFields(record, false);
      break;
   }

} //end setCurrentFields


/**
 * Method to validate the given record according to its type.
 *
 * @param record the record to be validated.
 * @return a String describing the validation error if the validation fails,
 *<br>      an empty String otherwise
 */
public String validate(ToDoRecord record)
{
   // Returns the message for the first rule the record breaks, or an empty string when every check
   // passes or the type code is outside 1 to 7.
   DateAndTimeValueObject startTime = null;
   DateAndTimeValueObject endTime = null;
   StringBuffer errBuf = new StringBuffer();

   int recordType = record.getRecordType();
   switch (recordType)
   {
      case 6: //alarm
         // The first test catches an empty subject and the second a subject made only of spaces,
         // such as "   ".
         if (record.getSubject().toString().length() == 0 ||
             record.getSubject().toString().trim().length() == 0)
         {
            errBuf.append("An " + record.getType().toString() + " must have a subject.");
            return(errBuf.toString());
         }
         else if (record.getStartTime().toString().length() == 0)
         {
            errBuf.append("An " + record.getType().toString() + " must have a start time.");
            return(errBuf.toString());
         }
         break;
      case 4: //all day event
         if (record.getSubject().toString().length() == 0 ||
             record.getSubject().toString().trim().length() == 0 )
         {
            errBuf.append("An " + record.getType().toString() + " must have a subject.");
            return(errBuf.toString());
         }
         else if (record.getDate().toString().length() == 0)
         {
            errBuf.append("An " + record.getType().toString() + " must have a date.");
            return(errBuf.toString());
         }
         break;
      case 5: //anniversary
         if (record.getSubject().toString().length() == 0 ||
             record.getSubject().toString().trim().length() == 0 )
         {
            errBuf.append("An " + record.getType().toString() + " must have a subject.");
            return(errBuf.toString());
         }
         else if (record.getDate().toString().length() == 0)
         {
            errBuf.append("An " + record.getType().toString() + " must have a date.");
            return(errBuf.toString());
         }
         break;
      case 3: //appointment
         if (record.getSubject().toString().length() == 0 ||
             record.getSubject().toString().trim().length() == 0 )
         {
            errBuf.append("An " + record.getType().toString() + " must have a subject.");
            return(errBuf.toString());
         }
         else if (record.getStartTime().toString().length() == 0)
         {
            errBuf.append("An " + record.getType().toString() + " must have a start time.");
            return(errBuf.toString());
         }
         else if (record.getEndTime().toString().length() == 0)
         {
            errBuf.append("An " + record.getType().toString() + " must have an end time.");
            return(errBuf.toString());
         }
         else
         {
            try
            {
               // Both times are parsed only after the blank checks; if one fails, the exception
               // text is kept and the matching "missing" message is appended. Example: a valid
               // start with a malformed end returns the exception text followed by "The end time
               // is missing."
               startTime = new DateAndTimeValueObject(record.getStartTime().toString());
               endTime = new DateAndTimeValueObject(record.getEndTime().toString());
            }
            catch(DataFormatException e)
            {
               errBuf.append(e);
            }
            if (startTime == null)
            {
               errBuf.append("The start time is missing.");
               return(errBuf.toString());
            }
            if (endTime == null)
            {
               errBuf.append("The end time is missing.");
               return(errBuf.toString());
            }
            if ((startTime != null) && (endTime != null))
            {
               // A start equal to the end passes; only a strictly later start is rejected.
               if(startTime.getDate().after(endTime.getDate()))
               {
                  errBuf.append("An " + record.getType().toString() + " start time cannot be after the end time.");
                  return(errBuf.toString());
               }
            }
         }
         break;
      case 7: //birthday
         // The birthday check reads the subject field for the person's name.
         if (record.getSubject().toString().length() == 0 ||
             record.getSubject().toString().trim().length() == 0)
         {
            errBuf.append("A " + record.getType().toString() + " must belong to a person.");
            return(errBuf.toString());
         }
         else if (record.getDate().toString().length() == 0)
         {
            errBuf.append("A " + record.getType().toString() + " must have a birth date.");
            return(errBuf.toString());
         }
         break;
      case 2: //meeting
         if (record.getSubject().toString().length() == 0 ||
             record.getSubject().toString().trim().length() == 0 )
         {
            errBuf.append("A " + record.getType().toString() + " must have a subject.");
            return(errBuf.toString());
         }
         else if (record.getStartTime().toString().length() == 0)
         {
            errBuf.append("An " + record.getType().toString() + " must have a start time.");
            return(errBuf.toString());
         }
         else if (record.getEndTime().toString().length() == 0)
         {
            errBuf.append("An " + record.getType().toString() + " must have an end time.");
            return(errBuf.toString());
         }
         else
         {
            try
            {
               startTime = new DateAndTimeValueObject(record.getStartTime().toString());
               endTime = new DateAndTimeValueObject(record.getEndTime().toString());
            }
            catch(DataFormatException e)
            {
               errBuf.append(e);
            }
            if (startTime == null)
            {
               errBuf.append("The start time is missing.");
               return(errBuf.toString());
            }
            if (endTime == null)
            {
               errBuf.append("The end time is missing.");
               return(errBuf.toString());
            }
            if ((startTime != null) && (endTime != null))
            {
               if(startTime.getDate().after(endTime.getDate()))
               {
                  errBuf.append("An " + record.getType().toString() + " start time cannot be after the end time.");
                  return(errBuf.toString());
               }
            }
         }
         // Meetings also need a chair person and required invitees, checked only after both times
         // have passed.
         if (record.getChairPerson().toString().length() == 0)
         {
            errBuf.append("An " + record.getType().toString() + " must have a chair person.");
            return(errBuf.toString());
         }
         else if (record.getRequiredInvitees().toString().length() == 0)
         {
            errBuf.append("An " + record.getType().toString() + " must have required invitees.");
            return(errBuf.toString());
         }
         break;
      case 1: //task
         // Tasks are checked on the item field instead of subject, and need a start time but not a
         // due date.
         if (record.getItem().toString().length() == 0 ||
             record.getItem().toString().trim().length() == 0)
         {
            errBuf.append("A " + record.getType().toString() + " must have an item.");
            return(errBuf.toString());
         }
         else if (record.getStartTime().toString().length() == 0)
         {
            errBuf.append("A " + record.getType().toString() + " must have a start date.");
            return(errBuf.toString());
         }
         break;
   }

   // Reached with an empty buffer when no rule failed.
   return(errBuf.toString());

} //end validate

/**
 * Abstract method to handle when the user clicks the Save button.
 *
 * @param e The action event logged when the user clicks the Save button.
 */
abstract public void btMutate(ActionEvent e);

/**
 * Abstract method called when the window is closing and the values in the
 * frame differ from the record.
 *
 * @param e The event
 */
abstract public void actionPerformed(WindowEvent e);



} //end of class
