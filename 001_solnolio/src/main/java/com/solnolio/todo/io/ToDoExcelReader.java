package com.solnolio.todo.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.io.FyiDatabaseReader;
import com.solnolio.todo.ToDoRecord;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Extracts the task data from a tab-delimited text file, such as one
 * exported from MS Excel with "save as text."
 */

public class ToDoExcelReader extends FyiDatabaseReader {

	/** Creates a new instance of ToDoExcelReader */
	public ToDoExcelReader(JFrame parent, String fileName, FyiCollection vContacts, ProgressDialog progBar,
			int progBarStVal, int progBarEndVal, int numContacts) {
		super(parent, fileName, vContacts, progBar, progBarStVal, progBarEndVal, numContacts);
		// This is the superclass's default column mapping; the two-argument-array constructor lets
		// a caller supply its own.
		tokenOrder = super.getDefaultTokenOrder();
		logger = FyiLogger.getInstance("IOLogger");
	}
	
	public ToDoExcelReader(String fileName, int[] tokenOrder, FyiCollection vContacts) {
		super(fileName, vContacts);
		this.tokenOrder = tokenOrder;
		logger = FyiLogger.getInstance("IOLogger");
	}

	public ToDoExcelReader(FyiCollection vContacts) {
		// This relative path is resolved against the process working directory.
		super("database/todolist.txt", vContacts);
		tokenOrder = getDefaultTokenOrder();
		logger = FyiLogger.getInstance("IOLogger");
	}

	//  Reads the file, adding one record per line
	public void setContactDB() {
		int lineNum = 0;
		try {
			phonelist = new FileReader(fileName);
			BufferedReader r = new BufferedReader(phonelist);
			String line = r.readLine();
			// Now separate the line into its constituent strings and put
			// them into a contacts entry.
			while (line != null) {
				lineNum++;
				// tokenizeLine stores values in this reader's fields and setRecord copies them
				// all. A field that tokenOrder never names keeps its value from the previous line.
				tokenizeLine(line);
				setRecord();
				line = r.readLine();
			}
		} catch (FileNotFoundException e) {
			logger.error("Couldn't find the file [" + fileName + "]");
		} catch(IOException e){
			logger.error("IO Exception caught, ExcelTokenizer");
		} catch (StringIndexOutOfBoundsException e) {
			// Any of these exceptions ends reading, and records already added stay in vContacts.
			logger.error("Oops, StringIndexOutOfBoundsException caught, ExcelTokenizer: line number [" + lineNum + "]" + e);
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.error("Encountered an ArrayOutOfBoundsException caught, ExcelTokenizer: line number [" + lineNum + "]" + e);
		}
	}

	/**
	 * Just set the record and add to vector
	 *
	 */

	private void setRecord() {
		this.numContacts++;
		// The swapped arguments (field12 tenth, field10 fourteenth, field23 before field22) mirror
		// setToken. Token position n therefore always lands in constructor parameter n.
		ToDoRecord contact = new ToDoRecord(field1,   field2,  field3,  field4,  field5,
 											field6,  field7, field8,  field9, field12,
				 							field13, field14, field15, field10,  field11,
				 							field16, field17, field18, field19, field20,
				 							field21, field23, field22, field24, field25);
		vContacts.addElement( contact ); 
	}


	/**
	 * Separates the line by the delimiter, putting each token into the
	 * field given by tokenOrder.
	 */
	private void tokenizeLine(String line)
	{
		int beg=0;
		int fieldNum = 0;
		
		try {
			// fieldNum counts tokens, one-based, for setToken and error text. tokenOrder[i] picks
			// the slot, and beg carries the start of the next token.
			for (int i = 0; i < tokenOrder.length; i++) {
				fieldNum++;
				beg = pos(line, fieldNum, tokenOrder[i], beg, separator);
			}
  	    } catch (StringIndexOutOfBoundsException e) {
			logger.error("Oops, StringIndexOutOfBoundsException caught, ExcelTokenizer, line" + fieldNum);
        }


	} // end tokenizeLine
	
	public void setSeparator(char separator) {
	    this.separator = separator;
	}

	// Finds the position in the string.  Used by tokenizeLine
	private int pos(String line, int tokenNum, int fieldNum, int startPos, char separator) {
		int tabPos = 0, endPos = 0;

		// With no characters left, the token is empty and the position stays put, so every later
		// token is empty too. For "a\tb", the last token starts at 2, 2 < 3, and "b" is read.
		if (startPos >= line.length()) {
			setToken("", fieldNum);
			endPos = startPos;
		} else {
			
			// A quoted token may contain the separator, so the separator is searched for only
			// after the closing quote.
			if (line.charAt(startPos) == quoteChar) {
				endPos = line.indexOf(quoteChar, startPos + 1);
				tabPos = line.indexOf(separator, endPos);
			} else {
				tabPos = line.indexOf(separator, startPos);
			}
	
			if (tabPos == -1) {
				if (startPos < line.length()) {
				  endPos = line.length();
				  setToken(trimField(line.substring(startPos, endPos), tokenNum, fieldNum), fieldNum);
				} else {
					endPos = startPos + 1;
				    setToken("", fieldNum);
				}
			} else {
				// This moves past the separator. For "a\tb", tabPos is 1, the token is "a" and the
				// next start is 2.
				endPos = tabPos + 1;
				setToken(trimField(line.substring(startPos, tabPos), tokenNum, fieldNum), fieldNum);
			}
		}
		return endPos;
	}

	// Once the string is parsed, it is put into the field according to its position
	private void setToken(String s, int pos) {
	
		// Token position n maps to the field passed as constructor parameter n, so 10 goes to
		// field12 and 14 goes to field10.
		switch (pos) {
			case 1: {
				this.setField1(s);
				break;
			}
			case 2: {
				this.setField2(s);
				break;
			}
			case 3: {
				this.setField3(s);
				break;
			}
			case 4: {
				this.setField4(s);
				break;
			}
			case 5: {
				this.setField5(s);
				break;
			}
			case 6: {
				this.setField6(s);
				break;
			}
			case 7: {
				this.setField7(s);
				break;
			}
			case 8: {
				this.setField8(s);
				break;
			}
			case 9: {
				this.setField9(s);
				break;
			}
			case 10: {
				this.setField12(s);
				break;
			}
			case 11: {
				this.setField13(s);
				break;
			}
			case 12: {
				this.setField14(s);
				break;
			}
			case 13: {
				this.setField15(s);
				break;
			}
			case 14: {
				this.setField10(s);
				break;
			}
			case 15: {
				this.setField11(s);
				break;
			}
			case 16: {
				this.setField16(s);
				break;
			}
			case 17: {
				this.setField17(s);
				break;
			}
			case 18: {
				this.setField18(s);
				break;
			}
			case 19: {
				this.setField19(s);
				break;
			}
			case 20: {
				this.setField20(s);
				break;
			}
			case 21: {
				this.setField21(s);
				break;
			}
			case 22: {
				this.setField23(s);
				break;
			}
			case 23: {
				this.setField22(s);
				break;
			}
			case 24: {
				this.setField24(s);
				break;
			}
			case 25: {
				this.setField25(s);
				break;
			}
				
			default: 
				logger.error("Unknown token field number [" + pos + "]");
		}
	} // end setToken method


	/* Trimmer also deletes starting quotes, which may wrap a field
	in the exported file. */
	private String trimField(String theString, int theLine, int theField) {

		try {
			// An empty token comes back as "".
			if (theString.length() < 1) {
				theString = "";
			} else {
				theString = theString.trim();
 
			/* 
			  If the first character is quote, strip one character from
			  either end.
			*/
	
				if ( theString.charAt(0) == '\"' ) {
					theString = theString.substring(1, theString.length() - 1);     
				}

			}
		} catch (StringIndexOutOfBoundsException e) {
			logger.error("Oops, StringIndexOutOfBoundsException caught, ExcelTokenizer, line" + theLine + " field " + theField);
        }
		return theString;

	}

	private FileReader phonelist;
	private char separator = '\t';
	private char quoteChar = '"';
	private int[] tokenOrder;
	private Logger logger;

}
