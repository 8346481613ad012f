package com.solnolio.contact;

import com.solnolio.contact.io.ContactExcelReader;
import com.solnolio.contact.io.ContactQuoteReader;
import com.solnolio.contact.io.ContactvCardReader;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.fyi.io.FyiDatabaseReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
  A ContactCollection is used to keep an alphabetized list of records. It is basically a subclass of the
  Vector with special methods tailored for the Contact database. A Contact database is simply an
  alphabetized list of names, addresses, and phone numbers

  @see com.solnolio.contact.io.ContactQuoteReader
  */

public class ContactCollection extends FyiCollection
{
  /**
    Default constructor is called when the program does not specify the initial capacity or capacity
    increment
    */
  public ContactCollection()
  {
    // Capacity 500 and increment 250 are passed to the Vector through FyiCollection.
    this( 500, 250 ); // default capacity - 500 records, default capacity increment - 250 recrods
  }
  /**
    This ContactCollection constructor is called when the user specifies the initial capacity of the
    ContactCollection and the capacity increment
    @param int initCapacity the ContactCollection will be initially sized to have enough space for
           initCapacity number of ContactRecords
    @param int growCapacity when the ContactCollection runs out of initial space, it will expand by
           growCapacity number of ContactRecords
    */
  public ContactCollection( int initCapacity, int growCapacity )
  {
    super( initCapacity, growCapacity );
    logger = FyiLogger.getInstance( "SortLogger" );
  }

  /**
    Read in the Contact Database from an input stream.
    @param InputStream is the InputStream containing the Contact database
    @throws Exception if there is a problem retreiving the input stream
    @see com.solnolio.contact.io.ContactQuoteReader
    */
  public void read( InputStream is )
    throws Exception
  {
    ContactQuoteReader reader = null;

    // Read the data records
    reader = new ContactQuoteReader( this );
    reader.readDatabase( new InputStreamReader( is ) );
    // The reader may append records out of order, so the collection is re-sorted afterwards. Every
    // binary search in this class (get, getRecordsByTitle, add, permanentlyRemove) relies on that
    // order.
    sort(); // Sort the Collection
  }

  /**
    Read in the Contact Database from a file.
    @param File is the file containing the Contact database
    @throws Exception if there is a problem reading the file
    @see com.solnolio.contact.io.ContactQuoteReader
    */
  public void read( File file )
    throws Exception
  {
    ContactQuoteReader reader = null;
    FileReader fileReader = null; 
    reader = new ContactQuoteReader( this );
    // The FileReader is not closed here. Whether it is closed depends on readDatabase.
    fileReader = new FileReader( file.getAbsolutePath() );
    reader.readDatabase( new BufferedReader( fileReader ) ); 
    sort(); // sort the ContactCollection
  }

  public void read( File file, FrontWindow window, ProgressDialog progressDialog, int progBarStart, int progBarEnd,
      int totalRecords, int tokenOrder[], char separator, int format )
    throws Exception
  {
    FyiDatabaseReader reader = null;
    FileReader fileReader = null;

    // format 0 is vCard, anything else is a separated (Excel) export
    if ( format == 0 )
      reader = new ContactvCardReader( this, window.getFrame(), progressDialog, progBarStart, progBarEnd );
    else
      reader = new ContactExcelReader( this, window.getFrame(), progressDialog, progBarStart, progBarEnd, totalRecords,
                                       tokenOrder, separator );

    fileReader = new FileReader( file.getAbsolutePath() );
    reader.readDatabase( new BufferedReader( fileReader ) ); 
    // Both readers fill this collection, so sorting afterwards restores the order the binary
    // searches depend on.
    sort(); // sort the ContactCollection
  }

  /**
    Returns the relative path of the contact database file.

    @return String the path to the contact database file
    */
  public String getFilePath()
  {
    return "database/phonelist.txt";
  }

  public String getTemplateKey()
  {
    return "default:";
  }

  public int getDataType()
  {
    return 0;

  }

  public String getGuiTitle()
  {
    return "Java Contactor: Contacts";
  }

  /**
    A method to sort the ContactCollection. This does not assign an index number to each record, but
    rather it places the records in the correct order in the ContactCollection after a new record has
    been added
    */
  public void sort()
  {
    // Re-inserting every record through add(Object) puts them back in order, because add() is a
    // binary insertion. The clone must be taken before removeAllElements(), since it is the only
    // remaining source of the records. The clone is cast to ContactCollection, so it is iterated
    // as a separate collection while this one is rebuilt.
    ContactCollection newContacts = (ContactCollection) clone(); // clone makes a copy of this Contact Collection
    removeAllElements(); // remove the old contacts from the ContactCollection

    // Each record goes through the overridden add(), so every insert costs a binary search plus a
    // shift of the Vector. For n records the rebuild is roughly O(n^2) in element moves.
    Enumeration e = newContacts.elements();
    while ( e.hasMoreElements() )
    {
      add( (ContactRecord) e.nextElement() ); // add the ContactRecords from the clone
    }
  }

  /**
    Returns a copy of this ContactCollection. A new ContactCollection instance is made and all records
    in the current collection are added to the new collection. This does not recreate the records

    @return FyiColection the new ContactCollection containing copies of the data from this
            ContactCollection
    */

  public FyiCollection copy()
  {
    // This is a copy of the collection only. The ContactRecords are shared with the original, so
    // editing a record through the copy changes it in this collection as well.
    return ( FyiCollection ) clone();
  }

  /**
    Returns a copy of this ContactCollection. A new ContactCollection instance is made and all records
    in the current collection are added to the new collection. This does recreate the records and makes
    a copy of each included records

    @return FyiColection the new ContactCollection containing copies of the data from this
            ContactCollection
    */

  public FyiCollection duplicate()
  {
    // Each record is duplicated before it goes through add(), so the new collection is ordered and
    // shares no records with this one.
    ContactCollection newContacts = new ContactCollection();

    Enumeration e = elements();
    while ( e.hasMoreElements() )
    {
      ContactRecord oldContact = (ContactRecord) e.nextElement();
      newContacts.add( oldContact.duplicate() );
    }
    return newContacts;
  }

  public void doPurge()
  {
    // Marked records are gathered first and removed afterwards, because removing while the
    // iterator is walking the Vector would make it fail.
    ArrayList purgeList = new ArrayList();
    Iterator iterator = iterator();
    ContactRecord curRecord = null;

    while ( iterator.hasNext() )
    {
      curRecord = (ContactRecord) iterator.next();
      if ( curRecord.deleted() )
        purgeList.add( curRecord );
    }

    for ( int i = 0; i < purgeList.size(); i++ )
      permanentlyRemove( purgeList.get( i ) );
  }

  /**
   * This is a linear, case-insensitive substring match on one field, so it does not need the
   * sorted order. An empty value matches every record. The result is built with addElement, which
   * skips the sorted insert, but it stays in order because records are visited in collection
   * order.
   */
  public FyiCollection doSearch( String field, String value )
  {
    ContactRecord c = null;
    String contactField = new String();
    boolean elementUnfound = true;
    ContactCollection matchingRecords = new ContactCollection();
    Enumeration e = elements();

    // As long as the search is not finished, and we haven't reached the last element in the collection
    // look at the next item. If it matches the search criteria, add it to the list of matching records
    while ( elementUnfound )
    {
      if ( e.hasMoreElements() )
      {
        c = (ContactRecord) e.nextElement();
        contactField = c.getField( field ); // get the field to look at currently
        // Both sides are lowercased on every pass. A null field value or a null search value would
        // throw a NullPointerException here.
        String LowerCaseContactField = contactField.toLowerCase();
        String LowerCaseValue = value.toLowerCase();
        if ( LowerCaseContactField.indexOf( LowerCaseValue ) != -1 )
        {
          matchingRecords.addElement( c );
        }
      }
      else
        elementUnfound = false;
    }

    return matchingRecords;
  }

  /**
    Return the ContactRecord at index.
    @param int index the index of the ContactRecord to return
    @return ContactRecord the ContactRecord at index
    */
  public Object get( int index )
  {
    return (Object) super.elementAt( index );
  }

  /**
   * Finds the exact record o, not just one with the same name. A binary search on compareTo()
   * lands on some record in the group of records that compare equal; if that record is not
   * equals() to o, the search scans forward and then backward through the group. Returns null if
   * the collection is empty or o is not found.
   */
  public Record get( Object o )
  {
    int index = 0; // The index we are currently looking at in the ContactCollection during our binary search
    int min = 0;   // The lowest possible index in our binary search
    int max = size() - 1;  // The highest possible index in our binary search
    int compareResult = 0; // The result of comparing the Contact we are looking for to the element currently being looked at during out binary search
    boolean continueSearch = true;   // Continue searching only when continueSearch = true
    boolean lookAhead = true; // Look at neighboring contacts (contact after this one) to see if they match the one we are looking for
    boolean lookBehind = true; // Look at neighboring contacts (contact before this one) to see if they match the one we are looking for
    boolean foundNeighbor = false; // Keeps track of whether or not we located a neighboring contact
    ContactRecord contactFound = null;
    ContactRecord c = (ContactRecord) o;
    int count = 0; // A counter used to track how many comparisons we have made during this search

    logger.debug( "---------------------------------------------------------------------------------------" );
    logger.debug( "Retrieving " + c.getField( "fullName" ) + " from the Contact Collection." );

    // An empty collection returns at once, because max would be -1 and get(index) would never be
    // reached.
    if ( size() == 0 )
    {
      logger.debug( "Couldn't find the contact because the ContactCollection is empty!" );
      return null;
    }

    try
    {
      // Find the contact we are looking for
      while ( continueSearch )
      {
        if ( min > max )
        {
          // Couldn't locate the specified record in the ContactCollection
          logger.debug( "Couldn't find " + c.getField( "fullName" ) + " in the Contact list." );
          continueSearch = false;
        }
        else
        {
          // The two bounds are added before halving, which only overflows for sizes near
          // Integer.MAX_VALUE. With integer division, floor() changes nothing. For example, min 0
          // and max 5 give index 2.
          index = (int) Math.floor( ( min + max ) / 2 );  // Figure out where we should begin the search
          count++; // increment the count

          ContactRecord tmp = (ContactRecord) get( index );
          logger.debug( "Looking at " + tmp.getField( "fullName" ) + " at index " + index );
          compareResult = c.compareTo( tmp );

          // Only the results -1, 0 and 1 move the search. If compareTo() ever returns another
          // value, the default branch changes neither bound, so the loop never ends. compareTo()
          // must return exactly -1, 0 or 1.
          switch ( compareResult )
          {
            // The contact compares equal to the element being examined, see if that element IS the contact we
            // are looking for, or if it is an object that merely has the same name.  If not, then we need to
            // iterate through the ContactCollection before and after the current location seeing if there are
            // any objects with the same name that ARE equal to the element we are looking for
            case 0:
              if ( tmp.equals( c ) )
              {
                // The element at this location **is** the element we are looking for!!
                logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + index
                              + ". Removing from ContactCollection." );
                contactFound = tmp;
                continueSearch = false;
              }
              else
              {
                // The names match, but the elements are not the same.  Search before and after the object to see
                // if there are any duplicates that are not the first object in the list with this name.
                logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + index
                              + " but it is a different Object. Searching for neighbors with the same name." );
                // The binary search stops here whether or not a neighbour matches, since every
                // record that compares equal sits next to this one in a sorted collection.
                continueSearch = false;
                foundNeighbor = false;

                int tmpIndex = index; // keep track of where we started, because the index itself will change
                                      // as this loop moves forwards

                while ( lookAhead && ( tmpIndex + 1 <= size() - 1 ) )
                {
                  tmpIndex = tmpIndex + 1;
                  tmp = (ContactRecord) get( tmpIndex );
                  logger.debug( "Looking at " + tmp.getField( "fullName" ) + " at index " + tmpIndex );
                  if ( c.compareTo( tmp ) != 0 )
                  {
                    // We're beyond the neighbors with the same name, stop looking ahead
                    lookAhead = false;
                  }
                  else
                  {
                    if ( tmp.equals( c ) )
                    {
                      // Found it!!
                      logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + tmpIndex
                                    + ". Removing from ContactCollection." );
                      lookAhead = false;
                      lookBehind = false;
                      foundNeighbor = true;
                      contactFound = tmp;
                      continueSearch = false;
                    }
                  }
                }

                // Search behind this contact for a neighbor with the same name
                tmpIndex = index;
                // If the forward scan already found the record, lookBehind is false and this scan
                // is skipped.
                while ( lookBehind && ( tmpIndex - 1 >= 0 ) )
                {
                  tmpIndex = tmpIndex - 1;
                  tmp = (ContactRecord) get( tmpIndex );
                  logger.debug( "Looking at " + tmp.getField( "fullName" ) + " at index " + tmpIndex );
                  if ( c.compareTo( tmp ) != 0 )
                  {
                    // We're beyond the neighbors with the same name, stop looking behind
                    lookBehind = false;
                  }
                  else
                  {
                    if ( tmp.equals( c ) )
                    {
                      // Found it!!
                      logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + tmpIndex
                                    + ". Removing from ContactCollection." );
                      lookBehind = false;
                      foundNeighbor = true;
                      contactFound = tmp;
                      continueSearch = false;
                    }
                  }
                }

                if ( foundNeighbor == false )
                {
                  logger.error( "Couldn't find " + c.getField( "fullName" ) + " in the Contact list." );
                }
              }
              break;

            case -1:
              max = index - 1;   // change max (high end) to just before the current element we
                                 // we're looking at, because we want to search everything just before
                                 // this element in the ContactCollection now
              logger.debug( "Contact is less than " + ((ContactRecord)get( index )).getField( "fullName" )
                            + " decreasing max to " + max );
              break;

            case 1:
              min = index + 1;   // change min (low end) to just after the current element we
                                 // we're looking at, because we want to search everything just after
                                 // this element in the ContactCollection now
              logger.debug( "Contact is greater than " + ((ContactRecord)get( index )).getField( "fullName" )
                            + " increasing min to " + min );
              break;

            default:
              break;
          }
        }
      }
    }
    catch ( Exception e )
    {
      logger.error( "Exception reached while trying to add Contact " + c.getField( "fullName" )
                    + "to the ContactCollection" + e );
    }

    return contactFound;
  }

  /**
    This method searches through the ContactCollection and finds all of the contacts matching name
    of the contact passed in.  One such example is a ContactCollection with tons of people from high
    school, but some from college as well.  Someone looking up "John Smith" in their Address book
    might want to find all the John Smith "contacts" that they have in the ContactCollection

    @param Object o the object to search for (a ContactRecord)
    @return FyiCollection the FyiCollection containing only matching items from the ContactCollection
    */
  public FyiCollection getRecordsByTitle( Object o )
  {
    // Same binary search as get(Object), but it collects every record that compares equal to o,
    // with no equals() check. Returns null, not an empty collection, when the collection is empty
    // or nothing matches.
    int index = 0; // The index we are currently looking at in the ContactCollection during our binary search
    int min = 0;   // The lowest possible index in our binary search
    int max = size() - 1;  // The highest possible index in our binary search
    int compareResult = 0; // The result of comparing the Contact we are looking for to the element currently being looked at during out binary search
    boolean continueSearch = true;   // Continue searching only when continueSearch = true
    boolean lookAhead = true; // Look at neighboring contacts (contact after this one) to see if they match the one we are looking for
    boolean lookBehind = true; // Look at neighboring contacts (contact before this one) to see if they match the one we are looking for
    ContactRecord c = (ContactRecord) o;
    ContactRecord tmp = null;
    ContactCollection contacts = null; // The ContactCollection containing all contact records we locate matching the contact passed in
    int count = 0; // A counter used to track how many comparisons we have made during this search

    logger.debug( "--------------------------------------------------------------------------------------" );
    logger.debug( "Trying to find a match for " + c.getField( "fullName" ) );

    if ( size() == 0 )
    {
      // Couldn't locate the specified record in the ContactCollection
      logger.debug( "Couldn't locate the Contact because the Contact Collection is empty" );
      return null;
    }

    try
    {
      // Find the contact we are looking for
      while ( continueSearch )
      {
        if ( min > max )
        {
          // Couldn't locate the specified record in the ContactCollection
          logger.debug( "Couldn't find " + c.getField( "fullName" ) + " in the Contact list." );

          continueSearch = false;
        }
        else
        {
          index = (int) Math.floor( ( min + max ) / 2 );  // Figure out where we should begin the search
          count++; // increment the count

          tmp = (ContactRecord) get( index );
          logger.debug( "Looking at " + tmp.getField( "fullName" ) + " at index " + index );
          compareResult = c.compareTo( tmp );

          switch ( compareResult )
          {
            // The given record compares equal to the one currently being looked at.  Therefore, at least one
            // record will be returned in the ContactCollection, so add the current record to the list of
            // "matching" records and then look in both directions from the current location to find any other
            // records that match
            case 0:
              logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + index
                            + ". Searching for neighbors with the same name." );
              // The matches are added through the sorted add(), so the result ends up ordered even
              // though the backward scan adds earlier records last.
              contacts = new ContactCollection();
              continueSearch = false;

              contacts.add( tmp );

              int tmpIndex = index; // keep track of where we started, because the index itself will change
                                    // as this loop moves forwards

              while ( lookAhead && ( tmpIndex + 1 <= size() - 1 ) )
              {
                tmpIndex = tmpIndex + 1;
                tmp = (ContactRecord) get( tmpIndex );

                if ( c.compareTo( tmp ) != 0 )
                {
                  // We're beyond the neighbors with the same name, stop looking ahead
                  lookAhead = false;
                }
                else
                {
                  logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + tmpIndex
                                + ". Adding to matching Contacts." );
                  contacts.add( tmp );
                }
              }

              // Search behind this contact for a neighbor with the same name
              tmpIndex = index;
              while ( lookBehind && ( tmpIndex - 1 >= 0 ) )
              {
                tmpIndex = tmpIndex - 1;
                tmp = (ContactRecord) get( tmpIndex );
                if ( c.compareTo( tmp ) != 0 )
                {
                  // We're beyond the neighbors with the same name, stop looking behind
                  lookBehind = false;
                }
                else
                {
                  logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + tmpIndex
                                + ". Adding to matching contacts." );

                  contacts.add( tmp );
                }
              }

              break;

            case -1:
              max = index - 1;   // change max (high end) to just before the current element we
                                 // we're looking at, because we want to search everything just before
                                 // this element in the ContactCollection now
              logger.debug( "Contact is less than " + ((ContactRecord)get( index )).getField( "fullName" )
                            + " decreasing max to " + max );
              break;

            case 1:
              min = index + 1;   // change min (low end) to just after the current element we
                                 // we're looking at, because we want to search everything just after
                                 // this element in the ContactCollection now
              logger.debug( "Contact is greater than " + ((ContactRecord)get( index )).getField( "fullName" )
                            + " increasing min to " + min );
              break;

            default:
              break;
          }
        }
      }
    }
    catch ( Exception e )
    {
      logger.error( "Exception reached while trying to add Contact " + c.getField( "fullName" )
                    + "to the ContactCollection" + e );
    }

    return contacts;
  }

  /**
    Add a specific ContactRecord to the ContactCollection using a custom binary search to quickly
    insert the new element in the correct position
    @param Object o
    @return boolean true if the add method succeeded in inserting the new element, false otherwise
    */
  public boolean add( Object o )
  {
    int index = 0; // The index we are currently looking at in the ContactCollection during our binary search
    int min = 0;   // The lowest possible index in our binary search
    int max = size() - 1;  // The highest possible index in our binary search
    int compareResult = 0; // The result of comparing the new Contact to the element currently being looked at during out binary search
    boolean continueSearch = true;   // Continue searching only when continueSearch = true
    boolean success = true;  // Keeps track of whether or not the add method was able to successfully add the
    // new Contact Record. If continueSearch is false after the binary search, look
    // at success: if its true then the record was successfully added, if its false
    // the record was NOT added (this is failure)

    final int GREATER_THAN = 1; // To keep track of which direction we go during our search
    final int LESS_THAN = -1;
    int previousComparison = 0; // the result of the comparison of the most recently examined
                              // record to the new record we are trying to add
    ContactRecord c = (ContactRecord) o;
    int count = 0; // A counter used to track how many comparisons we have made during this search

    logger.debug( "---------------------------------------------------------------------------------------" );
    logger.debug( "Adding " + c.getField( "fullName" ) + " to contact list." );

    // An empty collection takes the first record directly, since there is nothing to search.
    if ( size() == 0 )
    {
      // Add the very first element to the Contact Collection
      logger.debug( c.getField( "fullName" ) + " is the first element." );
      // super.add is called so that this override does not call itself again.
      super.add( c ); // super is the only class that can call FyiCollection.add() correctly

      return true;
    }
    
    try
    {
      // Add the contact record to the ContactCollection
      while ( continueSearch )
      {
        if ( min > max )
        {
          continueSearch = false; // we're done

          // The entire collection has been searched and there isn't an equal record.
          // Therefore, insert the Contact where the search ended
          if ( min <= 0 )   // we went all the way down
          {
            // Add the element to position 0
            logger.debug( "Adding " + c.getField( "fullName" ) + " to position 0." );
            // add(int, Object) is the Vector insert, not this override, so it does not search
            // again.
            add( 0, c );
          }
          else
          {
            // With max at the last index every compared record was smaller, so the new record goes
            // at the end.
            if ( max >= size() - 1 )   // we went all the way up
            {
              // Add the element to the very end
              logger.debug( "Adding " + c.getField( "fullName" ) + " to the end of the ContactCollection with "
                            + size() + " elements." );
              super.add( c );  // super is the only class that can call FyiCollection.add() correctly
            }
            else
            {
              // Insert this record into the ContactCollection
              if ( previousComparison == GREATER_THAN )
              {
                // the last record examined was smaller than the new one, so insert just after it
                index = index + 1;
                logger.debug( "Adding " + c.getField( "fullName" ) + " to position " + index );
                add( index, c );
              }
              else
              {
                // the last record examined was larger than the new one, so insert in its place,
                // in front of it
                logger.debug( "Adding " + c.getField( "fullName" ) + " to position " + index );
                add( index, c );
              }
            }
          } // end else
          logger.debug( "---------------------------------------------------------------------------------------" );
        }
        else
        {
          index = (int) Math.floor( ( min + max ) / 2 );  // Figure out where we should begin the search
          count++; // increment the count

          ContactRecord tmp = (ContactRecord) get( index );
          logger.debug( "Looking at " + tmp.getField( "fullName" ) + " at index " + index );
          compareResult = c.compareTo( tmp );

          switch ( compareResult )
          {

            case 0:
              // The contact compares equal to the one being examined
              logger.debug( "New Contact " + c.getField( "fullName" ) + " is equal to "
                            + ((ContactRecord)get( index )).getField( "fullName" ) + ". Adding to position " + index );

              continueSearch = false;
              // A record equal to an existing one is placed in front of it, so records with the
              // same name stay next to each other.
              add( index, c );
              break;

            case -1:
              max = index - 1;   // change max (high end) to just before the current element we
                                 // we're looking at, because we want to search everything just before
                                 // this element in the ContactCollection now
              previousComparison = LESS_THAN; // save the comparison result
              logger.debug( "Contact is less than " + ((ContactRecord)get( index )).getField( "fullName" )
                            + " decreasing max to " + max );
              break;

            case 1:
              min = index + 1;   // change min (low end) to just after the current element we
                                 // we're looking at, because we want to search everything just after
                                 // this element in the ContactCollection now
              previousComparison = GREATER_THAN; // save the comparison result
              logger.debug( "Contact is greater than " + ((ContactRecord)get( index )).getField( "fullName" )
                            + " increasing min to " + min );
              break;

            default:
              break;
          }
        }
      }

    }
    catch ( Exception e )
    {
      // Problems adding the new record!
      logger.error( "Exception reached while trying to add Contact " + c.getField( "fullName" )
                    + "to the ContactCollection" + e );
      success = false;
    }
    // The result is false only when an exception was thrown. Records that compare equal are always
    // inserted.
    return success;
  }

  /**
    This remove method only sets deleted to true inside the ContactRecord.
    So, the record is going to be removed, but only when the ContactCollection
    is purged by doPurge(), which will actually remove the record.

    @param int index the position of the ContactRecord to remove
    @return Object the ContactRecord with deleted set to true
    @see #doPurge()
    */
  public Object remove( int index )
  {
    // This only marks the record as deleted; it stays in the Vector until doPurge(). size() and
    // get() still count and return it.
    Record r = null;
    r = (Record) get( index );
    r.setDeleted( true );
    return r;
  }

  /**
    Marks a specific ContactRecord as deleted; it is removed from the ContactCollection
    when the collection is purged

    @param Object o - the object to remove (a ContactRecord)

    @return boolean always true

    @see #permanentlyRemove( Object )
    */
  public boolean remove( Object o )
  {
    // The record is only marked deleted and is not searched for, so this returns true even if the
    // record is not in this collection.
    Record r = (Record) o;
    r.setDeleted( true );
    return true;
  }

  /**
    This remove method actually removes the Record from the ContactCollection
    (i.e. it gets rid of the element in the Vector at position i

    @param int i the position of the Record to remove
    @return Object the element that was removed from the Vector
    @see #remove( int )
    */
  public Object permanentlyRemove( int i )
  {
    // This is the only removal that changes the Vector without a search. Indexes of later records
    // shift down by one.
    return (Object) super.remove( i );  // Actually remove the addressee from the contact list
  }

  /**
    This remove method physically removes the Object passed in from the ContactCollection
    @param Object o the object to remove (a ContactRecord)
    @return true if the remove method succeeded in deleting the specified record, false
            if it couldn't find the record

    @see #remove( Object )
    */
  public boolean permanentlyRemove( Object o )
  {
    // Finds the exact record the same way get(Object) does, then removes it from the Vector for
    // good. At most one record is removed.
    int index = 0; // The index we are currently looking at in the ContactCollection during our binary search
    int min = 0;   // The lowest possible index in our binary search
    int max = size() - 1;  // The highest possible index in our binary search
    int compareResult = 0; // The result of comparing the Contact we are looking for to the element currently being looked at during out binary search
    boolean continueSearch = true;   // Continue searching only when continueSearch = true
    boolean lookAhead = true; // Look at neighboring contacts (contact after this one) to see if they match the one we are looking for
    boolean lookBehind = true; // Look at neighboring contacts (contact before this one) to see if they match the one we are looking for
    boolean foundNeighbor = false; // Keeps track of whether or not we located a neighboring contact
    boolean removedContact = false;
    ContactRecord c = (ContactRecord) o;
    int count = 0; // A counter used to track how many comparisons we have made during this search

    logger.debug( "---------------------------------------------------------------------------------------" );
    logger.debug( "Removing " + c.getField( "fullName" ) + " from the Contact Collection." );

    if ( size() == 0 )
    {
      logger.error( "Couldn't remove the contact because the Contact Collection is empty!" );
      return false;
    }

    try
    {
      // Find the contact we are looking for
      while ( continueSearch )
      {
        if ( min > max )
        {
          // Couldn't locate the specified record in the ContactCollection
          logger.error( "Couldn't find " + c.getField( "fullName" )
                        + " in the Contact list, can't remove item.\tTry resorting the Contact list and then rety." );

          continueSearch = false;
        }
        else
        {
          index = (int) Math.floor( ( min + max ) / 2 );  // Figure out where we should begin the search
          count++; // increment the count

          ContactRecord tmp = (ContactRecord) get( index );
          logger.debug( "Looking at " + tmp.getField( "fullName" ) + " at index " + index );
          compareResult = c.compareTo( tmp );

          switch ( compareResult )
          {
            // The contact compares equal to the element being examined, see if that element IS the contact we
            // are looking for, or if it is an object that merely has the same name.  If not, then we need to
            // iterate through the ContactCollection before and after the current location seeing if there are
            // any objects with the same name that ARE equal to the element we are looking for
            case 0:
              if ( tmp.equals( c ) )
              {
                // The element at this location **is** the element we are looking for!!
                logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + index
                              + ". Removing from ContactCollection." );
                // After this removal index no longer points to the same record, so the search
                // stops right away.
                permanentlyRemove( index ); // go ahead and remove the record for good
                continueSearch = false;
                removedContact = true;
              }
              else
              {
                // The names match, but the elements are not the same.  Search before and after the object to see
                // if there are any duplicates that are not the first object in the list with this name.
                logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + index
                              + " but it is a different Object. Searching for neighbors with the same name." );
                continueSearch = false;
                foundNeighbor = false;

                int tmpIndex = index; // keep track of where we started, because the index itself will change
                                      // as this loop moves forwards

                while ( lookAhead && ( tmpIndex + 1 <= size() - 1 ) )
                {
                  tmpIndex = tmpIndex + 1;
                  tmp = (ContactRecord) get( tmpIndex );
                  logger.debug( "Looking at " + tmp.getField( "fullName" ) + " at index " + tmpIndex );
                  if ( c.compareTo( tmp ) != 0 )
                  {
                    // We're beyond the neighbors with the same name, stop looking ahead
                    lookAhead = false;
                  }
                  else
                  {
                    if ( tmp.equals( c ) )
                    {
                      // Found it!!
                      logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + tmpIndex
                                    + ". Removing from ContactCollection." );
                      // Once a record has been removed in the forward scan, lookBehind is cleared.
                      // The backward scan never runs on indexes that have already shifted.
                      permanentlyRemove( tmpIndex );
                      lookAhead = false;
                      lookBehind = false;
                      foundNeighbor = true;
                      removedContact = true;
                    }
                  }
                }

                // Search behind this contact for a neighbor with the same name
                tmpIndex = index;
                while ( lookBehind && ( tmpIndex - 1 >= 0 ) )
                {
                  tmpIndex = tmpIndex - 1;
                  tmp = (ContactRecord) get( tmpIndex );
                  logger.debug( "Looking at " + tmp.getField( "fullName" ) + " at index " + tmpIndex );
                  if ( c.compareTo( tmp ) != 0 )
                  {
                    // We're beyond the neighbors with the same name, stop looking behind
                    lookBehind = false;
                  }
                  else
                  {
                    if ( tmp.equals( c ) )
                    {
                      // Found it!!
                      logger.debug( "Found Contact " + c.getField( "fullName" ) + " at position " + tmpIndex
                                    + ". Removing from ContactCollection." );
                      permanentlyRemove( tmpIndex );
                      lookBehind = false;
                      foundNeighbor = true;
                      removedContact = true;
                    }
                  }
                }

                if ( foundNeighbor == false )
                {
                  logger.error( "Couldn't find " + c.getField( "fullName" )
                                + " in the Contact list, can't remove item.\tTry resorting the Contact list and then rety." );
                }
              }
              break;

            case -1:
              max = index - 1;   // change max (high end) to just before the current element we
                                 // we're looking at, because we want to search everything just before
                                 // this element in the ContactCollection now
              logger.debug( "Contact is less than " + ((ContactRecord)get( index )).getField( "fullName" )
                            + " decreasing max to " + max );
              break;

            case 1:
              min = index + 1;   // change min (low end) to just after the current element we
                                 // we're looking at, because we want to search everything just after
                                 // this element in the ContactCollection now
              logger.debug( "Contact is greater than " + ((ContactRecord)get( index )).getField( "fullName" )
                            + " increasing min to " + min );
              break;

            default:
              break;
          }
        }
      }
    }
    catch ( Exception e )
    {
      logger.error( "Exception reached while trying to add Contact " + c.getField( "fullName" )
                    + "to the ContactCollection" + e );
    }

    // The result is true only if a record equal to o was removed.
    return removedContact;
  }

  /**
   * No method in this class reads or writes dataBytes.
   */
  private byte dataBytes[] = null;

  private Logger logger;
}
