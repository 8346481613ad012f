package com.solnolio.fyi.servlet;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that generates FYI license codes.
 *
 * A server license decrypts to the string:
 * 'expirationMM:expirationDD:expirationYYYY:rest'
 * where:
 * - expirationMM - Month of the license date
 * - expirationDD - Day of the month of the license date
 * - expirationYYYY - 4 digit representation of the year
 * - rest - Passed through unchanged into the generated code
 * The generated code is the encrypted string 'days:rest', where days is the
 * number of days from the install date to the license date.
 */
public class LicenseServer extends HttpServlet
{
	/**
	 * Any IOException from the response stream is only printed; the client gets no error status.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
	{
		try
		{
			resp.getOutputStream().write(clientGenerateLicenseCode("").getBytes());
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds an encrypted license code from an encrypted server license.
	 * Returns an encrypted "BAD LICENSE CODE" if the server license cannot be parsed.
	 */
	public String clientGenerateLicenseCode(String serverLicense)
	{
		Date licenseDate = null;
		String license = "";
		int strStart = 0;
		int strEnd = 0;
		int daysBetween = 0;

		// LicenseEncrypter is an inner class, so each instance is tied to this LicenseServer.
		LicenseEncrypter encrypter = new LicenseEncrypter();
		try
		{
			serverLicense = encrypter.decrypt(serverLicense);
			// With no colon, indexOf returns -1 and substring throws; the catch below turns every
			// parse failure into the encrypted "BAD LICENSE CODE".
			strEnd = serverLicense.indexOf(':');
			String monthStr = serverLicense.substring(strStart, strEnd);
			strStart = strEnd+1;
			strEnd = serverLicense.indexOf(':', strStart);
			String dayStr = serverLicense.substring(strStart, strEnd);
			strStart = strEnd+1;
			strEnd = serverLicense.indexOf(':', strStart);
			String yrStr = serverLicense.substring(strStart, strEnd);
			strStart = strEnd + 1;
			strEnd = serverLicense.indexOf(':', strStart);
			// The rest is everything after the third colon and may itself contain colons, which
			// are passed through unchanged.
			serverLicense = serverLicense.substring(strStart);
			// Calendar months count from 0, so a month field of "1" gives February. Day or month
			// values out of range roll over into later dates because the calendar is lenient.
			licenseDate = (new GregorianCalendar(Integer.parseInt(yrStr),
			                                     Integer.parseInt(monthStr),
			                                     Integer.parseInt(dayStr))
			                                     ).getTime();
			// The license date is stored before the day count is taken, so it stays set even when
			// the count below fails.
			setLicenseDate(licenseDate);
			// installDate is null until setInstallDate is called. calculateDayCount then throws a
			// NullPointerException, which ends in "BAD LICENSE CODE".
			daysBetween = calculateDayCount(getInstallDate(), licenseDate);
			license = encrypter.encrypt((new StringBuffer(String.valueOf(daysBetween))).
			                                               append(':').
			                                               append(serverLicense).toString(), false);

		} catch (Exception e)
		{
			license = encrypter.encrypt("BAD LICENSE CODE", false);
		}

		return license;
	}

	/**
	 * @param license - An encrypted license code of the form 'days:key'.
	 * @return boolean true if the license passed is valid
	 */
	public boolean isValidLicenseCd(String license)
	{
		LicenseEncrypter encrypter = new LicenseEncrypter();
		int strStart = 0;
		int strEnd = 0;
		int daysBetween = 0;
		boolean isValid = false;

		try
		{
			license = encrypter.decrypt(license);
			strEnd = license.indexOf(':');
			// A missing colon or a non-numeric day field throws, and isValid stays false.
			daysBetween = Integer.parseInt(license.substring(strStart, strEnd));
			strEnd++;
			license = license.substring(strEnd, license.length());
			// Both parts must match: the day count must equal the one recomputed from the stored
			// dates, and the text after the first colon must equal the key exactly.
			if ((daysBetween == getDaysBetween())
			        && license.equals(getValidLicenseKey()))
			{
				isValid = true;
			}
		} catch (Exception e)
		{}
		return isValid;
	}

	/**
	 * @param date - The last date the FYI application should run with the given license.
	 */
	public void setLicenseDate(Date date)
	{
		licenseDate = date;
	}

	/**
	 * @return - The date after which this iteration of the FYI program will stop running.
	 */
	public Date getLicenseDate()
	{
		return licenseDate;
	}

	/**
	 * @param date - The date that FYI was installed.
	 */
	public void setInstallDate(Date date)
	{
		installDate = date;
	}

	/**
	 * @return Date - The date that FYI was installed.
	 */
	public Date getInstallDate()
	{
		return installDate;
	}

	/**
	 * Returns a date one month before the current date.
	 */
	private Date createInstallDate()
	{
		GregorianCalendar installCal = new GregorianCalendar();
		// On a lenient calendar, month -1 in January rolls back to December of the previous year.
		// Day 31 in a 30-day month spills into the next month.
		installCal.set(GregorianCalendar.MONTH, installCal.get(GregorianCalendar.MONTH) - 1);
		return installCal.getTime();
	}

	private String getLicenseKey()
	{
		return "W47hytrfvb-2546rthji";
	}

	/**
	 * The key that a valid license code must carry after the day count.
	 */
	private String getValidLicenseKey()
	{
		return "W47hytrfvb-2546rthji";
	}

	/**
	 * Returns the number of days between the install date and the license
	 * date, or -1 if it cannot be calculated.
	 */
	private int getDaysBetween()
	{
		int daysBetween = 0;
		try
		{
			daysBetween = calculateDayCount(getInstallDate(), getLicenseDate());
		} catch (Exception e)
		{
			// Any failure, including a null date, gives -1.
			daysBetween = -1;
		}

		return daysBetween;
	}

	/**
	 * Number of whole days from date1 to date2, rounded half up.
	 */
	private int calculateDayCount(Date date1, Date date2)
	{
		int result = 0;
		BigDecimal bd = new BigDecimal((double) (date2.getTime() - date1.getTime()));
		// The 4 is BigDecimal's half-up rounding mode. The quotient keeps the dividend's scale of
		// 0, so it is already whole: 36 hours (129,600,000 ms over 86,400,000 ms per day) counts
		// as 2 days, and -36 hours as -2.
		bd = bd.divide(new BigDecimal(((long)24*(long)60*(long)60 *(long)1000)), 4);
		result = bd.intValue();
		return result;
	}

	private class LicenseEncrypter
	{
		public static final String PASSWORD_FILLCHAR = "?";

		public LicenseEncrypter()
		{
			super();
		}

		/**
		 * @precondition password can contain any combination of alphanumeric
		 * characters. Symbols could lead to unforeseen consequences.
		 * @postcondition password is returned appropriately encrypted. Note that
		 * the encrypted password may contain non alphanumeric characters.
		 */
		public String encrypt(String password, boolean caseInsensitive)
		{
			StringBuffer pwd = new StringBuffer();
			StringBuffer code = new StringBuffer();
			char ch1;
			char ch2;

			if (caseInsensitive)
			{
				pwd.append(password.toUpperCase());
			} else
			{
				pwd.append(password);
			}
			if (pwd.length() > 0)
			{
				// Encode the characters in pairs, padding an odd length with the fill character.
				for (int i = 0; i < pwd.length(); i += 2)
				{
					ch1 = pwd.charAt(i);
					if (i + 1 < pwd.length())
					{
						ch2 = pwd.charAt(i + 1);
					} else
					{
						ch2 = PASSWORD_FILLCHAR.charAt(0);
					}
					// Each output character holds the high bits (0x78) of one input character and
					// the low three bits of the other, shifted by +1 or -1. Only the low seven
					// bits survive, so characters above 127 do not decrypt unchanged.
					code.append((char) (((ch1 & 0x78) | (ch2 & 7)) + 1));
					code.append((char) (((ch2 & 0x78) | (ch1 & 7)) - 1));
				}
			}
			// Apostrophes never appear in the output; decrypt maps the replacement character back
			// first.
			return code.toString().replace('\'', '\u00FE');
		}

		/**
		 * Decrypt a password entered by a user
		 *
		 * @precondition password contains any combination of alphanumeric
		 * characters. Note that the encrypted password may contain non
		 * alphanumeric characters.
		 * @postcondition The unencrypted password is returned.
		 */
		public String decrypt(String password)
		{
			StringBuffer decode = new StringBuffer();
			String code = password.replace('\u00FE', '\'');
			char ch1;
			char ch2;

			if (code.length() > 0)
			{
				for (int i = 0; i < code.length(); i += 2)
				{
					ch1 = code.charAt(i);
					// Input must have even length. encrypt always produces pairs, but an
					// odd-length string throws StringIndexOutOfBoundsException here.
					ch2 = code.charAt(i + 1);
					decode.append((char) (((ch1 - 1) & 0x78) | ((ch2 + 1) & 7)));
					decode.append((char) (((ch2 + 1) & 0x78) | ((ch1 - 1) & 7)));
				}
			}

			// Chop off the fill character that pads odd-length input.
			String decoded = decode.toString();
			// Any decoded text ending in '?' loses that character, even when the '?' was part of
			// the original input.
			if (decoded.endsWith(PASSWORD_FILLCHAR))
			{
				decoded = decode.toString().substring(0,
				        decode.length() - 1);
			}
			return decoded;
		}

	}

	public static void main(String[] args)
	{
		LicenseServer server = new LicenseServer();
		System.out.println(server.clientGenerateLicenseCode(""));
	}
	/**
	 * Both dates start as null and are set only through the setters.
	 */
	Date installDate = null;
	Date licenseDate = null;
}
