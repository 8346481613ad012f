/*
 * Holds one java.util.Date cut to midnight, built from today, a Calendar, or a string beginning
 * mm/dd/yyyy. Every constructor clears hour, minute, second and millisecond, so only the calendar
 * date carries meaning, and parse errors become DataFormatException. getFormattedDateString writes
 * MM/DD/YYYY, which the String constructor accepts back. setValue and setDate replace the stored
 * Date without clearing its time.
 */
package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * DateValueObject implements a Date Field.
 */
public class DateValueObject implements ValueObject, DateValue {
	
	
	public DateValueObject() {
		Calendar calendar = GregorianCalendar.getInstance();
		// HOUR_OF_DAY is the 24-hour field, so this clears the time to midnight.
		calendar.set(Calendar.HOUR_OF_DAY, 0 );
		calendar.set(Calendar.MINUTE, 0 );
		calendar.set(Calendar.SECOND, 0 );
		calendar.set(Calendar.MILLISECOND, 0 );
		date = calendar.getTime();
	}

	
	public DateValueObject(Calendar value)  {
		
		// The caller's Calendar is changed in place and left at midnight.
		value.set(Calendar.HOUR_OF_DAY, 0 );
		value.set(Calendar.MINUTE, 0 );
		value.set(Calendar.SECOND, 0 );
		value.set(Calendar.MILLISECOND, 0 );
		date = value.getTime();
	}
	
	
	/*
	Initialize the object with a date string
	*/	
	
	public DateValueObject(String value)  throws DataFormatException {
		
		int month = 0, day = 0, year = 0;
		String errMsg = "Bad date string: " + value;

		Calendar cal = GregorianCalendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0 );
		cal.set(Calendar.MINUTE, 0 );
		cal.set(Calendar.SECOND, 0 );
		cal.set(Calendar.MILLISECOND, 0 );
		
		// With a colon, the text from the space after the year onward is ignored, so "mm/dd/yyyy
		// hh:mm AM" keeps only its date and stays at midnight.
		if (value.indexOf(':') != -1 ) {
			try {
			
				int monthSeparator = value.indexOf('/');
				if (monthSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
				int yearSeparator = value.indexOf('/',monthSeparator + 1);
				if (yearSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
				int timeSeparator = value.indexOf(' ', yearSeparator);
				if (timeSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
				
				// Months are zero-based in Calendar, so "03" becomes 2.
				month	= Integer.parseInt(value.substring(0,monthSeparator)) - 1;
				day	= Integer.parseInt(value.substring(monthSeparator+1,yearSeparator));
				year	= Integer.parseInt(value.substring(yearSeparator+1,timeSeparator));
			
				// The default calendar is lenient, so day 31 in a 30-day month rolls into the
				// first day of the next month rather than failing.
				cal.set( Calendar.DAY_OF_MONTH, day);
			   	cal.set( Calendar.MONTH, month);
			   	cal.set( Calendar.YEAR, year);
				setDate(cal.getTime());
			}
			catch (NumberFormatException e ) { logger.error(errMsg); throw new DataFormatException(errMsg); }
		}
		else {
		
			// Without a colon both slashes are required, and the year runs to the end of the
			// string.
			int monthSeparator = value.indexOf('/');
			if (monthSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }
			int yearSeparator = value.indexOf('/',monthSeparator + 1);
			if (yearSeparator == -1) { logger.error(errMsg); throw new DataFormatException(errMsg); }

			// Here a NumberFormatException is rethrown as DataFormatException without the log line
			// the other branches write.
			try {
			month	= Integer.parseInt(value.substring(0,monthSeparator)) - 1;
			day	= Integer.parseInt(value.substring(monthSeparator+1,yearSeparator));
			year	= Integer.parseInt(value.substring(yearSeparator+1));
			cal.set( Calendar.DAY_OF_MONTH, day);
			cal.set( Calendar.MONTH, month);
			cal.set( Calendar.YEAR, year);
			setDate(cal.getTime());
			
			} catch ( NumberFormatException e ) { throw new DataFormatException(errMsg);  }
		
			
		}
		 
	}
		

	/**
	 * Returns the wrapper itself; the Date comes from getDate.
	 */
	public Object getValue() {
	
		return this;
	}
	

	
	
	public java.util.Date getDate() {
		
		return date;
	}
	
	
	/**
	 * Stores the given Date unchanged, so a value set here may keep a time of day.
	 */
	public void setDate( java.util.Date aValue ) {
		
		date = aValue;
	}
	
	public void setValue( Object valueObject ) {
	
		Date date = null;
		
		// A non-Date argument is logged and ignored, while null is stored as the date.
		try {
		
			date = (Date) valueObject;
			setDate( date);	
					
		}
		catch ( ClassCastException classCastException) {
			logger.error("Must setValue with type java.util.Date " + valueObject.getClass().getName() + " not valid." );
			
		}
	}



	
	/**
	 * The date must be non-null here; for example, the seventh of March gives "03/07/" followed by
	 * the year.
	 */
	public String getFormattedDateString() {
	    String dateStr = null;
	    Calendar cal = GregorianCalendar.getInstance();
	    cal.setTime(date);
		dateStr = getMonth(cal) + "/" + getPaddedDate(cal.get(Calendar.DAY_OF_MONTH)) + "/" +
				cal.get(Calendar.YEAR);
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
	 * MONTH is zero-based, so adding one turns JANUARY (0) into "01".
	 */
	private String getMonth(Calendar cal) {
	    int month = cal.get(Calendar.MONTH);
		++month;
		return getPaddedDate(month);
	}



	/**
	 * Single digits get a leading zero: 7 gives "07" and 10 gives "10".
	 */
	private String getPaddedDate(int date) {

		if ( date < 10 ) { return ( "0" + date ); }
		else { return ( new StringBuffer().append(date).toString() ); }
	}



	private Date	date			= null;
	/**
	 * Initialized before constructor bodies run, so the constructors can log with it.
	 */
	private Logger 	logger 			= FyiLogger.getInstance("DataLogger");
	

	


}
