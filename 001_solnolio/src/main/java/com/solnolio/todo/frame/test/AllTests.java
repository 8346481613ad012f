package com.solnolio.todo.frame.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class AllTests extends TestCase
{
	/**
	 * Each field holds a loaded test class; null means it has not been loaded yet.
	 */
	static Class modifyTestClass = null;
	static Class addTestClass = null;
	static Class duplicateTestClass = null;
	
	public AllTests(String str)
	{
		super(str);
	}

	/**
	 * Builds the suite of ToDo frame tests.
	 *
	 * @return  (Test) Suite holding the modify, add and duplicate frame tests.
	 */
	public static Test suite()
	{
		TestSuite suite;
		
		suite = new TestSuite();
		if ( modifyTestClass == null )
		{
			try
			{
				modifyTestClass = Class.forName( "com.solnolio.todo.frame.test.TestModifyToDoFrame" );
			}
			catch ( ClassNotFoundException errorMsg )
			{
				// A missing class becomes an Error, so building the suite fails instead of leaving
				// those tests out.
				throw new NoClassDefFoundError( errorMsg.getMessage() );
			}
		}
		// addTestSuite adds every test method of the loaded class to the suite.
		suite.addTestSuite( modifyTestClass );
		if ( addTestClass == null )
		{
			try
			{
				addTestClass = Class.forName( "com.solnolio.todo.frame.test.TestAddToDoFrame" );
			}
			catch ( ClassNotFoundException errorMsg )
			{
				throw new NoClassDefFoundError( errorMsg.getMessage() );
			}
		}
		suite.addTestSuite( addTestClass );
		if ( duplicateTestClass == null )
		{
			try
			{
				duplicateTestClass = Class.forName( "com.solnolio.todo.frame.test.TestDuplicateToDoFrame" );
			}
			catch ( ClassNotFoundException errorMsg )
			{
				throw new NoClassDefFoundError( errorMsg.getMessage() );
			}
		}
		suite.addTestSuite( duplicateTestClass );

		return ( suite );
	}
}
