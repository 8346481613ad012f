/*
 * Opens the recurrence chooser dialog on its own thread over a RecurRecordField that already holds
 * a default recurrence. After a short wait it saves the dialog and checks that the field text
 * still matches the value object's formatted string. setUp shows a frame and creates the field
 * with this test as its dispatcher, and tearDown drops the references.
 */
package com.solnolio.fyi.dialog.test;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.RecordFieldDispatcher;
import com.solnolio.fyi.RecurRecordField;
import com.solnolio.fyi.database.RecurValueObject;
import com.solnolio.fyi.dialog.RecurChooserDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

/**
 * Implements RecordFieldDispatcher only to hand itself to the RecurRecordField; both callbacks are
 * stubs.
 */
public class TestRecurChooserDialog extends TestCase implements RecordFieldDispatcher {

	public void setUp() {
		frame = new JFrame();
		frame.setSize(600,700);
		frame.show();		// must show main app form before dialog
		recurRecord = new RecurRecordField(frame, this, true);
    }

	public RecordField getRecordField( int fieldType) {    	
    	return null;	
	}
	
	public void dispatch(RecordField newRecordField, String itemName) {		
	}
		    	
    public void tearDown() {
    	frame	= null;
    	recurRecord = null;
		dialogThread = null;
    }


 	public void testRecur() {
				
		Calendar smokeTestDate = GregorianCalendar.getInstance();
		RecurChooserDialog		recurChooserDialog = null;
		RecurValueObject 	recurValues = new RecurValueObject();
		String recurPeriod = "weeks";
		int recurFrequency = 2;
		Thread dateChooserThread = null;
		
		// set end date to 1 year from now
		smokeTestDate.set(Calendar.HOUR,0);
		smokeTestDate.set(Calendar.MINUTE,0);
		smokeTestDate.set(Calendar.AM_PM,Calendar.AM);
		// roll changes only the year field. A date in March of one year becomes the same day in
		// March of the next, with hour and minute already set to midnight.
		smokeTestDate.roll(Calendar.YEAR, 1);
		
		// The expected value combines this end date with the default frequency and period from
		// FyiProperties.
		recurValues.setEndDate(	smokeTestDate.getTime()); 
		recurValues.setRecurFrequency( FyiProperties.DEFAULT_RECUR_FREQUENCY);
		recurValues.setRecurPeriod( FyiProperties.DEFAULT_RECUR_PERIOD);
		
        // The field gets the expected text before the dialog opens, so the assertion checks that
        // opening and saving keep the same recurrence.
        recurRecord.setText(recurValues.getFormattedDateString());     
        recurChooserDialog = new RecurChooserDialog(frame, recurRecord);
		dateChooserThread = new Thread(recurChooserDialog);				
		dateChooserThread.start();

		try {
			Thread.sleep(1*1000);    // wait 1 second for Dialog to paint
		} catch (InterruptedException e) {
			logger.error("Error sleeping 2 seconds to wait for Dialog to paint.");
		}

		// Called from the test thread after the one-second wait; the assertion reads whatever this
		// leaves in recurRecord.
		recurChooserDialog.saveField();
		logger.debug("Setting recur value to: " + recurValues.getFormattedDateString());

		// check the saved recur value against the expected value
   		assertEquals("Current date not set properly", recurRecord.getText(), recurValues.getFormattedDateString() );    
   		dateChooserThread = null;
	
    }

	private Calendar now = GregorianCalendar.getInstance();
	private JFrame frame = null;
	private RecurRecordField recurRecord = null;
	private Logger logger = FyiLogger.getInstance("TestLogger");
	private Thread dialogThread = null;

}
