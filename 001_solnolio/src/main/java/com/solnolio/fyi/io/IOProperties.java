package com.solnolio.fyi.io;

import com.solnolio.fyi.FyiLogger;

import org.apache.log4j.Logger;

/**
 * Base of the database readers and writers: the IO logger and the
 * field escaping helper they share.
 */
public abstract class IOProperties {


  /**
   * <br>Description: Parses the given string and replaces each instance of
   * <br>               delimStr with the string given by replaceStr.
   * <br>--------------------------------------------------------------------------------------
   * @param dbField - String representation of record in database
   * @param delimStr - String that contains the substring that will be replaced in the
   *                   dbField string.
   * @param replaceStr - String that will be substituted for all occurrances of delimStr in the
   *                     dbField string.
   * @return output - String that is a copy of dbField string except for delimStr's exist in dbField,
   *                  they will be replaced by replaceStr.
   */
  protected String parseReplace(String dbField, String delimStr, String replaceStr) {

    // An empty dbField has no occurrence, so "" is returned.
    StringBuffer output = new StringBuffer();
    int currentPos = 0;
    int endPos = 0;
    int startPos = 0;
    boolean notParsed = true;

    // Replaces every occurrence left to right. For example, "x<TAB>y" with "<TAB>" to "\t" gives
    // "x", a tab, then "y". Text without delimStr is returned unchanged.
    while (notParsed) {

      // search dbField starting at currentPos char for instance of delimStr
      startPos = dbField.indexOf(delimStr, currentPos);

      // With no occurrence left, the loop ends and the copy after it appends everything from
      // currentPos.
      if (startPos == -1)   // no delimStr found, copy rest of dbField string into output and return
        notParsed = false;

      else {

        // delimStr found, search dbField for end of delimStr
        endPos = dbField.indexOf(delimStr, startPos + delimStr.length());

        // Only the last occurrence is handled here; the earlier ones take the else branch below.
        if (endPos == -1) {   // no more delimStr instances, return rest of dbField

          if (startPos > currentPos) {  // delimStr found but not at beginning of buffer

            // copy from currentPos to startPos - 1 position
            output.append(dbField.substring(currentPos, startPos) + replaceStr);
            // Moves past the last delimStr, so the copy after the loop appends only the tail.
            currentPos += (dbField.substring(currentPos, startPos).length() + delimStr.length());
          } // end if

          else if (startPos == currentPos) {   // delimStr is at beginning of dbField

            // The rest is appended here, and currentPos is set to the end so that the copy after
            // the loop appends "".
            output.append(replaceStr + dbField.substring(currentPos + delimStr.length()));
            currentPos = dbField.length();
          } // end else

          notParsed = false;
        } // end if no more delimStr instances

        else {

          // append substring to left of delimStr and append replaceStr
          output.append(dbField.substring(currentPos, startPos) + replaceStr);
          // Searching resumes after the whole delimStr, so occurrences never overlap. For example,
          // "a,b,c" with "," to ";" gives "a;b;c".
          currentPos = startPos + delimStr.length(); // resets currentPos to pos after this instance of delimStr
        } // end else
      } // end else delimStr found
    } // end while

    // finished searching buffer for instances of delimStr, copy rest of dbField into output buffer
    if (currentPos <= dbField.length())
      output.append(dbField.substring(currentPos));

    return output.toString();
  } // end parseReplace

  protected Logger logger = FyiLogger.getInstance(FyiLogger.IO_LOGGER);
}
