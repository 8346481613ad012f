package com.solnolio.contact.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Some JUnit tests to ensure the Contact and ContactCollection
 * get set properly.
 *
 */
public class AllTests extends TestCase {
	/**
	 * Builds the suite of Contact tests.
	 */
	public static Test suite() {
		// Gathers the Contact, ContactCollection and ContactPanel test cases so they run as one
		// suite.
		TestSuite suite = new TestSuite();
		suite.addTestSuite(TestContact.class);
		suite.addTestSuite(TestContactCollection.class);
		suite.addTestSuite(TestContactPanel.class);
		return suite;
	}
	public AllTests(String name) {
		super(name);
	}
}
