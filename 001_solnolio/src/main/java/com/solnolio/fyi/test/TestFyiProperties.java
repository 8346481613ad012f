/*
 * Tests the FYI properties fixture by setting each value through a setter and reading it back
 * through the matching getter, often through both the boolean or int overload and the string
 * overload. setUp builds a new fixture tied to this test case and calls its setUp before every
 * test, so each test starts from a freshly loaded object. Two tests go further and write the
 * properties file, then build a second fixture. That fixture is expected to load what was written,
 * so writePropertiesFile must run before the second fixture is constructed.
 */
package com.solnolio.fyi.test;

import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.test.fixture.FyiPropertiesFixture;

import junit.framework.TestCase;

public class TestFyiProperties extends TestCase
{
	/**
	 * Rebuilt in every setUp and replaced in the middle of testWritePropertiesFile; null between
	 * tests.
	 */
	private FyiPropertiesFixture contactProperties = null;

	public TestFyiProperties(String name)
	{
		super(name);
	}

	/** @see junit.framework.TestCase#setUp() */
	protected void setUp() throws Exception
	{
		super.setUp();
		// The fixture's setUp is called right after construction, the same order
		// testWritePropertiesFile repeats when it rebuilds the fixture.
		contactProperties = new FyiPropertiesFixture(this);
		contactProperties.setUp();
	}

	/** @see junit.framework.TestCase#tearDown() */
	protected void tearDown() throws Exception
	{
		// Dropping the reference leaves nothing for the next test; its setUp builds a new fixture.
		contactProperties = null;
		super.tearDown();
	}

	public void testGetAndSetEmailFormat()
	{
		// The boolean setter and the string setter both drive one flag here, so the text "false"
		// must give the same result a boolean false would.
		contactProperties.setSelectedEmailFormat(true);
		assertEquals("Could not get or set email format flag", true,
				contactProperties.isSelectedEmailFormat());
		contactProperties.setSelectedEmailFormat("false");
		assertEquals("Could not get or set email format flag", false,
				contactProperties.isSelectedEmailFormat());
	}

	public void testGetAndSetEmailPassword()
	{
		// Punctuation, a tilde, a backtick, braces and a backslash (the Java literal "\\" is one
		// backslash) must all come back character for character.
		String password = "2Ws4efew)re*&^~/`}{;\\|";
		contactProperties.setEmailPassword(password);
		assertEquals("Could not get or set the email password", password,
				contactProperties.getEmailPassword());
	}

	public void testGetAndSetEmailUserLogon()
	{
		String userLogon = "emailLoginID";
		contactProperties.setEmailUserLogon(userLogon);
		assertEquals("Could not get or set email user logon", userLogon,
				contactProperties.getEmailUserLogon());
	}

	public void testGetAndSetLicenseNumber()
	{
		// The license number is kept as opaque text, and the getter must return exactly the string
		// that was set.
		String licenseNumber = "www.sampleapps.example";
		contactProperties.setLicenseNumber(licenseNumber);
		assertEquals("Could not get or set the license number", licenseNumber,
				contactProperties.getLicenseNumber());
	}

	public void testGetAndSetLoggingType()
	{
		// Three inputs map to three constants: "nologging" gives NO_LOGGING, "println" gives
		// PRINT_LN, and an empty string is expected to fall back to APPEND_TO_LOGFILE.
		contactProperties.setLoggingType("nologging");
		assertEquals("Could not get or set logging type",
				FyiProperties.NO_LOGGING,
				contactProperties.getLoggingType());
		contactProperties.setLoggingType("println");
		assertEquals("Could not get or set logging type",
				FyiProperties.PRINT_LN,
				contactProperties.getLoggingType());
		// The empty string is the fallback case, checked after the two named values so it also
		// shows the earlier value is replaced.
		contactProperties.setLoggingType("");
		assertEquals("Could not get or set logging type",
				FyiProperties.APPEND_TO_LOGFILE,
				contactProperties.getLoggingType());
	}

	public void testGetAndSetNumTabs()
	{
		int numTabs = 4;
		// The tab count goes in as text and comes out as an int, so "4" must parse to 4.
		contactProperties.setNumTabs("4");
		assertEquals(
			"Could not get or set the proper number of tabs to display on the GUI",
			numTabs, contactProperties.getNumTabs());
	}

	public void testGetAndSetRecipientType()
	{
		// As with logging, "anonymous" gives ANONYMOUS and "individual" gives INDIVIDUAL, while an
		// empty string is expected to give GROUP.
		contactProperties.setRecipientType("anonymous");
		assertEquals("Couldn't get or set the recipient type",
				FyiProperties.ANONYMOUS,
				contactProperties.getRecipientType());
		contactProperties.setRecipientType("individual");
		assertEquals("Couldn't get or set the recipient type",
				FyiProperties.INDIVIDUAL,
				contactProperties.getRecipientType());
		contactProperties.setRecipientType("");
		assertEquals("Couldn't get or set the recipient type",
				FyiProperties.GROUP,
				contactProperties.getRecipientType());
	}

	public void testGetAndSetReplyToAddr()
	{
		String replyToAddr = "somebody@mail.example";
		contactProperties.setReplyToAddr(replyToAddr);
		assertEquals("Couldn't get or set the reply-to address", replyToAddr,
				contactProperties.getReplyToAddr());
	}

	public void testGetAndSetReturnEmailAddr()
	{
		String returnEmailAddress = "somebody@post.example";
		contactProperties.setReturnEmailAddr(returnEmailAddress);
		assertEquals("Could not get or set the return email address",
				returnEmailAddress,
				contactProperties.getReturnEmailAddr());
	}

	public void testGetAndSetSalutationGreeting()
	{
		String greeting = "Dear";
		contactProperties.setSalutationGreeting(greeting);
		assertEquals("Could not get or set the salutation greeting", greeting,
				contactProperties.getSalutationGreeting());
	}

	public void testGetAndSetSalutationTitle()
	{
		// The display text "First name or email" selects FIRST_NAME_OR_EMAIL, and an empty string
		// is expected to give NO_SALUTATION_TITLE.
		contactProperties.setSalutationTitle("First name or email");
		assertEquals("Couln't set the salutation title properly",
				FyiProperties.FIRST_NAME_OR_EMAIL,
				contactProperties.getSalutationTitle());
		contactProperties.setSalutationTitle("");
		assertEquals("Couln't set the salutation title properly",
				FyiProperties.NO_SALUTATION_TITLE,
				contactProperties.getSalutationTitle());
	}

	public void testGetAndSetSizes()
	{
		// Size accepts both forms: the text "5436" is parsed to 5436, then the int overload sets
		// 123, so the later call replaces the earlier value.
		contactProperties.setSize("5436");
		assertEquals("Could not set the ContactCollection size", 5436,
				contactProperties.getSize());
		contactProperties.setSize(123);
		assertEquals("Could not set the ContactCollection size", 123,
				contactProperties.getSize());
	}

	public void testGetAndSetSmtpHost()
	{
		String host = "foo.bar.baz.example";
		contactProperties.setSmtpHost(host);
		assertEquals("Could not set the SMTP host", host,
				contactProperties.getSmtpHost());
	}

	public void testGetSpreadsheetColumns()
	{
		// Reassigned after each of the four passes below; only its length is checked, so a null
		// result would fail with an exception rather than an assertion.
		String columns[] = null;
		// 15 spreadsheet columns can be selected, so this is the maximum
		// number of columns that end up in the list of columns.
		int maxColumns = 15;

		// Turning on all 15 columns through the string setters must produce an array of exactly
		// maxColumns names.
		contactProperties.setSelectedSpreadsheetBusinessPhoneNum("true");
		contactProperties.setSelectedSpreadsheetCellPhoneNum("true");
		contactProperties.setSelectedSpreadsheetCity("true");
		contactProperties.setSelectedSpreadsheetCountry("true");
		contactProperties.setSelectedSpreadsheetEmail("true");
		contactProperties.setSelectedSpreadsheetFaxNum("true");
		contactProperties.setSelectedSpreadsheetHomePhoneNum("true");
		contactProperties.setSelectedSpreadsheetName("true");
		contactProperties.setSelectedSpreadsheetNotes("true");
		contactProperties.setSelectedSpreadsheetPagerNum("true");
		contactProperties.setSelectedSpreadsheetState("true");
		contactProperties.setSelectedSpreadsheetStreetAddr("true");
		contactProperties.setSelectedSpreadsheetTitle("true");
		contactProperties.setSelectedSpreadsheetVoiceMailNum("true");
		contactProperties.setSelectedSpreadsheetZipCode("true");
		columns = contactProperties.getSpreadsheetColumns();
		assertEquals(
			"Didn't get [" + maxColumns + "] selected columns in display all",
			maxColumns, columns.length);

		// Switching every column off with "false" must leave an empty array, not null, because the
		// length is read directly.
		contactProperties.setSelectedSpreadsheetBusinessPhoneNum("false");
		contactProperties.setSelectedSpreadsheetBusinessPhoneNum("false");
		contactProperties.setSelectedSpreadsheetCellPhoneNum("false");
		contactProperties.setSelectedSpreadsheetCity("false");
		contactProperties.setSelectedSpreadsheetCountry("false");
		contactProperties.setSelectedSpreadsheetEmail("false");
		contactProperties.setSelectedSpreadsheetFaxNum("false");
		contactProperties.setSelectedSpreadsheetHomePhoneNum("false");
		contactProperties.setSelectedSpreadsheetName("false");
		contactProperties.setSelectedSpreadsheetNotes("false");
		contactProperties.setSelectedSpreadsheetPagerNum("false");
		contactProperties.setSelectedSpreadsheetState("false");
		contactProperties.setSelectedSpreadsheetStreetAddr("false");
		contactProperties.setSelectedSpreadsheetTitle("false");
		contactProperties.setSelectedSpreadsheetVoiceMailNum("false");
		contactProperties.setSelectedSpreadsheetZipCode("false");
		columns = contactProperties.getSpreadsheetColumns();
		assertEquals(
			"Didn't get [" + maxColumns + "] selected columns in display all",
			0, columns.length);

		// The same all-on, then all-off cycle is repeated with the boolean overloads, showing that
		// both setter forms change the same flags.
		contactProperties.setSelectedSpreadsheetBusinessPhoneNum(true);
		contactProperties.setSelectedSpreadsheetCellPhoneNum(true);
		contactProperties.setSelectedSpreadsheetCity(true);
		contactProperties.setSelectedSpreadsheetCountry(true);
		contactProperties.setSelectedSpreadsheetEmail(true);
		contactProperties.setSelectedSpreadsheetFaxNum(true);
		contactProperties.setSelectedSpreadsheetHomePhoneNum(true);
		contactProperties.setSelectedSpreadsheetName(true);
		contactProperties.setSelectedSpreadsheetNotes(true);
		contactProperties.setSelectedSpreadsheetPagerNum(true);
		contactProperties.setSelectedSpreadsheetState(true);
		contactProperties.setSelectedSpreadsheetStreetAddr(true);
		contactProperties.setSelectedSpreadsheetTitle(true);
		contactProperties.setSelectedSpreadsheetVoiceMailNum(true);
		contactProperties.setSelectedSpreadsheetZipCode(true);
		columns = contactProperties.getSpreadsheetColumns();
		assertEquals(
			"Didn't get [" + maxColumns + "] selected columns in display all",
			maxColumns, columns.length);

		// Clearing every column again with boolean false must also give a zero-length array.
		contactProperties.setSelectedSpreadsheetBusinessPhoneNum(false);
		contactProperties.setSelectedSpreadsheetBusinessPhoneNum(false);
		contactProperties.setSelectedSpreadsheetCellPhoneNum(false);
		contactProperties.setSelectedSpreadsheetCity(false);
		contactProperties.setSelectedSpreadsheetCountry(false);
		contactProperties.setSelectedSpreadsheetEmail(false);
		contactProperties.setSelectedSpreadsheetFaxNum(false);
		contactProperties.setSelectedSpreadsheetHomePhoneNum(false);
		contactProperties.setSelectedSpreadsheetName(false);
		contactProperties.setSelectedSpreadsheetNotes(false);
		contactProperties.setSelectedSpreadsheetPagerNum(false);
		contactProperties.setSelectedSpreadsheetState(false);
		contactProperties.setSelectedSpreadsheetStreetAddr(false);
		contactProperties.setSelectedSpreadsheetTitle(false);
		contactProperties.setSelectedSpreadsheetVoiceMailNum(false);
		contactProperties.setSelectedSpreadsheetZipCode(false);
		columns = contactProperties.getSpreadsheetColumns();
		assertEquals(
			"Didn't get [" + maxColumns + "] selected columns in display all",
			0, columns.length);
	}

	public void testGetAndSetIsSelectedAdvertisement()
	{
		// The string form "true" turns advertising on.
		contactProperties.setSelectedAdvertisement("true");
		assertEquals("Could not set advertisement", true,
				contactProperties.isSelectedAdvertisement());
		// advertising can be switched off only in a registered version, and the test
		// properties hold no licence
		contactProperties.setSelectedAdvertisement(false);
		assertEquals("Could not set advertisement", true,
				contactProperties.isSelectedAdvertisement());
	}

	public void testGetAndSetIsSelectedEmailUseSmtpAuth()
	{
		// Boolean true and then the string "false" are applied to the SMTP auth flag, the same
		// pairing of setter forms used for the other flags.
		contactProperties.setSelectedEmailUseSmtpAuth(true);
		assertEquals("return value", true,
				contactProperties.isSelectedEmailUseSmtpAuth());
		contactProperties.setSelectedEmailUseSmtpAuth("false");
		assertEquals("return value", false,
				contactProperties.isSelectedEmailUseSmtpAuth());
	}

	public void testStoredTextSettingsSurviveWrite()
	{
		// Email format is set false and then true, so reading back true shows that the file holds
		// the last value set, not the first.
		contactProperties.setSelectedEmailUseSmtpAuth("false");
		contactProperties.setSelectedEmailFormat(false);
		contactProperties.setSelectedEmailFormat("true");
		// Writing has to happen before readBack is built. readBack gets no setUp call, so the test
		// relies on construction alone loading the stored values.
		contactProperties.writePropertiesFile();
		FyiPropertiesFixture readBack = new FyiPropertiesFixture(this);
		assertEquals("SEND_EMAIL_VIA_SMTP read back", false, readBack.isSelectedEmailUseSmtpAuth());
		assertEquals("FORMAT_EMAIL_IN_HTML read back", true, readBack.isSelectedEmailFormat());
	}

	public void testGetAndSetIsSelectedSalutation()
	{
		// The salutation flag is checked with the same boolean, then string, setter pairing.
		contactProperties.setSelectedSalutation(true);
		assertEquals("Could not get or set saluation boolean", true,
				contactProperties.isSelectedSalutation());
		contactProperties.setSelectedSalutation("false");
		assertEquals("Could not get or set saluation boolean", false,
				contactProperties.isSelectedSalutation());
	}

	/**
	 * Round trip of the whole file. It is zeroed, and the assert requires zeroPropertiesFile to
	 * report success. It is then reloaded into a fresh fixture, written back, and loaded into a
	 * second fixture. Every getter of the two fixtures must agree, so a property that is written
	 * but never read, or read under a different key, shows up as a mismatch.
	 */
	public void testWritePropertiesFile()
	{
		// Zero the file
		assertTrue("Unable to erase all properties",
				contactProperties.zeroPropertiesFile());

		// Read the file
		contactProperties = new FyiPropertiesFixture(this);
		// setUp runs on the reloaded fixture before it writes, matching the order used in this
		// class's setUp.
		contactProperties.setUp();
		// Write the new file
		contactProperties.writePropertiesFile();

		// Create the new contact list
		FyiPropertiesFixture newContactProperties = new FyiPropertiesFixture(
			this);

		// Compare this with the first properties
		assertEquals(contactProperties.getEmailPassword(),
				newContactProperties
						.getEmailPassword());
		// Each assertion compares the fixture that wrote the file with the one built from it
		// afterwards. Both read through the same getters, so only the stored form is under test.
		assertEquals(contactProperties.getEmailUserLogon(),
				newContactProperties
						.getEmailUserLogon());
		assertEquals(contactProperties.getLicenseNumber(),
				newContactProperties
						.getLicenseNumber());
		assertEquals(contactProperties.getLoggingType(),
				newContactProperties
						.getLoggingType());
		assertEquals(contactProperties.getNumTabs(),
				newContactProperties
						.getNumTabs());
		assertEquals(contactProperties.getRecipientType(),
				newContactProperties
						.getRecipientType());
		assertEquals(contactProperties.getReplyToAddr(),
				newContactProperties
						.getReplyToAddr());
		assertEquals(contactProperties.getReturnEmailAddr(),
				newContactProperties
						.getReturnEmailAddr());
		assertEquals(contactProperties.getSalutationGreeting(),
				newContactProperties
						.getSalutationGreeting());
		assertEquals(contactProperties.getSalutationTitle(),
				newContactProperties
						.getSalutationTitle());
		// Size is compared as an int, and the flags below as booleans, so a value that does not
		// parse back would show as a different number or truth value.
		assertEquals(contactProperties.getSize(), newContactProperties
				.getSize());
		assertEquals(contactProperties.getSmtpHost(),
				newContactProperties
						.getSmtpHost());
		// The advertisement flag is compared like the others; only agreement between the two
		// fixtures is checked, not a particular value.
		assertEquals(contactProperties.isSelectedAdvertisement(),
				newContactProperties
						.isSelectedAdvertisement());
		assertEquals(contactProperties.isSelectedEmailFormat(),
				newContactProperties
						.isSelectedEmailFormat());
		assertEquals(contactProperties.isSelectedEmailUseSmtpAuth(),
				newContactProperties
						.isSelectedEmailUseSmtpAuth());
		assertEquals(contactProperties.isSelectedSalutation(),
				newContactProperties
						.isSelectedSalutation());
		// The 15 spreadsheet column flags follow, in the same order testGetSpreadsheetColumns sets
		// them; a column flag lost on write shows here as a true and false mismatch.
		assertEquals(
			contactProperties.isSelectedSpreadsheetBusinessPhoneNum(),
				newContactProperties
						.isSelectedSpreadsheetBusinessPhoneNum());
		assertEquals(
			contactProperties.isSelectedSpreadsheetCellPhoneNum(),
				newContactProperties
						.isSelectedSpreadsheetCellPhoneNum());
		assertEquals(contactProperties.isSelectedSpreadsheetCity(),
				newContactProperties
						.isSelectedSpreadsheetCity());
		assertEquals(contactProperties.isSelectedSpreadsheetCountry(),
				newContactProperties
						.isSelectedSpreadsheetCountry());
		assertEquals(contactProperties.isSelectedSpreadsheetEmail(),
				newContactProperties
						.isSelectedSpreadsheetEmail());
		assertEquals(contactProperties.isSelectedSpreadsheetFaxNum(),
				newContactProperties
						.isSelectedSpreadsheetFaxNum());
		assertEquals(contactProperties.isSelectedSpreadsheetHomePhoneNum(),
				newContactProperties
						.isSelectedSpreadsheetHomePhoneNum());
		assertEquals(contactProperties.isSelectedSpreadsheetName(),
				newContactProperties
						.isSelectedSpreadsheetName());
		assertEquals(contactProperties.isSelectedSpreadsheetNotes(),
				newContactProperties
						.isSelectedSpreadsheetNotes());
		assertEquals(contactProperties.isSelectedSpreadsheetPagerNum(),
				newContactProperties
						.isSelectedSpreadsheetPagerNum());
		assertEquals(contactProperties.isSelectedSpreadsheetState(),
				newContactProperties
						.isSelectedSpreadsheetState());
		assertEquals(contactProperties.isSelectedSpreadsheetStreetAddr(),
				newContactProperties
						.isSelectedSpreadsheetStreetAddr());
		assertEquals(contactProperties.isSelectedSpreadsheetTitle(),
				newContactProperties
						.isSelectedSpreadsheetTitle());
		assertEquals(contactProperties.isSelectedSpreadsheetVoiceMailNum(),
				newContactProperties
						.isSelectedSpreadsheetVoiceMailNum());
		// This is the last of the fifteen column flags, so together these checks cover every
		// column counted by maxColumns in the columns test.
		assertEquals(contactProperties.isSelectedSpreadsheetZipCode(),
				newContactProperties
						.isSelectedSpreadsheetZipCode());
	}
}
