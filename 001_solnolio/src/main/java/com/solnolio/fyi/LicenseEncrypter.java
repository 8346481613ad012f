/*
 * Encodes a string reversibly by scrambling its characters in pairs. encrypt pads an odd-length
 * input with the fill character, swaps the low three bits within each pair and shifts the results.
 * It then replaces apostrophes with 'þ'. decrypt undoes both steps and drops a trailing fill
 * character.
 */
package com.solnolio.fyi;

public class LicenseEncrypter {
   public static final String PASSWORD_FILLCHAR = "?";


   public String encrypt(String password, boolean caseInsensitive) {
      StringBuffer pwd = new StringBuffer();
      StringBuffer code = new StringBuffer();

      if (caseInsensitive) {
         pwd.append(password.toUpperCase());
      } else {
         pwd.append(password);
      }

      if (pwd.length() > 0) {
         for (int i = 0; i < pwd.length(); i += 2) {
            char ch1 = pwd.charAt(i);
            char ch2;

            // An odd-length input gets the fill character as the partner of its last character, so
            // the output length is always even.
            if ((i + 1) < pwd.length()) {
               ch2 = pwd.charAt(i + 1);
            } else {
               ch2 = PASSWORD_FILLCHAR.charAt(0);
            }

            //swap the low 3 bits of each character pair, then shift the first up and the second down by one
            code.append((char)(((ch1 & 120) | (ch2 & 7)) + 1));
            // For "AB", 65 and 66 become 67 'C' and 64 '@'.
            code.append((char)(((ch2 & 120) | (ch1 & 7)) - 1));
         }
      }

      // Apostrophes in the output become 'þ', which decrypt turns back first.
      return code.toString().replace('\'','\u00FE');
   }
   

   public String decrypt(String password) {
      StringBuffer decode = new StringBuffer();
      String code = password.replace('\u00FE','\'');

      if (code.length() > 0) {
         for (int i = 0; i < code.length(); i += 2) {
            char ch1 = code.charAt(i);
            // Reads i+1 without a check, so the input must have an even length, as encrypt's
            // output does.
            char ch2 = code.charAt(i+1);
            //undo the shift, then swap the low 3 bits back
            decode.append((char)(((ch1 - 1) & 120) | ((ch2 + 1) & 7)));
            decode.append((char)(((ch2 + 1) & 120) | ((ch1 - 1) & 7)));
         }
      }

      String str = decode.toString();
      
      // Removes one fill character, the padding encrypt adds to an odd-length input.
      if (str.endsWith(PASSWORD_FILLCHAR)) {
         str = decode.toString().substring(0, decode.length()-1);
      }
      
      return str;
   }
}
