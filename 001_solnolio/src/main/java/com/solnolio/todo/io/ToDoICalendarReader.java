package com.solnolio.todo.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.ReminderValueObject;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.io.FyiDatabaseReader;
import com.solnolio.todo.ToDoRecord;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

/**
 * This class reads iCalendar records from a reader and adds them
 * to the record collection.
 */
public class ToDoICalendarReader extends FyiDatabaseReader {

	
	public ToDoICalendarReader(FyiCollection records, JFrame parent, ProgressDialog progBar,
			int progBarStVal, int progBarEndVal) {

		super(records, parent, progBar, progBarStVal, progBarEndVal, -1);
		
		this.parent = parent;
		this.progBar.setIndeterminateMode(true);
		
	} // end of public ToDoICalendarReader(FyiCollection records, JFrame parent, ProgressDialog progBar, int progBarStVal, int progBarEndVal)


	public ToDoICalendarReader(FyiCollection records) {

		super(records);
		
	} // end of public ToDoICalendarReader(FyiCollection records)
	
	
	public void readDatabase(Reader source) throws FileNotFoundException, IOException {
		
		BufferedReader reader = new BufferedReader(source);
		BufferedReader alarmReader = null;

		ToDoRecord curRecord = null;
		String curAlarmLine = null;
		String curLine = null;
		String input = null;
		String vCardKey = null;
		String vCardValue = null;
		StringBuffer buf = new StringBuffer();
		StringBuffer alarmBuffer = null;
		StringBuffer timeZoneBuffer = null;
		
		int colonIndex = 0;
		
		boolean timeZoneInfoSection = false;
		boolean alarmInfoSection = false;

		if (progBar != null) {
			
			progBar.run();
			
		} // end of if (progBar != null)
		
		while ((curLine = reader.readLine()) != null) {
				
			buf.append(curLine+"\n");
			
		} // end of while ((curLine = reader.readLine()) != null)
	
		input = buf.toString().replaceAll("\r\n[ \t]", "");
		input = input.replaceAll("\n[ \t]", "");

		reader = new BufferedReader(new StringReader(input));
		
		while ((curLine = reader.readLine()) != null) {
			
			//************************************************
			//  Extract the key and value from the string.  A
			//  vCard key-value line has the format
			//  key:value\n
			//************************************************
			
			colonIndex = curLine.indexOf(":");
			
			//******************************************************************
			//  Log an error if the line does not have the required format and
			//  stop reading.
			//******************************************************************
			
			if(colonIndex < 1){
		
				logger.error("Expected a : character in vCard line '"+curLine+"'");
				return;
							
			} // end of if (colonIndex < 1)
			
			vCardKey = curLine.substring(0,colonIndex);
			vCardValue = curLine.substring(colonIndex+1);

			//********************************************************
			//  Sometimes readers slap in a 'MAILTO:' string in place
			//  of the email address.  Get rid of that if it's there.
			//********************************************************
			
			vCardValue = vCardValue.replaceAll("MAILTO:", "");

			//**********************************************************************
			//  Skip over any time zone information.  We should probably set the
			//  the local time zone, but correctly calculating different time zone
			//  offsets due to daylight savings changes is beyond the scope of this
			//  application.
			//**********************************************************************
			
			if (vCardKey.toUpperCase().equals("BEGIN") && vCardValue.toUpperCase().equals("VTIMEZONE")) {
				
				timeZoneBuffer = new StringBuffer();
				timeZoneInfoSection = true;
				continue;
				
			} else if (vCardKey.toUpperCase().equals("END") && vCardValue.toUpperCase().equals("VTIMEZONE")) {
				
				timeZoneInfoSection = false;
				continue;
				
			} else if (timeZoneInfoSection) {
				
				timeZoneBuffer.append(curLine+"\n");
				continue;
				
			} // end of if (timeZoneInfoSection)
				
			//***********************************************************************
			//  Save alarm information until we've got all the other record
			//  information.  The calculation to convert the alarm trigger
			//  time depends upon the appointment start time.
			//***********************************************************************
			
			if (vCardKey.toUpperCase().equals("BEGIN") && vCardValue.toUpperCase().equals("VALARM")) {
				
				alarmInfoSection = true;
				continue;
				
			} else if (vCardKey.toUpperCase().equals("END") && vCardValue.toUpperCase().equals("VALARM")) {
				
				alarmInfoSection = false;
				continue;
				
			} else if (alarmInfoSection) {
				
				alarmBuffer.append(curLine+"\n");
				continue;
				
			} // end of if / else if (alarmInfoSection)
				
			//**********************************************
			//  Record parsing begins and ends with a "BEGIN"
			//  and "END" string
			//**********************************************
			
			if (vCardKey.toUpperCase().equals("BEGIN")) {
				
				vCardValue = decodeEscapes(vCardValue);	// Replace all '%00' characters with their character representation

				if (vCardValue.equals("VEVENT")) {
					
					curRecord = new ToDoRecord();
					alarmBuffer = new StringBuffer();
					curRecord.setType("appointment/event");
					
				} else if (vCardValue.equals("VTODO")) {
					
					curRecord = new ToDoRecord();
					alarmBuffer = new StringBuffer();
					curRecord.setType("task");
					
				} else if (vCardValue.equals("VJOURNAL")) {
					
					curRecord = new ToDoRecord();
					alarmBuffer = new StringBuffer();
					curRecord.setType("all day event");
					
				} else if (!vCardValue.equals("VCALENDAR")) {
					
					setiCalField(curLine, curRecord);	
					
				} // end of if / else if
				
			} else if (vCardKey.equals("END")) {
				
				if (vCardValue.equals("VEVENT") ||
					vCardValue.equals("VTODO") ||
					vCardValue.equals("VJOURNAL")) {
				
					if (curRecord != null) {
						
						if (alarmBuffer != null) {
							
							alarmReader = new BufferedReader(new StringReader(alarmBuffer.toString()));
							
							while ((curAlarmLine = alarmReader.readLine()) != null) {
								
								setAlarmField(curAlarmLine, curRecord);
								
							} // end of while ((curAlarmLine = alarmReader.readLine()) != null)
														
						} // end of if (alarmBuffer != null)
						
						getRecords().addElement(curRecord);
						
					} // end of if (curRecord != null)
						
				} else if (!vCardValue.equals("VCALENDAR")) {
			
					setiCalField(curLine, curRecord);	
					
				} // end of if / else if (non-"END" statement)
				
			} else {			
				
				setiCalField(curLine, curRecord);	
				
			} //end of if / else if (non-"BEGIN" statement)
			
		} // end of while ((curLine = reader.readLine()) != null)
			
		if (progBar != null) {
			
			progBar.destroy();
			
		} // end of if (progBar != null)
		
	} // end of public void readDatabase(Reader source)
	
	
	private void setAlarmField(String curLine, ToDoRecord record) {
		
		Calendar recordStartTime = record.getDefaultAlarmStartTime();
		GregorianCalendar alarmTime = null;
		ReminderValueObject reminder = null;
		String date = null;
		String period = null;
		String vCardKey = null;
		String vCardValue = null;
		StringBuffer curDateField = new StringBuffer();
		boolean status = false;
		int[] dateFields = (int[])null;		//  0 = year,
											//	1 = month,
											//	2 = day,
											//	3 = hour,
											//	4 = minute,
											//	5 = second
		
		int duration = 0;
		int nextChar = 0;
		int colonIndex = 0;
		long timeDiff = 0;
		char ch = '\u0000';
		
		//************************************************
		//  Extract the key and value from the string.  A
		//  vCard key-value line has the format
		//  key:value\n
		//************************************************
		
		colonIndex = curLine.indexOf(":");
		
		//******************************************************************
		//  Log an error if the line does not have the required format and
		//  skip to the next line.
		//******************************************************************
		
		if(colonIndex < 1){
	
			logger.error("Expected a : character in vCard line '"+curLine+"'");
			return;
						
		} // end of if (colonIndex < 1)
		
		vCardKey = curLine.substring(0,colonIndex+1);
		vCardValue = curLine.substring(colonIndex+1);

		if (containsKey("TRIGGER", vCardKey)) {
			
			dateFields = new int[4];

			if (isDateTimeField(vCardValue)) {
				
				dateFields = getDateFields(vCardValue);
				alarmTime = new GregorianCalendar(dateFields[0], dateFields[1], dateFields[2],
												  dateFields[3], dateFields[4], dateFields[5]);
				
			} else if (containsAttribute("VALUE", vCardKey)) {
				
				//**************************************************************************
				//  This alarm is set to go off at a specific date and time
				//**************************************************************************
				
				if (getAttributeValue("VALUE", vCardKey).equals("DATE-TIME") &&
					(vCardValue.length() >= 15)) {
					
					dateFields = getDateFields(vCardValue);
					alarmTime = new GregorianCalendar(dateFields[0], dateFields[1], dateFields[2],
							  dateFields[3], dateFields[4], dateFields[5]);
					
				} // end of if (getAttributeValue("VALUE", vCardKey).equals("DATE-TIME"))
				
			} else {
			
				//**********************************************************************
				//  This alarm is set to go off at a particular time before the event 
				//  time, so we have to base the alarm time calculation on the event 
				//  start time.  First pull the date information out of the field.
				//**********************************************************************
				
				alarmTime = new GregorianCalendar();
				alarmTime.setTime(record.getDefaultAlarmStartTime().getTime());

				StringReader valueReader = new StringReader(vCardValue);
				
				try {
					
					//****************************************************************************************
					//  The format for the alarm time information is this: first the 'P' character followed
					//  by the number of days (number followed by 'D' character), number of hours (number
					//  followed by the 'H' character),number of minutes (number followed by the 'M' character),
					//  number of seconds (number followed by the 'S' character).  The 'T' character separates
					//  date information from time information.  If the 'T' character is present with no time
					//  information it is simply ignored.  A negative sign, 'P' and 'T' characters are not 
					//  important (well, the 'T' character DOES separate date information from time information, 
					//  but we simply don't care if there's nothing before it to parse out).
					//****************************************************************************************
					
					while ((nextChar = valueReader.read()) != -1) {
						
						ch = (char)nextChar;
						
						try {
							
							if (ch == 'P' || ch == 'p' || ch == 'T' || ch == 't' || ch == '-') {
							
								//*************************************************
								//  Keep going; these marker characters are important
								//  but we don't care what they are.
								//*************************************************					
								
								continue;
								
							} else if (ch == 'D' || ch == 'd') {
								
								dateFields[0] = Integer.parseInt(curDateField.toString());
								curDateField = new StringBuffer();
				
							} else if (ch == 'H' || ch == 'h') {
								
								dateFields[1] = Integer.parseInt(curDateField.toString());
								curDateField = new StringBuffer();
				
							} else if (ch == 'M' || ch == 'm') {
							
								dateFields[2] = Integer.parseInt(curDateField.toString());
								curDateField = new StringBuffer();
				
							} else if (ch == 'S' || ch == 's') {
							
								dateFields[3] = Integer.parseInt(curDateField.toString());
								curDateField = new StringBuffer();
				
							} else {
								
								//***********************************
								//  This should be a number.  Add it to
								//  the buffer and try to turn it
								//  into an integer.
								//***********************************
								
								curDateField.append(ch);
									
							} // end of if / else if / else if / else if / else (character type check)
							
						} catch (NumberFormatException nfe) {
							break;
							
						} // end of try / catch (NumberFormatException nfe)
						
					} // end of while ((nextChar = valueReader.read()) != -1)
				
				
					//******************************************
					//  Modify the calendar object with the 
					//  actual date and time the alarm is 
					//  scheduled to go off.
					//******************************************
					
					for (int i = 0; i < dateFields.length; i++) {
						
						switch (i) {
						
							case 0:		alarmTime.set(Calendar.DATE, alarmTime.get(Calendar.DATE) - dateFields[i]);
									 	break;
									 
							case 1:	    alarmTime.set(Calendar.HOUR, alarmTime.get(Calendar.HOUR) - dateFields[i]);
				 						break;
							
							case 2:		alarmTime.set(Calendar.MINUTE, alarmTime.get(Calendar.MINUTE) - dateFields[i]);
									 	break;
									 
							case 3:		alarmTime.set(Calendar.SECOND, alarmTime.get(Calendar.SECOND) - dateFields[i]);
				 						break;
							
						} // end of switch (i)
						
					} // end of for (int i = 0; i < dateFields.length; i++)
					
				} catch (IOException ioe) {
				} // end of try / catch
				
			} // end of if (alarmTimeField) / else if (alarmTimeField)
				
			//**********************************************
			//  If we weren't able to parse a date value the
			//  alarm wil go off now.
			//**********************************************
			
			if (alarmTime == null) {
				
				alarmTime = new GregorianCalendar();
				
			} // end of if (alarmTime == null)
					
			//********************************
			//  Calculate duration of alarm, in
			//  milliseconds.
			//********************************
			
			timeDiff = recordStartTime.getTimeInMillis() - alarmTime.getTimeInMillis();
			
			if (timeDiff > 0) {
				
				timeDiff /= 1000;
								
				if (timeDiff < 7200) {  //  anything less than 2 hours
					
					duration = (int)timeDiff/60;
					period = "minutes";
					
				} else if (timeDiff < 90000) { //  between 2 hours and 25 hours
					
					duration = (int)timeDiff/3600;
					period = "hours";
					
				} else if (timeDiff < 2419200) {  //  between 25 hours and 4 weeks
					 
					 duration = (int)timeDiff/86400;
					 period = "days";
					 
				} else {
					
					duration = (int)timeDiff/604800;
					period = "weeks";
					
				} // end of if / else if / else (timeDiff)
				
			} // end if (timeDiff > 0)
								
			date = record.getAlarmStartTime();
				
			//*******************
			//  get the alarm type
			//*******************
			
			if ((alarmTime.getTime()).after((new GregorianCalendar()).getTime())) {
			
				status = true;
				
			} // end of if 
			
			reminder = new ReminderValueObject(duration, status, date, period);
			
			record.setReminder(reminder.getReminderString());
							
		} // end of if (containsKey("TRIGGER", vCardKey))
		
	} // end of private void setAlarmField(String curLine, ToDoRecord record)
	
	
	private void setiCalField(String curLine, ToDoRecord record) {
		
		DateAndTimeValueObject date = null;
		GregorianCalendar cal = null;
		String attributeValue = "";
		String vCardKey = null;
		String vCardValue = null;
		int intValue = 0;
		
		int colonIndex = 0;
		
		int[] dateFields = (int[])null;		//  0 = year,
											//	1 = month,
											//	2 = day,
											//	3 = hour,
											//	4 = minute,
											//	5 = second
				
		//************************************************
		//  Extract the key and value from the string.  A
		//  vCard key-value line has the format
		//  key:value\n
		//************************************************
		
		colonIndex = curLine.indexOf(":");
		
		//******************************************************************
		//  Log an error if the line does not have the required format and
		//  skip to the next line.
		//******************************************************************
		
		if(colonIndex < 1){
	
			logger.error("Expected a : character in vCard line '"+curLine+"'");
			return;
						
		} // end of if (colonIndex < 1)
		
		vCardKey = curLine.substring(0,colonIndex);
		vCardValue = curLine.substring(colonIndex+1);

		//********************************************************
		//  Sometimes readers slap in a 'MAILTO:' string in place
		//  of the email address.  Get rid of that if it's there.
		//********************************************************
		
		vCardValue = vCardValue.replaceAll("MAILTO:", "");
			
		if (containsKey("LOCATION", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);
			record.setLocation(vCardValue);
			
		} else if (containsKey("ATTENDEE", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);
			
			if (containsAttribute("REQ-PARTICIPANT", vCardKey)) {
				
				if (record.getRequiredInvitees().length() > 0) {
					
					record.getRequiredInvitees().append(",");
					
				} // end of if (record.getRequiredInvitees().length() > 0)
				
				record.getRequiredInvitees().append(vCardValue);
				
			} else if (containsAttribute("CUTYPE", vCardKey)) {
				
				attributeValue = getAttributeValue("CUTYPE", vCardKey);
				
				if (attributeValue.equals("INDIVIDUAL")) {
					
					if (record.getOptionalInvitees().length() > 0) {
						
						record.getOptionalInvitees().append(",");
						
					} // end of if (record.getOptionalInvitees().length() > 0)
					
					record.getOptionalInvitees().append(vCardValue);
				
				} else if (attributeValue.equals("GROUP")) {
					
					if (record.getOptionalInvitees().length() > 0) {
						
						record.getOptionalInvitees().append(",");
						
					} // end of if (record.getOptionalInvitees().length() > 0)
					
					record.getOptionalInvitees().append(vCardValue);
					
				} else if (attributeValue.equals("RESOURCE")) {
					
					if (record.getResources().length() > 0) {
						
						record.getResources().append(",");
						
					} // end of if (record.getResources().length() > 0)
					
					record.getResources().append(vCardValue);
					
				} else if (attributeValue.equals("ROOM")) {
					
					if (record.getLocation().length() > 0) {
						
						record.getLocation().append(",");
						
					} // end of if (record.getLocation().length() > 0)
					
					record.getLocation().append(vCardValue);
					
				} // end of if / else if / else if / else if (getAttributeValue(vCardKey))
				
			} else if (containsAttribute("CN", vCardKey)) {
				
				attributeValue = getAttributeValue("CN", vCardKey);
			
				if (record.getOptionalInvitees().length() > 0) {
					
					record.getOptionalInvitees().append(",");
					
				} // end of if (record.getOptionalInvitees().length() > 0)
				
				record.getOptionalInvitees().append(attributeValue+" <"+vCardValue+">");
				
			} else {
					
				if (record.getOptionalInvitees().length() > 0) {
					
					record.getOptionalInvitees().append(",");
					
				} // end of if (record.getOptionalInvitees().length() > 0)
				
				record.getOptionalInvitees().append(vCardValue);
				
			} // end of if / else if / else if / else (checking for REQUIRED participant)
			
		} else if (containsKey("SUMMARY", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);
			
			switch (record.getRecordType()) {
		
				case 1:
					
					record.setItem(vCardValue);
					break;
					
				case 2:
					
					record.setSubject(vCardValue);
					break;
				 
				case 3:
					
					record.setSubject(vCardValue);
					break;
							
				case 4:
					
					record.setSubject(vCardValue);
					break;
				 
				case 5:
					
					record.setSubject(vCardValue);
					break;
									
				case 6:
					
					record.setSubject(vCardValue);
					break;
				 
				case 7:
					
					record.setPerson(vCardValue);
					break;
									 
				default:
				 
					record.setSubject(vCardValue);
				 
			} //  end of switch (record type)
		 
		} else if (containsKey("ORGANIZER", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);
			
			if (record.getChairPerson().length() > 0) {
				
				record.getChairPerson().append(",");
				
			} // end of if (record.getChairPerson().length() > 0)
			
			if (containsAttribute("FN", vCardKey)) {
				
				record.getChairPerson().append(extractQuotedValue("FN", vCardKey));
				
			} else {
				
				record.getChairPerson().append(vCardValue);
				
			} // end of if / else (containsAttribute("FN", vCardKey))
		
		} else if (containsKey("DESCRIPTION", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);
			
			if (record.getNote().length() > 0) {
				
				record.getNote().append(",");
				
			} // end of if (record.getNote().length() > 0)
				
			record.getNote().append(vCardValue);
			
		} else if (containsKey("COMPLETED", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);
			record.setStatus("Completed");
			
		} else if (containsKey("DTEND", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);
			
			dateFields = getDateFields(vCardValue);
		
			cal = new GregorianCalendar(dateFields[0], dateFields[1], dateFields[2],
					  dateFields[3], dateFields[4], dateFields[5]);
		
			date = new DateAndTimeValueObject(cal);
			record.setEndTime(date.getFormattedDateString());	
			
		} else if (containsKey("DUE", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);	// Replace all '%00' characters with their character representation

			dateFields = getDateFields(vCardValue);
		
			cal = new GregorianCalendar(dateFields[0], dateFields[1], dateFields[2],
					  dateFields[3], dateFields[4], dateFields[5]);
			
		
			date = new DateAndTimeValueObject(cal);
			
			record.setDueDate(date.getFormattedDateString());
			
		} else if (containsKey("STATUS", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);	// Replace all '%00' characters with their character representation
			
			//********************************************
			//  Default to the first status in the list of
			//  statuses.
			//********************************************
			
			record.setStatus(FyiProperties.taskStatus[0]);
			
			for (int i = 0; i < FyiProperties.taskStatus.length; i++) {
			
				if (vCardValue.toUpperCase().equals(FyiProperties.taskStatus[i].toUpperCase())) {
					
					record.setStatus(FyiProperties.taskStatus[i]);
					
				} // end of if (vCardValue.toUpperCase().equals(FyiProperties.taskStatus[i].toUpperCase()))
				
			} // end of for (int i = 0; i < FyiProperties.taskStatus.length; i++)
			
		} else if (containsKey("DTSTART", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);	// Replace all '%00' characters with their character representation
			
			dateFields = getDateFields(vCardValue);
			
			cal = new GregorianCalendar(dateFields[0], dateFields[1], dateFields[2],
					  dateFields[3], dateFields[4], dateFields[5]);
		
			date = new DateAndTimeValueObject(cal);
			record.setStartTime(date.getFormattedDateString());
	
		} else if (containsKey("DTSTAMP", vCardKey)) {
			
			//**************************************
			//  We don't use this field so we don't
			//  care.
			//**************************************
			
		} else if (containsKey("URL", vCardKey)) {
		
			vCardValue = decodeEscapes(vCardValue);	// Replace all '%00' characters with their character representation
			record.setWebsite(vCardValue);
			
		} else if (containsKey("CATEGORIES", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);	// Replace all '%00' characters with their character representation
			
			if (vCardValue.toUpperCase().indexOf("APPOINTMENT") > -1) {
				
				record.setType("appointment/event");
				
			} else if (vCardValue.toUpperCase().indexOf("MEETING") > -1) {
				
				record.setType("meeting");
				
			} else if (vCardValue.toUpperCase().indexOf("ANNIVERSARY") > -1) {
				
				record.setType("anniversary");
				
			} else if (vCardValue.toUpperCase().indexOf("BIRTHDAY") > -1) {
			
				record.setType("birthday");
				
			} // end of if / else if / else if / else if (checking vCardValue)
				
			record.setGroup(vCardValue);
			
		} else if (containsKey("COMMENT", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);	// Replace all '%00' characters with their character representation
			record.setNote(vCardValue);
						
		} else if (containsKey("PERCENT-COMPLETE", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);	// Replace all '%00' characters with their character representation
			
			try {
			
				//  Round down to a multiple of 5
				record.setPercentComplete(((Integer.parseInt(vCardValue))/5)*5+"");
				
			} catch (NumberFormatException nfe) {
				
				//***************************************************
				//  Ignore values that aren't numbers.
				//***************************************************
								
			} //end of try / catch (NumberFormatException nfe)
			
		} else if (containsKey("PRIORITY", vCardKey)) {
			
			vCardValue = decodeEscapes(vCardValue);	// Replace all '%00' characters with their character representation
			
			intValue = Integer.parseInt(vCardValue);
			
			if (intValue == 0) {
				
				record.setPriority("urgent");
				
			} else if (intValue <= 4) {
				
				record.setPriority("high");
				
			} else if (intValue <= 6) {
				
				record.setPriority("medium");
				
			} else {
				
				record.setPriority("low");
				
			} // end of if / else if / else if / else
			
		} else if (containsKey("END", vCardKey) ||
				   containsKey("PRODID", vCardKey) ||
				   containsKey("VERSION", vCardKey) ||
				   containsKey("UID", vCardKey) ||
				   containsKey("SEQUENCE", vCardKey)) {
			
			//********************************************************************
			//  Ignore these statements; they depend upon having a vCalendar
			//  formatted file rather than a pure iCalendar file.
			//********************************************************************
			
		} else {
			
			logger.error("Bad iCalendar line read "+curLine);
			
		} // end of if / else		 
			
	} // end of private void setiCalField(String curLine, ToDoRecord record)
	
	
	private boolean isDateTimeField(String vCardValue) {
		
		boolean isDateTimeField = false;
			
		try{
	
			Integer.parseInt(vCardValue.substring(0,4));	//  year
			Integer.parseInt(vCardValue.substring(4,6));	//  month
			Integer.parseInt(vCardValue.substring(6,8));	//  day
			Integer.parseInt(vCardValue.substring(9,11));	//  hour
			Integer.parseInt(vCardValue.substring(11,13));	//  minute
			Integer.parseInt(vCardValue.substring(13,15));	//  second
			isDateTimeField = true;
		
		} catch (NumberFormatException e){
			
			isDateTimeField = false;
			
		} //  end of try / catch (NumberFormatException e)
		
		return isDateTimeField;
		
	} // end of private boolean isDateTimeField(String vCardValue)
	
	
	private int[] getDateFields(String vCardValue) {
				
		int[] dateCardFields = new int[6];		//  0 = year,
												//	1 = month,
												//	2 = day,
												//	3 = hour,
												//	4 = minute,
												//	5 = second
		
		try{
	
			dateCardFields[0] = Integer.parseInt(vCardValue.substring(0,4));
			dateCardFields[1] = Integer.parseInt(vCardValue.substring(4,6)) - 1; // GregorianCalendar() months numbered 0-11, not 1-12
			dateCardFields[2] = Integer.parseInt(vCardValue.substring(6,8));
			dateCardFields[3] = Integer.parseInt(vCardValue.substring(9,11));
			dateCardFields[4] = Integer.parseInt(vCardValue.substring(11,13));
			dateCardFields[5] = Integer.parseInt(vCardValue.substring(13,15));
		
		} catch (NumberFormatException | StringIndexOutOfBoundsException e){
		 
			//******************************************************************************
			//  The vCardValue string probably doesn't have the digits where we expect them
			//  to be.  Just ignore the problem and move on.
			//******************************************************************************
			
		} //  end of try / catch (NumberFormatException e)
		
		return dateCardFields;
				
	} // end of private int[] getDateFields(String vCardValue)
	
	
	private String extractQuotedValue(String attribute, String cardKey) {
		
		int endQuotePos = 0;
		
		cardKey = cardKey.replaceFirst("^([a-zA-Z0-9]\\.,;)*+"+attribute+"=\"", "");
		endQuotePos = cardKey.indexOf("\"");
		
		if (endQuotePos > 0) {
			
			return cardKey.substring(0, endQuotePos);
			
		} // end of if (endQuotePos > 0)
			
		return "";
		
	} // end of private String extractQuotedValue(String attribute, String cardKey)
	
	
	//************************************************************************
	//  Returns true if the field is represented by the specified key
	//  string.  We use a regular expression for this check so that we can
	//  do a case insensitive match, as some files out there use lower case
	//  field designators.
	//************************************************************************
	
	private boolean containsKey(String key, String field) {

		boolean containsKey = false;
		
		//***************************************************
		//  There are several ways the field key can represent 
		//  itself in a vCard or iCalendar file.
		//***************************************************
		
		//***************************************************
		//  Check the case with no attributes used.
		//***************************************************
		
		if (field.toUpperCase().matches("^([a-zA-Z0-9]\\.)*+"+key+":.*+")) {
			
			containsKey = true;
			
		//***********************************************
		//  Check the case with one attribute		
		//***********************************************
			
		} else if (field.toUpperCase().matches("^([a-zA-Z0-9]\\.)*+"+key+";.*+")) {

			containsKey = true;
			
		//***********************************************
		//  Check the case with multiple attributes		
		//***********************************************
			
		} else if (field.toUpperCase().matches("^([a-zA-Z0-9]\\.)*+"+key+",.*+")) {

			containsKey = true;
			
		//***********************************************
		//  Check last case where there's no value		
		//***********************************************
			
		} else if (field.toUpperCase().matches("^([a-zA-Z0-9]\\.)*+"+key)) {

			containsKey = true;
		
		} // end of if / else if / else if / (check for requested attribute)
					
		return containsKey;
		
	} // end of private boolean containsKey(String key, String field)
	

	//******************************************************************
	//  Builds a ToDo record from the current field values and adds it
	//  to the record collection.
	//******************************************************************
	
	public void setRecord() {
	
		DateAndTimeValueObject date = null;
		ToDoRecord contact;
		
		numContacts++;
		
		date = new DateAndTimeValueObject();
		
		contact = new ToDoRecord(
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
							date);
				
		getRecords().addElement(contact);
		
	} // end of public void setRecord()
	
	
} // end of class ToDoICalendarReader
