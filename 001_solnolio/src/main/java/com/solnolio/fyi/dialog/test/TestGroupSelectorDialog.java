package com.solnolio.fyi.dialog.test;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.test.fixture.ContactRecordFixture;
import com.solnolio.fyi.FieldElement;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.GroupRecordField;
import com.solnolio.fyi.dialog.GroupChooserDialog;

import java.util.Collections;
import java.util.Vector;

import javax.swing.JFrame;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

/**
 * JUnit tests for the group chooser dialog.
 */
public class TestGroupSelectorDialog extends TestCase {
	
    public void setUp() {
		frame = new JFrame();
		frame.setSize(500,400);
		frame.show();		// must show main app form before dialog

		// populate contact database with contact records
		for (int i = 0; i < 10; i++) {
			ContactRecordFixture contactFixture = new ContactRecordFixture( this);
			contactFixture.setUp();
			contacts.add( contactFixture.getContact());
		}

		ContactRecord contact = (ContactRecord) contacts.get(0);
		groupRecord = new GroupRecordField( frame, contacts, true);		
		// The record field starts with the first contact's group, before any dialog is opened.
		groupRecord.setText( contact.getGroup().toString());  // set the contact group	
	}

    public void tearDown() {			   								
    	frame = null;
    	groupRecord = null;
		// loop through collection of contacts and release resources
		for (int i = 0; i < contacts.size(); i++) {
			ContactRecord contact = (ContactRecord) contacts.get(i);
			contact = null;
		}
    	contacts = null;

    }
    
    /**
     * Test the following scenario.
     * <li> Start rec chooser with full list and 1 selected 
     * <li> Remove all selected from selected list
     * 
     * Expect no selected values.
     */
    public void testRemoveAll() {

		ContactRecord contact;
		String groupName = null;		
		GroupChooserDialog			groupSelectorDialog = null;
		Thread groupChooserThread = null;
		Vector selectAllFields = new Vector();
		Vector selectedFields = new Vector();

		// loop to get list of groups from database records
		for (int i = 0; i < contacts.size(); i++) {
			contact = (ContactRecord) contacts.get(i);	
			selectAllFields.add( new FieldElement( contact.getGroup().toString()));	
		}

		// Sorting fixes the order, so index 4 and 6 and the expected comma-joined text line up
		// with the dialog list.
		Collections.sort( selectAllFields);
		
		// build the list of selected fields
		selectedFields.add( new FieldElement( ((FieldElement) selectAllFields.get(4)).getField()));

		// test the group chooser dialog
		groupSelectorDialog = new GroupChooserDialog(frame, "Test Group Chooser", groupRecord, selectAllFields, selectedFields);
		groupChooserThread = new Thread(groupSelectorDialog);				
		groupChooserThread.start();
		// Each pause gives the dialog thread time to build its list models before they are
		// changed.
		sleep(1);	   		
		groupSelectorDialog.getSavedFieldsListModel().removeAllFields( );
		sleep(1);
		groupSelectorDialog.saveField();  
		// Removing every selected group must leave the saved text as an empty string, not null.
		assertEquals("Could not remove all groups: ", "", groupRecord.getText()); 	   		
		groupChooserThread = null;
    }
 
    /**
     * Test the following scenario.
     * <li> Start rec chooser with full list and 1 selected 
     * <li> Add All to the selected list
     * 
     * Expect all selected values.
     */
    public void testAddAll() {

		ContactRecord contact;
		String groupName = null;		
		StringBuffer checkString = new StringBuffer();
		GroupChooserDialog			groupSelectorDialog = null;
		Thread groupChooserThread = null;
		Vector selectAllFields = new Vector();
		Vector selectedFields = new Vector();

		// loop to get list of groups from database records
		for (int i = 0; i < contacts.size(); i++) {
			contact = (ContactRecord) contacts.get(i);	
			selectAllFields.add( new FieldElement( contact.getGroup().toString()));	
		}

		Collections.sort( selectAllFields);
		
		// build the list of selected fields
		selectedFields.add( new FieldElement( ((FieldElement) selectAllFields.get(4)).getField()));

		// test the group chooser dialog
		groupSelectorDialog = new GroupChooserDialog(frame, "Test Group Chooser", groupRecord, selectAllFields, selectedFields);
		groupChooserThread = new Thread(groupSelectorDialog);				
		groupChooserThread.start();
		sleep(1);	
		// Adding the full list on top of the one already selected is expected to give each group
		// once, in sorted order.
		groupSelectorDialog.getSavedFieldsListModel().addFields( selectAllFields);
		sleep(1);           			
		groupSelectorDialog.saveField();  

   		// The expected text joins the groups with commas and no spaces, for example "a,b,c".
   		for (int i=0; i < selectAllFields.size(); i++) {
	   		FieldElement group = ( FieldElement ) selectAllFields.get(i);
	   		if (i > 0)	checkString.append(",");
       		checkString.append( group.getField() );			   					   				   			
   		}

		assertEquals("Could not add all groups: ", checkString.toString(), groupRecord.getText()); 	   		
		groupChooserThread = null;
    }
 
    /**
     * Test the following scenario.
     * <li> Start rec chooser with full list and 1 selected 
     * <li> Add another record to the selected list
     * 
     * Expect both selected values.
     */
    public void testAddSelected() {

		ContactRecord contact;
		FieldElement field = null;
		String groupName = null;		
		StringBuffer checkString = new StringBuffer();
		GroupChooserDialog			groupSelectorDialog = null;
		Thread groupChooserThread = null;
		Vector selectAllFields = new Vector();
		Vector selectedFields = new Vector();

		// loop to get list of groups from database records
		for (int i = 0; i < contacts.size(); i++) {
			contact = (ContactRecord) contacts.get(i);	
			selectAllFields.add( new FieldElement( contact.getGroup().toString()));	
		}

		Collections.sort( selectAllFields);
		
		// build the list of selected fields
		selectedFields.add( new FieldElement( ((FieldElement) selectAllFields.get(4)).getField()));

		// test the group chooser dialog
		groupSelectorDialog = new GroupChooserDialog(frame, "Test Group Chooser", groupRecord, selectAllFields, selectedFields);
		groupChooserThread = new Thread(groupSelectorDialog);				
		groupChooserThread.start();
		sleep(1);	
		// Adding entry 6 after the preselected entry 4 should save them as "entry4,entry6".
		groupSelectorDialog.getSavedFieldsListModel().addField( (FieldElement) selectAllFields.get(6));
		sleep(1);           			
		groupSelectorDialog.saveField();  

		field = (FieldElement) selectAllFields.get(4);
		checkString.append( field.getField() + ",");
		field = (FieldElement) selectAllFields.get(6);
		checkString.append( field.getField() );	
			
		assertEquals("Could not add selected group: ", checkString.toString(), groupRecord.getText()); 	   		
		groupChooserThread = null;
    }
 

    /**
     * Test the following scenario.
     * <li> Start rec chooser with full list and 1 selected 
     * <li> Remove the selected record
     * 
     * Expect no selected values.
     */
    public void testRemoveSelected() {

		ContactRecord contact;
		String groupName = null;		
		StringBuffer checkString = new StringBuffer();
		GroupChooserDialog			groupSelectorDialog = null;
		Thread groupChooserThread = null;
		Vector selectAllFields = new Vector();
		Vector selectedFields = new Vector();

		// loop to get list of groups from database records
		for (int i = 0; i < contacts.size(); i++) {
			contact = (ContactRecord) contacts.get(i);	
			selectAllFields.add( new FieldElement( contact.getGroup().toString()));	
		}

		Collections.sort( selectAllFields);
		
		// build the list of selected fields
		selectedFields.add( new FieldElement( ((FieldElement) selectAllFields.get(4)).getField()));

		// test the group chooser dialog
		groupSelectorDialog = new GroupChooserDialog(frame, "Test Group Chooser", groupRecord, selectAllFields, selectedFields);
		groupChooserThread = new Thread(groupSelectorDialog);				
		groupChooserThread.start();
		sleep(1);	   		
		// Removing the only preselected entry leaves nothing, so the expected text is empty.
		groupSelectorDialog.getSavedFieldsListModel().removeField( (FieldElement) selectAllFields.get(4));
		sleep(1);
		groupSelectorDialog.saveField();  
		assertEquals("Could not add all groups: ", "", groupRecord.getText()); 	   		
		groupChooserThread = null;
    }


   	
	/*
	 * Private Methods
	 */	
	
	private void sleep( int amountToSleep) {
		try {
			// The argument is in seconds; 1 becomes 1000 milliseconds.
			Thread.sleep( amountToSleep*1000);
			} catch (InterruptedException e) {
				logger.error("Error sleeping 1 second to wait for Dialog to paint.");
			}		
	}
		

	private ContactCollection contacts = new ContactCollection();
	ContactRecordFixture contactFixture = null;
	private GroupRecordField groupRecord = null;
	private JFrame frame = null;
	private Logger logger = FyiLogger.getInstance("TestLogger");
}
