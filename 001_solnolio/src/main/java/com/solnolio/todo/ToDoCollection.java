/*
 * Holds task records in a list ordered by date and then by title. The sorted add places each
 * record with a binary search, and getByDateAndSubject, getRecordsByTitle and remove(Object)
 * repeat that search, so all of them depend on the list keeping that order. The read methods pass
 * a reader built around this collection, and two of them then call sort, which rebuilds the order
 * by re-adding every record. A Hashtable keyed by title serves getBySubject. The sorted add and
 * remove(int) drop it, and it is rebuilt when its size differs from the list's. The header and
 * footer methods wrap iCalendar output in VCALENDAR lines and return empty bytes for any other
 * content type.
 */
package com.solnolio.todo;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.fyi.io.FyiDatabaseReader;
import com.solnolio.todo.io.ToDoICalendarReader;
import com.solnolio.todo.io.ToDoQuoteReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ToDoCollection extends FyiCollection
{
    public ToDoCollection()
    {
	// Starts with room for 500 records and grows by 250, as passed on to FyiCollection.
	this(500, 250);
    }
    public ToDoCollection(int initCapacity, int growCapacity)
    {
	super(initCapacity, growCapacity);
	logger = FyiLogger.getInstance("SortLogger");
    }
    public void read(InputStream is) 
	throws Exception
    {
	ToDoQuoteReader reader = null;
	reader = new ToDoQuoteReader(this);
	reader.readDatabase(new InputStreamReader(is));
	// Re-inserts each record through the sorted add, so the list is in date-then-title order
	// before any binary-search lookup.
	sort();
    }
    public void read(File file)
	throws Exception
    {
	ToDoQuoteReader reader = null;
	FileReader fileReader = null;
	reader = new ToDoQuoteReader(this);
	fileReader = new FileReader(file.getAbsolutePath());
	reader.readDatabase(new BufferedReader(fileReader));
    }
    public void read(File file, FrontWindow window, ProgressDialog progressDialog, 
		     int progBarStart, int progBarEnd, 
		     int totalRecords, int[] tokenOrder, 
		     char separator, int format) 
	throws Exception
    {
	FyiDatabaseReader reader = null;
	FileReader fileReader = null;
	// format 3 is iCalendar, anything else the native quoted format
	if (format == Record.VCALENDAR_FORMAT)
	    reader = new ToDoICalendarReader(this, window.getFrame(), progressDialog, progBarStart, progBarEnd);
	else
	    reader = new ToDoQuoteReader(this, window.getFrame(), progressDialog,
					 progBarStart, progBarEnd, totalRecords);
	fileReader = new FileReader(file.getAbsolutePath());
	reader.readDatabase(new BufferedReader(fileReader));
	sort();
    }
    public String getFilePath()
    {
	return "database/todolist.txt";
    }
    public int getDataType()
    {
	return 1;
    }
    public String getTemplateKey()
    {
	return "todo:";
    }
    public String getGuiTitle()
    {
	return "Java Contactor: Tasks";
    }
    public FyiCollection copy()
    {
	// Unlike duplicate, this does not call duplicate on each record; it returns whatever clone
	// produces.
	return (FyiCollection) clone();
    }
    public void sort(){
	// The clone serves as the source while this list is emptied. Each record then goes back
	// through the sorted add, so dates 3, 1, 2 are re-added as 3, then 1 in front of it, then 2
	// between them, giving 1, 2, 3.
	ToDoCollection newContacts = (ToDoCollection) clone();
	removeAllElements();
	for (Enumeration en = newContacts.elements(); en.hasMoreElements();) {
	    add((ToDoRecord)en.nextElement());
	}
    }
    public FyiCollection duplicate()
    {
	// Each record is replaced by its own duplicate, and the duplicate is placed through the sorted
	// add, so the new collection is ordered too.
	ToDoCollection newContacts = new ToDoCollection();
	for(Enumeration en = elements(); en.hasMoreElements();) {
	    ToDoRecord oldContact = (ToDoRecord) en.nextElement();
	    newContacts.add(oldContact.duplicate());
	}
	return newContacts;
    }
    public void doPurge()
    {
	// Removing through the iterator avoids a ConcurrentModificationException. tasksByTitle is not
	// cleared here, but getBySubject notices the size change and rebuilds it.
	Iterator iterator = iterator();
	ToDoRecord curRecord = null;
	while(iterator.hasNext()) {
	    curRecord = (ToDoRecord) iterator.next();
	    if(curRecord.deleted()) {
		iterator.remove();
	    }
	}
    }
    public FyiCollection doSearch(String field, String value)
    {
	ToDoRecord c = null;
	String contactField = new String();
	boolean elementUnfound = true;
	ToDoCollection matchingRecords = new ToDoCollection();
	Enumeration e = elements();
	// Runs until the enumeration is exhausted, so every record is tested and the result keeps list
	// order.
	while(elementUnfound) {
	    if(e.hasMoreElements()) {
		c = (ToDoRecord) e.nextElement();
		contactField = c.getField(field);
		// The match is a case-insensitive substring test. For example, "pay" matches "Repay loan",
		// and an empty value matches every record because indexOf("") is 0.
		String LowerCaseContactField = contactField.toLowerCase();
		String LowerCaseValue = value.toLowerCase();
		if(LowerCaseContactField.indexOf(LowerCaseValue) != -1) {
		    matchingRecords.addElement(c);
		}
	    } else {
		elementUnfound = false;
	    }
	}
	return matchingRecords;
    }
    public Object get(int index)
    {
	return super.elementAt(index);
    }
    public Record getBySubject(Object o)
    {
	ToDoRecord task = (ToDoRecord) o;
	// With no records there is nothing to index, so null is returned before the cache is touched.
	if(size() == 0) {
	    logger.error("Couldn't find the calendar entry because the Contact Collection is empty!");
	    return null;
	}
	// The cache holds one entry per title. With three records where two share the title "Call", it
	// holds 2 entries against a size of 3, so it is rebuilt on every call.
	if (tasksByTitle == null ||
	    tasksByTitle.size() != size()) 
	{
	    refreshTasksByTitle();
	}
	// The argument's uniqueId only gates the lookup. When it is empty the result is null;
	// otherwise the result is the cached record whose title equals the argument's title.
	if(task.getField("uniqueId").length() > 0) {
	    return (Record) tasksByTitle.get( task.getField("title"));
	} 
	else
	{
	    return null;
	}
    }
    /**
     * Binary search on date and then title, the order add keeps; it returns null when the list is empty,
     * nothing matches, or an exception occurs.
     */
    public Record getByDateAndSubject(Object o)
    {
	int index = 0;
	int min = 0;
	int max = size()-1;
	int previousComparison = 0;
	boolean continueSearch = true;
	ToDoRecord contactFound = null;
	ToDoRecord task = (ToDoRecord) o;
	ToDoRecord tmpTask = null;
	int count = 0;
	logger.debug("---------------------------------------------------------------------------------------");
	logger.debug("Looking for " + 
			task.getField("title")
			+" from the Contact Collection.");
	if(size() == 0) {
	    logger.error("Couldn't remove the contact because the Contact Collection is empty!");
	    return null;
	}
	try {
	    while( continueSearch ) {
		if(min > max) {
		    continueSearch = false;
		    logger.debug("Task not found");
		    logger.debug("---------------------------------------------------------------------------------------");
		} else {
		    // Integer division already rounds down for non-negative bounds, so min 0 and max 5
		    // give index 2.
		    index = (int) Math.floor((min+max)/2);
		    count++;
		    tmpTask = (ToDoRecord) get(index);
		    logger.debug("Looking at "+tmpTask.getField("displayTitle")
				    +" "+tmpTask.getField("taskDate")+
				    " at index "+index);
		    // Dates are compared first, and only equal dates fall through to the title comparison,
		    // which is the same order the sorted add keeps.
		    switch(task.compareToDate(tmpTask)) {
		    case -1:
			max = index-1;
			previousComparison = LESS_THAN;
			logger.debug("ToDoRecord is less than "
					+((ToDoRecord)get(index)).getField("title")
					+" "+((ToDoRecord)get(index)).getField("taskDate")
					+" decreasing max to "+max);
			break;
		    case 0:
			switch(task.compareToTitle(tmpTask)) {
			case -1:
			    max = index-1;
			    previousComparison = LESS_THAN;
			    logger.debug("ToDoRecord is less than "
					    +((ToDoRecord)get(index)).getField("displayTitle")
					    +" "+((ToDoRecord)get(index)).getField("taskDate")
					    +" decreasing max to "+max);
			    break;
			case 0:
			    continueSearch = false;					    
			    logger.debug("New ToDoRecord "
					    +task.getField("displayTitle")+" is equal to "
					    +((ToDoRecord)get(index)).getField("title")
					    +".");	
			    // The loop ends at the first record with equal date and title. That record may be
			    // a different object from the argument.
			    contactFound = tmpTask;
			    break;
			case 1:
			    min = index+1;	
			    previousComparison = GREATER_THAN;
			    logger.debug("ToDoRecord is greater than "
					    +((ToDoRecord)get(index)).getField("displayTitle")
					    +" "+((ToDoRecord)get(index)).getField("taskDate")
					    +" increasing min to "+min);
			    break;
			}
			
			break;
		    case 1:
			min = index+1;	
			previousComparison = GREATER_THAN;
			logger.debug("ToDoRecord is greater than "
					+((ToDoRecord)get(index)).getField("title")
					+" "+((ToDoRecord)get(index)).getField("taskDate")
					+" increasing min to "+min);
			break;
		    }		    
		}
	    }
	} catch (Exception e){
	    logger.error("Exception reached while trying to add Contact "+task.getField("title")+"to the ToDoCollection"+e);
	}
	return contactFound;
    }
    /**
     * Finds a record with the same date and title through the same binary search the sorted add
     * relies on. It then gathers that record and its neighbours that share the title and whose
     * getCalendarDate compares equal. Null is returned for an empty list, for no match, or after
     * an exception.
     */
    public FyiCollection
	getRecordsByTitle(Object o)
    {
	int index = 0;
	int min = 0;
	int max = size()-1;
	int compareResult = 0;
	boolean continueSearch = true;
	boolean lookAhead = true;
	boolean lookBehind = true;
	ToDoRecord task = (ToDoRecord) o;
	ToDoRecord tmpTask = null;
	ToDoCollection records = null;
	int count = 0;
	logger.debug("--------------------------------------------------------------------------------------");
	logger.debug("Trying to find a match for "+task.getField("title"));
	if(size() == 0) {
	    logger.debug("Couldn't locate the Contact because the Contact Collection is empty");
	    return null;
	}
	try {
	    while(continueSearch) {
		if(min > max) {
		    logger.debug("Couldn't find "+task.getField("title")+" in the Contact list.");
		    continueSearch = false;
		} else {
		    // The search orders by date and then title, as add does.
		    index = (int) Math.floor((min+max)/2);
		    count++;
		    tmpTask = (ToDoRecord) get(index);
		    logger.debug("Looking at "+tmpTask.getField("title")+" at index "+index);
		    // The two comparisons are folded into one result, so a single switch steers the
		    // search.
		    compareResult = task.compareToDate(tmpTask);
		    if(compareResult == 0) {
			compareResult = task.compareToTitle(tmpTask);
		    }
		    switch(compareResult) {
		    case -1:
			max = index-1;	
			logger.debug("Contact is less than "
					+((ToDoRecord)get(index)).getField("title")
					+" decreasing max to "+max);
			break;
		    case 1:
			min = index+1;	
			logger.debug("Contact is greater than "
					+((ToDoRecord)get(index)).getField("title")
					+" increasing min to "+min);
			break;
		    case 0:
			records = new ToDoCollection();
			continueSearch = false;
			int tmpIndex = 0;
			// The centre record is kept only when getCalendarDate also compares equal, not just
			// the date comparison.
			if( task.getCalendarDate().compareTo(tmpTask.getCalendarDate()) == 0) {
			    logger.debug("Found Contact "+task.getField("title")+
					    " at position "+index+". Searching for neighbors with the same name.");
			    records.add(tmpTask);
			}	
			tmpIndex = index;	
			// Scans forward while titles match. Records with the same title but another calendar
			// date are skipped without stopping the scan, and the first different title ends it.
			while(lookAhead && (tmpIndex+1) <= size()-1) {
			    tmpIndex++;
			    tmpTask = (ToDoRecord) get(tmpIndex);
			    if(task.compareToTitle(tmpTask) == 0) {
				if( task.getCalendarDate().compareTo(tmpTask.getCalendarDate()) == 0) {
				    logger.debug("Found Contact "+task.getField("title")+
						    " at position "+tmpIndex+". Adding to matching Contacts.");
				    records.add(tmpTask);
				}
			    } else {
				lookAhead = false;
			    }
			    
			}
			tmpIndex = index;	
			// Scans backward from the hit under the same rules, so the result holds the centre
			// record, then the later matches, then the earlier ones.
			while(lookBehind && (tmpIndex-1) >= 0) {
			    tmpIndex--;
			    tmpTask = (ToDoRecord) get(tmpIndex);
			    if( task.compareToTitle(tmpTask) == 0) {
				if( task.getCalendarDate().compareTo(tmpTask.getCalendarDate()) == 0) {
				    logger.debug("Found Contact "+task.getField("title")+
						    " at position "+tmpIndex+". Adding to matching contacts.");
				    records.add(tmpTask);	
				}

			    } else {
				lookBehind = false;
			    }
			}
			break;
		    }
		    // An empty result is turned into null, so callers see null for any miss. records is
		    // only non-null after a hit, so this has no effect while the search continues.
		    if(records != null && records.size() == 0) {
			records = null;
		    }
		}
	    }
	} catch (Exception e){
	    logger.error("Exception reached while trying to add Contact "+task.getField("title")+"to the ToDoCollection"+e);
	}
	return records;
    }
    public boolean add(Object o)
    {
	int index = 0;
	int min = 0;
	int max = size()-1;
	boolean continueSearch = true;
	boolean success = true;
	int previousComparison = 0;
	ToDoRecord task = (ToDoRecord) o;
	int count = 0;
	logger.debug("---------------------------------------------------------------------------------------");
	// The cache is cleared first, so any later getBySubject rebuilds it with the new record
	// included.
	tasksByTitle = null;
	logger.debug("Adding "+task.getField("title")+" to contact list.");
	if(size() == 0) {
	    logger.debug(task.getField("title")+" is the first element.");
	    super.add(task);
	    return true;
	}
	try {
	    while( continueSearch ) {
		// When the window closes, the position is chosen from the last probe. With dates [1,3,5]
		// and a new date 4, the probes are index 1 (greater, min 2) and then index 2 (less, max
		// 1). That leaves min 2 > max 1, and since the last probe was LESS_THAN the record goes in
		// at 2, giving [1,3,4,5]. Adding 6 instead leaves max 2 = size-1, so the record is
		// appended.
		if(min > max) {
		    continueSearch = false;
		    if(min <= 0) {
			logger.debug("Adding "+task.getField("displayTitle")+" to position 0.");
			// The two-argument add is the inherited positional insert, not this sorted add, so it
			// does not search again.
			add(0, task);	
		    }else if(max >=size()-1) {
			logger.debug("Adding "+task.getField("displayTitle")+
					       " to the end of the ToDoCollection with "
					       +size()+" elements.");
			super.add(task);
		    }else if(previousComparison == GREATER_THAN) {
			index++;
			logger.debug("Adding "+task.getField("displayTitle")+" to position "+index);
			add(index, task);
		    } else {
			logger.debug("Adding "+task.getField("displayTitle")+" to position "+index);
			add(index, task);	
		    }
		    logger.debug("---------------------------------------------------------------------------------------");
		} else {
		    index = (int) Math.floor((min+max)/2);
		    count++;
		    ToDoRecord tmpTask = (ToDoRecord) get(index);
		    logger.debug("Looking at "+tmpTask.getField("title")+" at index "+index);
		    switch(task.compareToDate(tmpTask)) {
		    case -1:
			max = index-1;
			previousComparison = LESS_THAN;
			logger.debug("ToDoRecord is less than "
					+((ToDoRecord)get(index)).getField("title")
					+" decreasing max to "+max);
			break;
		    case 0:
			switch(task.compareToTitle(tmpTask)) {
			case -1:
			    max = index-1;
			    previousComparison = LESS_THAN;
			    logger.debug("ToDoRecord is less than "
					    +((ToDoRecord)get(index)).getField("title")
					    +" decreasing max to "+max);
			    break;
			case 0:
			    logger.debug("Titles and dates match for "+task.getField("title")
					    +". Checking to see if they are equal.");
			    continueSearch = false;					    
			    logger.debug("New ToDoRecord "+task.getField("title")+" is equal to "
					    +((ToDoRecord)get(index)).getField("title")+". Adding to position "+index);	
			    // With equal date and title, the new record is inserted at the match's index,
			    // ahead of the existing record.
			    add(index, task);
			    break;
			case 1:
			    min = index+1;	
			    previousComparison = GREATER_THAN;
			    logger.debug("ToDoRecord is greater than "
					    +((ToDoRecord)get(index)).getField("title")
					    +" increasing min to "+min);
			    break;
			}
			break;
		    case 1:
			min = index+1;	
			previousComparison = GREATER_THAN;
			logger.debug("ToDoRecord is greater than "
					+((ToDoRecord)get(index)).getField("title")
					+" increasing min to "+min);
			break;
		    }
		}
	    }
	} catch (Exception e){
	    logger.error("Exception reached while trying to add Contact "+task.getField("title")+"to the ToDoCollection"+e);
	    // Any exception during the search or the insert makes the method report false.
	    success = false;
	}
	return success;	
    }
    public Object remove(int index)
    {
	Object returnVal = null;
	// The element is read before it is removed so it can be returned. The cache is dropped because
	// the list changed.
	returnVal = super.elementAt(index);
	super.removeElementAt(index);
	tasksByTitle = null;
	return returnVal;
    }
    /**
     * Removes the record that equals() the argument. The binary search finds a record with the
     * same date and title; if that one is not the argument, the records around it with the same
     * title are scanned. Empty lists and exceptions give false.
     */
    public boolean remove(Object o)
    {
	int index = 0;
	int min = 0;
	int max = size()-1;
	int compareResult = 0;
	boolean continueSearch = true;
	boolean lookAhead = true;
	boolean lookBehind = true;
	boolean foundNeighbor = false;
	boolean success = true;
	ToDoRecord task = (ToDoRecord) o;
	int count = 0;
	logger.debug("---------------------------------------------------------------------------------------");
	logger.debug("Removing "+task.getField("title")+" from the Contact Collection.");
	if(size() == 0) {
	    logger.error("Couldn't remove the contact because the Contact Collection is empty!");
	    return false;
	}
	try {
	    while( continueSearch ) {
		if(min > max) {
		    logger.error("Couldn't find "
				    +task.getField("title")
				    +" in the Contact list, can't remove item.\tTry resorting the Contact list and then rety.");
		    continueSearch = false;
		    success = false;
		} else {
		    index = (int) Math.floor((min+max)/2);
		    count++;
		    ToDoRecord tmpTask = (ToDoRecord) get(index);
		    logger.debug("Looking at "+tmpTask.getField("title")+" at index "+index);
		    switch(task.compareToDate(tmpTask)) {
		    case -1:
			max = index-1;
			logger.debug("Contact is less than "+((ToDoRecord)get(index)).getField("title")
					+" decreasing max to "+max);
			break;
		    case 0:
			switch(task.compareToTitle(tmpTask)) {
			case -1:
			    max = index-1;
			    logger.debug("Contact is less than "
					    +((ToDoRecord)get(index)).getField("title")
					    +" decreasing max to "+max);
			    break;
			case 0:
			    logger.debug("Titles and dates match for "+task.getField("title")
					    +". Checking to see if they are equal.");	
			    if(tmpTask.equals(task)){
				logger.debug("Found Contact "+task.getField("title")+
						" at position "+index+". Removing from ToDoCollection.");
				// This is the int overload above, so the cache is cleared as well.
				remove(index);
				continueSearch = false;					    
			    } else {
				logger.debug("Found Contact "+task.getField("title")+
						" at position "+index+" but it is a different Object. Searching for neighbors with the same name.");
				continueSearch = false;
				foundNeighbor = false;					    
				int tmpIndex = index;	
				// The forward scan checks only titles, not dates. It stops at the first different
				// title or after removing a match.
				while(lookAhead && (tmpIndex+1) <= size()-1) {
				    tmpIndex++;
				    tmpTask = (ToDoRecord) get(tmpIndex);
				    logger.debug("Looking at "+tmpTask.getField("title")+" at index "+tmpIndex);
				    if(task.compareToTitle(tmpTask) == 0) {
					if(tmpTask.equals(task)) {
					    logger.debug("Found Contact "
							    +task.getField("title")+
							    " at position "+tmpIndex+". Removing from ToDoCollection.");
					    remove(tmpIndex);
					    lookAhead = false;
					    // After a forward removal the backward scan is skipped as well, so at most
					    // one record is removed per call.
					    lookBehind = false;
					    foundNeighbor = true;
					}
				    } else {
					lookAhead = false;
				    }
				}
				tmpIndex = index;	
				while(lookBehind && (tmpIndex-1) >= 0) {
				    tmpIndex--;
				    tmpTask = (ToDoRecord) get(tmpIndex);
				    logger.debug("Looking at "+tmpTask.getField("title")+" at index "+tmpIndex);
				    if( task.compareToTitle(tmpTask) == 0){
					if(tmpTask.equals(task)) {
					    logger.debug("Found Contact "
							    +task.getField("title")+
							    " at position "+tmpIndex+". Removing from ToDoCollection.");
					    remove(tmpIndex);
					    lookBehind = false;
					    foundNeighbor = true;
					}
				    } else {
					lookBehind = false;	
				    }
				}
				if(!foundNeighbor) {
				    logger.error("Couldn't find "
						    +task.getField("title")
						    +" in the Contact list, can't remove item.\tTry resorting the Contact list and then rety.");
				}
			    }
			    break;
			case 1:
			    min = index+1;	
			    logger.debug("Contact is greater than "
					    +((ToDoRecord)get(index)).getField("title")
					    +" increasing min to "+min);
			    break;
			}
			break;
		    case 1:
			min = index+1;	
			logger.debug("Contact is greater than "
					+((ToDoRecord)get(index)).getField("title")
					+" increasing min to "+min);
			break;		
		    }
		}
	    }
	} catch (Exception e){
	    logger.error("Exception reached while trying to add Contact "+task.getField("title")+"to the ToDoCollection"+e);
	    success = false;
	}
	
	return success;
    }
    private void refreshTasksByTitle()
    {
	ToDoRecord c = null;
	// The map is sized to the list. A later record with the same title replaces the earlier one,
	// so the entry for each title is the last such record in list order.
	tasksByTitle = new Hashtable(size());
	for(int i=0;i<size();i++){
	    c = (ToDoRecord) get(i);
	    tasksByTitle.put(c.getField("title"), c) ;
	}
    }
    public byte[] writeContentIOFooter(int contentType)
    {
	StringBuffer buf = new StringBuffer();
	// 3 is the iCalendar content type
	if(contentType == 3) {
	    buf.append("END:VCALENDAR\n");
	}
	// getBytes uses the platform default charset. For any content type other than 3 the result is
	// an empty array.
	return buf.toString().getBytes();
    }
    public byte[] writeContentIOHeader(int contentType)
    {
	StringBuffer buf = new StringBuffer();
	// 3 is the iCalendar content type
	if(contentType == 3) {
	    buf.append("BEGIN:VCALENDAR\n");
	    // Header lines that open an iCalendar stream; writeContentIOFooter closes it with
	    // END:VCALENDAR.
	    buf.append("PRODID:-//Sample Software Ltd//Java Contactor v4.0//EN\n");
	    buf.append("VERSION:2.0\n");
	}
	return buf.toString().getBytes();

    }
    /**
     * Null means the cache must be rebuilt before it is used.
     */
    private Hashtable tasksByTitle = null;
    /**
     * These match the comparison results 1 and -1 and are only stored in previousComparison, which
     * guides where the sorted add inserts.
     */
    private int GREATER_THAN = 1;
    private int LESS_THAN = -1;
    private Logger logger;
}
