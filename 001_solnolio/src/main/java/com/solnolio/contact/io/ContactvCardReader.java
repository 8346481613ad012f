package com.solnolio.contact.io;

import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.io.FyiDatabaseReader;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.swing.JFrame;

/**
 * Reads vCard text into ContactRecords and appends each finished card to the collection supplied
 * to the constructor.
 */
public class ContactvCardReader extends FyiDatabaseReader
{

	public ContactvCardReader(FyiCollection records, JFrame parent, 
																	 ProgressDialog progBar, int progBarStVal, int progBarEndVal) 
	{
		// The trailing -1 goes to the superclass. The progress bar is switched to indeterminate
		// mode because the number of cards is not known before the whole input has been read.
		super(records, parent, progBar, progBarStVal, progBarEndVal, -1);
		this.parent = parent;
		this.progBar.setIndeterminateMode(true);
	}
	
	
	public void readDatabase(Reader source) throws FileNotFoundException, IOException
	{

		BufferedReader reader = new BufferedReader(source);
		ContactRecord curRecord = null;
		String curLine = null;
		String input = null;
		StringBuffer buf = new StringBuffer();
		progBar.run();
		
		// Some vCard files have newlines followed by 1 space in the middle of a line, which makes 
		// the rest of the line a continuation line. The next block of code removes 
		// those newlines together with the following space. 
		while ((curLine = reader.readLine()) != null)
		{
			buf.append(curLine + "\n");
		}
		// The input is joined again with "\n" before this step. Removing newline-plus-space
		// unfolds continuation lines, so "NOTE:ab\n c" becomes "NOTE:abc". The "\r\n " pattern
		// only matches if a line ever keeps a trailing carriage return.
		input = buf.toString().replaceAll("\r\n ", "");
		input = input.replaceAll("\n ", "");
		
		// set the reader to the new string buffer with continuation lines removed
		reader = new BufferedReader(new StringReader(input));
		
		while ((curLine = reader.readLine()) != null)
		{
			// Matching is case-insensitive and anywhere in the line. A data line that happens to
			// contain BEGIN:VCARD would start a new record.
			if (curLine.toUpperCase().indexOf("BEGIN:VCARD") > -1)
			{
				curRecord = new ContactRecord();
			}
			else if (curLine.toUpperCase().indexOf("END:VCARD") > -1)
			{
				// An END line with no BEGIN before it adds nothing. A later BEGIN replaces
				// curRecord without adding the current one, so a card with no END is dropped.
				if (curRecord != null)
				{
					getRecords().addElement(curRecord);
				}
			}
			else
			{
				// Lines before the first BEGIN arrive here with a null record.
				setvCardField(curLine, curRecord);
			}
		}
		progBar.destroy();
	}

	/**
	 * This method parses a vCard line and tries to set the appropriate Contact record field(s)
	 * with that information.
	 * @param curLine String from the vCard file
	 * @param record the ContactRecord object whose fields will be set 
	 */
	private void setvCardField(String curLine, ContactRecord record)
	{
		String fieldSeparator = ",";
		String vCardKey = null;
		String vCardValue = null;
		String[] fieldItems = (String[])null;
		StringBuffer buf = null;
		int startvCardStr = 0;

		// A colon at index 0 is rejected, and so is a line with no colon. At least one character
		// of key is needed before the colon.
		startvCardStr = curLine.indexOf(":");
		if (startvCardStr < 1)
		{
			//field name must have a length of at least 1
			logger.error("Expected a : character in vCard line '" + curLine + "'");
			return;
		}
		// The key keeps its trailing colon because containsKey needs a ':', ';' or ',' right after
		// the name. For example, "TEL;WORK:555" gives the key "TEL;WORK:" and the value "555".
		vCardKey = curLine.substring(0, startvCardStr + 1);
		vCardValue = curLine.substring(startvCardStr + 1);
		
		
		// Branch order matters. FN and NAME must be tested before N, because containsKey only
		// matches an exact key name followed by a separator, and each earlier branch returns
		// before a later one can run.
		if (containsKey("FN", vCardKey))
		{
			// if the Contact entry already had a full name from another key, don't
			// overwrite it with the FN value
			if (record.getField("fullName").length() > 0)
			{
				return;
			}
			
			vCardValue = encodeEscapes(vCardValue);
			// This splits on spaces. Multiple items become a first name made of all but the last
			// item, with the last item as the last name.
			fieldItems = vCardValue.split(" ");
			//second pass to undo the encoding on each item
			for (int i = 0; i < fieldItems.length; i++)
			{
				fieldItems[i] = undoEncodeEscapes(fieldItems[i]);
			}

			if (fieldItems.length == 1)
			{
				// Assume just a last name on one line
				record.setLname(fieldItems[0]);
			}
			else
			{
				buf = new StringBuffer();
				for (int i = 0; i < fieldItems.length - 1; i++)
				{
					if (buf.length() > 0)
					{
						buf.append(" ");
					}
					buf.append(fieldItems[i]);
				}
				record.setFname(buf.toString());
				record.setLname(fieldItems[fieldItems.length -1]);
			}			
		}
		else if (containsKey("NAME", vCardKey))
		{
			// if the Contact entry already had a full name from another key, don't
			// overwrite it with the NAME value
			if (record.getField("fullName").length() > 0)
			{
				return;
			}
			
			vCardValue = encodeEscapes(vCardValue);
			fieldItems = vCardValue.split(" ");
			//second pass to undo the encoding on each item
			for (int i = 0; i < fieldItems.length; i++)
			{
				fieldItems[i] = undoEncodeEscapes(fieldItems[i]);
			}

			if (fieldItems.length == 1)
			{
				// Assume just a last name on one line
				record.setLname(fieldItems[0]);
			}
			else
			{
				buf = new StringBuffer();
				for (int i = 0; i < fieldItems.length - 1; i++)
				{
					if (buf.length() > 0)
					{
						buf.append(" ");
					}
					buf.append(fieldItems[i]);
				}
				record.setFname(buf.toString());
				record.setLname(fieldItems[fieldItems.length -1]);
			}
		}
		else if (containsKey("N", vCardKey))
		{
			vCardValue = encodeEscapes(vCardValue);
			//if there are any unescaped commas, use the comma as the field
			// separator, otherwise use the semicolon 
			fieldSeparator  = (vCardValue.split(",").length > 1 ? "," : ";");
			fieldItems = vCardValue.split(fieldSeparator);

			//second pass to undo the encoding on each item
			for (int i = 0; i < fieldItems.length; i++)
			{
				fieldItems[i] = undoEncodeEscapes(fieldItems[i]);
			}

			if (fieldItems.length == 1)
			{
				// Assume just a last name on one line
				record.setLname(fieldItems[0]);
			}
			else
			{
				// N lists the family name first, so the second item becomes the first name and the
				// first item becomes the last name. The FN and NAME branches do the reverse.
				record.setFname(fieldItems[1]);
				record.setLname(fieldItems[0]);
			}		
		}
		else if (containsKey("TITLE", vCardKey))
		{
			vCardValue = encodeEscapes(vCardValue);
			// A comma-separated TITLE is split so that its last part becomes the division and the
			// earlier parts become the title.
			fieldItems = vCardValue.split(",");
			
			//second pass to undo the encoding on each item
			for (int i = 0; i < fieldItems.length; i++)
			{
				fieldItems[i] = undoEncodeEscapes(fieldItems[i]);
			}

			if (fieldItems.length == 1)
			{
				// Assume just a title on one line
				record.setTitle(fieldItems[0]);
			}
			else
			{
				buf = new StringBuffer();
				for (int i = 0; i < fieldItems.length - 1; i++)
				{
					if (buf.length() > 0)
					{
						buf.append(" ");
					}
					buf.append(fieldItems[i]);
				}
				record.setTitle(buf.toString());
				record.setDivision(fieldItems[fieldItems.length -1]);
			}		
		}
		else if (containsKey("ROLE", vCardKey))
		{
			// if the Contact entry already had a title from another key, don't
			// overwrite it with the ROLE value
			if (record.getTitle().length() > 0)
			{
				return;
			}
			
			vCardValue = decodeEscapes(vCardValue);
			record.setTitle(vCardValue);		
		}
		else if (containsKey("ORG", vCardKey))
		{
			vCardValue = encodeEscapes(vCardValue);
			// The first ORG item is the company. All remaining items, joined with spaces, become
			// the division.
			fieldItems = vCardValue.split(";");
			
			//second pass to undo the encoding on each item
			for (int i = 0; i < fieldItems.length; i++)
			{
				fieldItems[i] = undoEncodeEscapes(fieldItems[i]);
			}

			if (fieldItems.length == 1)
			{
				// Assume just a company name
				record.setCompany(fieldItems[0]);
			}
			else
			{
				buf = new StringBuffer();
				for (int i = 1; i < fieldItems.length; i++)
				{
					if (buf.length() > 0)
					{
						buf.append(" ");
					}
					buf.append(fieldItems[i]);
				}
				record.setCompany(fieldItems[0]);
				record.setDivision(buf.toString());
			}	
		}
		else if (containsKey("ADR", vCardKey))
		{
			vCardValue = encodeEscapes(vCardValue);
			fieldItems = vCardValue.split(";");

			// undo the encoding on each item
			for (int i = 0; i < fieldItems.length; i++)
			{
				fieldItems[i] = undoEncodeEscapes(fieldItems[i]);
			}

			//should be 7 fields delimited by a semicolon:
			// box, unit, street, city, state, zip, country
			//though some are optional
			buf = new StringBuffer();
			// String.split drops trailing empty strings, so "A;B;C;;;;" yields three items.
			// Padding to 7 keeps the index reads below in range, and more than 7 items are cut to
			// 7.
			if (fieldItems.length != 7)
			{
				logger.error("Bad number of ADR fields in vCard line: " + curLine);
				// missing (e.g. trailing empty) fields are treated as empty
				String[] padded = new String[7];
				for (int i = 0; i < padded.length; i++)
				{
					padded[i] = (i < fieldItems.length ? fieldItems[i] : "");
				}
				fieldItems = padded;
			}
			if (fieldItems[0].length() > 0)
			{
				fieldItems[0] = decodeEscapes(fieldItems[0]);
				buf.append("P.O. Box" + fieldItems[0]);
			}
			if (fieldItems[1].length() > 0)
			{
				if (buf.length() > 0) {buf.append(" ");}
				fieldItems[1] = decodeEscapes(fieldItems[1]);
				buf.append(fieldItems[1]);
			}
			if (fieldItems[2].length() > 0)
			{
				if (buf.length() > 0) {buf.append(" ");}
				fieldItems[2] = decodeEscapes(fieldItems[2]);
				// The P.O. box and unit are only written when a street is present. The builder
				// already ends in a space when it is not empty.
				record.setAddrLine1(buf + fieldItems[2]);
			}
			if (fieldItems[3].length() > 0)
			{
				fieldItems[3] = decodeEscapes(fieldItems[3]);
				record.setCity(fieldItems[3]);
			}
			if (fieldItems[4].length() > 0)
			{
				fieldItems[4] = decodeEscapes(fieldItems[4]);
				record.setState(fieldItems[4]);
			}			
			if (fieldItems[5].length() > 0)
			{
				fieldItems[5] = decodeEscapes(fieldItems[5]);
				record.setZipCode(fieldItems[5]);
			}			
			if (fieldItems[6].length() > 0)
			{
				fieldItems[6] = decodeEscapes(fieldItems[6]);
				record.setCountry(fieldItems[6]);
			}			
		}
		else if (containsKey("TEL", vCardKey))
		{
			vCardValue = decodeEscapes(vCardValue);
			if (containsAttribute("FAX", vCardKey))
			{
				record.setFaxNum(vCardValue);
			}
			if (containsAttribute("CELL", vCardKey))
			{
				record.setCellNum(vCardValue);
			}
			if (containsAttribute("PAGER", vCardKey))
			{
				record.setPagerNum(vCardValue);
			}

			// WORK and HOME numbers are skipped for FAX and PAGER types. A CELL tagged WORK is
			// stored both as the cell number and as the business number.
			if (containsAttribute("WORK", vCardKey) &&
						!containsAttribute("FAX", vCardKey) &&
						!containsAttribute("PAGER", vCardKey))
			{
				record.setBusPhoneNum(vCardValue);
			}

			if (containsAttribute("HOME", vCardKey) &&
						!containsAttribute("FAX", vCardKey) &&
						!containsAttribute("PAGER", vCardKey))
			{
				record.setHomePhoneNum(vCardValue);
			}
		}
		else if (containsKey("BDAY", vCardKey))
		{
			vCardValue = decodeEscapes(vCardValue);
			record.setBirthday(vCardValue);
		}
		else if (containsKey("EMAIL", vCardKey))
		{
			vCardValue = decodeEscapes(vCardValue);
			record.setEmailAddress(vCardValue);
		}
		else if (containsKey("NOTE", vCardKey))
		{
			vCardValue = decodeEscapes(vCardValue);
			record.setNote(vCardValue);
		}
		else if (containsKey("URL", vCardKey))
		{
			vCardValue = decodeEscapes(vCardValue);
			record.setWebsite(vCardValue);
		}
		else if (containsKey("CATEGORIES", vCardKey))
		{
			vCardValue = decodeEscapes(vCardValue);
			record.setGroup(vCardValue);
		}
		
	}
	
	/**
	 * Convenience method to call java matches method and utilizes java regular 
	 * expressions
	 * @param key the key to look for
	 * @param field the String field to search
	 * @return true if the field starts with the key, optionally preceded by group
	 *         prefixes, and followed by a colon, semicolon or comma
	 */
	private boolean containsKey(String key, String field)
	{
		boolean containsKey = false;
		
		//key name followed by a colon
		if (field.toUpperCase().matches("^([a-zA-Z0-9-]+\\.)*+" + key + ":.*+"))
		{
			containsKey = true;
		}
		//key name followed by semicolon
		else if (field.toUpperCase().matches("^([a-zA-Z0-9-]+\\.)*+" + key + ";.*+"))
		{
			containsKey = true;
		}
		//key name followed by a comma
		else if (field.toUpperCase().matches("^([a-zA-Z0-9-]+\\.)*+" + key + ",.*+"))
		{
			containsKey = true;
		}
		
		return containsKey;
	}

	/**
	 * Builds a ContactRecord from positional fieldN values in constructor order. Note that 10/11
	 * and 22/23 are passed swapped relative to their numbers. An unparsable field26 falls back to
	 * the no-argument DateAndTimeValueObject.
	 */
	public void setRecord()
	{
		numContacts++;
		
		DateAndTimeValueObject modifiedDate = null;
		try
		{
			modifiedDate = new DateAndTimeValueObject(field26);
		}
		catch (DataFormatException dfe)
		{
			modifiedDate = new DateAndTimeValueObject();
		}

		ContactRecord contact = 
			new ContactRecord(field1, field2, field3, 
											   field4, field5, field6, field7, field8, field9, 
											   field12, field13, field14, field15, field10, field11, field16, field17, 
											   field18, field19, field20, field21, field23, field22, 
											   field24, field25, modifiedDate);
		
		getRecords().addElement(contact);
	}
	
}
