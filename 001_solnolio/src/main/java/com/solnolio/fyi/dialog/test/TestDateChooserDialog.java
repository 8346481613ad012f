/*
 * Opens the date and time chooser dialog on its own thread against a DateAndTimeRecordField, lets
 * it paint, saves it, and checks the field text against a DateAndTimeValueObject built from the
 * same Calendar. setUp must show a frame and create the field before each test, and tearDown drops
 * both references. Both tests keep the same order: build the expected value, start the dialog
 * thread, sleep, call saveField, then compare the two formatted strings.
 */
package com.solnolio.fyi.dialog.test;

import com.solnolio.fyi.DateAndTimeRecordField;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.RecordFieldDispatcher;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.dialog.DateAndTimeChooserDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

/**
 * Implements RecordFieldDispatcher only so it can pass itself to the record field it builds; both
 * callbacks are stubs.
 */
public class TestDateChooserDialog extends TestCase implements RecordFieldDispatcher {

	public void setUp() {
		frame = new JFrame();
		frame.setSize(200,400);
		frame.show();		// must show main app form before dialog
		// The field is given this test as its dispatcher, so any dispatch it makes lands in the
		// empty dispatch method below.
		dateRecord = new DateAndTimeRecordField(frame, this, true);
    }

	/**
	 * Returns null for every field type.
	 */
	public RecordField getRecordField( int fieldType) {    	
    	return null;	
	}
	
	public void dispatch(RecordField newRecordField, String itemName) {		
	}
		    	
    public void tearDown() {
    	frame	= null;
    	dateRecord = null;
    }


 	public void testTodaysDate() {
				
		Calendar currentDate = GregorianCalendar.getInstance();
		DateAndTimeChooserDialog		dateChooserDialog = null;
		// The expected value is given the same instant as currentDate, so both sides format the
		// same moment.
		DateAndTimeValueObject 	codeValues = new DateAndTimeValueObject();
		Thread dateChooserThread = null;

		// set up code record values
		codeValues.setDate( currentDate.getTime());
		
		// The dialog gets the same Calendar the expected value came from, so after saveField the
		// field text should match it.
		dateChooserDialog = new DateAndTimeChooserDialog(frame, dateRecord, currentDate);
		// The dialog is Runnable; running it on its own thread leaves the test thread free to call
		// saveField while the dialog is shown.
		dateChooserThread = new Thread(dateChooserDialog);				
		dateChooserThread.start();

		try {
			// The only wait between the two threads; saveField is called once it ends.
			Thread.sleep(1*1000);    // wait 1 second for Dialog to paint
		} catch (InterruptedException e) {
			logger.error("Error sleeping 2 seconds to wait for Dialog to paint.");
		}

		// The assertion reads the text that this call leaves in dateRecord.
		dateChooserDialog.saveField();
			
		logger.debug("Setting date to: " + codeValues.getFormattedDateString());

		// check the saved date against the expected value
        assertEquals("Current date not set properly", dateRecord.getText(), codeValues.getFormattedDateString() );
        dateChooserThread = null;
	
    }

 	public void testSpecificDate() {
				
		Calendar currentDate = GregorianCalendar.getInstance();
		DateAndTimeChooserDialog		dateChooserDialog = null;
		DateAndTimeValueObject 	codeValues = new DateAndTimeValueObject();
		Thread dateChooserThread = null;
		
		//January 1 12:00am  1972	
		int AM = Calendar.AM;
		int hour = 0;
		int minute = 0;
		int day = 1;
		int month = Calendar.JANUARY;
		int year = 1972;

			// set up code record values
		currentDate.set(Calendar.AM_PM, AM);
		// HOUR is the 12-hour field, so HOUR 0 with AM_PM AM is midnight. With year 1972, JANUARY
		// and DATE 1 the calendar reads 1 January 1972 00:00, while seconds and milliseconds stay
		// as getInstance set them.
		currentDate.set(Calendar.YEAR, year);
		currentDate.set(Calendar.MONTH, month);
		currentDate.set(Calendar.DATE, day);
		currentDate.set(Calendar.HOUR, hour);
		currentDate.set(Calendar.MINUTE, minute);
		// Taken after every field is set, so the expected value holds the fixed date rather than
		// now.
		codeValues.setDate( currentDate.getTime());
		
		dateChooserDialog = new DateAndTimeChooserDialog(frame, dateRecord, currentDate);
		dateChooserThread = new Thread(dateChooserDialog);				
		dateChooserThread.start();

		try {
			Thread.sleep(1*1000);    // wait 1 second for Dialog to paint
		} catch (InterruptedException e) {
			logger.error("Error sleeping 2 seconds to wait for Dialog to paint.");
		}

		dateChooserDialog.saveField();
			
		logger.debug("Setting date to: " + codeValues.getFormattedDateString());

		// check the saved date against the expected value
        assertEquals("Current date not set properly", dateRecord.getText(), codeValues.getFormattedDateString() );
        dateChooserThread = null;
	
    }


	/**
	 * Rebuilt in setUp for each test, together with frame.
	 */
	private DateAndTimeRecordField dateRecord = null;
	private JFrame frame = null;
	private Logger logger = FyiLogger.getInstance("TestLogger");
	
}
