/*
 * Checks the preferences controller through JUnit 3 tests that each get a fresh fixture and
 * controller from setUp and lose them in tearDown. The fixture is set up before the controller is
 * built on it, and tearDown hides the controller's window before tearing down the fixture. The
 * tests cover hiding the window on cancel, opening and closing help, and saving.
 */
package com.solnolio.fyi.control.test;

import com.solnolio.fyi.control.PreferencesCtrl;
import com.solnolio.fyi.frame.PreferencesFrame;
import com.solnolio.fyi.test.fixture.FyiPropertiesFixture;

import junit.framework.TestCase;

/**
 * Tests for the Preferences Controller.
 * @test.case TestPreferencesCtrl
 * 
 */
public class TestPreferencesCtrl extends TestCase {

	public TestPreferencesCtrl(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		contactPropertiesFixture = new FyiPropertiesFixture(this);
		contactPropertiesFixture.setUp();
		preferencesCtrl = new PreferencesCtrl(contactPropertiesFixture, true);
	}

	protected void tearDown() throws Exception {
		preferencesCtrl.setVisible(false);
		preferencesCtrl = null;
		contactPropertiesFixture.tearDown();
		contactPropertiesFixture = null;
		super.tearDown();
	}
	
	/**
	 * Test the method doCancel.
	 * @test.method doCancel
	 */
	public void testDoCancel() {
		// The window is expected to be visible straight after construction, before any other call.
		assertTrue("Couldn't set the PreferencesGUI window",
			preferencesCtrl.isVisibleGui());
		preferencesCtrl.doCancel();
		assertFalse("Couldn't remove the PreferencesGUI window",
			preferencesCtrl.isVisibleGui());
	}

	/**
	 * Test opening and closing the help window.
	 * @test.method openHelpWindow
	 */
	public void testHelpWindow() {
		preferencesCtrl.openHelpWindow();
		assertTrue("Expected the help window is visible",
					preferencesCtrl.isVisibleHelp());
		preferencesCtrl.closeHelpWindow();
		assertFalse("Expected the help window was not visible",
						preferencesCtrl.isVisibleHelp());
	}

	/**
	 * Test the method doSave
	 * @test.method doSave
	 */
	public void testDoSave() {
		PreferencesFrame  window = preferencesCtrl.getWindow();
		// These calls read each spreadsheet selection without checking the results; the test
		// passes as long as neither they nor doSave throw.
		window.isSelectedSpreadsheetEmail();
		window.isSelectedSpreadsheetBusinessPhoneNum();
		window.isSelectedSpreadsheetFaxNum();
		window.isSelectedSpreadsheetCellPhoneNum();
		window.isSelectedSpreadsheetHomePhoneNum();
		window.isSelectedSpreadsheetPagerNum();
		window.isSelectedSpreadsheetVoiceMailNum();
		window.isSelectedSpreadsheetStreetAddr();
		window.isSelectedSpreadsheetCity();
		window.isSelectedSpreadsheetState();
		window.isSelectedSpreadsheetZipCode();
		window.isSelectedSpreadsheetCountry();
		window.isSelectedSpreadsheetNotes();
		preferencesCtrl.doSave();
	}
    	
	/**
	 * Both fields are replaced in setUp and cleared in tearDown, so no state carries between
	 * tests.
	 */
	private PreferencesCtrl preferencesCtrl = null;
	private FyiPropertiesFixture contactPropertiesFixture = null;
}
