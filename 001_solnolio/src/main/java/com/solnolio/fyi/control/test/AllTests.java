/*
 * Builds a JUnit 3 suite of every test in TestPreferencesCtrl, loading that class by name once and
 * caching it in a static field.
 */
package com.solnolio.fyi.control.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Test suite for the Preferences Controller.
 * @test.case AllTests
 * 
 */
public class AllTests extends TestCase {

	public AllTests(String name) {
		super(name);
	}

	static Class testClassCache;
	public static Test suite() { 
		TestSuite suite= new TestSuite(); 

		Class testClass = testClassCache; 
		if (null == testClass)
			try {
				testClass = 
                  Class.forName("com.solnolio.fyi.control.test.TestPreferencesCtrl"); 
			} catch (ClassNotFoundException e) { 
				// Turning the checked exception into an Error lets suite() run without a throws
				// clause.
				throw new NoClassDefFoundError( e.getMessage() );
			} 
		testClassCache = testClass; 
		suite.addTestSuite(testClass);
		return suite;
	}
}
