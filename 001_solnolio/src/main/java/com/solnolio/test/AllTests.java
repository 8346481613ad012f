package com.solnolio.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/***************************************************************
 * A test suite for the *.test package.
 **************************************************************/

public class AllTests extends TestCase {

   /********** A constructor for this class. **********/
    public AllTests(String name) {
        super(name);
    }

    /********** All testcases are asserted here. **********/
    public static Test suite() {
	    
		// Sub-suites run in the order they are added below, so a failure in an earlier package is
		// reported before the later ones.
		TestSuite suite= new TestSuite();
	    
		// Each package supplies its own static suite(); adding a new test package means adding one
		// more line here.
		suite.addTest(com.solnolio.contact.test.AllTests.suite());
		suite.addTest(com.solnolio.fyi.test.AllTests.suite());
		suite.addTest(com.solnolio.fyi.control.test.AllTests.suite());
		suite.addTest(com.solnolio.fyi.dialog.test.AllTests.suite());
		suite.addTest(com.solnolio.todo.frame.test.AllTests.suite());
	    
		return suite;
    }
}
