package com.solnolio.pwd;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.fyi.io.FyiDatabaseReader;
import com.solnolio.pwd.io.PwdByteReader;
import com.solnolio.pwd.io.PwdQuoteReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * A vector of Password <code>Records</code>, kept in sorted order.
 */

public class PwdCollection extends FyiCollection {

  public void read(InputStream is) throws Exception {
  }

  public void read(File file) throws Exception {
    FyiDatabaseReader reader = null;
    FileReader fileReader = null;

    reader = new PwdQuoteReader(this);
    fileReader = new FileReader(file.getAbsolutePath());

    // The reader fills this collection, then sort re-adds every record through the ordered add,
    // whatever order the file held them in.
    reader.readDatabase(new BufferedReader(fileReader));
    sort();
  }

  public void read(File file, FrontWindow window, ProgressDialog progressDialog, int progBarStart, int progBarEnd, int totalRecords, int tokenOrder[], char separator, int format) throws Exception {
    PwdByteReader reader = null;

    reader = new PwdByteReader(this, window.getFrame(), progressDialog, progBarStart, progBarEnd, totalRecords);
    // Of the parameters, only the frame, progress dialog, progress range and record count reach
    // the reader; tokenOrder, separator and format are not used here.
    reader.readDatabase(file);
    sort();
  }

  public int getDataType() {
    return 3;
  }

  /**
   * Attempts to add a Record to this PasswordList. The proper position
   * in the PasswordList is found using a binary search, the Record is inserted
   * in the PasswordList at that position.
   *
   * @param o The password <code>Record</code> to be added.
   * @return Returns true if the password was successfully added.
   *         Otherwise returns false.
   */

  public boolean add(Object o) {
    int index = 0;
    int min = 0;
    int max = this.size() - 1;
    int compareResult = 0;
    boolean continueSearch = true;
    boolean success = true;
    final int GREATER_THAN = 1;
    final int LESS_THAN = -1;
    int previousComparison = 0;
    PwdRecord pwd = (PwdRecord) o;
    int count = 0;
         
    logger.debug("---------------------------------------------------------------------------------------");
    
    logger.debug(new StringBuffer("Adding ").append(pwd.getField("title")).append(" to password list.").toString());

    // With nothing to probe, the record is simply appended.
    if(this.size() == 0) {
	logger.debug(new StringBuffer(String.valueOf(pwd.getField("title"))).append(" is the first element.").toString());
	super.add(pwd);
	return true;
    }

    try {
      while(continueSearch) {
	// When the range is empty, min is the slot where the record belongs. For example, adding D to
	// [A, C, E]: C at 1 is less, so min becomes 2; E at 2 is greater, so max becomes 1. The last
	// comparison was LESS_THAN, so D goes in at 2, giving [A, C, D, E].
	if(min > max) {
	  continueSearch = false;

	  if(min <= 0) {
	    logger.debug(new StringBuffer("Adding ").append(pwd.getField("title")).append(" to position 0.").toString());
	    // This two-argument add inserts at a position; it does not re-enter this method.
	    this.add(0, pwd);
	  } else if(max >= this.size() - 1) {
	    logger.debug(new StringBuffer("Adding ").append(pwd.getField("title")).append(" to the end of the PwdCollection with ").append(this.size()).append(" elements.").toString());
	    super.add(pwd);
	  } else if(previousComparison == GREATER_THAN) {
	      // The last probed record sorts below the new one, so the new one goes just after it.
	      index++;
	      logger.debug(new StringBuffer("Adding ").append(pwd.getField("title")).append(" to position ").append(index).toString());
	      this.add(index, pwd);
	  } else {
	    logger.debug(new StringBuffer("Adding ").append(pwd.getField("title")).append(" to position ").append(index).toString());
	    this.add(index, pwd);
	  }

	  logger.debug("---------------------------------------------------------------------------------------");

	  continue; // Should break out to the top.
	}

	// Integer division already truncates here; floor does not change the result.
	index = (int)Math.floor((min + max) / 2);
	count++;

	PwdRecord tmp = (PwdRecord) this.get(index);
	logger.debug(new StringBuffer("Looking at ").append(tmp.getField("title")).append(" at index ").append(index).toString());

	// Only -1, 0 and 1 are handled below, so compareTo is expected to return exactly those values.
	compareResult = pwd.compareTo(tmp);

	switch(compareResult) {
	case 0:
	  logger.debug(new StringBuffer("New Password ").append(pwd.getField("title")).append(" is equal to ").append(((PwdRecord) this.get(index)).getField("title")).append(". Adding to position ").append(index).toString());
	  continueSearch = false;
	  // This puts the new record in front of the equal record it hit, which need not be the first
	  // of a run of equal records.
	  this.add(index, pwd);
	  break;
	case -1:
	  max  = index - 1;
	  previousComparison = LESS_THAN;
	  logger.debug(new StringBuffer("Password is less than ").append(((PwdRecord) this.get(index)).getField("title")).append(" decreasing max to ").append(max).toString());
	  break;
	case 1:
	  min = index + 1;
	  previousComparison = GREATER_THAN;

	  logger.debug(new StringBuffer("Password is greater than ").append(((PwdRecord) this.get(index)).getField("title")).append(" increasing min to ").append(min).toString());
	  break;
	}
      }
    } catch (Exception e) {
      logger.error(new StringBuffer("Exception reached while trying to add Password ").append(pwd.getField("title")).append(" to the PwdCollection").append(e).toString());
      success = false;
    }

    return success;
  }

  
  /**
   * Returns a copy of this <code>PwdCollection</code>.
   * 
   * @return A copy of this <code>PwdCollection</code>.
   */

  public FyiCollection copy() {
    return (FyiCollection) this.clone();
  }

  
  /**
   * This <code>PwdCollection</code> has no duplicate <code>Records</code>.
   *
   * @return null
   */

  public FyiCollection duplicate() {
    return null;
  }

  /**
   * Iterates through all the Password <code>Records</code> and
   * permanently deletes all PwdRecords marked for deletion.
   */

  public void doPurge() {
    // Deleted records are gathered first, because removing them while the iterator is live would
    // disturb the iteration.
    ArrayList purgeList = new ArrayList();
    Iterator iterator = this.iterator();
    PwdRecord curRecord = null;

    while(iterator.hasNext()) {
      curRecord = (PwdRecord) iterator.next();
    
      if(curRecord.deleted()) {
	purgeList.add(curRecord);
      }
    }

    for(int i = 0; i < purgeList.size(); i++) {
      // This passes the record itself, so each removal runs its own binary search and equals
      // match.
      this.permanentlyRemove(purgeList.get(i));
    }
  }

  /**
   * Searches the Password <code>Records</code> for those whose given field
   * contains the given value, ignoring case.
   *
   * @return A <code>PwdCollection</code> containing the Password
   *         records that matched the search field and value specified.
   */

  public FyiCollection doSearch(String field, String value) {

    // The match is a case-insensitive substring test. An empty value matches every record, since
    // indexOf of an empty string returns 0. This loop runs through every element.
    PwdRecord c = null;
    String contactField = new String();
    boolean elementUnfound = true;
    PwdCollection matchingRecords = new PwdCollection();
    Enumeration e = this.elements();
    
    while(elementUnfound) {

	if(e.hasMoreElements()) {

	    c = (PwdRecord) e.nextElement();
	    contactField = c.getField(field);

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
    
    
  /**
   *
   * Permanently removes a Password <code>Record</code> from the
   * <code>PasswordList</code>.
   *
   * @param index The index of the Password Record to be removed.
   * @return The Password <code>PwdRecord</code> removed.
   */

  public Object permanentlyRemove(int index) {
    // Unlike remove(int), this takes the element out of the list instead of flagging it.
    return super.remove(index);
  }



  /**
   *
   * Finds a Password <code>Record</code> in the <code>PwdCollection</code>
   * using a binary search on the title, permanently removes it and returns it.
   * Only one PwdRecord is returned at most.  If the PwdRecord was not found,
   * then it does not exist in the PwdCollection and there is nothing to be
   * retrieved.
   *
   * @param o The password <code>Record</code> to be retrieved.
   * @return Returns a password <code>Record</code> if the <code>Record</code>
   * exists in the <code>PwdCollection</code>. Otherwise, a null object is
   * returned.
   */

    public Record get(Object o) {
	int index = 0;
	int min = 0;
	int max = this.size() - 1;
	int compareResult = 0;
	boolean continueSearch = true;
	boolean lookAhead = true;
	boolean lookBehind = true;
	boolean foundNeighbor = false;
	PwdRecord pwdFound = null;
	PwdRecord pwd = (PwdRecord) o;

	int count = 0;
         
	logger.debug("---------------------------------------------------------------------------------------");
    
	logger.debug(new StringBuffer("Retrieving ").append(pwd.getField("title")).append(" from the Password Collection.").toString());

	if(this.size() == 0) {

	    logger.debug("Couldn't find the password because the PwdCollection is empty!");
	    return null;
	}

	try {
	    while(continueSearch) {

		if(min > max) {

		    logger.debug(new StringBuffer("Couldn't find ").append(pwd.getField("title")).append(" in the Password list.").toString());

		    continueSearch = false;
		    continue; // Should break out to the top.
		}

		index = (int)Math.floor((min + max) / 2);
		count++;

		PwdRecord tmp = (PwdRecord) this.get(index);
		logger.debug(new StringBuffer("Looking at ").append(tmp.getField("title")).append(" at index ").append(index).toString());

		compareResult = pwd.compareTo(tmp);
		
		switch(compareResult) {

		    case 0:
			// The midpoint hit has the right title but may be a different record, so the
			// neighbours on both sides with the same title are checked.
			if(tmp.equals(pwd)) {
			    
			    logger.debug(new StringBuffer("Found Password ").append(pwd.getField("title")).append(" at position ").append(index).append(". Removing from PasswordCollection.").toString());

			    this.permanentlyRemove(index);
			    pwdFound = tmp;
			    continueSearch = false;
			} else {
			    
			    logger.debug(new StringBuffer("Found Password ").append(pwd.getField("title")).append(" at position ").append(index).append(" but it is a different Object. Searching for neighbors with the same name.").toString());
			    continueSearch = false;
			    foundNeighbor = false;
			    
			    int tmpIndex = index;
			    
			    // Look at elements of the same title ahead of found construct to see if it is one of the ones you are looking for.
			    
			    while(lookAhead && (tmpIndex + 1) <= (this.size() - 1)) {
				
				tmpIndex++;
				tmp = (PwdRecord) this.get(tmpIndex);
				logger.debug(new StringBuffer("Looking at ").append(tmp.getField("title")).append(" at index ").append(tmpIndex).toString());
				
				if(pwd.compareTo(tmp) != 0) {
				    
				    lookAhead = false;
				} else {
				    if(tmp.equals(pwd)) {
					logger.debug(new StringBuffer("Found Password ").append(pwd.getField("title")).append(" at position ").append(tmpIndex).append(". Removing from PasswordCollection.").toString());
					this.permanentlyRemove(tmpIndex);
					lookAhead = false;
					// A match found ahead skips the backward scan, so at most one record is
					// removed.
					lookBehind = false;
					foundNeighbor = true;
					pwdFound = tmp;
					continueSearch = false;
				    }
				}  
			    }
			    
			    // The backward scan starts again from the midpoint hit, not from where the forward
			    // scan stopped.
			    tmpIndex = index;
			    
			    // Look at elements of the same title behind of found construct to see if it is one of the ones you are looking for.
			    
			    while(lookBehind && (tmpIndex - 1) >= 0) {
				
				tmpIndex--;
				tmp = (PwdRecord) this.get(tmpIndex);
				logger.debug(new StringBuffer("Looking at ").append(tmp.getField("title")).append(" at index ").append(tmpIndex).toString());
				
				if(pwd.compareTo(tmp) != 0) {
				    lookBehind = false;
				} else {
				    if(tmp.equals(pwd)) {
					logger.debug(new StringBuffer("Found Password ").append(pwd.getField("title")).append(" at position ").append(tmpIndex).append(". Removing from PasswordCollection.").toString());
					
					this.permanentlyRemove(tmpIndex);
					lookBehind = false;
					foundNeighbor = true;
					pwdFound = tmp;
					continueSearch = false;
				    }
				}
			    }
			    
			    if(!foundNeighbor) {
				
				logger.error(new StringBuffer("Couldn't find ").append(pwd.getField("title")).append(" in the Password list.").toString());
			    }
			}

			break;
		    case -1:
			max  = index - 1;
			logger.debug(new StringBuffer("Password is less than ").append(((PwdRecord) this.get(index)).getField("title")).append(" decreasing max to ").append(max).toString());
			break;
		    case 1:
			min = index + 1;
			logger.debug(new StringBuffer("Password is greater than ").append(((PwdRecord) this.get(index)).getField("title")).append(" increasing min to ").append(min).toString());
			break;
		}
	    }
	} catch (Exception e) {
	    logger.error(new StringBuffer("Exception reached while trying to add Password ").append(pwd.getField("title")).append("to the PasswordCollection").append(e).toString());
	}

	return pwdFound;
    }


  public String getFilePath() {
      return "database/pwd.txt";
  }


  /**
   *
   * Permanently removes a Password <code>Record</code> from the
   * <code>PasswordList</code>, found using a binary search on the title.
   *
   * @param o The Object to be removed.
   * @return Whether or not the Object was found.
   */

    public boolean permanentlyRemove(Object o) {
	int index = 0;
	int min = 0;
	int max = this.size() - 1;
	int compareResult = 0;
	boolean continueSearch = true;
	boolean lookAhead = true;
	boolean lookBehind = true;
	boolean foundNeighbor = false;
	boolean pwdFound = false;
	PwdRecord pwd = (PwdRecord) o;

	int count = 0;
         
	logger.debug("---------------------------------------------------------------------------------------");
    
	logger.debug(new StringBuffer("Retrieving ").append(pwd.getField("title")).append(" from the Password Collection.").toString());

	if(this.size() == 0) {

	    logger.debug("Couldn't find the password because the PwdCollection is empty!");
	    return false;
	}

	try {
	    while(continueSearch) {

		if(min > max) {

		    logger.debug(new StringBuffer("Couldn't find ").append(pwd.getField("title")).append(" in the Password list.").toString());

		    continueSearch = false;
		    continue; // Should break out to the top.
		}

		index = (int)Math.floor((min + max) / 2);
		count++;

		PwdRecord tmp = (PwdRecord) this.get(index);
		logger.debug(new StringBuffer("Looking at ").append(tmp.getField("title")).append(" at index ").append(index).toString());

		compareResult = pwd.compareTo(tmp);
		
		switch(compareResult) {

		    case 0:
			// equals picks one record among those with the same title; a matching title alone is
			// not enough.
			if(tmp.equals(pwd)) {
			    
			    logger.debug(new StringBuffer("Found Password ").append(pwd.getField("title")).append(" at position ").append(index).append(". Removing from PasswordCollection.").toString());

			    this.permanentlyRemove(index);
			    pwdFound = true;
			    continueSearch = false;
			} else {
			    
			    logger.debug(new StringBuffer("Found Password ").append(pwd.getField("title")).append(" at position ").append(index).append(" but it is a different Object. Searching for neighbors with the same name.").toString());
			    continueSearch = false;
			    foundNeighbor = false;
			    
			    int tmpIndex = index;
			    
			    // Look at elements of the same title ahead of found construct to see if it is one of the ones you are looking for.
			    
			    while(lookAhead && (tmpIndex + 1) <= (this.size() - 1)) {
				
				tmpIndex++;
				tmp = (PwdRecord) this.get(tmpIndex);
				logger.debug(new StringBuffer("Looking at ").append(tmp.getField("title")).append(" at index ").append(tmpIndex).toString());
				
				if(pwd.compareTo(tmp) != 0) {
				    
				    lookAhead = false;
				} else {
				    if(tmp.equals(pwd)) {
					logger.debug(new StringBuffer("Found Password ").append(pwd.getField("title")).append(" at position ").append(tmpIndex).append(". Removing from PasswordCollection.").toString());
					this.permanentlyRemove(tmpIndex);
					lookAhead = false;
					// Once a match is removed ahead, the backward scan is skipped, so only one
					// record is removed per call.
					lookBehind = false;
					foundNeighbor = true;
					pwdFound = true;
					continueSearch = false;
				    }
				}  
			    }
			    
			    // Going back to the midpoint hit keeps the backward scan from revisiting the
			    // records checked ahead.
			    tmpIndex = index;
			    
			    // Look at elements of the same title behind of found construct to see if it is one of the ones you are looking for.
			    
			    while(lookBehind && (tmpIndex - 1) >= 0) {
				
				tmpIndex--;
				tmp = (PwdRecord) this.get(tmpIndex);
				logger.debug(new StringBuffer("Looking at ").append(tmp.getField("title")).append(" at index ").append(tmpIndex).toString());
				
				if(pwd.compareTo(tmp) != 0) {
				    lookBehind = false;
				} else {
				    if(tmp.equals(pwd)) {
					logger.debug(new StringBuffer("Found Password ").append(pwd.getField("title")).append(" at position ").append(tmpIndex).append(". Removing from PasswordCollection.").toString());
					
					this.permanentlyRemove(tmpIndex);
					lookBehind = false;
					foundNeighbor = true;
					pwdFound = true;
					continueSearch = false;
				    }
				}
			    }
			    
			    if(!foundNeighbor) {
				
				logger.error(new StringBuffer("Couldn't find ").append(pwd.getField("title")).append(" in the Password list.").toString());
			    }
			}

			break;
		    case -1:
			max  = index - 1;
			logger.debug(new StringBuffer("Password is less than ").append(((PwdRecord) this.get(index)).getField("title")).append(" decreasing max to ").append(max).toString());
			break;
		    case 1:
			min = index + 1;
			logger.debug(new StringBuffer("Password is greater than ").append(((PwdRecord) this.get(index)).getField("title")).append(" increasing min to ").append(min).toString());
			break;
		}
	    }
	} catch (Exception e) {
	    logger.error(new StringBuffer("Exception reached while trying to add Password ").append(pwd.getField("title")).append("to the PasswordCollection").append(e).toString());
	}

	return pwdFound;
    }


  /**
   * Gets all the Password <code>Records</code> that have the same title
   * as the given record.
   *
   * @param record A <code>PwdRecord</code> containing the title to search for.
   * @return A <code>PwdCollection</code> containing all of the
   * passwords found with the given title, or null if none was found.
   */

  public FyiCollection getRecordsByTitle(Object record) {
    int index = 0;
    int min = 0;
    int max = this.size() - 1;
    int compareResult = 0;
    boolean continueSearch = true;
    boolean lookAhead = true;
    boolean lookBehind = true;
    PwdRecord pwd = (PwdRecord) record;
    PwdRecord tmp = null;
    PwdCollection passwords = null;
    int count = 0;

    logger.debug("--------------------------------------------------------------------------------------");
    logger.debug(new StringBuffer("Trying to find a match for ").append(pwd.getField("title")).toString());

    if(this.size() == 0) {

      logger.debug("Couldn't locate the Password because the Password Collection is empty");
      return null;
    }

    try {
      while(continueSearch) {

	if(min > max) {
	  logger.debug(new StringBuffer("Couldn't find ").append(pwd.getField("title")).append(" in the Password list.").toString());
	  continueSearch = false;
	  continue; // Should break out to the top.
	}

	index = (int) Math.floor((min + max) / 2);
	count++;
	tmp = (PwdRecord) this.get(index);
	logger.debug(new StringBuffer("Looking at ").append(tmp.getField("title")).append(" at index ").append(index).toString());
	compareResult = pwd.compareTo(tmp);

	switch(compareResult) {
	case 0:
	  logger.debug(new StringBuffer("Found password ").append(pwd.getField("title")).append(" at position ").append(index).append(". Searching for neighbors with the same title.").toString());
	  passwords = new PwdCollection();
	  continueSearch = false;
	  // The new collection's add keeps these in sorted order, so the order in which neighbours are
	  // collected does not matter.
	  passwords.add(tmp);
	  int tmpIndex = index;

	  // Look at elements of the same title ahead of found construct
	  // to see if there are any.

	  while(lookAhead && (tmpIndex + 1) <= (this.size() - 1)) {

	    tmpIndex++;
	    tmp = (PwdRecord) this.get(tmpIndex);

	    if(pwd.compareTo(tmp) != 0) {

	      lookAhead = false;
	    } else {
	      logger.debug(new StringBuffer("Found password ").append(pwd.getField("title")).append(" at position ").append(tmpIndex).append(". Adding to matching passwords.").toString());

	      passwords.add(tmp);
	    }  
	  }

	  tmpIndex = index;

	  // Look at elements of the same title behind of found construct to
	  // see if there are any.

	  while(lookBehind && (tmpIndex - 1) >= 0) {

	    tmpIndex--;
	    tmp = (PwdRecord) this.get(tmpIndex);

	    if(pwd.compareTo(tmp) != 0) {
	      lookBehind = false;
	    } else {
	      logger.debug(new StringBuffer("Found password ").append(pwd.getField("title")).append(" at position ").append(tmpIndex).append(". Adding to matching passwords.").toString());

	      passwords.add(tmp);
	    }
	  }

	  break;
	case -1:
	  max  = index - 1;
	  logger.debug(new StringBuffer("Password is less than ").append(((PwdRecord) this.get(index)).getField("title")).append(" decreasing max to ").append(max).toString());
	  break;
	case 1:
	  min = index + 1;
	  logger.debug(new StringBuffer("Password is greater than ").append(((PwdRecord) this.get(index)).getField("title")).append(" increasing min to ").append(min).toString());
	  break;
	}
      }
    } catch (Exception e) {
      logger.error(new StringBuffer("Exception reached while trying to add password ").append(pwd.getField("title")).append("to the PwdCollection").append(e).toString());
    }

    return passwords;
  }

  /**
   * Sets the deleted flag of the Record at a particular index to true
   * (a virtual delete).
   * 
   * @param index The index of the object being "removed". 
   * @return The Record marked as deleted.
   */

  public Object remove(int index) {
    // This is a virtual delete: the record stays in the list and in its sorted position until
    // doPurge runs.
    Record r = (Record) this.get(index);
    r.setDeleted(true);
    return r;
  }

  /**
   * Sets the deleted flag of the given <code>Record</code> to true
   * (a virtual delete).
   *
   * @param o The <code>Record</code> to be removed.
   * @return Always true.
   */

  public boolean remove(Object o) {
    // Only the flag is set, without searching the list, so this returns true even for a record
    // this collection does not hold.
    Record r = (Record) o;
    r.setDeleted(true);
    return true;
  }

  /**
   * Takes the data in the <code>PwdCollection</code> and sorts it
   * by re-adding every record through the sorted add.
   */

  public void sort() {
    // The clone holds the records while this list is emptied; without it, nothing would be left to
    // re-add.
    PwdCollection newPasswords = (PwdCollection) this.clone();

    this.removeAllElements(); 

    Enumeration en = newPasswords.elements();

    while(en.hasMoreElements()) {
      // Each record is inserted by the binary-search add, so the list ends up in compareTo order,
      // with any record that compares equal placed in front of those already added.
      this.add((PwdRecord) en.nextElement());
    }
  }

  public String getTemplateKey() {
    return "pwd:";
  }

  public String getGuiTitle() {
    return "Java Contactor: Passwords";
  }

  private Logger logger = FyiLogger.getInstance("SortLogger");
  private byte[] dataBytes = null;
}
