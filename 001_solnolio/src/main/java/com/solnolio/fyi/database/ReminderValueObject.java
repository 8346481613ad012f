/*
 * Holds a reminder made of a count, a period word, a date label and an on/off flag, and converts
 * it to and from text such as 'Remind me 1 days before 08/29/2004 (on)'. parseReminder reads that
 * text by finding spaces and parentheses with indexOf, and getReminderString writes the same
 * layout back. The Record constructor substitutes getDefaultReminder, chosen by the record's type,
 * for strings shorter than 30 characters. getValue and setValue expose the object through the
 * ValueObject interface by copying fields.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.Record;

import org.apache.log4j.Logger;

public class ReminderValueObject implements ValueObject {
    
    // --------------------------------------------------------------------------
    
    /**
     * Constructor: 
     *
     */
    public ReminderValueObject() {
        // reminderDate is left null here, so getReminderString would print 'null' as the date.
        this.reminderDuration = 1;
        this.reminderPeriod = "minute";
        this.periodIndex = 0;
        this.reminderOnOff = true;
    }

    
    /**
     * Constructor: receives a formatted String of values and sets the
     * member values.
     *
     * @param reminder
     * @throws DataFormatException
     */
    public ReminderValueObject(String reminder) throws DataFormatException {
        // No defaults are used here: the string must parse or the constructor throws.
        parseReminder(reminder);
    }
    
    
    public ReminderValueObject(Record record, String reminder) throws DataFormatException {
        // For example, 'Remind me 1 days before x (on)' has exactly 30 characters and is parsed;
        // anything shorter, including the empty string, gets the defaults for the record's type.
        if (reminder.length() < 30) {
            ReminderValueObject defaultReminder = getDefaultReminder(record);
            setReminderDate(defaultReminder.getReminderDate());
            setReminderDuration(defaultReminder.getReminderDuration());
            setReminderOnOff(defaultReminder.getReminderOnOff());
            setReminderPeriod(defaultReminder.getReminderPeriod());
            defaultReminder = null;
            
        } else {
            parseReminder(reminder);
        }
    }

    
    /**
     * Assigns the fields as given without checking them.
     */
    public ReminderValueObject(int duration, boolean status, String date, String period) {
        setReminderDuration(duration);
        setReminderPeriod(period);
        setReminderDate(date);
        setReminderOnOff(status);
    }

    
    /**
     * Returns reminderDuration.
     * @return int
     */
    public int getReminderDuration() {
        return reminderDuration;
    }

    
    /**
     * Sets reminderDuration.
     * @param reminderDuration The reminderDuration to set
     */
    public void setReminderDuration(int reminderDuration) {
        this.reminderDuration = reminderDuration;
    }

    
    /**
     * Returns reminderOnOff.
     * @return boolean
     */
    public boolean getReminderOnOff() {
        return reminderOnOff;
    }
    
    
    /**
     * Sets reminderOnOff.
     * @param reminderOnOff The reminderOnOff to set
     */
    public void setReminderOnOff(boolean reminderOnOff) {
        this.reminderOnOff = reminderOnOff;
    }
    
    
    /**
     * Returns the reminderDate.
     */
    public String getReminderDate() {
        return reminderDate;
    }

    
    /**
     * Sets the reminderDate.
     * @param reminderDate The reminderDate to set
     */
    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    
    /**
     * Returns the reminderPeriod.
     */
    public String getReminderPeriod() {
        return reminderPeriod;
    }

    
    /**
     * Sets the reminderPeriod.
     * @param reminderPeriod The reminderPeriod to set
     */
    public void setReminderPeriod(String reminderPeriod) {
        this.reminderPeriod = reminderPeriod;
    }
    
    
    /**
     * Returns a label string for this reminder.
     */
    public String getReminderString() {
        StringBuffer reminder = new StringBuffer();
        String status = null;
        
        // parseReminder reads this layout back as long as the period is one word and the date
        // contains no '('.
        reminder.append("Remind me " + reminderDuration + " " + reminderPeriod + " before " + reminderDate);
        // Status is written as '(on)' or '(off)'; parseReminder treats only 'on' as true.
        status = (reminderOnOff) ? " (on)" : " (off)";
        
        reminder.append(status);
        
        return reminder.toString();
    }
    
    
    
    public static ReminderValueObject getDefaultReminder(Record record) {
        String defaultDate = ""; 
        // Record types 1 to 7 take the first entry of the matching FyiProperties date list, and
        // any other type falls back to the task list, so each list needs at least one entry.
        switch (record.getRecordType()) {
            
            case 1:
                defaultDate = FyiProperties.taskReminderDates[0];
            break;
            
            case 2:
                defaultDate = FyiProperties.meetingReminderDates[0];
            break;

            case 3:
                defaultDate = FyiProperties.appointmentReminderDates[0];
            break;

            case 4:
                defaultDate = FyiProperties.allDayReminderDates[0];
            break;

            case 5:
                defaultDate = FyiProperties.anniversaryReminderDates[0];
            break;

            case 6:
                defaultDate = FyiProperties.alarmReminderDates[0];
            break;

            case 7:
                defaultDate = FyiProperties.birthdayReminderDates[0];
            break;
            
            default:
                defaultDate = FyiProperties.taskReminderDates[0];
            break;

        }

        // Every default has duration 1, period 'days' and status on.
        return new ReminderValueObject(1, true, defaultDate, "days"); 
    }
    
     
    public Object getValue() {
        // Returns this object itself, not a copy.
        return this;
    }
    
    
    public void setValue(Object valueObject) {
        try {
            // A value of another type is logged and ignored, leaving the fields unchanged.
            ReminderValueObject reminderValueObject = (ReminderValueObject)valueObject;
            this.setReminderDuration(reminderValueObject.getReminderDuration());
            this.setReminderOnOff(reminderValueObject.getReminderOnOff());
            this.setReminderDate(reminderValueObject.getReminderDate());
            this.setReminderPeriod(reminderValueObject.getReminderPeriod());
            
        } catch (ClassCastException e) {
            logger.error("Must setValue with type RecurValueObject " + valueObject.getClass().getName() + " is not a valid type.");
        }
    }
    
    
    public void parseReminder(String reminder) throws DataFormatException {
        String statusStr = null;
        String errMsg = "Bad duration String: " + reminder;
        boolean status = false;
        
        // 10 is the length of 'Remind me ', so the duration starts right after it; the prefix text
        // itself is never checked.
        int durationSeparatorStart = 10;
        int durationSeparatorEnd = 0;
        int periodSeparatorStart = 0;
        int periodSeparatorEnd = 0;
        int dateSeparatorStart = 0;
        int dateSeparatorEnd = 0;
        int reminderStatusStart = 0;
        int reminderStatusEnd = 0;
        
        // All separators are found before any field is set, and the duration is parsed first, so a
        // missing separator or a non-numeric duration throws and leaves the object unchanged.
        try {
            // Remind me 1 days before <date> (on)
            
            // get the reminder duration
            durationSeparatorEnd = reminder.indexOf(' ', durationSeparatorStart);
            // Trace for 'Remind me 1 days before 08/29/2004 (on)': the space after the duration is
            // at index 11.
            if (durationSeparatorEnd == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            
            // Searching from 11 finds that same space, so the increment below puts the period
            // start at 12.
            periodSeparatorStart = reminder.indexOf(' ', durationSeparatorEnd);
            if (periodSeparatorStart == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            periodSeparatorStart++;
            
            // The next space, at 16, ends 'days'.
            periodSeparatorEnd = reminder.indexOf(' ', periodSeparatorStart);
            if (periodSeparatorEnd == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            
            // get the reminder date, after " before"
            dateSeparatorStart = reminder.indexOf(' ', periodSeparatorEnd + 7);
            // Starting at 16 + 7 = 23 skips the space and 'before', and lands on the space at 23,
            // so the date starts at 24.
            if (dateSeparatorStart == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            dateSeparatorStart++;
            
            // The date runs up to the first '(' at 35, and stepping back one drops the space
            // before it, giving end 34 and date '08/29/2004'; the date may therefore contain
            // spaces.
            dateSeparatorEnd = reminder.indexOf('(', dateSeparatorStart);
            if (dateSeparatorEnd == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            dateSeparatorEnd--;
            
            reminderStatusStart = reminder.indexOf('(');
            if (reminderStatusStart == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            
            // '(' at 35 and ')' at 38 bound the status text 'on'.
            reminderStatusEnd = reminder.indexOf(')');
            if (reminderStatusEnd == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            
            // set the remind me duration value
            this.setReminderDuration(Integer.parseInt(reminder.substring(durationSeparatorStart, durationSeparatorEnd)));
            
            // set the remind me period value
            this.setReminderPeriod(reminder.substring(periodSeparatorStart, periodSeparatorEnd));
            
            // set the remind me date value
            this.setReminderDate(reminder.substring(dateSeparatorStart, dateSeparatorEnd));

            // set the remind me on/off value
            reminderStatusStart++;
            statusStr = reminder.substring(reminderStatusStart, reminderStatusEnd);
            // Any text other than exactly 'on', such as 'On' or 'off', turns the reminder off.
            status = statusStr.equals("on");
            this.setReminderOnOff(status);
            
        } catch (NumberFormatException e) {
            // Only a non-numeric duration reaches this catch; the separator checks throw directly.
            logger.error(errMsg);
            throw new DataFormatException(errMsg);
        }        
    }
    
    
    // PRIVATE    
    private int reminderDuration;
    private boolean reminderOnOff;
    /**
     * Set only by the no-argument constructor.
     */
    private int periodIndex;
    private String reminderDate = null;
    private String reminderPeriod = null;
    private Logger logger = FyiLogger.getInstance("DataLogger"); 
}
