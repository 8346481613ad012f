package com.solnolio.todo.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.io.FyiDatabaseReader;
import com.solnolio.todo.ToDoRecord;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Extracts the task data from tab-delimited text read from a URL.
 */

public class ToDoNetworkReader extends FyiDatabaseReader {

	/** Creates a new instance of ToDoNetworkReader */
	public ToDoNetworkReader(String fileName, FyiCollection vContacts) {
		super(fileName, vContacts);
		tokenOrder = getDefaultTokenOrder();
		logger = FyiLogger.getInstance("IOLogger");
	}

	public void setContactDB() {
		URL input = null;
		FileInputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		int lineNum = 0;

		try {
			// fileName must be a URL with a scheme. A plain path throws MalformedURLException and
			// nothing is read.
			input = new URL(fileName);
			// Each line becomes one record, as in the file reader. The stream is read to its end,
			// and an exception stops reading but keeps earlier records.
			InputStreamReader reader = new InputStreamReader(input.openStream());
 			BufferedReader r = new BufferedReader(reader);
			String line = r.readLine();

			// Now separate the line into its constituent strings and put
			// them into a contacts entry.
			while (line != null) {
				lineNum++;
				tokenizeLine(line);
				setRecord();
				line = r.readLine();
			} // end while
		} catch (MalformedURLException e) {
			logger.error("Error reading task URL: " + e);
		} catch (FileNotFoundException e) {
			logger.error("Couldn't find the file [" + fileName + "]");
		} catch (IOException i) {
			logger.error("IO Exception caught, ExcelTokenizer");
		} catch (StringIndexOutOfBoundsException e) {
			logger.error("Oops, StringIndexOutOfBoundsException caught, ExcelTokenizer: line number [" + lineNum + "]" + e);
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.error("Encountered an ArrayOutOfBoundsException caught, ExcelTokenizer: line number [" + lineNum + "]" + e);
		} 
	}
	
	/**
	 * Make a new ToDoRecord, using these variables, and add to FyiCollection
	 */
	public void setRecord() {
		this.numContacts++;
		// The argument order mirrors setToken, so token position n lands in constructor parameter
		// n.
		ToDoRecord contact = new ToDoRecord(field1,   field2,  field3,  field4,  field5,
 											field6,  field7, field8,  field9, field12,
				 							field13, field14, field15, field10,  field11,
				 							field16, field17, field18, field19, field20,
				 							field21, field23, field22, field24, field25);
		vContacts.addElement( contact ); 
	}


	/**
	 * Separates the line by the delimiter, putting each token into the
	 * field given by tokenOrder, then reads one more token into field 25.
	 */
	private void tokenizeLine(String line)
	{
		int tokenNum = 0;
		int startPos = 0;

		try {

			// startPos carries the index just past the previous separator into the next call.
			for (int i = 0; i < tokenOrder.length; i++) {
				tokenNum++;
				startPos = pos(line, tokenNum, tokenOrder[i], startPos, separator);
			}
			tokenNum++;
			// One token beyond tokenOrder always goes to field 25, after the mapped columns.
			pos(line, tokenNum, 25, startPos, separator);

  	    } catch (StringIndexOutOfBoundsException e) {
			logger.error("Oops, StringIndexOutOfBoundsException caught, ExcelTokenizer, line" + tokenNum);
        }
	} // end tokenizeLine

	public void setSeparator(char separator) {
	    this.separator = separator;
	}

	// Finds the position in the string.  Used by tokenizeLine
	private int pos(String line, int tokenNum, int fieldNum, int startPos, char separator) {
		int tabPos = 0, endPos = 0;

		// With no characters left, the token is empty and later tokens are too. A
		// one-character final field is read as it stands.
		if (startPos >= line.length()) {
			setToken("", fieldNum);
			endPos = startPos;
		} else {
			
			// A separator inside quotes is skipped by searching only after the closing quote.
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
				endPos = tabPos + 1;
				setToken(trimField(line.substring(startPos, tabPos), tokenNum, fieldNum), fieldNum);
			}
		}
		return endPos;
	}

	/**
	 * Once the string is parsed, it is put into the field according to its position
	 */
	private void setToken(String s, int pos) {
		// Positions 10-15 and 22-23 are remapped to match the constructor's argument order.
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
	} // end setToken


	private String trimField(String theString, int theLine, int theField) {

		try {
			if (theString.length() < 1) {
				theString = "";
			} else {
				theString = theString.trim();
 
			/* 
			  If the first character is quote, strip one character from
			  either end.
			*/
	
				if ( theString.charAt(0) == '\"' ) {
					// Both ends are cut without checking the last character. A lone quote throws,
					// and the original string is returned.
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
