package com.solnolio.todo;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.DateValue;
import com.solnolio.fyi.database.DateValueObject;
import com.solnolio.fyi.database.ReminderValueObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * This class extends the Record object and provides a representation of an
 * entry for a todo list
 * <p>
 */
public class ToDoRecord extends Record {

   /**
    * A helpful logger
    */
   private Logger logger = FyiLogger.getInstance("DataLogger");

   /**
    * Constructs a ToDoRecord object with given parameters
    * <p>
    * 
    * @param ChairPerson required for a ToDoRecord
    * @param Date required for a ToDoRecord
    * @param Description required for a ToDoRecord
    * @param DueDate required for a ToDoRecord
    * @param EndTime required for a ToDoRecord
    * @param Group required for a ToDoRecord
    * @param Item required for a ToDoRecord
    * @param Location required for a ToDoRecord
    * @param Note required for a ToDoRecord
    * @param NotifyInvitees required for a ToDoRecord
    * @param OptionalInvitees required for a ToDoRecord
    * @param PercentComplete required for a ToDoRecord
    * @param Person required for a ToDoRecord
    * @param Priority required for a ToDoRecord
    * @param Recurring required for a ToDoRecord
    * @param Reminder required for a ToDoRecord
    * @param RequiredInvitees required for a ToDoRecord
    * @param Resources required for a ToDoRecord
    * @param Room required for a ToDoRecord
    * @param StartTime required for a ToDoRecord
    * @param Status required for a ToDoRecord
    * @param Subject required for a ToDoRecord
    * @param Type required for a ToDoRecord (empty means "task")
    * @param Website required for a ToDoRecord
    * @param del required for deleted state of a ToDoRecord
    * @param date modified date of a ToDoRecord
    */
   public ToDoRecord(String ChairPerson, String Date, String Description,
         String DueDate, String EndTime, String Group, String Item,
         String Location, String Note, String NotifyInvitees,
         String OptionalInvitees, String PercentComplete, String Person,
         String Priority, String Recurring, String Reminder,
         String RequiredInvitees, String Resources, String Room,
         String StartTime, String Status, String Subject, String Type,
         String Website, boolean del, DateAndTimeValueObject date) {
      super();
      this.chairPerson = new StringBuffer(ChairPerson);
      this.date = new StringBuffer(Date);
      this.description = new StringBuffer(Description);
      this.dueDate = new StringBuffer(DueDate);
      this.endTime = new StringBuffer(EndTime);
      this.item = new StringBuffer(Item);
      this.location = new StringBuffer(Location);
      this.notifyInvitees = new StringBuffer(NotifyInvitees);
      this.optionalInvitees = new StringBuffer(OptionalInvitees);
      this.percentComplete = new StringBuffer(PercentComplete);
      this.person = new StringBuffer(Person);
      this.priority = new StringBuffer(Priority);
      this.recurring = new StringBuffer(Recurring);
      this.reminder = new StringBuffer(Reminder);
      this.requiredInvitees = new StringBuffer(RequiredInvitees);
      this.resources = new StringBuffer(Resources);
      this.room = new StringBuffer(Room);
      this.startTime = new StringBuffer(StartTime);
      this.status = new StringBuffer(Status);
      this.subject = new StringBuffer(Subject);
      // An empty type is stored as "task", so getRecordType and the title logic always see a known
      // type for a blank record.
      this.type = (Type.equals("")) ? new StringBuffer("task")
            : new StringBuffer(Type);
      this.note = new StringBuffer(Note);
      this.website = new StringBuffer(Website);
      this.group = new StringBuffer(Group);
      deleted = del;
      modifiedDate = date;
   }

   /**
    * Constructs a blank ToDoRecord object
    * <p>
    */
   public ToDoRecord() {
      // Every text field starts empty, so the type defaults to "task" and the modified date is a
      // new DateAndTimeValueObject.
      this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", false, new DateAndTimeValueObject());
   }

   /**
    * Duplicate the todo record
    * <p>
    * 
    * @return duplicated ToDoRecord object
    */
   public ToDoRecord duplicate() {
      // The title is read before the copy is built because it decides whether the copy's title is
      // rewritten below.
      String title = getField("title");
      // The copy takes every field of this record except the modified date, which is a fresh
      // DateAndTimeValueObject rather than this record's value.
      ToDoRecord newToDo = new ToDoRecord(chairPerson.toString(), date
            .toString(), description.toString(), dueDate.toString(), endTime
            .toString(), group.toString(), item.toString(), location.toString(),
            note.toString(), notifyInvitees.toString(), optionalInvitees
                  .toString(), percentComplete.toString(), person.toString(),
            priority.toString(), recurring.toString(), reminder.toString(),
            requiredInvitees.toString(), resources.toString(), room.toString(),
            startTime.toString(), status.toString(), subject.toString(), type
                  .toString(), website.toString(), deleted,
            new DateAndTimeValueObject());

      // If the title ends in a numeric "{n}" sequence, the copy gets the
      // title without it.
      if (title.lastIndexOf('{') > 0) {
         try {
            // This only checks that the text between the last '{' and the final character is
            // numeric; the final character is assumed to be the closing brace. For example, "Call
            // Bob{3}" yields "3", which parses, so the copy is titled "Call Bob".
            Integer.parseInt(title.substring(title.lastIndexOf('{') + 1, title
                  .length() - 1));
            // setTitle writes to item, person or subject according to the copy's type, which is
            // the same as this record's type.
            newToDo.setTitle(title.substring(0, title.lastIndexOf('{')));
         } catch (NumberFormatException e) {
            // If the braced text is not numeric, such as "Plan{x}", the copy keeps the full title.
            logger.info("The user created a task title that looks like a "
                  + "sequence and there are no other sequences");
         }
      }
      return newToDo;
   }

   /**
    * Determine if this record is deleted
    * <p>
    * 
    * @return boolean's representation of delete flag
    */
   public boolean deleted() {
      return deleted;
   }

   /**
    * Allows the setting of the chairPerson field.
    * <p>
    * 
    * @param String to set the chairPerson field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setChairPerson(String chairPerson) {
      int err = 0;
      try {
         this.chairPerson = new StringBuffer(chairPerson);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the group field.
    * <p>
    * 
    * @param String to set the group field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setGroup(String group) {
      int err = 0;
      try {
         this.group = new StringBuffer(group);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * <p>
    * 
    * @param String to set the lname field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setLname(String lname) {
      return 0;
   }

   /**
    * Allows the setting of the description field.
    * <p>
    * 
    * @param String to set the description field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setDescription(String description) {
      int err = 0;
      try {
         this.description = new StringBuffer(description);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the due date field.
    * <p>
    * 
    * @param String to set the due date field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setDueDate(String dueDate) {
      int err = 0;
      try {
         this.dueDate = new StringBuffer(dueDate);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the end time field.
    * <p>
    * 
    * @param String to set the end time field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setEndTime(String endTime) {
      int err = 0;
      try {
         this.endTime = new StringBuffer(endTime);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the item field.
    * <p>
    * 
    * @param String to set the item field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setItem(String item) {
      int err = 0;
      try {
         this.item = new StringBuffer(item);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the location field.
    * <p>
    * 
    * @param String to set the location field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setLocation(String location) {
      int err = 0;
      try {
         this.location = new StringBuffer(location);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;

   }

   /**
    * Allows the setting of the NotifyInvitees field.
    * <p>
    * 
    * @param String to set the NotifyInvitees field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setNotifyInvitees(String notifyInvitees) {
      int err = 0;
      try {
         this.notifyInvitees = new StringBuffer(notifyInvitees);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the note field.
    * <p>
    * 
    * @param String to set the note field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setNote(String note) {
      int err = 0;
      try {
         this.note = new StringBuffer(note);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the optionalInvitees field.
    * <p>
    * 
    * @param String to set the optionalInvitees field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setOptionalInvitees(String optionalInvitees) {
      int err = 0;
      try {
         this.optionalInvitees = new StringBuffer(optionalInvitees);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the PercentComplete field.
    * <p>
    * 
    * @param String to set the PercentComplete field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setPercentComplete(String percentComplete) {
      int err = 0;
      try {
         this.percentComplete = new StringBuffer(percentComplete);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the person field.
    * <p>
    * 
    * @param String to set the person field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setPerson(String person) {
      int err = 0;
      try {
         this.person = new StringBuffer(person);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;

   }

   /**
    * Allows the setting of the priority field.
    * <p>
    * 
    * @param String to set the priority field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setPriority(String priority) {
      int err = 0;
      try {
         this.priority = new StringBuffer(priority);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the recurring field.
    * <p>
    * 
    * @param String to set the recurring field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setRecurring(String recurring) {
      int err = 0;
      try {
         this.recurring = new StringBuffer(recurring);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the reminder field.
    * <p>
    * 
    * @param String to set the reminder field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setReminder(String reminder) {
      int err = 0;
      try {
         this.reminder = new StringBuffer(reminder);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }


   /**
    * Allows the setting of the requiredInvitees field.
    * <p>
    * 
    * @param String to set the requiredInvitees field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setRequiredInvitees(String requiredInvitees) {
      int err = 0;
      try {
         this.requiredInvitees = new StringBuffer(requiredInvitees);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the resources field.
    * <p>
    * 
    * @param String to set the resources field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setResources(String resources) {
      int err = 0;
      try {
         this.resources = new StringBuffer(resources);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the room field.
    * <p>
    * 
    * @param String to set the room field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setRoom(String room) {
      int err = 0;
      try {
         this.room = new StringBuffer(room);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the startTime field.
    * <p>
    * 
    * @param String to set the startTime field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setStartTime(String startTime) {
      int err = 0;
      try {
         this.startTime = new StringBuffer(startTime);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the status field.
    * <p>
    * 
    * @param String to set the status field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setStatus(String status) {
      int err = 0;
      try {
         this.status = new StringBuffer(status);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the subject field.
    * <p>
    * 
    * @param String to set the subject field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setSubject(String subject) {
      int err = 0;
      try {
         this.subject = new StringBuffer(subject);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the type field.
    * <p>
    * 
    * @param String to set the type field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setType(String type) {
      int err = 0;
      try {
         this.type = new StringBuffer(type);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the title field.
    * <p>
    * 
    * @param String to set the title field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setTitle(String title) {
      int err = 0;
      try {
         // The title is not a field of its own. It is stored in item for tasks, in person for
         // birthdays and in subject for every other type, so changing the type afterwards changes
         // which field getField("title") reads.
         if (isTask()) {
            item = new StringBuffer(title);
         } else if (isBirthday()) {
            person = new StringBuffer(title);
         } else {
            subject = new StringBuffer(title);
         }
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the website field.
    * <p>
    * 
    * @param String to set the website field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setWebsite(String website) {
      int err = 0;
      try {
         this.website = new StringBuffer(website);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the date field.
    * <p>
    * 
    * @param String to set the date field
    * @return int to designate errors in setting (0 means no error)
    */
   public int setDate(String date) {
      int err = 0;
      try {
         this.date = new StringBuffer(date);
      } catch (java.lang.StringIndexOutOfBoundsException se) {
         err = 1;
      }
      return err;
   }

   /**
    * Allows the setting of the deleted field.
    * <p>
    * 
    * @param String to set the deleted field
    */
   public void setDeleted(String deletedStr) {
      int err = 0;
      // Only the exact lowercase string "true" sets the flag; "TRUE", "yes" and "1" all clear it.
      if (deletedStr.compareTo("true") == 0) {
         deleted = true;
      } else {
         deleted = false;
      }
   }

   /**
    * Allows the setting of the deleted field.
    * <p>
    * 
    * @param boolean to set the deleted field
    */
   public void setDeleted(boolean val) {
      deleted = val;
   }

   /**
    * Allows the caller to fetch the value of any given field.
    * <p>
    * 
    * @param field String that denotes which field you want the value for
    * @return String containing value of field
    */
   public String getField(String field) {
      String newLineStr = "\n";
      String title = null;
      // "taskDate" picks the field that holds a record's date: the date field for all day events
      // and anniversaries, and the start time for every other type. Birthdays fall into the
      // start-time branch here even though getCalendarDate reads their date field.
      if (field.compareTo("taskDate") == 0) {
         switch (getRecordType()) {
         case 4: { // all day event
            return date.toString();
         }
         case 5: { // anniversary
            return date.toString();
         }
         default:
            return startTime.toString();
         }
      } else if (field.compareTo("chairPerson") == 0)
         return chairPerson.toString();
      else if (field.compareTo("date") == 0)
         return date.toString();
      else if (field.compareTo("description") == 0)
         return description.toString();
      else if (field.compareTo("dueDate") == 0)
         return dueDate.toString();
      else if (field.compareTo("endTime") == 0)
         return endTime.toString();
      else if (field.compareTo("item") == 0)
         return item.toString();
      else if (field.compareTo("location") == 0)
         return location.toString();
      else if (field.compareTo("notifyInvitees") == 0)
         return notifyInvitees.toString();
      else if (field.compareTo("optionalInvitees") == 0)
         return optionalInvitees.toString();
      else if (field.compareTo("percentComplete") == 0)
         return percentComplete.toString();
      else if (field.compareTo("person") == 0)
         return person.toString();
      else if (field.compareTo("priority") == 0)
         return priority.toString();
      else if (field.compareTo("recurring") == 0)
         return recurring.toString();
      else if (field.compareTo("reminder") == 0)
         return reminder.toString();
      else if (field.compareTo("requiredInvitees") == 0)
         return requiredInvitees.toString();
      else if (field.compareTo("resources") == 0)
         return resources.toString();
      else if (field.compareTo("room") == 0)
         return room.toString();
      else if (field.compareTo("startTime") == 0)
         return startTime.toString();
      else if (field.compareTo("status") == 0)
         return status.toString();
      else if (field.compareTo("subject") == 0)
         return subject.toString();
      else if (field.compareTo("type") == 0)
         return type.toString();
      else if (field.compareTo("note") == 0)
         return note.toString();
      else if (field.compareTo("website") == 0)
         return website.toString();
      else if (field.compareTo("group") == 0)
         return group.toString();
      else if (field.compareTo("modifiedDate") == 0)
         return modifiedDate.getFormattedDateString();
      else if (field.compareTo("deleted") == 0)
         return new Boolean(deleted).toString();
      else if (field.compareTo("title") == 0) {
         // The title follows the same storage rule as setTitle: item for tasks, person for
         // birthdays, subject otherwise.
         if (isTask()) {
            if (item.length() > 0) {
               return item.toString();
            } else {
               // An empty title is returned as a blank placeholder
               return "                    ";
            }
         } else if (isBirthday()) {
            if (person.length() > 0) {
               return person.toString();
            } else {
               // An empty title is returned as a blank placeholder
               return "                    ";
            }
         } else {
            if (subject.length() > 0) {
               return subject.toString();
            } else {
               // An empty title is returned as a blank placeholder
               return "                    ";
            }
         }
      } else if (field.compareTo("displayTitle") == 0) {
         // displayTitle drops everything from the last '{' on. For example, "Report{12}" is shown
         // as "Report". A brace at index 0, or no brace at all, falls back to the plain title,
         // including the twenty-space placeholder when the title is empty.
         if (isTask()) {
            if (item.length() > 0) {
               title = item.toString();
               if (title.lastIndexOf('{') > 0) {
                  return title.substring(0, title.lastIndexOf('{'));
               } else {
                  return getField("title");
               }
            } else {
               return getField("title");
            }
         } else if (isBirthday()) {
            if (person.length() > 0) {
               title = person.toString();
               if (title.lastIndexOf('{') > 0) {
                  return title.substring(0, title.lastIndexOf('{'));
               } else {
                  return getField("title");
               }
            } else {
               return getField("title");
            }
         } else {
            if (subject.length() > 0) {
               title = subject.toString();
               if (title.lastIndexOf('{') > 0) {
                  return title.substring(0, title.lastIndexOf('{'));
               } else {
                  return getField("title");
               }
            } else {
               return getField("title");
            }
         }
      } else if (field.compareTo("uniqueId") == 0) {
         // uniqueId is the text between the last '{' and the final character, so "Report{12}"
         // gives "12". It is not checked to be numeric, and it is empty when the title has no
         // brace past index 0.
         if (isTask()) {
            if (item.length() > 0) {
               title = item.toString();
               if (title.lastIndexOf('{') > 0) {
                  return title.substring(title.lastIndexOf('{') + 1, title
                        .length() - 1);
               } else {
                  return ""; // no unique id
               }
            } else {
               return "";
            }
         } else if (isBirthday()) {
            if (person.length() > 0) {
               title = person.toString();
               if (title.lastIndexOf('{') > 0) {
                  return title.substring(title.lastIndexOf('{') + 1, title
                        .length() - 1);
               } else {
                  return ""; // no unique id
               }
            } else {
               return "";
            }
         } else {
            if (subject.length() > 0) {
               title = subject.toString();
               if (title.lastIndexOf('{') > 0) {
                  return title.substring(title.lastIndexOf('{') + 1, title
                        .length() - 1);
               } else {
                  return ""; // no unique id
               }
            } else {
               return "";
            }
         }
      } else {
         // An unknown field name returns an empty string rather than throwing, so a misspelled
         // name in a search or export is only visible in the log.
         logger.error("Unrecognized field '" + field
               + "' in class ToDoRecord");
         return "";
      }
   }


   /**
    * Allows the caller to fetch the value of all the fields for the given task type.
    * <p>
    * 
    * @return String array containing value of fields
    */
   public String[] getTaskFields() {
      // The array length and label order differ by record type. An unknown type returns null after
      // logging, so callers must handle a null array.
      String[] taskFields = null;
      switch (getRecordType()) {
      case 1: { // task
         taskFields = new String[10];
         taskFields[0] = createField("Start Time: "+getStartTime().toString());
         taskFields[1] = createField("Due Date:"+getDueDate().toString());
         taskFields[2] = createField("Recurring: "+getRecurring().toString());
         taskFields[3] = createField("Reminder: "+getReminder().toString());
         taskFields[4] = createField("Priority: "+getPriority().toString());
         taskFields[5] = createField("Status: "+getStatus().toString());
         taskFields[6] = createField("Group: "+getGroup().toString());
         taskFields[7] = createField("Percent Complete: "+getPercentComplete().toString());
         taskFields[8] = createField("Description: "+getDescription().toString());
         taskFields[9] = createField("Note: "+getNote().toString());
         break;
      }
      case 2: { // meeting
         taskFields = new String[12];
         taskFields[0] = createField("Start Time: "+getStartTime().toString());
         taskFields[1] = createField("End Time: "+getEndTime().toString());
         taskFields[2] = createField("Recurring: "+getRecurring().toString());
         taskFields[3] = createField("Reminder: "+getReminder().toString());
         taskFields[4] = createField("Chairperson: "+getChairPerson().toString());
         taskFields[5] = createField("Group: "+getGroup().toString());
         taskFields[6] = createField("Required Invitees: "+getRequiredInvitees().toString());
         taskFields[7] = createField("Optional Invitees: "+getOptionalInvitees().toString());
         taskFields[8] = createField("Resources: "+getResources().toString());
         taskFields[9] = createField("Location: "+getLocation().toString());
         taskFields[10] = createField("Description: "+getDescription().toString());
         taskFields[11] = createField("Note: "+getNote().toString());
         break;
      }
      case 3: { // appointment/event
         taskFields = new String[8];
         taskFields[0] = createField("Start Time: "+getStartTime().toString());
         taskFields[1] = createField("End Time: "+getEndTime().toString());
         taskFields[2] = createField("Recurring: "+getRecurring().toString());
         taskFields[3] = createField("Reminder: "+getReminder().toString());
         taskFields[4] = createField("Location: "+getLocation().toString());
         taskFields[5] = createField("Group: "+getGroup().toString());
         taskFields[6] = createField("Description: "+getDescription().toString());
         taskFields[7] = createField("Note: "+getNote().toString());
         break;
      }
      case 4: { // all day event
         taskFields = new String[6];
         taskFields[0] = createField("Date: "+getDate().toString());
         taskFields[1] = createField("Recurring: "+getRecurring().toString());
         taskFields[2] = createField("Group: "+getGroup().toString());
         taskFields[3] = createField("Location: "+getLocation().toString());
         taskFields[4] = createField("Description: "+getDescription().toString());
         taskFields[5] = createField("Note: "+getNote().toString());
         break;
      }
      case 5: { // anniversary
         taskFields = new String[7];
         taskFields[0] = createField("Date: "+getDate().toString());
         taskFields[1] = createField("Recurring: "+getRecurring().toString());
         taskFields[2] = createField("Group: "+getGroup().toString());
         taskFields[3] = createField("Reminder: "+getReminder().toString());
         taskFields[4] = createField("Location: "+getLocation().toString());
         taskFields[5] = createField("Description: "+getDescription().toString());
         taskFields[6] = createField("Note: "+getNote().toString());
         break;
      }
      case 6: { // alarm
         taskFields = new String[5];
         taskFields[0] = createField("Start Time: "+getStartTime().toString());
         taskFields[1] = createField("Recurring: "+getRecurring().toString());
         taskFields[2] = createField("Location: "+getLocation().toString());
         taskFields[3] = createField("Description: "+getDescription().toString());
         taskFields[4] = createField("Note: "+getNote().toString());
         break;
      }
      case 7: { // birthday
         taskFields = new String[7];
         taskFields[0] = createField("Date: "+getDate().toString());
         taskFields[1] = createField("Recurring: "+getRecurring().toString());
         taskFields[2] = createField("Group: "+getGroup().toString());
         taskFields[3] = createField("Reminder: "+getReminder().toString());
         taskFields[4] = createField("Location: "+getLocation().toString());
         taskFields[5] = createField("Description: "+getDescription().toString());
         taskFields[6] = createField("Note: "+getNote().toString());
         break;
      }
      default:
         logger.error("Don't know how to handle a ToDoRecord of type " 
               + getRecordType()
               + " for task " + toString() );
      }
      return taskFields;
   }
   
   /**
    * Each line is limited to 100 characters plus "...", so a returned field is at most 103
    * characters long. For example, a 150-character note becomes its first 100 characters followed
    * by "...".
    */
   private String createField(String field) {
      int fieldLength = 100;
      if (field.length() > fieldLength) {
         logger.error("Truncating field to " + fieldLength + " characters...");
         return field.substring(0, fieldLength) +"...";
      }
      logger.error("Not truncating field.");
      return field;
   }

   /**
    * Search fields one through eight in vContacts for values value1 through
    * value8. Empty values are skipped.
    * <p>
    * 
    * @param vContacts FyiCollection of contacts to search within
    * @param field1 of contacts to search for value1
    * @param value1 to match of contacts to search for value1
    * @param field2 of contacts to search for value2
    * @param value2 to match of contacts to search for value2
    * @param field3 of contacts to search for value3
    * @param value3 to match of contacts to search for value3
    * @param field4 of contacts to search for value4
    * @param value4 to match of contacts to search for value4
    * @param field5 of contacts to search for value5
    * @param value5 to match of contacts to search for value5
    * @param field6 of contacts to search for value6
    * @param value6 to match of contacts to search for value6
    * @param field7 of contacts to search for value7
    * @param value7 to match of contacts to search for value7
    * @param field8 of contacts to search for value8
    * @param value8 to match of contacts to search for value8
    * 
    * @return FyiCollection of matching Contact(s) within vContacts
    */
   public FyiCollection doSearch(FyiCollection vContacts, String field1,
         String value1, String field2, String value2, String field3,
         String value3, String field4, String value4, String field5,
         String value5, String field6, String value6, String field7,
         String value7, String field8, String value8) {

      // Each non-empty value narrows the result of the previous search, so all given conditions
      // must match (a logical AND). Empty values are skipped rather than matching everything, and
      // when all eight are empty the input collection is returned unchanged.
      if (value1.compareTo("") != 0)
         vContacts = (ToDoCollection) doSearch(vContacts, field1, value1);
      if (value2.compareTo("") != 0)
         vContacts = (ToDoCollection) doSearch(vContacts, field2, value2);
      if (value3.compareTo("") != 0)
         vContacts = (ToDoCollection) doSearch(vContacts, field3, value3);
      if (value4.compareTo("") != 0)
         vContacts = (ToDoCollection) doSearch(vContacts, field4, value4);
      if (value5.compareTo("") != 0)
         vContacts = (ToDoCollection) doSearch(vContacts, field5, value5);
      if (value6.compareTo("") != 0)
         vContacts = (ToDoCollection) doSearch(vContacts, field6, value6);
      if (value7.compareTo("") != 0)
         vContacts = (ToDoCollection) doSearch(vContacts, field7, value7);
      if (value8.compareTo("") != 0)
         vContacts = (ToDoCollection) doSearch(vContacts, field8, value8);
      return vContacts;
   }

   /**
    * Search field in vContacts for value.
    * <p>
    * 
    * @param vContacts FyiCollection of contacts to search within
    * @param field of contacts to search for value
    * @param value to match of contacts to search for
    * @return FyiCollection of matching Contact(s) within vContacts
    */
   public FyiCollection doSearch(FyiCollection vContacts, String field,
         String value) {
      ToDoRecord c = null;
      String contactField = new String();
      Enumeration e = null;
      boolean elementUnfound = true;
      // The result is a new collection, and the input collection is never modified.
      ToDoCollection matchingContacts = new ToDoCollection();
      e = vContacts.elements();
      while (elementUnfound) {
         if (e.hasMoreElements()) { // Check to see if all elements have been
                                       // enumerated
            c = (ToDoRecord) e.nextElement(); // Fetch the next item
            // Matching is a case-insensitive substring test on getField, so an empty value matches
            // every record and an unknown field name (which returns "") matches only an empty
            // value.
            contactField = c.getField(field);
            String LowerCaseContactField = contactField.toLowerCase();
            String LowerCaseValue = value.toLowerCase();
            if (LowerCaseContactField.indexOf(LowerCaseValue) != -1) {
               matchingContacts.addElement(c);
            }
         } else
            elementUnfound = false; // Ends the loop once all elements have
                                       // been enumerated
      }
      return matchingContacts;
   }

   /**
    * Find out if the contact newContact is equal to this contact.
    * <p>
    * 
    * @param newContact Contact to compare to
    * @return boolean telling whether contacts are equal
    */
   public boolean equals(java.lang.Object newContact) {
      boolean equals = false;
      // Equality compares toString output, which uses displayTitle. Two records whose titles
      // differ only in a "{n}" suffix are therefore equal when all their other fields match. The
      // modified date is not part of the comparison.
      if (this.toString().equals(newContact.toString())) {
         equals = true;
      }
      return equals;
   }

   /**
    * Find out if the contact newContact differs from this contact.
    * <p>
    * 
    * @param newContact Contact to compare to
    * @return boolean telling whether contacts differs
    */
   public boolean differs(ToDoRecord newContact) {
      boolean differs = true;
      // This is the same comparison as equals, since compareToFull also works on toString.
      if (compareToFull(newContact) == 0) {
         differs = false;
      }
      return differs;
   }

   /**
    * Do an ordinal comparison between this ToDoRecord and the ToDoRecord
    * specified
    * <p>
    * 
    * @param newItem ToDoRecord to compare to
    * @return int that evaluates to positive, negative or zero depending on
    *         comparison
    */
   public int compareToTitle(ToDoRecord newItem) {
      int titleDiffer = 0;
      // Upper-casing and then lower-casing folds the case of both titles before comparing.
      String title = this.getField("title").toUpperCase().toLowerCase();
      String newToDoTitle = newItem.getField("title").toUpperCase()
            .toLowerCase();
      // The argument's title is compared against this one and the result is negated, which gives
      // the usual ascending order on this record's title. Only the sign is kept, as -1, 0 or 1.
      titleDiffer = newToDoTitle.compareTo(title);
      if (titleDiffer > 0) {
         return -1;
      } else if (titleDiffer < 0) {
         return 1;
      } else {
         // Logic put in to raise deleted items to the head of the list
         if (this.deleted() && (!newItem.deleted())) {
            return -1;
         } else if ((!this.deleted()) && newItem.deleted()) {
            return 1;
         }
      }
      return titleDiffer;
   }

   /**
    * Do an ordinal comparison between this ToDoRecord and the ToDoRecord
    * specified
    * <p>
    * 
    * @param newItem ToDoRecord to compare to
    * @return int that evaluates to positive, negative or zero depending on
    *         comparison
    */
   public int compareToDisplayTitle(ToDoRecord newItem) {
      int titleDiffer = 0;
      // Unlike compareToTitle, this uses the title without its "{n}" suffix and does not consider
      // the deleted flag.
      String title = this.getField("displayTitle").toUpperCase().toLowerCase();
      String newToDoTitle = newItem.getField("displayTitle").toUpperCase()
            .toLowerCase();
      titleDiffer = newToDoTitle.compareTo(title);
      if (titleDiffer > 0) {
         return -1;
      } else if (titleDiffer < 0) {
         return 1;
      }
      return titleDiffer;
   }

   /**
    * Do an ordinal comparison between this ToDoRecord and the ToDoRecord
    * specified
    * <p>
    * 
    * @param newItem ToDoRecord to compare to
    * @return int that evaluates to positive, negative or zero depending on
    *         comparison
    */
   public int compareToDate(ToDoRecord newItem) {
      int dateDifferent = 0;
      // An unparseable date falls back to an empty DateValueObject inside getCalendarDate, so such
      // records still compare instead of throwing.
      Date date = getCalendarDate();
      Date newToDoDate = newItem.getCalendarDate();
      // The argument is compared against this record and the sign is negated, giving ascending
      // date order.
      dateDifferent = newToDoDate.compareTo(date);
      if (dateDifferent > 0) {
         return -1;
      } else if (dateDifferent < 0) {
         return 1;
      }
      return 0;
   }

   /**
    * Do an ordinal comparison between this ToDoRecord and the ToDoRecord
    * specified
    * <p>
    * 
    * @param newContact ToDoRecord to compare to
    * @return int that evaluates to positive, negative or zero depending on
    *         comparison
    */
   public int compareToFull(ToDoRecord newContact) {
      // This compares the whole quoted, tab-separated toString form, so field order in toString
      // decides the sort order after the title.
      int stringDiffersVal = newContact.toString().compareTo(this.toString());
      if (stringDiffersVal > 0)
         return -1;
      else if (stringDiffersVal < 0)
         return 1;
      else
         return 0;
   }

   /**
    * Allows the caller to fetch the number of the chair person field
    * <p>
    * 
    * @return StringBuffer containing chair person
    */
   public StringBuffer getChairPerson() {
      return chairPerson;
   }

   /**
    * Allows the caller to fetch the date for the object
    * <p>
    * 
    * @return Date containing date
    */
   public Date getCalendarDate() {
      DateValue dateValue = null;
      // Types that carry a time (alarm, appointment/event, meeting and task) parse the start time
      // with a date-and-time parser. Date-only types (all day event, anniversary and birthday)
      // parse the date field. Any parse failure or unknown type logs an error and uses a default
      // DateValueObject, so this method never returns a date from a null value.
      switch (getRecordType()) {
      case 6: { // alarm
         try {
            dateValue = new DateAndTimeValueObject(startTime.toString());
         } catch (DataFormatException e) {
            logger.error(e + "for task: " + this.toString());
            dateValue = new DateValueObject(); // Created to avoid null pointer
                                                // exceptions later in
                                                // processing.
         }
         break;
      }
      case 4: { // all day event
         try {
            dateValue = new DateValueObject(date.toString());
         } catch (DataFormatException e) {
            logger.error(e + "for task: " + this.toString());
            dateValue = new DateValueObject(); // Created to avoid null pointer
                                                // exceptions later in
                                                // processing.
         }
         break;
      }
      case 5: { // anniversary
         try {
            dateValue = new DateValueObject(date.toString());
         } catch (DataFormatException e) {
            logger.error(e + "for task: " + this.toString());
            dateValue = new DateValueObject(); // Created to avoid null pointer
                                                // exceptions later in
                                                // processing.
         }
         break;
      }
      case 3: { // appointment/event
         try {
            dateValue = new DateAndTimeValueObject(startTime.toString());
         } catch (DataFormatException e) {
            logger.error(e + "for task: " + this.toString());
            dateValue = new DateValueObject(); // Created to avoid null pointer
                                                // exceptions later in
                                                // processing.
         }
         break;
      }
      case 7: { // birthday
         try {
            dateValue = new DateValueObject(date.toString());
         } catch (DataFormatException e) {
            logger.error(e + "for task: " + this.toString());
            dateValue = new DateValueObject(); // Created to avoid null pointer
                                                // exceptions later in
                                                // processing.
         }
         break;
      }
      case 2: { // meeting
         try {
            dateValue = new DateAndTimeValueObject(startTime.toString());
         } catch (DataFormatException e) {
            logger.error(e + "for task: " + this.toString());
            dateValue = new DateValueObject(); // Created to avoid null pointer
                                                // exceptions later in
                                                // processing.
         }
         break;
      }
      case 1: { // task
         try {
            dateValue = new DateAndTimeValueObject(startTime.toString());
         } catch (DataFormatException e) {
            logger.error(e + "for task: " + this.toString());
            dateValue = new DateValueObject(); // Created to avoid null pointer
                                                // exceptions later in
                                                // processing.
         }
         break;
      }
      default:
         logger.error("Don't know how to handle a ToDoRecord of type " 
               + getRecordType()
               + " for task " + toString() );
         dateValue = new DateValueObject(); // Created to avoid null pointer
                                             // exceptions later in processing.
         break;
      }
      return dateValue.getDate();
   }

   /**
    * Allows the caller to fetch the number of the date field
    * <p>
    * 
    * @return StringBuffer containing date
    */
   public StringBuffer getDate() {
      return date;
   }

   /**
    * Allows the caller to fetch the number of the description field
    * <p>
    * 
    * @return StringBuffer containing description
    */
   public StringBuffer getDescription() {
      return description;
   }

   /**
    * Allows the caller to fetch the number of the due date field
    * <p>
    * 
    * @return StringBuffer containing due date
    */
   public StringBuffer getDueDate() {
      return dueDate;
   }

   /**
    * Allows the caller to fetch the state of the deleted field.
    * <p>
    * 
    * @return boolean flag to designate deleted status
    */
   public boolean getDeleted() {
      return deleted;
   }

   /**
    * Allows the caller to fetch the number of the end time field
    * <p>
    * 
    * @return StringBuffer containing end time
    */
   public StringBuffer getEndTime() {
      return endTime;
   }

   /**
    * Allows the caller to fetch the number of the item field
    * <p>
    * 
    * @return StringBuffer containing item
    */
   public StringBuffer getItem() {
      return item;
   }

   /**
    * Allows the caller to fetch the number of the location field
    * <p>
    * 
    * @return StringBuffer containing location
    */
   public StringBuffer getLocation() {
      return location;
   }

   /**
    * Allows the caller to fetch the list of people to notify about this ToDo
    * list record
    * <p>
    * 
    * @return StringBuffer containing a list of email addresses
    */
   public StringBuffer getNotifyInvitees() {
      return notifyInvitees;
   }

   /**
    * Allows the caller to fetch the list of optional invitees for this ToDo
    * list record
    * <p>
    * 
    * @return StringBuffer containing list of optional invitees for this ToDo
    *         list record
    */
   public StringBuffer getOptionalInvitees() {
      return optionalInvitees;
   }

   /**
    * Allows the caller to fetch the percentage completed for this ToDo list
    * record
    * <p>
    * 
    * @return StringBuffer containing percentage completed for this ToDo list
    *         record
    */
   public StringBuffer getPercentComplete() {
      return percentComplete;
   }

   /**
    * Allows the caller to fetch the person field's contents
    * <p>
    * 
    * @return StringBuffer containing person field's contents for this ToDo list
    *         record
    */
   public StringBuffer getPerson() {
      return person;
   }

   /**
    * Allows the caller to fetch the priority field's contents
    * <p>
    * 
    * @return StringBuffer containing priority field's contents for this ToDo
    *         list record
    */
   public StringBuffer getPriority() {
      return priority;
   }

   /**
    * Allows the caller to fetch the recurring field's contents
    * <p>
    * 
    * @return StringBuffer containing recurring field's contents for this ToDo
    *         list record
    */
   public StringBuffer getRecurring() {
      return recurring;
   }

   /**
    * Allows the caller to fetch the reminder field's contents
    * <p>
    * 
    * @return StringBuffer containing reminder field's contents for this ToDo
    *         list record
    */
   public StringBuffer getReminder() {
      return reminder;
   }

   /**
    * Allows the caller to fetch the list of requiredInvitees for this ToDo list
    * record
    * <p>
    * 
    * @return StringBuffer containing requiredInvitees for this ToDo list record
    */
   public StringBuffer getRequiredInvitees() {
      return requiredInvitees;
   }

   /**
    * Allows the caller to fetch the string of resources for this ToDo list
    * record
    * <p>
    * 
    * @return StringBuffer containing resources for this ToDo list record
    */
   public StringBuffer getResources() {
      return resources;
   }

   /**
    * Allows the caller to fetch the value of the room field for this ToDo list
    * record
    * <p>
    * 
    * @return StringBuffer containing room field for this ToDo list record
    */
   public StringBuffer getRoom() {
      return room;
   }

   /**
    * Allows the caller to fetch the number of the group field
    * <p>
    * 
    * @return StringBuffer containing group
    */
   public StringBuffer getGroup() {
      return group;
   }

   /**
    * Gets the default alarm start time
    * <p>
    * 
    * @return String for startTime
    */
   public String getAlarmStartTime() {
      String startTime = null;
      // Tasks take the second entry of their reminder list, while every other type takes the
      // first. An unknown type returns the literal "date".
      switch (getRecordType()) {
      case 1: { // task
         startTime = FyiProperties.taskReminderDates[1];
         break;
      }
      case 2: { // meeting
         startTime = FyiProperties.meetingReminderDates[0];
         break;
      }
      case 3: { // appointment/event
         startTime = FyiProperties.appointmentReminderDates[0];
         break;
      }
      case 4: { // all day event
         startTime = FyiProperties.allDayReminderDates[0];
         break;
      }
      case 5: { // anniversary
         startTime = FyiProperties.anniversaryReminderDates[0];
         break;
      }
      case 6: { // alarm
         startTime = FyiProperties.alarmReminderDates[0];
         break;
      }
      case 7: { // birthday
         startTime = FyiProperties.birthdayReminderDates[0];
         break;
      }
      default: {
         logger.error("Unknown task type, can't determine reminder alarm " +
               "start time.");
         startTime = "date";
         break;
      }
      }
      return startTime;
   }

   /**
    * Gets the default alarm start time
    * <p>
    * 
    * @return Calendar for the default alarm start time
    */
   public Calendar getDefaultAlarmStartTime() {
      // The calendar starts at the current time, so a date that cannot be parsed returns "now"
      // rather than failing.
      Calendar cal = new GregorianCalendar();
      DateValueObject dateValue = null;
      try {
         // Tasks use the due date here, not the start time used by getCalendarDate. The date field
         // is read for all day events, anniversaries and birthdays, and the start time for
         // everything else, including unknown types.
         switch (getRecordType()) {
         case 1: { // task
            dateValue = new DateValueObject(dueDate.toString());
            break;
         }
         case 2: { // meeting
            dateValue = new DateValueObject(startTime.toString());
            break;
         }
         case 3: { // appointment/event
            dateValue = new DateValueObject(startTime.toString());
            break;
         }
         case 4: { // all day event
            dateValue = new DateValueObject(date.toString());
            break;
         }
         case 5: { // anniversary
            dateValue = new DateValueObject(date.toString());
            break;
         }
         case 6: { // alarm
            dateValue = new DateValueObject(startTime.toString());
            break;
         }
         case 7: { // birthday
            dateValue = new DateValueObject(date.toString());
            break;
         }
         default: {
            dateValue = new DateValueObject(startTime.toString());
            break;
         }
         }
         cal.setTime(dateValue.getDate());
      } catch (DataFormatException e) {
         logger.error("Bad date: " + e);
      }
      return cal;
   }

   /**
    * Allows the caller to fetch the number of the Start Time field
    * <p>
    * 
    * @return StringBuffer containing Start Time
    */
   public StringBuffer getStartTime() {
      return startTime;
   }

   /**
    * Allows the caller to fetch the number of the status field
    * <p>
    * 
    * @return StringBuffer containing status
    */
   public StringBuffer getStatus() {
      return status;
   }

   /**
    * Allows the caller to fetch the string of the subject field for this ToDo
    * list record
    * <p>
    * 
    * @return StringBuffer containing the subject for this ToDo list record
    */
   public StringBuffer getSubject() {
      return subject;
   }

   /**
    * Allows the caller to fetch the type for this ToDo list record
    * <p>
    * 
    * @return StringBuffer containing the type for this ToDo list record
    */
   public StringBuffer getType() {
      return type;
   }

   /**
    * Allows the caller to fetch the note for this ToDo list record
    * <p>
    * 
    * @return StringBuffer containing the note for this ToDo list record
    */
   public StringBuffer getNote() {
      return note;
   }

   /**
    * Allows the caller to fetch the website for this ToDo list record
    * <p>
    * 
    * @return StringBuffer containing the website for this ToDo list record
    */
   public StringBuffer getWebsite() {
      return website;
   }

   /**
    * Determine if the Record represents an alarm
    * <p>
    * 
    * @return boolean telling if this item is an alarm
    */
   public boolean isAlarm() {
      boolean isAlarm = false;
      if (type.toString().equals("alarm")) {
         isAlarm = true;
      }
      return isAlarm;
   }

   /**
    * Determine if the Record represents an anniversary
    * <p>
    * 
    * @return boolean telling if this item is an anniversary
    */
   public boolean isAnniversary() {
      boolean isAnniversary = false;
      if (type.toString().equals("anniversary")) {
         isAnniversary = true;
      }
      return isAnniversary;
   }

   /**
    * Determine if the Record represents an appointment
    * <p>
    * 
    * @return boolean telling if this task is an appointment
    */
   public boolean isAppointment() {
      boolean isAppointment = false;
      if (type.toString().equals("appointment/event")) {
         isAppointment = true;
      }
      return isAppointment;
   }

   /**
    * Determine if the Record represents an all day event
    * <p>
    * 
    * @return boolean telling if this task is an all day event
    */
   public boolean isAllDayEvent() {
      boolean isAllDayEvent = false;
      if (type.toString().equals("all day event")) {
         isAllDayEvent = true;
      }
      return isAllDayEvent;
   }

   /**
    * Determine if the Record represents a birthday
    * <p>
    * 
    * @return boolean telling if this task is a birthday
    */
   public boolean isBirthday() {
      boolean isBirthday = false;
      if (type.toString().equals("birthday")) {
         isBirthday = true;
      }
      return isBirthday;
   }

   /**
    * Determine if the Record has been deleted
    * <p>
    * 
    * @return boolean telling if this task has been deleted
    */
   public boolean isDeleted() {
      return deleted;
   }

   /**
    * Determine if the Record represents an meeting
    * <p>
    * 
    * @return boolean telling if this task is a meeting
    */
   public boolean isMeeting() {
      boolean isMeeting = false;
      if (type.toString().equals("meeting")) {
         isMeeting = true;
      }
      return isMeeting;
   }

   /**
    * Determine if the Record represents a task
    * <p>
    * 
    * @return boolean telling if this task is a task
    */
   public boolean isTask() {
      boolean isTask = false;
      if (type.toString().equals("task")) {
         isTask = true;
      }
      return isTask;
   }

   /**
    * Gets the possible types of records returned as an array of Strings
    * <p>
    * 
    * @return String[] record types
    */
   public String[] getRecordTypes() {
      // Birthday is not in this list, although getRecordType and isBirthday recognise it.
      return new String[] { "alarm", "all day event", "anniversary",
            "appointment/event", "meeting", "task" };
   }

   /**
    * Gets the type of the record (it's task type generlaly);
    * <p>
    * 
    * @return int that contains the type of the task, this currently is the same
    *         as record type.
    */
   public int getRecordType() {
      // The numeric codes are: 1 task, 2 meeting, 3 appointment/event, 4 all day event, 5
      // anniversary, 6 alarm and 7 birthday. The switch statements throughout this class rely on
      // these values, and -1 means the type string matched none of them.
      if (isAlarm()) {
         return 6;
      } else if (isAllDayEvent()) {
         return 4;
      } else if (isAnniversary()) {
         return 5;
      } else if (isAppointment()) {
         return 3;
      } else if (isBirthday()) {
         return 7;
      } else if (isMeeting()) {
         return 2;
      } else if (isTask()) {
         return 1;
      }
      logger.error("Unknown type " + type.toString());
      return -1;
   }

   /**
    * Allows the formatting of the output String
    * <p>
    * 
    * @return String for entire record
    */
   public String toString() {
      // Each value is wrapped in double quotes and followed by a tab. The last value is the
      // deleted flag, which has a closing quote but no tab. Quotes inside values are not escaped,
      // and the "item", "person", "subject" and "modifiedDate" fields appear only through
      // displayTitle or not at all.
      StringBuffer toDoString = new StringBuffer();
      String leftSeparator = "\"";
      String rightSeparator = "\"\t";
      toDoString.append(leftSeparator + getField("displayTitle")
            + rightSeparator);
      toDoString.append(leftSeparator + type.toString() + rightSeparator);
      toDoString.append(leftSeparator + group.toString() + rightSeparator);
      toDoString.append(leftSeparator + chairPerson.toString() + rightSeparator);
      toDoString.append(leftSeparator + date.toString() + rightSeparator);
      toDoString.append(leftSeparator + description.toString() + rightSeparator);
      toDoString.append(leftSeparator + dueDate.toString() + rightSeparator);
      toDoString.append(leftSeparator + endTime.toString() + rightSeparator);
      toDoString.append(leftSeparator + location.toString() + rightSeparator);
      toDoString.append(leftSeparator + note.toString() + rightSeparator);
      toDoString
            .append(leftSeparator + notifyInvitees.toString() + rightSeparator);
      toDoString.append(leftSeparator + optionalInvitees.toString()
            + rightSeparator);
      toDoString.append(leftSeparator + percentComplete.toString()
            + rightSeparator);
      toDoString.append(leftSeparator + priority.toString() + rightSeparator);
      toDoString.append(leftSeparator + recurring.toString() + rightSeparator);
      toDoString.append(leftSeparator + reminder.toString() + rightSeparator);
      toDoString.append(leftSeparator + requiredInvitees.toString()
            + rightSeparator);
      toDoString.append(leftSeparator + resources.toString() + rightSeparator);
      toDoString.append(leftSeparator + room.toString() + rightSeparator);
      toDoString.append(leftSeparator + startTime.toString() + rightSeparator);
      toDoString.append(leftSeparator + status.toString() + rightSeparator);
      toDoString.append(leftSeparator + website.toString() + rightSeparator);
      toDoString.append(leftSeparator + deleted + '"');
      return toDoString.toString();
   }

   /**
    * Allows the formatting of the output String as a byte array
    * <p>
    * 
    * @return byte[] for entire record
    */
   public byte[] writeRecordToByteArray() {
      return writeRecordToByteArray(outputFormat);
   }

   /**
    * Allows the formatting of the output String
    * <p>
    * 
    * @param type indicates what type of format to use (1 tab and newline,
    *           3 iCalendar)
    * @return byte[] for entire record
    */
   public byte[] writeRecordToByteArray(int type) {
      StringBuffer buf = new StringBuffer("");
      // Only formats 1 and 3 produce output. Any other value logs an error and returns an empty
      // array.
      switch (type) {
      case 1: { // tab and newline format
         buf = writeTabAndNewlineByteFormat();
         break;
      }
      case 3: { // iCalendar format
         buf = writeiCalendarFormat();
         break;
      }
      default: {
         logger.error("Bad format type: " + type
               + ". Must be one of "
               + "ContactRecord.TAB_AND_NEWLINE_FORMAT or "
               + "ContactRecord.VCARD_FORMAT");
         break;
      }
      }
      // getBytes uses the platform's default character set.
      return buf.toString().getBytes();
   }

   /**
    * Builds an iCalendar entry for this record. Since this is a multiline
    * format, all the data is concatenated into one StringBuffer. Deleted
    * records produce an empty buffer.
    * <p>
    * 
    * @return StringBuffer containing the iCalendar entry
    */
   private StringBuffer writeiCalendarFormat() {
      StringBuffer buf = new StringBuffer("");
      // Deleted records produce no calendar entry at all.
      if (!deleted) {
         // Only tasks are written as VTODO; every other type, including unknown ones, is written
         // as VEVENT.
         if (getRecordType() == 1) { 
            buf.append("BEGIN:VTODO\n");
         } else {
            buf.append("BEGIN:VEVENT\n");
         }
         buf.append("DTSTAMP:" + getCurrentvCardDate() + "\n");
         // The sequence is always 0, and the UID below is freshly random, so each export of the
         // same record is a new entry to the reader.
         buf.append("SEQUENCE:0\n");
         buf.append(getiCalendarField("UID"));
         buf.append(getiCalendarField("ORGANIZER"));
         // Records with a date field and records with a start time both produce a DTSTART line,
         // written in this order.
         buf.append(getiCalendarField("DATE"));
         buf.append(getiCalendarField("DESCRIPTION"));
         buf.append(getiCalendarField("DUE"));
         buf.append(getiCalendarField("DTEND"));
         buf.append(getiCalendarField("CATEGORIES"));
         buf.append(getiCalendarField("LOCATION"));
         buf.append(getiCalendarField("OPTIONAL_ATTENDEES"));
         buf.append(getiCalendarField("PERCENT_COMPLETE"));
         buf.append(getiCalendarField("PRIORITY"));
         buf.append(getiCalendarField("REQUIRED_ATTENDEES"));
         buf.append(getiCalendarField("RESOURCE"));
         buf.append(getiCalendarField("DTSTART"));
         buf.append(getiCalendarField("STATUS"));
         buf.append(getiCalendarField("SUBJECT"));
         buf.append(getiCalendarField("WEBSITE"));
         buf.append(getiCalendarField("REMINDER"));
         if (getRecordType() == 1) { 
            buf.append("END:VTODO\n");
         } else {
            buf.append("END:VEVENT\n");
         }
      }
      return buf;
   }
   
   private String getiCalendarField(String field) {
      DateAndTimeValueObject dateAndTimeValueObject = null;
      GregorianCalendar cal = null;
      ReminderValueObject reminder = null;
      StringBuffer iCalendarField = new StringBuffer();
      String field1 = null;
      String field2 = null;
      String field3 = null;
      String[] fields = null;
      int priority = 0;
      if (field.equals("UID")) {
         try {
            field1 = escapevFormatFieldStr(
                  InetAddress.getLocalHost().getCanonicalHostName());
         } catch (UnknownHostException e) {
            field1 = escapevFormatFieldStr( "localhost");
         }
         // The UID has the form of a random long followed by the current timestamp, then "@" and
         // the host name. If the host name lookup fails, "localhost" is used as the host.
         field2 = new StringBuffer(rand.nextLong() + getCurrentvCardDate())
               .toString();
         iCalendarField.append(splitMimeTypeLines("UID:" + field2 + "@" 
               + field1 + "\n"));
      } else if (field.equals("ORGANIZER")) {
         field1 = getField("chairPerson");
         if (field1.length() > 0 && field1.indexOf("<") != -1) {
            field2 = escapevFormatFieldStr(
                  field1.substring(0, field1.indexOf("<")).trim()); // Note: Trimmed
            // so there is no trailing space
            field3 = escapevFormatFieldStr(
                  field1.substring(field1.indexOf("<") + 1, field1.length()
                  - 1));
            iCalendarField.append(splitMimeTypeLines("ORGANIZER" + ";"
                  + "CN=" + field2 +  ":MAILTO:" + field3 + "\n"));
         }
      } else if (field.equals("DATE")) {
         field1 = getField("date");
         if (field1.length() > 0) {
            try {
               dateAndTimeValueObject = new DateAndTimeValueObject(field1);
               cal = new GregorianCalendar();
               cal.setTime(dateAndTimeValueObject.getDate());
               field2 = getvCardDate(cal);
               iCalendarField.append(splitMimeTypeLines("DTSTART:" + field2 
                     + "\n"));
            } catch (DataFormatException e) {
               // Don't write this field to the file unless it can be generated
            }
         }
      } else if (field.equals("DESCRIPTION")) {
         field1 = escapevFormatFieldStr(getField("description"));
         field2 = escapevFormatFieldStr(getField("note"));
         // The description and note are joined with a single space only when both are non-blank.
         // Otherwise the one that is non-blank is used alone, and nothing is written when both are
         // blank.
         if (field1.trim().length() > 0 && field2.trim().length() > 0) {
            field3 = field1.trim() + " " + field2.trim();
         } else {
            field3 = field1.trim() + field2.trim();
         }
         if (field3.length() > 0) {
            iCalendarField.append(splitMimeTypeLines("DESCRIPTION:" + field3 
                  + "\n"));
         }
      } else if (field.equals("DUE")) {
         field1 = getField("dueDate");
         if (field1.length() > 0) {
            try {
               dateAndTimeValueObject = new DateAndTimeValueObject(field1);
               cal = new GregorianCalendar();
               cal.setTime(dateAndTimeValueObject.getDate());
               field2 = getvCardDate(cal);
               iCalendarField.append(splitMimeTypeLines("DUE:" + field2 
                     + "\n"));
            } catch (DataFormatException e) {
               // Don't write this field to the file unless it can be generated
            }
         }
      } else if (field.equals("DTEND")) {
         field1 = getField("endTime");
         if (field1.length() > 0) {
            try {
               dateAndTimeValueObject = new DateAndTimeValueObject(field1);
               cal = new GregorianCalendar();
               cal.setTime(dateAndTimeValueObject.getDate());
               field2 = getvCardDate(cal);
               iCalendarField.append(splitMimeTypeLines("DTEND:" + field2 
                     + "\n"));
            } catch (DataFormatException e) {
               // Don't write this field to the file unless it can be generated
            }
         }
      } else if (field.equals("CATEGORIES")) {
         field1 = escapevFormatFieldStr(getField("group"));
         if (field1.length() > 0) {
            iCalendarField.append(splitMimeTypeLines("CATEGORIES:" + field1 
                  + "\n"));
         }
      } else if (field.equals("LOCATION")) {
         field1 = escapevFormatFieldStr(getField("location"));
         if (field1.length() > 0) {
            iCalendarField.append(splitMimeTypeLines("LOCATION:" + field1 
                  + "\n"));
         }
      } else if (field.equals("OPTIONAL_ATTENDEES")) {
         field1 = getField("optionalInvitees");
         if (field1.length() > 0) {
            // Invitees are separated by commas, and each one is parsed like the organizer. Entries
            // without '<' are skipped. Runs of whitespace in the name collapse to one space.
            fields = field1.split(",");
            for (int i = 0; i < fields.length; i++) {
               if (fields[i].indexOf("<") != -1) {
                  field2 = fields[i].substring(0,
                        fields[i].indexOf("<")).trim(); // Note:
                  // Trimmed so there is no trailing space
                  field2 = field2.replaceAll("\\s+", " "); // Need to remove
                  // all extra spaces between names
                  field3 = fields[i].substring(fields[i].indexOf("<") + 1,
                        fields[i].length() - 1).trim();
                  iCalendarField.append(splitMimeTypeLines(
                        "ATTENDEE;ROLE=OPT-PARTICIPANT" + ";"
                        + "CN=" + field2 +  ":MAILTO:" + field3
                        + "\n"));
               }
            }
         }
      } else if (field.equals("PERCENT_COMPLETE")) {
         field1 = getField("percentComplete");
         if (field1.length() > 0) {
            try {
               // A percent sign is removed before parsing, so "75%" is written as 75. A
               // non-numeric value leaves the line out.
               iCalendarField.append(splitMimeTypeLines(
                     "PERCENT-COMPLETE:" + Integer.parseInt(
                     field1.replaceAll("%", "")) + "\n"));
            } catch (NumberFormatException e ) {
            }
         }
      } else if (field.equals("PRIORITY")) {
         field1 = getField("priority");
         if (field1.length() > 0) {
            // Priority words map to 9 for low, 6 for medium and 4 for high. Any other non-empty
            // value is written as 0. Matching is case-sensitive.
            if (field1.equals("low")) { 
               priority = 9;
            } else if (field1.equals("medium")) { 
               priority = 6;
            } else if (field1.equals("high")) { 
               priority = 4;
            } else {
               priority = 0;
            }
            iCalendarField.append(splitMimeTypeLines("PRIORITY:" 
                  + priority + "\n"));
         }
      } else if (field.equals("REQUIRED_ATTENDEES")) {
         field1 = getField("requiredInvitees");
         if (field1.length() > 0) {
            fields = field1.split(",");
            for (int i = 0; i < fields.length; i++) {
               if (fields[i].indexOf("<") != -1) {
                  field2 = fields[i].substring(0, 
                        fields[i].indexOf("<")).trim(); // Note:
                  // Trimmed so there is no trailing space
                  field2 = field2.replaceAll("\\s+", " "); // Need to remove
                  // all extra spaces between names
                  field3 = fields[i].substring(fields[i].indexOf("<") + 1,
                        fields[i].length() - 1).trim();
                  iCalendarField.append(
                        splitMimeTypeLines("ATTENDEE;ROLE=REQ-PARTICIPANT" 
                        + ";" + "CN=" + field2 + ":MAILTO:"
                        + field3 + "\n"));
               }
            }
         }
      } else if (field.equals("RESOURCE")) {
         field1 = escapevFormatFieldStr(getField("resources"));
         if (field1.length() > 0) {
            iCalendarField.append(splitMimeTypeLines("RESOURCE:" + field1 
                  + "\n"));
         }
      } else if (field.equals("DTSTART")) {
         field1 = getField("startTime");
         if (field1.length() > 0) {
            try {
               dateAndTimeValueObject = new DateAndTimeValueObject(field1);
               cal = new GregorianCalendar();
               cal.setTime(dateAndTimeValueObject.getDate());
               field2 = getvCardDate(cal);
               iCalendarField.append(splitMimeTypeLines("DTSTART:" + field2 
                     + "\n"));
            } catch (DataFormatException e) {
               // Don't write this field to the file unless it can be generated
            }
         }
      } else if (field.equals("STATUS")) {
         field1 = getField("status");
         if (field1.length() > 0) {
            // The status words map as follows: "Not Started" to NEEDS-ACTION, "Started" and "In
            // Progress" to IN-PROCESS, "Delayed" and "On Hold" to CANCELLED, and "Complete" to
            // COMPLETED. Matching is exact and case-sensitive.
            if (field1.equals("Not Started")) {
               field2 = "NEEDS-ACTION";
            } else if (field1.equals("Started")) {
               field2 = "IN-PROCESS";
            } else if (field1.equals("In Progress")) {
               field2 = "IN-PROCESS";
            } else if (field1.equals("Delayed")) {
               field2 = "CANCELLED";
            } else if (field1.equals("On Hold")) {
               field2 = "CANCELLED";
            } else if (field1.equals("Complete")) {
               field2 = "COMPLETED";
            }
            iCalendarField.append(splitMimeTypeLines("STATUS:" + field2 
                  + "\n"));
         }
      } else if (field.equals("SUBJECT")) {
         // The summary uses the display title, so any "{n}" suffix is not exported.
         field1 = escapevFormatFieldStr(getField("displayTitle"));
         if (field1.length() > 0) {
            iCalendarField.append(splitMimeTypeLines("SUMMARY:" + field1 
                  + "\n"));
         }
      } else if (field.equals("WEBSITE")) {
         field1 = escapevFormatFieldStr(getField("website"));
         if (field1.length() > 0) {
            iCalendarField.append(splitMimeTypeLines("URI:" + field1 
                  + "\n"));
         }
      } else if (field.equals("REMINDER")) {
         /**
          BEGIN:VALARM
          TRIGGER:-PT5M
          DESCRIPTION:Breakfast meeting with executive team\n at 8:30 AM EST.
          ACTION:DISPLAY
          END:VALARM
          */
         field1 = getField("reminder");
         if (field1.length() > 0) {
            try {
               reminder = new ReminderValueObject(field1);
               // The reminder period becomes a negative trigger duration before the start. Weeks
               // are converted to days, so a reminder of 2 weeks becomes "-P14D". An unrecognised
               // period leaves the trigger value unset.
               if (reminder.getReminderPeriod().equals("minutes")) {
                  field2 = "-PT" + reminder.getReminderDuration()
                        + "M";
               } else if (reminder.getReminderPeriod().equals("hours")) {
                  field2 = "-PT" + reminder.getReminderDuration()
                        + "H";
               } else if (reminder.getReminderPeriod().equals("days")) {
                  field2 = "-P" + reminder.getReminderDuration()
                     + "D";
               } else if (reminder.getReminderPeriod().equals("weeks")) {
                  field2 = "-P" + reminder.getReminderDuration() * 7 
                        + "D";
               }
               field3 = escapevFormatFieldStr(getField("displayTitle"));
               iCalendarField.append(splitMimeTypeLines("BEGIN:VALARM\n"));
               iCalendarField.append(splitMimeTypeLines("TRIGGER:" + field2 
                     + "\n"));
               iCalendarField.append(splitMimeTypeLines("ACTION:DISPLAY\n"));
               iCalendarField.append(splitMimeTypeLines("DESCRIPTION:" 
                     + field3 + "\n"));
               // This closing line is appended directly without being passed through
               // splitMimeTypeLines, unlike the other lines of the alarm block.
               iCalendarField.append("END:VALARM\n");
            } catch (DataFormatException e) {
               // Don't write this field to the file unless it can be generated
            }
         }
      }
      return iCalendarField.toString();
   }



   /**
    * Builds a tab and newline delimited record for this task.
    * <p>
    * 
    * @return StringBuffer describing the task information as one big string
    *           to be written
    */
   public StringBuffer writeTabAndNewlineByteFormat( ) {
      // The field order here defines the record layout. Any reader of this format depends on it,
      // so fields must not be reordered or inserted without changing that reader too. The deleted
      // flag and the modified date always come last.
      StringBuffer buf = new StringBuffer ();
      // Each value goes through getEscapedString before the separator is appended, so separators
      // inside a value do not split the record.
      buf.append(getEscapedString(getField("chairPerson")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("date")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("description")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("dueDate")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("endTime")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("group")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("item")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("location")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("note")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("notifyInvitees")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("optionalInvitees")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("percentComplete")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("person")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("priority")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("recurring")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("reminder")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("requiredInvitees")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("resources")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("room")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("startTime")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("status")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("subject")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("type")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("website")));
      buf.append(FIELD_SEPARATOR);
      buf.append(getEscapedString(getField("deleted")));
      buf.append(FIELD_SEPARATOR);
      // The modified date is written in its formatted form, the same form getField("modifiedDate")
      // returns.
      buf.append(getEscapedString(modifiedDate.getFormattedDateString()));
      buf.append(EOL_RECORD);
      return buf;
   }

   /** Used to generate unique ids for iCalendar entries */
   private Random rand = new Random();

   protected DateAndTimeValueObject modifiedDate;
   
   protected StringBuffer chairPerson;
   protected StringBuffer date;
   protected StringBuffer description;
   protected StringBuffer dueDate;
   protected StringBuffer endTime;
   protected StringBuffer group;
   protected StringBuffer item;
   protected StringBuffer location;
   protected StringBuffer note;
   protected StringBuffer notifyInvitees;
   protected StringBuffer optionalInvitees;
   protected StringBuffer percentComplete;
   protected StringBuffer person;
   protected StringBuffer priority;
   protected StringBuffer recurring;
   protected StringBuffer reminder;
   protected StringBuffer requiredInvitees;
   protected StringBuffer resources;
   protected StringBuffer room;
   protected StringBuffer startTime;
   protected StringBuffer status;
   protected StringBuffer subject;
   protected StringBuffer type;
   protected StringBuffer website;

   /**
    * New records are undeleted. Only the constructor and the setDeleted methods change this flag.
    */
   private boolean deleted = false;
   private String NEWLINE = "\n";


}
