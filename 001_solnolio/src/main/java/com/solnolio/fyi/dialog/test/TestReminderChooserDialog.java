/*
 * Checks that a reminder string survives a round trip through ReminderRecordField and
 * ReminderChooserDialog. setUp prepares the to-do fixture before showing the frame. The test fills
 * a ReminderValueObject, copies its string into both the fixture record and the field, and asserts
 * the field text. It then runs the dialog on its own thread, calls saveField after a one-second
 * wait and asserts the text again.
 */
package com.solnolio.fyi.dialog.test;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.ReminderRecordField;
import com.solnolio.fyi.database.ReminderValueObject;
import com.solnolio.fyi.dialog.ReminderChooserDialog;
import com.solnolio.todo.test.fixture.ToDoRecordFixture;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class TestReminderChooserDialog extends TestCase {

	public void setUp() {
		
		record.setUp();
		
		frame = new JFrame();
		frame.setSize(600,700);
		frame.show();		// must show main app form before dialog
    }
		    	
    public void tearDown() {
    	frame	= null;
    	reminderRecordField = null;
		dialogThread = null;
    }



 	public void testDefaultRecur() {
				
		ReminderChooserDialog reminderChooserDialog = null;
		ReminderValueObject 	reminderValues = new ReminderValueObject();
		
		// A seven-day reminder that is switched on; this one object supplies the expected string
		// for both assertions.
		reminderValues.setReminderDate("date"); 
		reminderValues.setReminderDuration( 7);
		reminderValues.setReminderOnOff( true);
		reminderValues.setReminderPeriod( "days");

		// Type and reminder are set on the record first, because the field and the dialog are both
		// built from it.
		record.setType("all day event");
		record.setReminder(reminderValues.getReminderString());	

		reminderRecordField = new ReminderRecordField(record, frame, true);
		
        reminderRecordField.setText(reminderValues.getReminderString());     

	    // Checks setText and getText before any dialog exists, so a failure here points at the
	    // field alone.
	    assertEquals("Reminder not set properly",  reminderValues.getReminderString(), reminderRecordField.getText());        
	    
        reminderChooserDialog = new ReminderChooserDialog(frame, reminderRecordField, record);
		dialogThread = new Thread( reminderChooserDialog);				
		dialogThread.start();

		try {
			Thread.sleep(1*1000);    // wait 1 second for Dialog to paint
		} catch (InterruptedException e) {
			logger.error("Error sleeping 1 second to wait for Dialog to paint.");
		}

		// Runs on the test thread while the dialog thread is still alive; the next assertion
		// expects the reminder string unchanged.
		reminderChooserDialog.saveField();  

   		assertEquals("Reminder not set properly",  reminderValues.getReminderString(), reminderRecordField.getText() );    
   		
   		dialogThread = null;
	
   			
    }

	private Calendar now = GregorianCalendar.getInstance();
	private JFrame frame = null;
	private Logger logger = FyiLogger.getInstance("TestLogger");
	private ReminderRecordField reminderRecordField = null;
	/**
	 * Created with the test object; setUp prepares it before each test.
	 */
	private ToDoRecordFixture record = new ToDoRecordFixture();
	private Thread dialogThread = null;

}
