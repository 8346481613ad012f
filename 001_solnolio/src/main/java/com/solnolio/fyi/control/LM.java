/*
 * Validates license keys by turning a dash-separated hex key into "month-day-year-validDays" with
 * SimpleEncrypter.decryptLicenseKey, then rebuilding the install date with GregorianCalendar and
 * comparing it with the current time. The public checks (valid, trial, expired, remaining days)
 * each decrypt on their own and share the one lazily created SimpleEncrypter from getEncrypter. A
 * decoding failure comes back as an empty string, which the checks treat as a wrong part count,
 * and any other exception is logged and mapped to a fixed fallback result.
 */
package com.solnolio.fyi.control;

import com.solnolio.fyi.FyiLogger;

import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class LM {
  public static final int EXPIRED_TRIAL = 0;
  
  /**
   * True only when decryptLicenseKey yields a non-empty string, which it does only for four dash
   * parts whose first two parts are five hex digits each; null, bad lengths and parse failures
   * give "" and so false.
   */
  public static boolean isValidLicenseCd(String licenseKey) {
    boolean status = false;
    
    try {
      licenseKey = getEncrypter().decryptLicenseKey(licenseKey);
      if (licenseKey.length() > 0)
        status = true;
    } catch (Exception e) {
      logger.error(new StringBuffer().append("Trouble validating license code:").append(e).toString()); 
    } 
    
    return status;
  }
  
  /**
   * Treats the key as a trial unless more than 30 whole days remain: e.g. 365 valid days installed
   * 10 days ago leaves 355, so false; a null, empty or undecodable key, or a parse error, gives
   * true.
   */
  public static boolean isTrialLicenseCd(String licenseKey) {
    Date installDate   = null;
    String[] licenseInfo =  (String[]) null;
    String daysStr       = null;
    String monthStr   = null;
    String validDaysStr  = null;
    String yrStr      = null;
    boolean status       = true; // default to trial when the key can't be read
    
    try {
      if (licenseKey == null || licenseKey.length() == 0) {
        return true;
      } else {
        licenseKey = getEncrypter().decryptLicenseKey(licenseKey);
        // An undecodable key yields "", which splits into a single element and so fails the
        // four-part check.
        licenseInfo = licenseKey.split("-");
        if (licenseInfo.length != 4) {
          return true;
        }
      }
      
      monthStr    = licenseInfo[0];
      daysStr   = licenseInfo[1];
      yrStr      = licenseInfo[2];
      validDaysStr = licenseInfo[3];
      // GregorianCalendar months are zero-based, so the decoded month is shifted down by one; the
      // time of day is midnight.
      installDate = new GregorianCalendar(Integer.parseInt(yrStr), Integer.parseInt(monthStr) - 1, Integer.parseInt(daysStr)).getTime();
      if (getRemainingTrialDays(installDate, Integer.parseInt(validDaysStr)) > 30)
        status = false;
    } catch (Exception e) {
      logger.error(new StringBuffer().append("Trouble validating license code:").append(e).toString()); 
    }
    
    return status;
  }
  
  /**
   * Reports expiry through isExpired; null, empty or non-four-part keys count as expired, but a
   * key that decodes and then throws while parsing falls back to false.
   */
  public static boolean isExpiredLicenseCd(String licenseKey) {
    Date installDate   = null;
    String[] licenseInfo =  (String[]) null;
    String daysStr       = null;
    String monthStr   = null;
    String validDaysStr  = null;
    String yrStr      = null;
    boolean status       = false;
    
    try {
      if (licenseKey == null || licenseKey.length() == 0) {
        return true;
      } else {
        licenseKey = getEncrypter().decryptLicenseKey(licenseKey);
        licenseInfo = licenseKey.split("-");
        if (licenseInfo.length != 4) {
          return true;
        }
      }
      
      monthStr    = licenseInfo[0];
      daysStr   = licenseInfo[1];
      yrStr      = licenseInfo[2];
      validDaysStr = licenseInfo[3];
      installDate = new GregorianCalendar(Integer.parseInt(yrStr), Integer.parseInt(monthStr) - 1, Integer.parseInt(daysStr)).getTime();
      if (isExpired(installDate, Integer.parseInt(validDaysStr)))
        status = true;
    } catch (Exception e) {
      logger.error(new StringBuffer().append("Trouble validating license code:").append(e).toString()); 
    }
    
    return status;
  }
  
  /**
   * Returns the whole days left, which can be negative after expiry; null, empty, undecodable or
   * unparseable keys give 0.
   */
  public static long getRemainingTrialDays(String licenseKey) {
    Date installDate   = null;
    String[] licenseInfo =  (String[]) null;
    String daysStr       = null;
    String monthStr   = null;
    String validDaysStr  = null;
    String yrStr      = null;
    long remainingDays   = 0;
    
    try {
      if (licenseKey == null || licenseKey.length() == 0) {
        return 0L;
      } else {
        licenseKey = getEncrypter().decryptLicenseKey(licenseKey);
        licenseInfo = licenseKey.split("-");
        if (licenseInfo.length != 4) {
          return 0L;
        }
      }
      
      monthStr    = licenseInfo[0];
      daysStr   = licenseInfo[1];
      yrStr      = licenseInfo[2];
      validDaysStr = licenseInfo[3];
      installDate = new GregorianCalendar(Integer.parseInt(yrStr), Integer.parseInt(monthStr) - 1, Integer.parseInt(daysStr)).getTime();
      remainingDays = getRemainingTrialDays(installDate, Integer.parseInt(validDaysStr));
    } catch (Exception e) {
      logger.error(new StringBuffer().append("Trouble validating license code:").append(e).toString()); 
      remainingDays = 0L;
    }
    
    return remainingDays;
  }
  
  // HH:MM:SS.sss is truncated when we do this.
  public static boolean isExpired(Date installDate, long numValidDays) {
    // Expired once less than one whole day of validity remains: long division truncates toward
    // zero, so 30 valid days with 29.5 elapsed leaves 0.5 day, which becomes 0 and counts as
    // expired; half a day overdue also truncates to 0.
    Date now = (new GregorianCalendar()).getTime();
    long numValidMilliseconds = numValidDays * 1000L * 60L * 60L * 24L; 
    long millisecsElapsedSinceInstall = 0L;
    millisecsElapsedSinceInstall = (now.getTime() - installDate.getTime());
    return (numValidMilliseconds - millisecsElapsedSinceInstall)/1000/60/60/24 <= 0;
  }
  
  /**
   * Same arithmetic as isExpired without the comparison: valid milliseconds minus elapsed
   * milliseconds, truncated toward zero to whole days, so 30 valid days with 40.7 elapsed gives
   * -10.
   */
  public static long getNumberValidDays(Date installDate, long numValidDays) {
    Date now = (new GregorianCalendar()).getTime();
    long numValidMilliseconds = numValidDays * 1000L * 60L * 60L * 24L; 
    long millisecsElapsedSinceInstall = 0L;
    millisecsElapsedSinceInstall = (now.getTime() - installDate.getTime());
    return (numValidMilliseconds - millisecsElapsedSinceInstall)/1000/60/60/24;
  }
  
  /**
   * Identical computation to getNumberValidDays; the String overload and isTrialLicenseCd both
   * rely on it, so a change here moves the result they compare against 30.
   */
  public static long getRemainingTrialDays(Date installDate, long numValidDays) {
    Date now = (new GregorianCalendar()).getTime();
    long numValidMilliseconds = numValidDays * 1000L * 60L * 60L * 24L; 
    long millisecsElapsedSinceInstall = 0L;
    millisecsElapsedSinceInstall = (now.getTime() - installDate.getTime());
    return (numValidMilliseconds - millisecsElapsedSinceInstall)/1000/60/60/24;
  }
  
  /**
   * Synchronized so that concurrent first calls create a single shared SimpleEncrypter.
   */
  public static synchronized SimpleEncrypter getEncrypter() {
    if (encrypter == null)
      encrypter = new SimpleEncrypter();
    return encrypter;
  }
  
  /**
   * Holds a reversible character-pair scrambler (encrypt and decrypt) and the license key decoder;
   * it keeps no instance state, so one instance serves all callers.
   */
  public static class SimpleEncrypter {
    public static final String PASSWORD_FILLCHAR = "?";
    
    public SimpleEncrypter() {
    }
    
    /**
     * Each pair of chars is mixed: the first output char takes bits 3 to 6 (mask 120) of the first
     * input and bits 0 to 2 (mask 7) of the second, plus one; the second output swaps the roles,
     * minus one. For "A", padded to "A?", 'A' 65 and '?' 63 give (64|7)+1 = 'H' and (56|1)-1 =
     * '8', so "H8". The output length is always even.
     */
    public String encrypt(String str, boolean caseInsensitive) {
      StringBuffer pwd = new StringBuffer();
      StringBuffer code = new StringBuffer();
      
      if (caseInsensitive) {
        pwd.append(str.toUpperCase());
      } else {
        pwd.append(str);
      }
      
      if (pwd.length() > 0) {
        // encrypt character pairs, padding an odd length with the fill char
        for (int i = 0; i < pwd.length(); i = i + 2) {
          char ch1 = pwd.charAt(i);
          char ch2 = 0;
          
          if (i + 1 < pwd.length()) {
            ch2 = pwd.charAt(i + 1);
          } else {
            ch2 = PASSWORD_FILLCHAR.charAt(0);
          }
          code.append((char) (((ch1 & 120) | (ch2 & 7)) + 1));
          code.append((char) (((ch2 & 120) | (ch1 & 7)) - 1));
        }
      }
      
      // Apostrophes in the output are swapped for the thorn character, and decrypt swaps them back
      // before unscrambling.
      return code.toString().replace('\'', '\u00fe');
    }
    
    /**
     * Expects an even-length string as produced by encrypt, since each step reads charAt(i + 1);
     * it undoes the plus and minus one and recombines the bit groups, so "H8" gives "A?", then
     * drops the trailing fill char to return "A".
     */
    public String decrypt(String str) {
      StringBuffer decode     = new StringBuffer();
      String code         = str.replace('\u00fe', '\'');
      
      if (code.length() > 0) {
        // decrypt: reverse the algorithm above
        for (int i = 0; i < code.length(); i = i + 2) {
          char ch1 = code.charAt(i);
          char ch2 = code.charAt((i + 1));
          decode.append((char) (((ch1 - 1) & 120) | ((ch2 + 1) & 7)));
          decode.append((char) (((ch2 + 1) & 120) | ((ch1 - 1) & 7)));
        }
      }
      
      String result = decode.toString();
      // Only one trailing fill char is removed, matching the single pad encrypt adds for an
      // odd-length input.
      if (result.endsWith(PASSWORD_FILLCHAR)) {
        result = decode.toString().substring(0, decode.length() - 1);
      }
      
      return result;
    }
    
    /**
     * Decodes a four-part dash key, reading only the first two parts, into
     * "month-day-year-validDays" in decimal; returns "" for null, a part count other than four, a
     * part of the wrong length (logged) or a non-hex part (logged).
     */
    public String decryptLicenseKey(String licenseKey) {
      String[] licenseStrParts = (String[]) null;
      String result                = "";
      String installDateStr        = "";
      String numValidDaysStr       = "";
      int month                 = 0;
      int day                   = 0;
      int year                  = 0;
      int numValidDays             = 0;
      
      // Logs the raw key at debug level before any checks.
      logger.debug(new StringBuffer().append("Licence key: ").append(licenseKey).toString());
      if (licenseKey != null) {
        try {
          licenseStrParts = licenseKey.split("-");
          if (licenseStrParts.length == 4) {
            installDateStr = licenseStrParts[0];
            numValidDaysStr = licenseStrParts[1];
            
            if (installDateStr.length() == 5) {
              // The first hex digit is the month, the next two are the day offset by 10, and the
              // last two are years past 1970; e.g. day digits "14" are 20, minus 10 gives day 10.
              month = Integer.parseInt(installDateStr.substring(0, 1), 16);
              day = Integer.parseInt(installDateStr.substring(1, 3), 16)-10;
              year = Integer.parseInt(installDateStr.substring(3, 5), 16)+1970;
              if (numValidDaysStr.length() == 5) {
                // All five hex digits form the valid-day count, e.g. "0001E" gives 30.
                numValidDays = Integer.parseInt(numValidDaysStr, 16);
                result = new StringBuffer().append(month).append("-").append(day).append("-").append(year).append("-").append(numValidDays).toString();
              } else {
                logger.error(new StringBuffer().append("Bad valid date String: ").append(numValidDaysStr).toString()); 
              }
            } else {
              logger.error(new StringBuffer().append("Bad install date String: ").append(installDateStr).toString()); 
            } 
          } 
        } catch (NumberFormatException nfe) {
          logger.error(new StringBuffer().append("Bad license String: ").append(licenseKey).toString());
          result = "";
        }
      }
      
      return result;
    }
  }
  
  /**
   * Filled lazily by getEncrypter.
   */
  public static SimpleEncrypter encrypter = null;
  private static Logger logger = FyiLogger.getInstance("FyiLogger");
}
