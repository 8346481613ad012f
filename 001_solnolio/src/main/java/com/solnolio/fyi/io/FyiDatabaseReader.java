package com.solnolio.fyi.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.database.DateValueObject;
import com.solnolio.fyi.database.MySqlConnection;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.dialog.RegisterDialog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class FyiDatabaseReader extends FieldAttributes {

  // the database context
  protected int CONTACTS = 0;
  protected int TASKS = 1;
  protected int NETWORK_TASKS = 2;
  protected int PASSWORDS = 3;

  protected static final int FILE_INPUT = 0;
  protected static final int MYSQL_INPUT = 1;
  protected static final int STREAM_INPUT = 2;

  protected int context = FILE_INPUT;

  public FyiDatabaseReader(FyiCollection records) {
    this.records = records;
    initFields();
  }

  public FyiDatabaseReader(FyiCollection records, JFrame parent, ProgressDialog progBar, int progBarStVal,
                           int progBarEndVal, int totalRecords) {

    this.parent = parent;
    this.records = records;
    this.progBar = progBar;
    progBarStartVal = progBarStVal;
    this.progBarEndVal = progBarEndVal;

    // number of lines read per progress bar step
    progBarInterval = totalRecords / (progBarEndVal - progBarStVal);

    // Integer division gives 0 when there are fewer records than bar steps. Clamping to 1 keeps
    // the modulo in readDatabase from dividing by zero and makes each line advance the bar once.
    if (progBarInterval < 1)
      progBarInterval = 1;

    progBarCurPos = progBarStVal;
    initFields();
  }

  /**
   * Reads each line of the reader, tokenizes it and stores it as a record.
   * @param reader - the source of the records
   */
  public void readDatabase(Reader reader) throws Exception {

    // Counts every line read, blank ones included. It drives both the progress steps and the
    // record limit.
    int lineNum = 0;

    try {
      BufferedReader r = new BufferedReader(reader);

      for (String line = r.readLine(); line != null; line = r.readLine()) {

        lineNum++;

        // Advances the bar one position every progBarInterval lines. Reaching progBarEndVal
        // depends on the totalRecords passed to the constructor matching the real line count.
        if (progBar != null && lineNum % progBarInterval == 0)
          progBar.setProgressBar(++progBarCurPos);

        // the free version is limited to 10000 records
        if (!MainFrameCtrl.isRegisteredVersion() && lineNum > 10000 && parent != null) {
          new RegisterDialog(parent, MainFrameCtrl.props);

          // The register dialog gets a chance to change the registration state before this
          // recheck. If the user registers, reading carries on past the limit.
          if (!MainFrameCtrl.isRegisteredVersion()) {
            showErrorDialog("Only 10000 records are allowed in the free version.  Can't add any more.");
            // Records already stored stay in the collection, so the first 10000 lines are kept.
            // The caller is not told through an exception.
            return;
          }
        }

        tokenizeLine(line);
        setRecord();
      } // end for
    } // end try

    catch (FileNotFoundException e) {
      // Each handler logs with context and rethrows the same exception, so callers still see the
      // original failure type.
      logger.error("Couldn't find the file [" + fileName + "]");
      throw e;
    }

    catch (IOException e) {
      logger.error("IO Exception caught, ExcelTokenizer");
      throw e;
    }

    catch (StringIndexOutOfBoundsException e) {
      logger.error("Oops, StringIndexOutOfBoundsException caught, ExcelTokenizer: line number [" +
                      lineNum + "]" + e);
      throw e;
    }

    catch (ArrayIndexOutOfBoundsException e) {
      logger.error("Encountered an ArrayOutOfBoundsException caught, ExcelTokenizer: line number [" +
                      lineNum + "]" + e);
      throw e;
    }
  }

  /**
   * Called once per line after tokenizeLine has filled the field variables. Subclasses turn those
   * fields into a record in the collection.
   */
  protected abstract void setRecord();

  /**
   * Returns the value following the given key in the field, up to the next ';' or ','.
   * @param key
   * @param field
   * @return
   */
  protected String getAttributeValue(String key, String field) {

    int endPos = 0;
    int startPos = 0;    // String.indexOf is ZERO-based, that includes substring (must account for that)

    // The key must match exactly, case included, and only its first occurrence is used. For
    // example, key "TYPE=" in "X;TYPE=home;WORK" gives "home".
    startPos = field.indexOf(key, 0);

    if (startPos == -1) // attribute name not found
      return "";

    startPos += key.length();

    if (startPos >= field.length())   // attribute name found at end of string, no value included
      return "";

    // A ';' anywhere after the key ends the value before any ',' is considered. So "TYPE=a,b;c"
    // gives "a,b", not "a".
    endPos = field.indexOf(";", startPos);

    if (endPos == -1)
      endPos = field.indexOf(",", startPos);

    if (endPos == -1)
      endPos = field.length();

    // Double quotes are stripped from the value, and on return every '=' is removed as well.
    if (startPos < endPos)
      field = field.substring(startPos, endPos).replaceAll("\"", "");
    else return "";

    return field.replaceAll("=", "");
  }

  /**
   * Checks whether the upper-cased field contains the key followed by ':', ';', ',' or '='.
   * @param key
   * @param field
   * @return
   */
  protected boolean containsAttribute(String key, String field) {

    boolean containsKey;

    // Only the field is upper-cased, so the key must already be in upper case to match.
    if (field.toUpperCase().indexOf(key + ":") >= 0)
      containsKey = true;
    else if (field.toUpperCase().indexOf(key + ";") >= 0)
      containsKey = true;
    else if (field.toUpperCase().indexOf(key + ",") >= 0)
      containsKey = true;
    else if (field.toUpperCase().indexOf(key + "=") >= 0)
      containsKey = true;
    else containsKey = false;

    return containsKey;
  }

  /**
   * Turns backslash-escaped ',', ':' and ';' back into the plain characters. The doubled
   * backslashes are needed because replaceAll takes a regular expression.
   */
  protected String decodeEscapes(String value) {

    value = value.replaceAll("\\\\,", ",");
    value = value.replaceAll("\\\\:", ":");
    value = value.replaceAll("\\\\;", ";");

    return value;
  }

  protected String encodeEscapes(String value) {

    // Escaped separators are swapped for placeholder words so later splitting on ',', ':' or ';'
    // does not see them. undoEncodeEscapes restores them without the backslash.
    value = value.replaceAll("\\\\,", "JavaFYI-Comma-Replacement-String");    // comma's within the string produce column offsets
    value = value.replaceAll("\\\\:", "JavaFYI-Colon-Replacement-String");    // colon's within the string produce column offsets
    value = value.replaceAll("\\\\;", "JavaFYI-SemiColon-Replacement-String");  // semicolons within the string produce column offsets

    return value;
  }

  protected String undoEncodeEscapes(String value) {

    value = value.replaceAll("JavaFYI-Comma-Replacement-String", ",");
    value = value.replaceAll("JavaFYI-Colon-Replacement-String", ":");
    value = value.replaceAll("JavaFYI-SemiColon-Replacement-String", ";");

    return value;
  }

  protected int[] getDefaultTokenOrder() {
    return defaultTokenOrder;
  }

  protected final void setField1(String field) {

    if (field == null) {
      field1 = "";
    }

    else {
      // Stored text marks line breaks and tabs as "<CRLF>" and "<TAB>". Every string setter turns
      // these back into real characters, and null becomes an empty string.
      field1 = parseReplace(field, "<CRLF>", "\n");
      field1 = parseReplace(field1, "<TAB>", "\t");
    }
  }

  protected final void setField2(String field) {

    if (field == null) {
      field2 = "";
    }

    else {
      field2 = parseReplace(field, "<CRLF>", "\n");
      field2 = parseReplace(field2, "<TAB>", "\t");
    }
  }

  protected final void setField3(String field) {

    if (field == null) {
      field3 = "";
    }

    else {
      field3 = parseReplace(field, "<CRLF>", "\n");
      field3 = parseReplace(field3, "<TAB>", "\t");
    }
  }

  protected final void setField4(String field) {

    if (field == null) {
      field4 = "";
    }

    else {
      field4 = parseReplace(field, "<CRLF>", "\n");
      field4 = parseReplace(field4, "<TAB>", "\t");
    }
  }

  protected final void setField5(String field) {

    if (field == null) {
      field5 = "";
    }

    else {
      field5 = parseReplace(field, "<CRLF>", "\n");
      field5 = parseReplace(field5, "<TAB>", "\t");
    }
  }

  protected final void setField6(String field) {

    if (field == null) {
      field6 = "";
    }

    else {
      field6 = parseReplace(field, "<CRLF>", "\n");
      field6 = parseReplace(field6, "<TAB>", "\t");
    }
  }

  protected final void setField7(String field) {

    if (field == null) {
      field7 = "";
    }

    else {
      field7 = parseReplace(field, "<CRLF>", "\n");
      field7 = parseReplace(field7, "<TAB>", "\t");
    }
  }

  protected final void setField8(String field) {

    if (field == null) {
      field8 = "";
    }

    else {
      field8 = parseReplace(field, "<CRLF>", "\n");
      field8 = parseReplace(field8, "<TAB>", "\t");
    }
  }

  protected final void setField9(String field) {

    if (field == null) {
      field9 = "";
    }

    else {
      field9 = parseReplace(field, "<CRLF>", "\n");
      field9 = parseReplace(field9, "<TAB>", "\t");
    }
  }

  protected final void setField10(String field) {

    if (field == null) {
      field10 = "";
    }

    else {
      field10 = parseReplace(field, "<CRLF>", "\n");
      field10 = parseReplace(field10, "<TAB>", "\t");
    }
  }

  protected final void setField11(String field) {

    if (field == null) {
      field11 = "";
    }

    else {
      field11 = parseReplace(field, "<CRLF>", "\n");
      field11 = parseReplace(field11, "<TAB>", "\t");
    }
  }

  protected final void setField12(String field) {

    if (field == null) {
      field12 = "";
    }

    else {
      field12 = parseReplace(field, "<CRLF>", "\n");
      field12 = parseReplace(field12, "<TAB>", "\t");
    }
  }

  protected final void setField13(String field) {

    if (field == null) {
      field13 = "";
    }

    else {
      field13 = parseReplace(field, "<CRLF>", "\n");
      field13 = parseReplace(field13, "<TAB>", "\t");
    }
  }

  protected final void setField14(String field) {

    if (field == null) {
      field14 = "";
    }

    else {
      field14 = parseReplace(field, "<CRLF>", "\n");
      field14 = parseReplace(field14, "<TAB>", "\t");
    }
  }

  protected final void setField15(String field) {

    if (field == null) {
      field15 = "";
    }

    else {
      field15 = parseReplace(field, "<CRLF>", "\n");
      field15 = parseReplace(field15, "<TAB>", "\t");
    }
  }

  protected final void setField16(String field) {

    if (field == null) {
      field16 = "";
    }

    else {
      field16 = parseReplace(field, "<CRLF>", "\n");
      field16 = parseReplace(field16, "<TAB>", "\t");
    }
  }

  protected final void setField17(String field) {

    if (field == null) {
      field17 = "";
    }

    else {
      field17 = parseReplace(field, "<CRLF>", "\n");
      field17 = parseReplace(field17, "<TAB>", "\t");
    }
  }

  protected final void setField18(String field) {

    if (field == null) {
      field18 = "";
    }

    else {
      field18 = parseReplace(field, "<CRLF>", "\n");
      field18 = parseReplace(field18, "<TAB>", "\t");
    }
  }

  protected final void setField19(String field) {

    if (field == null) {
      field19 = "";
    }

    else {
      field19 = parseReplace(field, "<CRLF>", "\n");
      field19 = parseReplace(field19, "<TAB>", "\t");
    }
  }

  protected final void setField20(String field) {

    if (field == null) {
      field20 = "";
    }

    else {
      field20 = parseReplace(field, "<CRLF>", "\n");
      field20 = parseReplace(field20, "<TAB>", "\t");
    }
  }

  protected final void setField21(String field) {

    if (field == null) {
      field21 = "";
    }

    else {
      field21 = parseReplace(field, "<CRLF>", "\n");
      field21 = parseReplace(field21, "<TAB>", "\t");
    }
  }

  protected final void setField22(String field) {

    if (field == null) {
      field22 = "";
    }

    else {
      field22 = parseReplace(field, "<CRLF>", "\n");
      field22 = parseReplace(field22, "<TAB>", "\t");
    }
  }

  protected final void setField23(String field) {

    if (field == null) {
      field23 = "";
    }

    else {
      field23 = parseReplace(field, "<CRLF>", "\n");
      field23 = parseReplace(field23, "<TAB>", "\t");
    }
  }

  protected final void setField24(String field) {

    if (field == null) {
      field24 = "";
    }

    else {
      field24 = parseReplace(field, "<CRLF>", "\n");
      field24 = parseReplace(field24, "<TAB>", "\t");
    }
  }

  protected final void setField25(String field) {

    // Only the exact lowercase text "true" marks the record as deleted. Any other value, such as
    // "TRUE", means not deleted.
    if (field.equals("true"))
      field25 = true;
    else field25 = false;
  }

  protected boolean isDeleted() { return field25;}

  protected final void setField26(String field) {

    DateValueObject modifiedDate = null;

    // A missing modification date is filled with the current date, so every record carries one.
    if (field == null) {    // no value given, add current date

      modifiedDate = new DateValueObject();
      field26 = modifiedDate.getFormattedDateString();
    } // end if

    else {
      field26 = parseReplace(field, "<CRLF>", "\n");
      field26 = parseReplace(field26, "<TAB>", "\t");
    }
  } // end setField26(String)

  protected FyiCollection getRecords() {
    return records;
  }

  protected void setSeparator(char separator) {
    this.separator = separator;
  }

  protected void setTokenOrder(int[] tokenOrder) {
    this.tokenOrder = tokenOrder;
  }

  /**
   * Stores the token in the field given by its position in the record.
   * @param token
   * @param pos
   */
  protected void setToken(String token, int pos) {

    // Token positions do not all map to the field with the same number. Positions 10 to 15 fill
    // fields 12, 13, 14, 15, 10 and 11, and positions 22 and 23 fill fields 23 and 22. Unknown
    // positions are only logged.
    switch (pos) {

      case 1 :
        setField1(token);
        break;
      case 2 :
        setField2(token);
        break;
      case 3 :
        setField3(token);
        break;
      case 4 :
        setField4(token);
        break;
      case 5 :
        setField5(token);
        break;
      case 6 :
        setField6(token);
        break;
      case 7 :
        setField7(token);
        break;
      case 8 :
        setField8(token);
        break;
      case 9 :
        setField9(token);
        break;
      case 10 :
        setField12(token);
        break;
      case 11 :
        setField13(token);
        break;
      case 12 :
        setField14(token);
        break;
      case 13 :
        setField15(token);
        break;
      case 14 :
        setField10(token);
        break;
      case 15 :
        setField11(token);
        break;
      case 16 :
        setField16(token);
        break;
      case 17 :
        setField17 (token);
        break;
      case 18 :
        setField18(token);
        break;
      case 19 :
        setField19(token);
        break;
      case 20 :
        setField20(token);
        break;
      case 21 :
        setField21(token);
        break;
      case 22 :
        setField23(token);
        break;
      case 23 :
        setField22(token);
        break;
      case 24 :
        setField24(token);
        break;
      case 25 :
        setField25(token);
        break;
      case 26 :
        setField26(token);
        break;
      default :
        logger.error("Unknown token field number [" + pos + "]");
    }
  }

  /**
   * Resets every field before use, so values never carry over from an earlier construction.
   */
  protected void initFields() {

    field1 = new String("");
    field2 = new String("");
    field3 = new String("");
    field4 = new String("");
    field5 = new String("");
    field6 = new String("");
    field7 = new String("");
    field8 = new String("");
    field9 = new String("");
    field12 = new String("");
    field13 = new String("");
    field14 = new String("");
    field15 = new String("");
    field10 = new String("");
    field11 = new String("");
    field16 = new String("");
    field17 = new String("");
    field18 = new String("");
    field19 = new String("");
    field20 = new String("");
    field21 = new String("");
    field23 = new String("");
    field22 = new String("");
    field24 = new String("");
    field25 = false;
    field26 = new String("");
  }

  /**
   * Reads the token starting at startPos and stores it in field fieldNum.
   * @param line
   * @param tokenNum
   * @param fieldNum
   * @param startPos
   * @param separator
   * @return int - the next starting position
   */
  private int setNextToken(String line,
                           int tokenNum,
                           int fieldNum,
                           int startPos,
                           char separator) {

    // primary record separator is <TAB>
    // if the field contains a comma, the field is encased in double quotes(")
    // "last name", "first name" or
    // last name, "first name"

    int tabPos = 0;
    int endPos = 0;

    // At the end of the line, an empty token is stored and the position is not advanced. All
    // remaining tokens of the line then come out empty.
    if (startPos >= line.length()) {
      setToken("", fieldNum);
      endPos = startPos;
    }

    else {

      // For a quoted token, separator search starts at the closing quote, so separators inside the
      // quotes do not split the token.
      if (line.charAt(startPos) == quoteChar) {   // we got a string enclosed in double quotes,

                                                // this means it's possible to include a
                                                // tab in the middle of the string

        endPos = line.indexOf(quoteChar, startPos + 1);
       tabPos = line.indexOf(separator, endPos);    // now that we're past the quoted section,
                                                // we can resume looking for tabs
      } // end if

      else {

        tabPos = line.indexOf(separator, startPos);
      } // end else

      if (tabPos == -1) {    // operations on last field of record

        if (startPos < line.length()) {

          // can't just take substring of entire record (can only do check to tabPos),
          // must trim string if field is enclosed in double quotes

          endPos = line.length();
          // The last token runs to the end of the line and is returned with its enclosing quotes
          // stripped.
          setToken(trimField(line.substring(startPos, endPos), tokenNum, fieldNum), fieldNum);
        } // end if

        else {  // extra tab at end of record

          endPos = startPos + 1;
          setToken("", fieldNum);
        } // end else
      } // end if tabPos == -1

      else {

        // must trim string if field is enclosed in double quotes

        endPos = tabPos + 1;
        // Returns the position just after the separator. For example, "a\tb" from 0 gives token
        // "a" and next start 2.
        setToken(trimField(line.substring(startPos, tabPos), tokenNum, fieldNum), fieldNum);
      } // end else tabPos != -1
    } // end else startPos

    return endPos;
  } // end setNextToken

  /**
   * <br> Description: Logs the error and displays it in a JOptionPane dialog
   * <br>              when there is a parent frame.
   * @param message - The error message
   */
  protected void showErrorDialog(String message) {

    logger.error(message);

    if (parent != null) {
      JOptionPane.showMessageDialog(parent, message);
    } // end if
  }

 protected FyiCollection records;
 protected InputStream is = null;
 protected MySqlConnection mySqlConnection = null;
 protected ProgressDialog progBar = null;
 protected String fileName;
 protected String field1;
 protected String field2;
 protected String field3;
 protected String field4;
 protected String field5;
 protected String field6;
 protected String field7;
 protected String field8;
 protected String field9;
 protected String field10;
 protected String field11;
 protected String field12;
 protected String field13;
 protected String field14;
 protected String field15;
 protected String field16;
 protected String field17;
 protected String field18;
 protected String field19;
 protected String field20;
 protected String field21;
 protected String field22;
 protected String field23;
 protected String field24;
 protected String field26;
 protected StringBuffer sb;
 protected boolean field25;
 protected char quoteChar   = '\"';
 protected char separator    = '\t';
 protected int[]     tokenOrder  = defaultTokenOrder;
 protected int numContacts = 0;
 protected int progBarStartVal;
 protected int progBarEndVal;
 protected int progBarInterval;
 protected int progBarCurPos;
 protected JFrame parent  = null;

 /**
   * Splits the line into tokens, storing them in the fields given by tokenOrder.
   * @param line
   */
  protected void tokenizeLine(String line) {

    int startPos = 0;   // starting position in line
    int tokenNum = 0;   // the number of the token just found

    try {
      // Tokens are taken in line order and stored in the field given by tokenOrder. A line with
      // fewer tokens leaves the trailing fields empty.
      for (int i = 0; i < tokenOrder.length; i++) {

        tokenNum++;
        startPos = setNextToken(line, tokenNum, tokenOrder[i], startPos, separator);
      } // end for
    } // end try

    catch (StringIndexOutOfBoundsException e) {
      logger.error("Oops, StringIndexOutOfBoundsException caught, ExcelTokenizer, line" +
                      tokenNum);
    } // end catch
  }

  /**
   * <br>Description: trimField() - strips the enclosing double quotes
   * <br>                             from the input string, as used for names
   *                                that are seperated by commas,
   *                                (ex. "name, your" vs. name,your)
   * @param theString - the string to trim
   * @param theLine
   * @param theField
   * @return String - the trimmed string
   */
  private String trimField(String theString, int theLine, int theField) {

    try {

      if (theString.length() < 1)  // emtpy string, return
        theString = "";

      else {
        theString = theString.trim();
        // A leading quote causes the first and last characters to be dropped, which assumes the
        // closing quote is the final character. A lone '"' throws here, and the text is returned
        // as given.
        if (theString.charAt(0) == '\"') {   // trim first and last quote char
          theString = theString.substring(1, theString.length() - 1);
        }
      }
    } // end try

    catch (StringIndexOutOfBoundsException e) {
      logger.error("Oops, StringIndexOutOfBoundsException caught, ExcelTokenizer, line" +
                      theLine + " field " + theField);
    } // end catch

    return theString;
  }
}
