/*
 * Checks that a ContactPanel hands back the record given to it, and that setRecordOnTabbedPane
 * replaces a panel's record and refreshes its tab in a JTabbedPane. setUp gives each test a fresh
 * panel and fixture, and tearDown clears both. The tabbed-pane test builds five panels, swaps a
 * new fixture into each, then compares the tab title with the first and last names and each
 * fixture field with the matching text component of the panel.
 */
package com.solnolio.contact.test;

import com.solnolio.contact.ContactPanel;
import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.test.fixture.ContactRecordFixture;

import java.util.Vector;

import javax.swing.JTabbedPane;

import junit.framework.TestCase;

/**
 * Exercise the ContactPanel and ensure its ability to function
 * as a GUI-input ContactRecord and ensure that the input and
 * output are as expected.
 */
public class TestContactPanel extends TestCase {
	private ContactPanel contactPanel = null;
	
	/**
	 * The test fixture
	 */
	public ContactRecordFixture testContact;

	public TestContactPanel(String name) {
		super(name);
	}

	/**
	 * super.setUp runs first, then the panel and fixture are built, so no test sees state left by
	 * another.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		contactPanel = new ContactPanel();
		testContact = new ContactRecordFixture(this);
		testContact.setUp();
	}

	protected void tearDown() throws Exception {
		contactPanel = null;
		// Ensure it remains 'clean'
		testContact.tearDown();
		testContact = null;
		super.tearDown();
	}

	public void testGetAndSetContact() {
		// A round trip through the panel: assertEquals passes when the getter returns an object
		// equal to the fixture that was set.
		contactPanel.setRecord(testContact);
		ContactRecord actualReturn = (ContactRecord) contactPanel.getRecord();
		assertEquals("Getter returned a different Contact than set by " +
			"the setter", testContact, actualReturn);
	}

	/**
	 * Set a list of Contacts on the JTabbedPane from a Vector holding
	 * ContactPanels and compare the two
	 */
	public void testSetContactInJTabbedPane() {
		Vector originalContacts = new Vector();
		JTabbedPane testJTabbedPane = null;
		ContactPanel testPanel = null;
		String testContactTitle = null;
		ContactRecord origContact = null;
		

		// First set the contacts and save them
		testJTabbedPane = new JTabbedPane();
		// Panel rcv becomes tab rcv and is stored at Vector index rcv, so the same index addresses
		// both in the second loop.
		for (int rcv = 0; rcv < 5; rcv++) {
			contactPanel = new ContactPanel();
			testContact = new ContactRecordFixture(this);
			testContact.setUp();
			contactPanel.setRecord(testContact);
			testJTabbedPane.add(contactPanel);
			originalContacts.add(rcv, contactPanel);
		}

		// Now replace each of them and compare them with the originals
		for (int rcv = 0; rcv < 5; rcv++) {
			testPanel = (ContactPanel) originalContacts.get(rcv);
			// Saved before the replacement so the next assert can show the panel now holds a
			// different object.
			origContact = (ContactRecord) testPanel.getRecord();
			testContact = new ContactRecordFixture(this);
			testContact.setUp();
			// The tab index rcv tells the method which tab of the pane to update for this panel.
			testPanel.setRecordOnTabbedPane(
				testContact, testJTabbedPane, rcv);
			// assertNotSame compares references, so it fails only if the old record object is
			// still in the panel.
			assertNotSame(
				new StringBuffer("Original Contact on ContactPanel[")
				.append(rcv)
				.append("] not replaced properly")
				.toString(),
				origContact, testPanel.getRecord());
			assertEquals(
				new StringBuffer("Test Contact on ContactPanel[")
				.append(rcv)
				.append("] not set on the ContactPanel")
				.toString(),
				testContact, testPanel.getRecord());
				// The expected tab title is the first name, one space, then the last name; a first
				// name F and last name L give "F L".
				testContactTitle =
					new StringBuffer(
						testContact.getFname().toString())
							.append(" ")
							.append(testContact
								.getLname()
								.toString())
							.toString();
				assertEquals(
					new StringBuffer(
						"Title on the JTappedPane[")
						.append(rcv)
						.append("] did not get set correctly")
						.toString(),
					testContactTitle, testJTabbedPane.getTitleAt(rcv));
				// Reads the panel back from the tab rather than from the Vector, so the field
				// checks confirm the tab itself holds the updated panel.
				testPanel = 
					(ContactPanel) testJTabbedPane.getComponentAt(rcv);
				// Each following assert pairs one named fixture field with one text component of
				// the panel, and the pairs are fixed here, for example busPhoneNum with
				// getTaField1 and faxNum with getTaField3.
				assertEquals(
					new StringBuffer(
						"Business Phone Number on the JTappedPane[")
						.append(rcv)
						.append("] not set correctly")
						.toString(), 
					testContact.getField("busPhoneNum"), 
					testPanel.getTaField1().getText());
				assertEquals(
					new StringBuffer("Business phone extension on the JTappedPane[")
					.append(rcv)
					.append("] not set correctly")
					.toString(), 
					testContact.getField("busPhoneExtension"), 
					testPanel.getTaField2().getText());
				assertEquals(
					new StringBuffer("Title field on the JTappedPane[")
					.append(rcv)
					.append("] not set correctly")
					.toString(), 
					testContact.getField("fullTitle"), 
					testPanel.getComboArea1().getText());
				assertEquals(
					new StringBuffer("Fax number on the JTappedPane[")
					.append(rcv)
					.append("] not set correctly")
					.toString(), 
					testContact.getField("faxNum"), 
					testPanel.getTaField3().getText());
				assertEquals(
					new StringBuffer("Email field on the JTappedPane[")
					.append(rcv)
					.append("] not set correctly")
					.toString(), 
					testContact.getField("email"), 
					testPanel.getComboArea2().getText());
				assertEquals(
					new StringBuffer("Note field on the JTappedPane[")
					.append(rcv)
					.append("] not set correctly")
					.toString(), 
					testContact.getField("note"), 
					testPanel.getComboArea5().getText());
				assertEquals(
					new StringBuffer("Cellphone number on the JTappedPane[")
					.append(rcv)
					.append("] not set correctly")
					.toString(), 
					testContact.getField("cellPhoneNum"), 
					testPanel.getTaField5().getText());
				assertEquals(
					new StringBuffer("Home phone number on the JTappedPane[")
					.append(rcv)
					.append("] not set correctly")
					.toString(), 
					testContact.getField("homePhoneNum"), 
					testPanel.getTaField7().getText());
				assertEquals(
					new StringBuffer("Pager number on the JTappedPane[")
					.append(rcv)
					.append("] not set correctly")
					.toString(), 
					testContact.getField("pagerNum"), 
					testPanel.getTaField4().getText());
				assertEquals(
					new StringBuffer("Voicemail number on the JTappedPane[")
					.append(rcv)
					.append("] not set correctly")
					.toString(), 
					testContact.getField("birthday"), 
					testPanel.getTaField6().getText());
			
		}
	}
}
