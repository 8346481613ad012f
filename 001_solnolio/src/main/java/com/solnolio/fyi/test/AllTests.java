/*
 * Builds a JUnit 3 suite that runs the properties tests and then the license encrypter tests,
 * loading each test class by name only once and keeping it in a static field for later calls.
 */
package com.solnolio.fyi.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class AllTests extends TestCase
{

	public AllTests(String s)
	{
		super(s);
	}

	/**
	 * Entry point for the test runner
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite();

		Class propertiesClass = fyiPropertiesTestClass;
		if (propertiesClass == null)
		{
			try
			{
				// A missing test class becomes NoClassDefFoundError, an Error, so building the
				// suite stops instead of returning a partial suite.
				propertiesClass = Class.forName("com.solnolio.fyi.test.TestFyiProperties");
			} catch (ClassNotFoundException classnotfoundexception)
			{
				throw new NoClassDefFoundError(classnotfoundexception.getMessage());
			}
			fyiPropertiesTestClass = propertiesClass;
		}
		suite.addTestSuite(propertiesClass);
		Class encrypterClass = licenseEncrypterTestClass;
		if (encrypterClass == null)
		{
			try
			{
				encrypterClass = Class.forName("com.solnolio.fyi.test.TestLicenseEncrypter");
			} catch (ClassNotFoundException classnotfoundexception1)
			{
				throw new NoClassDefFoundError(classnotfoundexception1.getMessage());
			}
			licenseEncrypterTestClass = encrypterClass;
		}
		suite.addTestSuite(encrypterClass);

		return suite;
	}

	static Class fyiPropertiesTestClass;
	static Class licenseEncrypterTestClass;
}
