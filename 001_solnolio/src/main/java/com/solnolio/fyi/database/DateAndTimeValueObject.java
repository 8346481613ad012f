/*
 * Holds one java.util.Date to minute precision, built from the current time, a Calendar, or a
 * string of the form mm/dd/yyyy or mm/dd/yyyy hh:mm AM|PM. Each constructor clears seconds and
 * milliseconds, and parse errors are logged and raised as DataFormatException.
 * getFormattedDateString writes the date back in the same twelve-hour form the String constructor
 * reads. setValue replaces the date from any object that casts to Date.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * DateAndTimeValueObject implements a Date field with a time
 * value.
 * Seconds and milliseconds are always set to 0.
 */
public class DateAndTimeValueObject implements ValueObject, DateValue {
	
	
	/**
	 * Initialize the object to the current date and time
	 */	
	
	public DateAndTimeValueObject() {
		// Only seconds and milliseconds are cleared, so hour and minute keep the current time.
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.set(Calendar.SECOND, 0 );
		calendar.set(Calendar.MILLISECOND, 0 );
		date = calendar.getTime();
	}


	/**
	 * Initialize the object with a Calendar value
	 * @param value calendar holding the date and time
	 */	
	
	public DateAndTimeValueObject(Calendar value)  {
		// The caller's Calendar is changed in place, so after this call its own seconds and
		// milliseconds are zero too.
		value.set(Calendar.SECOND, 0 );
		value.set(Calendar.MILLISECOND, 0 );
		date = value.getTime();

	}
	
	
	/**
	 * Initialize the object with a value in format mm/dd/yyyy or mm/dd/yyyy hh:mm AM|PM
	 * @param value date string
	 */	
	
	public DateAndTimeValueObject(String value)  throws DataFormatException {
		
		int month	= 0, day	= 0, year	= 0, minute	= 0, hour	= 0;
		String amPmStr			= null;
		String errMsg 			= "Bad Date String: '" + value + "'";

		Calendar cal = GregorianCalendar.getInstance();
		cal.set(Calendar.SECOND, 0 );
		cal.set(Calendar.MILLISECOND, 0 );
		
		// A colon picks the date-and-time layout. Each separator is searched for after the
		// previous one, so the text needs a slash, a second slash, a space, a colon and a space,
		// in that order.
		if (value.indexOf(':') != -1 ) {
			try {
			
			int monthSeparator = value.indexOf('/');
			if (monthSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
			int yearSeparator = value.indexOf('/',monthSeparator + 1);
			if (yearSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
			int timeSeparator = value.indexOf(' ', yearSeparator);
			if (timeSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
			int minuteSeparator = value.indexOf(':', timeSeparator);
			if (minuteSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
			int amPmSeparator = value.indexOf(' ', minuteSeparator);
			if (amPmSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
						
			// Calendar months count from zero, so month text 03 is stored as 2.
			month	= Integer.parseInt(value.substring(0,monthSeparator)) - 1;
			day	= Integer.parseInt(value.substring(monthSeparator+1,yearSeparator));
			year	= Integer.parseInt(value.substring(yearSeparator+1,timeSeparator));
			hour	= Integer.parseInt(value.substring(timeSeparator+1,minuteSeparator));
			minute	= Integer.parseInt(value.substring(minuteSeparator+1,amPmSeparator));
			// Everything after the last space is the marker. Only the exact text "AM" counts as
			// morning; any other text, including "am", is treated as PM.
			amPmStr	= value.substring(amPmSeparator+1);
			
			int amPm = amPmStr.compareTo("AM") == 0 ? Calendar.AM : Calendar.PM;
			
			// Twelve-hour to 24-hour conversion: 12 AM becomes 0, 3 AM stays 3, 12 PM stays 12,
			// and 3 PM becomes 15.
			if (amPm == Calendar.AM && hour == 12 ) {
				hour = 0;
			}
			else if (amPm == Calendar.PM && hour != 12 ) {
				hour += 12;
			}
			
			// The default calendar is lenient, so out-of-range numbers such as day 32 roll over
			// into the next month instead of failing.
			cal.set( Calendar.DAY_OF_MONTH, day);
		   	cal.set( Calendar.MONTH, month);
		   	cal.set( Calendar.YEAR, year);
		   	cal.set( Calendar.MINUTE, minute);
		   	cal.set( Calendar.HOUR_OF_DAY, hour);
			setDate(cal.getTime());

			} catch ( NumberFormatException e ) { logger.error(errMsg); throw new DataFormatException(errMsg); }
			
		}
		else {

			// A string with neither a colon nor a slash is rejected here.
			if ( value.indexOf('/') == -1 ) {
				setDate(cal.getTime());
				logger.error(errMsg);
				throw new DataFormatException(errMsg);
			}
				
			int monthSeparator = value.indexOf('/');
			if (monthSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
			int yearSeparator = value.indexOf('/',monthSeparator + 1);
			if (yearSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
						
			// A NumberFormatException from these parses is reported as a DataFormatException.
			try {
			// The year takes everything after the second slash, so any trailing text, even a
			// space, makes parseInt fail.
			month	= Integer.parseInt(value.substring(0,monthSeparator)) - 1;
			day	= Integer.parseInt(value.substring(monthSeparator+1,yearSeparator));
			year	= Integer.parseInt(value.substring(yearSeparator+1));
			} catch ( NumberFormatException e ) { logger.error(errMsg); throw new DataFormatException(errMsg); }
			
			// Only day, month and year are set here, so hour and minute keep the time of
			// construction while seconds stay zero.
			cal.set( Calendar.DAY_OF_MONTH, day);
		   	cal.set( Calendar.MONTH, month);
		   	cal.set( Calendar.YEAR, year);
			setDate(cal.getTime());
		}
		 
	}
		

	/**
	 * Method to get Value Object
	 * @return this object
	 */	
	public Object getValue() {
	
		// Returns this wrapper rather than the Date; callers use getDate for the value itself.
		return this;
	}
	

	/**
	 * Method to get Value as Date value
	 * @return the date
	 */	
	public java.util.Date getDate() {
		
		return date;

	}
	
	
	
	
	/**
	 * Method to set Date value
	 * @param aValue the date
	 */	
	public void setDate( java.util.Date aValue ) {
		// Stores the reference as given without clearing seconds, so a Date set here may carry
		// seconds and milliseconds.
		date = aValue;
		
	}
	

	/**
	 * Method to set Value
	 * @param valueObject a java.util.Date
	 */	
	public void setValue( Object valueObject ) {
	
		Date date = null;
		
		// A non-Date argument is logged and the current date is kept. A null argument casts
		// without error and is stored as the date.
		try {
		
			date = (Date) valueObject;
			setDate( date);	
					
		}
		catch ( ClassCastException classCastException) {
			logger.error("Must setValue with type java.util.Date " + valueObject.getClass().getName() + " not valid." );
			
		}
	}



	
	/**
	 * Output is MM/DD/YYYY HH:MM AM|PM with zero padding; for example, 13:05 gives 01:05 PM. The
	 * result parses back through the String constructor, and date must be non-null here.
	 */
	public String getFormattedDateString() {
	    String dateStr = null;
	    Calendar cal = GregorianCalendar.getInstance();
	    cal.setTime(date);
		dateStr = (getMonth(cal) + "/" + getPaddedDate(cal.get(Calendar.DAY_OF_MONTH)) + "/" +
			 	   cal.get(Calendar.YEAR) + " " + getHour(cal) + ":" + getPaddedDate(cal.get(Calendar.MINUTE)) +
			              " " + getAmPm(cal));

		return dateStr;
	}



	/**
	 * Long form of the date: the month name, the unpadded day, a comma, then the year.
	 */
	private String getCalendarDateString() {

		StringBuffer dateLabel = new StringBuffer();
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(date);

		switch (cal.get(Calendar.MONTH)) 
		{
			case Calendar.JANUARY: 		dateLabel.append("January ");
			                      		break;
			case Calendar.FEBRUARY: 	dateLabel.append("February ");
			                         	break;
			case Calendar.MARCH: 		dateLabel.append("March ");
			                      		break;
			case Calendar.APRIL: 		dateLabel.append("April ");
			                      		break;
			case Calendar.MAY: 			dateLabel.append("May ");
			                      		break;
			case Calendar.JUNE: 		dateLabel.append("June ");
			                      		break;
			case Calendar.JULY: 		dateLabel.append("July ");
			                      		break;
			case Calendar.AUGUST: 		dateLabel.append("August ");
			                      		break;
			case Calendar.SEPTEMBER: 	dateLabel.append("September ");
			                      		break;
			case Calendar.OCTOBER: 		dateLabel.append("October ");
			                          	break;
			case Calendar.NOVEMBER: 	dateLabel.append("November ");
			                      		break;
			case Calendar.DECEMBER: 	dateLabel.append("December ");
			                      		break;
		}

		dateLabel.append(cal.get(Calendar.DAY_OF_MONTH) + ", ");
		dateLabel.append( cal.get(Calendar.YEAR));

		return dateLabel.toString();
	}



	/**
	 * Converts the zero-based MONTH field to 1 to 12 and pads it, so MARCH (2) gives "03".
	 */
	private String getMonth(Calendar cal) {
	    int month = cal.get(Calendar.MONTH);
		++month;
		return getPaddedDate(month);
	}


	/**
	 * HOUR is the 12-hour field running from 0 to 11, so noon and midnight read 0 and are shown as
	 * 12.
	 */
	private String getHour(Calendar cal) {
	    int hour = cal.get(Calendar.HOUR);
		if ( hour == 0 ) { hour = 12; }
		return getPaddedDate(hour);
	}


	/**
	 * Get the time in AM/PM
	 * @return "AM" or "PM"
	 */	
	private String getAmPm(Calendar cal) {
		
		String amPm = cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
		return amPm;
	}



	/**
	 * Pads single digits only: 7 gives "07" and 12 gives "12".
	 */
	private String getPaddedDate(int date) {

		if ( date < 10 ) { return ( "0" + date ); }
		else { return ( new StringBuffer().append(date).toString() ); }
	}



	private Date				date			= null;
	/**
	 * Field initializers run before constructor bodies, so the logger is ready for the parse
	 * errors raised there.
	 */
	private Logger 				logger 			= FyiLogger.getInstance("DataLogger");
	

	


}
