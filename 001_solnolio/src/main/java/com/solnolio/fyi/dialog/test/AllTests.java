package com.solnolio.fyi.dialog.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * This class is a JUnit test suite for testing the date chooser and recur chooser dialogs.
 */
public class AllTests extends TestCase {
	
	public AllTests(String s) {
		super(s);
	}
	
	
    /**
     * Only the date and recur dialog tests are registered; the group and reminder tests run only
     * when invoked directly.
     */
    public static Test suite() {
        TestSuite suite= new TestSuite();         		// create test Suite
        suite.addTestSuite(TestDateChooserDialog.class);
        suite.addTestSuite(TestRecurChooserDialog.class);
        return suite;										// return suite
    }
}
