/*
 * Checks LicenseEncrypter in both directions. Encrypting and then decrypting must return the
 * input, and decrypting a fixed code and then encrypting must return that code. The
 * case-insensitive flag is tested with spellings of one word that differ only in letter case.
 */
package com.solnolio.fyi.test;

import com.solnolio.fyi.LicenseEncrypter;

import junit.framework.TestCase;

public class TestLicenseEncrypter
	extends TestCase
{
	public TestLicenseEncrypter(String s)
	{
		super(s);
	}
	protected void setUp()
	{
	}
	protected void tearDown()
	{
	}

	public void testEncrypt()
	{
		LicenseEncrypter licenseencrypter = new LicenseEncrypter();
		String password1 = "STRING0";
		String password2 = "string0";
		String password3 = "StRiNg0";
		String password1Encrypted = licenseencrypter.encrypt(password1, false);
		// With the flag true, both mixed-case inputs are expected to encrypt to forms whose
		// decryptions are equal, even if neither equals its own input.
		String password2Encrypted = licenseencrypter.encrypt(password2, true);
		String password3Encrypted = licenseencrypter.encrypt(password3, true);

		assertTrue(
			"Error encrypting case sensitive passwords",
			licenseencrypter
				.decrypt(password1Encrypted)
				.equals(password1) == true);
		assertTrue(
			"Error encrypting case insensitive passwords",
			licenseencrypter.decrypt(password2Encrypted).equals(
				licenseencrypter.decrypt(password3Encrypted))
				== true);
	}
	public void testDecrypt()
	{
		LicenseEncrypter licenseencrypter = new LicenseEncrypter();
		String password1Encrypted = "URRIPE87";
		String password1 = licenseencrypter.decrypt(password1Encrypted);
		String password2 =
			licenseencrypter.decrypt(password1Encrypted).toLowerCase();

		assertTrue(
			"Error decrypting passwords case sensitive passwords",
			licenseencrypter.encrypt(password1, false).equals(
				password1Encrypted));
		// The test expects case-insensitive encryption of the lowercased decryption to reproduce
		// the fixed code, so the flag must undo the lowercasing.
		assertTrue(
			"Error decrypting passwords case insensitive passwords",
			licenseencrypter.encrypt(password2, true).equals(
				password1Encrypted));
	}
}
