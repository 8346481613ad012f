/*
 * Holds a recurrence rule made of a frequency, a period word and an end date, and converts it to
 * and from text such as 'Every 2 days until 08/29/2004'. The string constructor parses that text
 * by finding separators with indexOf, and an empty string gives the getDefaultRecur values.
 * getFormattedDateString writes the same layout back, so the two round-trip. getValue and setValue
 * expose the object through the ValueObject interface by copying field by field. The private
 * calendar helpers format parts of endDate, padding numbers to two digits.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * RecurValueObject - stores recurring date information.
 */
public class RecurValueObject implements ValueObject {
    
    // --------------------------------------------------------------------------
    
    /**
     * Constructor: sets the end date to now.
     *
     */
    public RecurValueObject() {
        // The end date starts at the current instant, time of day included.
        Calendar calendar = GregorianCalendar.getInstance();
        this.endDate = calendar.getTime();
    }

    
    /**
     * Constructor: receives a formatted String of values and sets the
     * member values.
     *
     * @param recur
     * @throws DataFormatException
     */
    public RecurValueObject(String recur) throws DataFormatException {
        // Starts at the current moment; only date, hour and minute are overwritten below, so
        // seconds and milliseconds keep their values from the moment of parsing.
        Calendar cal = GregorianCalendar.getInstance();
        String errMsg = "Bad recurring string: '" + recur + "'";
        int frequencySeparatorStart = 0;
        int frequencySeparatorEnd = 0;
        int periodSeparator = 0;
        int monthSeparator = 0;
        int yearSeparator = 0;
        int day =0;
        int month=0;
        int year=0;
        
        // An empty string gives the default rule; recur must be non-null, since length() is called
        // on it.
        if (recur.length() == 0) {
            // The fields are copied from a fresh default instance, so the seven-days-ahead end
            // date comes from getDefaultRecur.
            RecurValueObject defaultRecurValueObject = getDefaultRecur();
            setEndDate(defaultRecurValueObject.getEndDate());
            setRecurFrequency(defaultRecurValueObject.getRecurFrequency());
            setRecurPeriod(defaultRecurValueObject.getRecurPeriod());
            defaultRecurValueObject = null;
            return;
        }
        
        try {
            // valid recurring dates:
            // Every 1 day until 08/29/2004
            // Every 2 days until 08/29/2004
            // get the frequency of recurrences
            frequencySeparatorStart = recur.indexOf(' ');
            // Trace for 'Every 2 days until 08/29/2004': the first space is at index 5, and the
            // increment moves to 6, where the frequency starts.
            if (frequencySeparatorStart == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            frequencySeparatorStart++;
            
            // The next space, at 7, ends the frequency.
            frequencySeparatorEnd = recur.indexOf(' ', frequencySeparatorStart);
            if (frequencySeparatorEnd == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            
            // get the period of recurrences
            periodSeparator = recur.indexOf(" until");
            // ' until' starts at 12, which ends the period word.
            if (periodSeparator == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            
            // The first slash, at 21, ends the month; the search starts at the beginning of the
            // string, so neither frequency nor period may contain a slash.
            monthSeparator = recur.indexOf('/');
            if (monthSeparator == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            
            // The second slash, at 24, ends the day.
            yearSeparator = recur.indexOf('/', monthSeparator+1);
            if (yearSeparator == -1) {
                logger.error(errMsg);
                throw new DataFormatException(errMsg);
            }
            
            
            // substring(6, 7) is '2'; a non-number here raises NumberFormatException, which is
            // caught below.
            this.setRecurFrequency(Integer.parseInt(recur.substring(frequencySeparatorStart, frequencySeparatorEnd)));
            frequencySeparatorEnd++;
            
            
            // substring(8, 12) is 'days'; the period is stored as free text and is not checked
            // against a list.
            this.setRecurPeriod(recur.substring(frequencySeparatorEnd, periodSeparator));
            periodSeparator += 7; // skip " until "
            
            // get the date string
            month = Integer.parseInt(recur.substring(periodSeparator, monthSeparator)) - 1;
            // Month is 08 - 1 = 7, because Calendar months run from 0; the day is substring(22,
            // 24) = 29, and the year is everything after the second slash, 2004.
            day = Integer.parseInt(recur.substring(monthSeparator + 1, yearSeparator));
            year = Integer.parseInt(recur.substring(yearSeparator + 1));
            
            // GregorianCalendar is lenient by default, so an out-of-range day such as 31 in a
            // 30-day month rolls into the next month instead of failing.
            cal.set(Calendar.DATE, day);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.YEAR,year);
            
            // to ensure the the whole day is selected we must set the cal to the 
            // end of the last day
            
            cal.set(Calendar.HOUR_OF_DAY,23);
            cal.set(Calendar.MINUTE,59);
            this.setEndDate(cal.getTime());
            
        } catch (NumberFormatException e) {
            // Only number errors are converted here; the separator checks above throw
            // DataFormatException directly.
            logger.error(errMsg);
            throw new DataFormatException(errMsg);
        }
    }
    
    // ----------------------------------------------------------------------------------------
    
    
    public Object getValue() {
        // Returns this object itself, not a copy.
        return this;
    }
    
    
    public void setValue(Object valueObject) {
        try {
            // A value of another type is logged and ignored, leaving this object unchanged.
            RecurValueObject recurValueObject = (RecurValueObject)valueObject;
            setRecurPeriod(recurValueObject.getRecurPeriod());
            setRecurFrequency(recurValueObject.getRecurFrequency());
            setEndDate(recurValueObject.getEndDate());
            
        } catch (ClassCastException e) {
            logger.error("Must setValue with type RecurValueObject " + valueObject.getClass().getName() + " is not a valid type.");
        }
    }
    
    
    /**
     * Returns endDate.
     * @return Date
     */
    public Date getEndDate() {
        return endDate;
    }
    
    
    /**
     * Sets endDate.
     * @param date The endDate to set
     */
    public void setEndDate(Date date) {
        this.endDate = date;
    }

    
    /**
     * Returns recurFrequency.
     * @return int
     */
    public int getRecurFrequency() {
        return recurFrequency;
    }
    
    
    /**
     * Sets recurFrequency.
     * @param recurFrequency The recurFrequency to set
     */
    public void setRecurFrequency(int recurFrequency) {
        this.recurFrequency = recurFrequency;
    }
    
    
    /**
     * Returns recurPeriod.
     * @return String
     */
    public String getRecurPeriod() {
        return recurPeriod;
    }
    
    
    /**
     * Sets recurPeriod.
     * @param recurPeriod The recurPeriod to set
     */
    public void setRecurPeriod(String recurPeriod) {
        this.recurPeriod = recurPeriod;
    }
    
    

    /**
     * Writes endDate with a zero-padded month and day and an unpadded year, e.g. 'Every 2 days
     * until 08/29/2004', which is the layout the string constructor reads; endDate must be
     * non-null.
     */
    public String getFormattedDateString() {
        String dateStr = null;
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(this.endDate);
        dateStr = "Every " + recurFrequency + " " + recurPeriod + " until "  
            + this.getMonth(cal) + "/" 
            +  this.getPaddedDate(cal.get(Calendar.DATE)) + "/" 
            +  cal.get(Calendar.YEAR);
        
        return dateStr;
    }
        
    
    /**
     * The end date is seven days from now at the current time of day; frequency and period come
     * from FyiProperties.
     */
    public static RecurValueObject getDefaultRecur() {
        RecurValueObject recurValueObject = new RecurValueObject();
        Calendar selectedDate = GregorianCalendar.getInstance();
        
        selectedDate.add(Calendar.DATE, 7);
        recurValueObject.setEndDate(selectedDate.getTime());
        recurValueObject.setRecurFrequency(FyiProperties.DEFAULT_RECUR_FREQUENCY);
        recurValueObject.setRecurPeriod(FyiProperties.DEFAULT_RECUR_PERIOD);
        
        return recurValueObject;
    }

    
    // PRIVATE   
    
    private String getCalendarDateString() {
        // Builds a long label such as 'August 29, 2004' from endDate; the switch maps Calendar's
        // zero-based month to its name.
        StringBuffer dateLabel = new StringBuffer();
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(endDate);
        
        switch (cal.get(Calendar.MONTH)) {
            case 0:
                dateLabel.append("January ");
            break;

            case 1:
                dateLabel.append("February ");
            break;
            
            case 2:
                dateLabel.append("March ");
            break;
        
            case 3:
                dateLabel.append("April ");
            break;
        
            case 4:
                dateLabel.append("May ");
            break;
        
            case 5:
                dateLabel.append("June ");
            break;
        
            case 6:
                dateLabel.append("July ");
            break;
        
            case 7:
                dateLabel.append("August ");
            break;
        
            case 8:
                dateLabel.append("September ");
            break;
        
            case 9:
                dateLabel.append("October ");
            break;
        
            case 10:
                dateLabel.append("November ");
            break;
        
            case 11:
                dateLabel.append("December ");
            break;    
        }
        
        // The day is not padded here, unlike in getFormattedDateString.
        dateLabel.append(cal.get(Calendar.DATE) + ", ");
        dateLabel.append(cal.get(Calendar.YEAR));
        
        return dateLabel.toString();
    }
  
    
    private String getMonth(Calendar cal) {
          
        int month = cal.get(Calendar.MONTH);
        // Calendar months are zero-based, so August (7) becomes 8 and is then padded to '08'.
        month++;
        
        return getPaddedDate(month);
    }

    
    private String getHour(Calendar cal) {
        // HOUR runs from 0 to 11; 0 is shown as 12 for a 12-hour clock, so midnight and noon both
        // read '12'.
        int hour = cal.get(Calendar.HOUR);
        if (hour == 0) { hour = 12; }
        return getPaddedDate(hour);
    }

    
    private String getAmPm(Calendar cal) {
        // AM_PM is 0 for AM and 1 for PM.
        String amPm = (cal.get(Calendar.AM_PM) == 0) ? "AM" : "PM";
        return amPm;
    }
       
    
    private String getPaddedDate(int date) {
        // Pads single digits to two characters: 7 gives '07', while 12 stays '12'.
        if (date < 10) {
            return "0" + date;
        }
        return "" + date;    
    }
    

    
    /**
     * Each constructor that completes sets this to now, to the parsed date or to the default date.
     */
    private Date endDate = null;
    /**
     * Used when no setter runs; no constructor assigns the frequency or period otherwise.
     */
    private int recurFrequency = FyiProperties.DEFAULT_RECUR_FREQUENCY;
    private String recurPeriod = FyiProperties.DEFAULT_RECUR_PERIOD;
    private Logger logger = FyiLogger.getInstance("DataLogger");
 
}
