/*
 * Runs a background loop that once a minute checks every non-deleted to-do record that has a
 * reminder string and alerts the user for each enabled reminder whose time has passed. For each
 * record it parses the reminder and gets the date the reminder is tied to from getDateValue. It
 * moves that date earlier by the reminder's duration and unit, then compares it with the time
 * taken at the start of the pass. A due reminder beeps and shows a modal message on the Swing
 * event thread while this thread waits. The same step switches the reminder off and writes it
 * back, so it fires once. The loop runs until stop clears its flag.
 */
package com.solnolio.todo;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.DateValue;
import com.solnolio.fyi.database.DateValueObject;
import com.solnolio.fyi.database.ReminderValueObject;

import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ReminderNotifier implements Runnable {

    public ReminderNotifier(FrontWindowCtrl givenController, ToDoCollection givenRecords) {
        controller = givenController;
        todos = givenRecords;
    }

    /**
     * One ReminderValueObject and one Calendar are reused for every record; each pass reparses the
     * reminder and resets the calendar with setTime before shifting it.
     */
    public void run(){
      Calendar currentDate = null;
      Calendar reminderDate = new GregorianCalendar();
      DateValue reminderDateValue = null;
      ReminderValueObject currentReminder = new ReminderValueObject();
      String reminderDateStr = null;
      ToDoRecord currentRecord = null;
      int interval = 0;
      int period = 0;


      // The flag is checked only at the top of each pass, so after stop the current pass and its
      // one-minute sleep finish before run returns.
      while(notify) {

        // Read once per pass, so every record in a pass is compared with the same instant.
        currentDate = GregorianCalendar.getInstance();        

        for (int i=0;i<todos.size();i++){
          currentRecord = (ToDoRecord)todos.get(i);
          if (!currentRecord.deleted()){

            // Records with an empty reminder string are skipped without parsing.
            if (currentRecord.getReminder().length() > 0) {
              try {
                currentReminder.parseReminder(currentRecord.getReminder().toString());

                if (currentReminder.getReminderOnOff()){

                  // getDateValue returns null for an unknown type or an unparsable date. The
                  // getDate call then throws NullPointerException, which is logged below before
                  // the scan moves on.
                  reminderDateValue = getDateValue(currentRecord, currentReminder);
                  reminderDate.setTime(reminderDateValue.getDate());

                  // The duration is negated so the reminder time moves earlier than the anchor
                  // date. Any period other than minutes, hours or days counts as weeks: duration 2
                  // with "hours" subtracts 2 hours, while duration 2 with any other unmatched
                  // period subtracts 14 days.
                  if (currentReminder.getReminderPeriod().equals("minutes")) {
                    interval = Calendar.MINUTE;
                    period = currentReminder.getReminderDuration() * -1;
                  } else if (currentReminder.getReminderPeriod().equals("hours")) {
                    interval = Calendar.HOUR;
                    period = currentReminder.getReminderDuration() * -1;
                  } else if (currentReminder.getReminderPeriod().equals("days")){
                    interval = Calendar.DAY_OF_MONTH;
                    period = currentReminder.getReminderDuration() * -1;
                  } else {
                    interval = Calendar.DAY_OF_MONTH;
                    period = currentReminder.getReminderDuration() * -7;
                  }
                  reminderDate.add(interval, period);

                  //We can't neccessarily set the ValueObject date
                  //because the user could have changed the date
                  //within the task.
                  if (reminderDateValue instanceof DateValueObject){
                    // For date-only anchors the shifted date is set to midnight, so those
                    // reminders count from the start of their day.
                    reminderDate.set(Calendar.AM_PM, 0);
                    reminderDate.set(Calendar.MILLISECOND,0);
                    reminderDate.set(Calendar.SECOND,0);
                    reminderDate.set(Calendar.MINUTE,0);
                    reminderDate.set(Calendar.HOUR,0);
                  }

                  // Any enabled reminder whose shifted time is already past fires, including ones
                  // that fell due while the loop was not running.
                  if (reminderDate.before(currentDate)) {
                    //Notify the user...beep...scream?
                    Toolkit.getDefaultToolkit().beep();
                    // The dialog is modal and is shown on the event thread while this thread
                    // waits for it, so checking pauses until the user dismisses it.
                    final ToDoRecord dueRecord = currentRecord;
                    // Final copies let the anonymous Runnable reach the loop variables; this
                    // thread waits in invokeAndWait until that Runnable finishes, so the shared
                    // reminder object is not reparsed meanwhile.
                    final ReminderValueObject dueReminder = currentReminder;
                    try {
                      SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                          JOptionPane.showMessageDialog(controller.getRootController().getFrontWindow().getFrame(), dueRecord.getField("displayTitle") + " at " + dueRecord.getField("taskDate") + " due.");
                          // Turning the reminder off and writing its string back to the record is
                          // what stops it firing on every later pass; the controller is then
                          // flagged so the change is treated as a modification.
                          dueReminder.setReminderOnOff(false);
                          dueRecord.setReminder(dueReminder.getReminderString());
                          controller.getRootController().setToDoVectorChanged(true);
                        }
                      });
                    } catch (InterruptedException ie) {
                      // An interrupted wait is logged, and the scan continues with the next
                      // record.
                      logger.error(new StringBuffer("Interrupted while showing reminder for task: ").append(currentRecord.getField("displayTitle")).toString());
                    } catch (InvocationTargetException ite) {
                      // Exceptions thrown inside the dialog Runnable arrive wrapped, so the cause
                      // is logged.
                      logger.error(new StringBuffer().append(ite.getCause()).append(" for task: ").append(currentRecord.getField("displayTitle")).toString());
                    }
                  }

                }
              } catch (DataFormatException df) {
                // A reminder that fails to parse is logged with its record and skipped; the rest
                // of the pass continues.
                logger.error(new StringBuffer().append(df).append("for task: ").append(currentRecord.getField("displayTitle")).append(" ").append(currentRecord.getField("taskDate")).append(" for reminder ").append(currentReminder.getReminderString()).toString());
              } catch (NullPointerException npe) {
                logger.error(new StringBuffer("NullPointerException thown for task: ").append(currentRecord.getField("displayTitle")).append(" ").append(currentRecord.getField("taskDate")).append(" for reminder ").append(currentReminder.getReminderString()).toString());
              }
            }
          }
        }
        // The pause comes after each full pass, so records are checked roughly every minute plus
        // the time a pass takes, including any time a dialog stays open.
        sleep();
      }
    }

    /**
     * Takes effect only at the next loop check; it does not interrupt a sleep or an open dialog.
     */
    public void stop(){
      notify=false;
    }

    /**
     * Picks the record field the reminder is tied to. The reminder's date name is looked up in the
     * FyiProperties name array for the record's type, and the same index selects the field name in
     * the matching lookup array. Types 4, 5 and 7 parse a date-only DateValueObject, which run
     * later sets to midnight; types 1, 2, 3 and 6 parse date and time. A parse error or an unknown
     * type is logged and gives null.
     */
    private DateValue getDateValue(ToDoRecord currentRecord, ReminderValueObject reminder){

      DateValue dateValue = null;
      String dateStr = null;
      int idx = 0;

      switch (currentRecord.getRecordType()){

        case 1: // task
          try {
            idx = getIndex(FyiProperties.taskReminderDates, reminder.getReminderDate());
            dateStr = currentRecord.getField(FyiProperties.taskReminderDateLookups[idx]);
            dateValue = new DateAndTimeValueObject(dateStr);
          } catch (DataFormatException e) {
            logger.error(new StringBuffer().append(e).append("for task: ").append(currentRecord.getField("title")).append(" ").append(currentRecord.getField("taskDate")).append(" for reminder ").append(reminder.getReminderString()).toString());
          }
          break;

        case 2: // meeting
          try {
            idx = getIndex(FyiProperties.meetingReminderDates, reminder.getReminderDate());
            dateStr = currentRecord.getField(FyiProperties.meetingReminderDateLookups[idx]);
            dateValue = new DateAndTimeValueObject(dateStr);
          } catch (DataFormatException e) {
            logger.error(new StringBuffer().append(e).append("for task: ").append(currentRecord.getField("title")).append(" ").append(currentRecord.getField("taskDate")).append(" for reminder ").append(reminder.getReminderString()).toString());
          }
          break;

        case 3: // appointment
          try {
            idx = getIndex(FyiProperties.appointmentReminderDates, reminder.getReminderDate());
            dateStr = currentRecord.getField(FyiProperties.appointmentReminderDateLookups[idx]);
            dateValue = new DateAndTimeValueObject(dateStr);
          } catch (DataFormatException e) {
            logger.error(new StringBuffer().append(e).append("for task: ").append(currentRecord.getField("title")).append(" ").append(currentRecord.getField("taskDate")).append(" for reminder ").append(reminder.getReminderString()).toString());
          }
          break;

        case 4: // all day event
          try {
            idx = getIndex(FyiProperties.allDayReminderDates, reminder.getReminderDate());
            dateStr = currentRecord.getField(FyiProperties.allDayReminderDateLookups[idx]);
            dateValue = new DateValueObject(dateStr);
          } catch (DataFormatException e) {
            logger.error(new StringBuffer().append(e).append("for task: ").append(currentRecord.getField("title")).append(" ").append(currentRecord.getField("taskDate")).append(" for reminder ").append(reminder.getReminderString()).toString());
          }
          break;

        case 5: // anniversary
          try {
            idx = getIndex(FyiProperties.anniversaryReminderDates, reminder.getReminderDate());
            dateStr = currentRecord.getField(FyiProperties.anniversaryReminderDateLookups[idx]);
            dateValue = new DateValueObject(dateStr);
          } catch (DataFormatException e) {
            logger.error(new StringBuffer().append(e).append("for task: ").append(currentRecord.getField("title")).append(" ").append(currentRecord.getField("taskDate")).append(" for reminder ").append(reminder.getReminderString()).toString());
          }
          break;

        case 6: // alarm
          try {
            idx = getIndex(FyiProperties.alarmReminderDates, reminder.getReminderDate());
            dateStr = currentRecord.getField(FyiProperties.alarmReminderDateLookups[idx]);
            dateValue = new DateAndTimeValueObject(dateStr);
          } catch (DataFormatException e) {
            logger.error(new StringBuffer().append(e).append("for task: ").append(currentRecord.getField("title")).append(" ").append(currentRecord.getField("taskDate")).append(" for reminder ").append(reminder.getReminderString()).toString());
          }
          break;

        case 7: // birthday
          try {
            idx = getIndex(FyiProperties.birthdayReminderDates, reminder.getReminderDate());
            dateStr = currentRecord.getField(FyiProperties.birthdayReminderDateLookups[idx]);
            dateValue = new DateValueObject(dateStr);
          } catch (DataFormatException e) {
            logger.error(new StringBuffer().append(e).append("for task: ").append(currentRecord.getField("title")).append(" ").append(currentRecord.getField("taskDate")).append(" for reminder ").append(reminder.getReminderString()).toString());
          }
          break;

        default:
          logger.error("Unknown ToDoRecord type.  Don't know how to remind user.");
      }
      return dateValue;
    }

    /**
     * Returns the first position whose entry equals date, or 0 when nothing matches or date is
     * null, so an unknown date name falls back to the first entry of the array.
     */
    private int getIndex(String[] dates, String date){
        int idx = 0;
        try {
            for (int i=0;i<dates.length;i++) {
                if (dates[i].equals(date)) {
                    idx = i;
                    break;
                }
            }
        } catch (ClassCastException mce) {
            logger.error(new StringBuffer("Array contains invalid String data: ").append(dates.toString()).append(" ").append(mce.getMessage()).toString());
        }
        return idx;
    }

    /**
     * An interrupt only cuts the wait short; it is logged and the loop keeps running.
     */
    private void sleep() {
        try {
          Thread.sleep(WAIT_TIME);
        } catch (InterruptedException e){
          logger.error(new StringBuffer("Received an InterruptedException in RemiderNotifer: ").append(e.getMessage()).append("...continuing.").toString());
        }
    }

    private FrontWindowCtrl controller = null;
    private Logger logger = FyiLogger.getInstance("ToDoLogger");
    private ToDoCollection todos = null;
    /**
     * Milliseconds between the end of one pass and the start of the next.
     */
    private static final int WAIT_TIME = 60000; //One minute.

    /**
     * Set only by stop, which ends the loop after the current pass.
     */
    private boolean notify = true;
}
