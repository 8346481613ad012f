package com.solnolio.todo.io;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.io.FyiDatabaseReader;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.ToDoRecord;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

import javax.swing.JFrame;

public class ToDoQuoteReader extends FyiDatabaseReader {
  /**
   * Constructor for use with a progress dialog; it also resets context to zero, which the short
   * constructor does not do.
   */
  public ToDoQuoteReader(ToDoCollection records, JFrame parent, ProgressDialog progBar, int progBarStVal, int progBarEndVal, int numContacts) {
    super(records, parent, progBar, progBarStVal, progBarEndVal, numContacts);
    logger = FyiLogger.getInstance("IOLogger");
    context = 0;
  }

  public ToDoQuoteReader(ToDoCollection records) {
    super(records);
    logger = FyiLogger.getInstance("IOLogger");
  }

  /**
   * Both exception types are logged and then rethrown, and on success a debug message reports how
   * many lines were turned into tasks.
   */
  public void readDatabase(Reader reader) throws FileNotFoundException, IOException {
    int tokenNumber = 1;
    int lineNumber = 1;

    try {
      StreamTokenizer tokenizer = new StreamTokenizer(reader);
      // Each character marked ordinary comes back as a one-character token, which the default
      // branch logs without advancing tokenNumber, so only word and quoted tokens take field
      // positions.
      tokenizer.ordinaryChar('@');
      tokenizer.ordinaryChar('-');
      tokenizer.ordinaryChar('(');
      tokenizer.ordinaryChar(')');
      tokenizer.ordinaryChar(' ');
      tokenizer.ordinaryChar('/');
      tokenizer.ordinaryChar(39);
      tokenizer.ordinaryChar(',');
      tokenizer.ordinaryChar('#');
      tokenizer.ordinaryChar('_');
      tokenizer.ordinaryChar('>');
      tokenizer.ordinaryChar('>');
      tokenizer.ordinaryChar('?');
      // Digits and the decimal point are read as word text so values such as 00501 keep their form.
      tokenizer.ordinaryChars('0', '9');
      tokenizer.wordChars('0', '9');
      tokenizer.ordinaryChar('.');
      tokenizer.wordChars('.', '.');
      // Quoted text arrives as one token with its quotes removed, so spaces and commas inside it
      // stay part of the value.
      tokenizer.quoteChar('"');
      // Line ends must come back as tokens because each one closes a record.
      tokenizer.eolIsSignificant(true);

      // A last line without a trailing line feed never reaches TT_EOL, so its tokens are turned
      // into a record after the loop.
      while (tokenizer.nextToken() != StreamTokenizer.TT_EOF) {
        switch (tokenizer.ttype) {
          case StreamTokenizer.TT_WORD:
            setToken(tokenizer.sval, tokenNumber);
            ++tokenNumber;
            break;
          case StreamTokenizer.TT_EOL:
            // Line feed character found
            tokenNumber = 1;
            ++lineNumber;

            // if a progress bar was passed in, increment it
            if ((progBar != null) && (lineNumber % progBarInterval == 0))
              progBar.setProgressBar(++progBarCurPos);
            // now create a to do object from the parsed tokens
            setRecord();
            initFields();
            break;
          default:
            if ((char)tokenizer.ttype == '"') {
              setToken(tokenizer.sval, tokenNumber);
              ++tokenNumber;
            }
            else
              logger.error(new StringBuffer("Unparsed character read [").append((char)tokenizer.ttype).append("], line number ").append(lineNumber).append(", token ").append(tokenNumber).toString());
        }
      }
      // A tokenNumber above 1 means the final line set at least one token but had no line feed to
      // close it.
      if (tokenNumber > 1) {
        ++lineNumber;
        setRecord();
      }
    }
    catch (FileNotFoundException e) {
      logger.error(new StringBuffer("Couldn't find the file [").append(fileName).append("]").toString());
      throw e;
    }
    catch (java.io.IOException e) {
      logger.error("IO Exception caught, excelTokenizer");
      throw e;
    }

    // lineNumber starts at 1, so three lines that each end in a line feed leave it at 4, and this
    // step brings it to 3; three lines without the last feed reach 3 through line ends and 4 in
    // the final block.
    lineNumber--;
    logger.debug(new StringBuffer("There were ").append(lineNumber).append(" tasks parsed.").toString());
  }

  protected void setRecord() {
    DateAndTimeValueObject modifiedDate = null;

    // This counts every record built, including records from lines with no tokens.
    numContacts++;
    try {
      // field26 holds the modification date; if it fails to parse, the no-argument
      // DateAndTimeValueObject is used so that one bad date does not drop the task.
      modifiedDate = new DateAndTimeValueObject(field26);
    }
    catch (DataFormatException e) {
      // date from text file was invalid, create a date value object from scratch
      modifiedDate = new DateAndTimeValueObject();
    }

    // The arguments do not follow field order: field12 to field15 come before field10 and field11,
    // and field23 comes before field22.
    ToDoRecord contact = new ToDoRecord(field1, // priority
                                                    field2, // status
                                                    field3, // categoryOne
                                                    field4, //categoryTwo
                                                    field5, //categoryThree
                                                    field6,  // dueDate
                                                    field7,  // reminderDate
                                                    field8,  // reminderTime
                                                    field9, // reminderActive
                                                    field12, // firstNote
                                                    field13, // taskTitle
                                                    field14, // secondNote
                                                    field15, // activityProgress
                                                    field10, // completionDate
                                                    field11, // startDate
                                                    field16, // emailIds
                                                    field17,  // linkDescriptions
                                                    field18,  // linkTypes
                                                    field19,  // timeNotes
                                                    field20,  // companyNames
                                                    field21,  // contactNames
                                                    field23, // projectNames
                                                    field22, // strategyNames
                                                    field24, // creationDate
                                                    field25, // dueTime
                                                    modifiedDate); // modificationDate
    // Records are appended in the order their lines were read.
    getRecords().addElement(contact);
  }
}
