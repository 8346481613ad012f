/*
 * Reads a whole character stream of quoted or plain tokens into ContactRecords using
 * StreamTokenizer. Each word or quoted string is stored by its 1-based position in the line
 * through setToken. Each line end builds a contact with setRecord and then clears the fields with
 * initFields. A progress bar, if present, advances every progBarInterval lines.
 */
package com.solnolio.contact.io;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.io.FyiDatabaseReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

public class ContactQuoteReader extends FyiDatabaseReader {

	public ContactQuoteReader(ContactCollection records) {
		super(records);
		// Replaces the inherited logger, so errors here go to the "IOLogger" instance.
		logger = FyiLogger.getInstance("IOLogger");
	}
	
 /**
  * Reads all records from the stream.
  * @param rd The Reader to read the records from.
  * @throws FileNotFoundException
  * @throws IOException
  */
 public void readDatabase(Reader rd)
	throws FileNotFoundException, IOException {
		
 // lineno counts line ends, starting at 1; tok_num is the next token's position in the current
 // line and resets to 1 at each line end.
 int lineno=1;
 int tok_num=1;
 
 try {
  StreamTokenizer st = new StreamTokenizer(rd);
  // Each of these characters, the space included, comes back as a single-character token and
  // reaches the default branch, which logs it and drops it.
  st.ordinaryChar('@');
  st.ordinaryChar('-');
  st.ordinaryChar('(');
  st.ordinaryChar(')');
  st.ordinaryChar(' ');
  st.ordinaryChar('/');
  st.ordinaryChar('\'');
  st.ordinaryChar(',');
  st.ordinaryChar('#');
  st.ordinaryChar('_');
  st.ordinaryChar('>');
  st.ordinaryChar('>');
  st.ordinaryChar('?');
  // Digits and the decimal point are read as word text so values such as 00501 keep their form.
  st.ordinaryChars('0', '9');
  st.wordChars('0', '9');
  st.ordinaryChar('.');
  st.wordChars('.', '.');
  // Text between double quotes comes back whole in sval, so spaces and commas inside a quoted
  // value stay in one token.
  st.quoteChar('\"');
  // Line ends must arrive as TT_EOL tokens, since they are what ends each record.
  st.eolIsSignificant(true);

   // A last line with no line break is passed to setRecord after the loop.
   while (st.nextToken() != StreamTokenizer.TT_EOF) {
	switch (st.ttype) {
	 case  StreamTokenizer.TT_EOL:
		tok_num = 1;
		lineno ++;
		// lineno is raised first; with an interval of 50, the bar moves when lineno reaches 50,
		// 100 and so on.
		if (this.progBar != null && lineno % progBarInterval == 0){
		 progBar.setProgressBar(++progBarCurPos);
		}
		// The record is built before initFields clears the values; a blank line still calls
		// setRecord, with cleared fields.
		setRecord();
		initFields();
		break;
			case StreamTokenizer.TT_WORD:
				setToken(st.sval, tok_num);
				tok_num++;
				break;

	 default:
		// A quoted string reports the quote character as its type.
		if ( (char) st.ttype == '\"'){
		 setToken(st.sval, tok_num);
		 tok_num++;
		} else
		 logger.error(
		 "Unparsed character read ["
			+ (char) st.ttype
			+ "], line number "
			+ lineno
			+ ", token "
			+ tok_num);

	}
   }
   // tok_num above 1 means the final line had tokens but no line break; an empty final line adds
   // no record.
   if (tok_num > 1) {
    setRecord();
   }
  } catch (IOException e) {
   logger.error("IO Exception caught, excelTokenizer");
   // Rethrown after logging, so the caller still sees the failure.
   throw e;
  }
 } 
 
	/**
	 * Uses the same field-to-argument order and date fallback as ContactExcelReader, and counts
	 * each call in numContacts.
	 */
	protected void setRecord() {
    numContacts++;
    DateAndTimeValueObject modifiedDate = null;
    try {
      // An unparsable field26 falls back to the no-argument DateAndTimeValueObject.
      modifiedDate = new DateAndTimeValueObject(field26);
    } catch (DataFormatException e) {
      modifiedDate = new DateAndTimeValueObject();
    }
    ContactRecord contact  =
      new ContactRecord(
        field1,
        field2,
        field3,
        field4,
        field5,
        field6,
        field7,
        field8,
        field9,
        field12,
        field13,
        field14,
        field15,
        field10,
        field11,
        field16,
        field17,
        field18,
        field19,
        field20,
        field21,
        field23,
        field22,
        field24,
        field25,
        modifiedDate);
    getRecords().addElement(contact);
	}
}
