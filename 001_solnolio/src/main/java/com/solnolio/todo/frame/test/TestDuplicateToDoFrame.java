package com.solnolio.todo.frame.test;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.control.test.fixture.FyiMainFixture;
import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.RecurValueObject;
import com.solnolio.todo.ToDoCollection;
import com.solnolio.todo.ToDoRecord;
import com.solnolio.todo.frame.DuplicateToDoFrame;
import com.solnolio.todo.test.fixture.ToDoRecordFixture;

import java.util.Calendar;
import java.util.GregorianCalendar;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

/**
 * Test class for DuplicateToDoFrame which verifies the recurrences
 * created when duplicating a ToDo record.
 */
public class TestDuplicateToDoFrame extends TestCase
{
	private FyiMainFixture controller = null;	
	private Logger logger = FyiLogger.getInstance( "TestLogger" );
	private ToDoRecordFixture newRecord = null;
	private ToDoCollection testToDos = null;
	/**
	 * Stays false, so tearDown never removes the matched records from the controller's list.
	 */
	private boolean removeEntriesAfterTest = false;

	public TestDuplicateToDoFrame( String str )
	{
		super( str );
	}

	/**
	 * Preparations for test cases.
	 * 
	 * @exception Exception If setup could not be completed.
	 */
	@Override
    protected void setUp() throws Exception
	{
	    super.setUp();
	    //  Set up the controller and record fixtures to be used during these tests.
	    controller = new FyiMainFixture();
	    newRecord = new ToDoRecordFixture();
	    controller.setUp();
	    newRecord.setUp();
	    testToDos = new ToDoCollection();
	}
	
	/**
	 * Clean up after test cases.
	 * 
	 * @exception Exception If cleanup could not be completed.
	 */
	@Override
    protected void tearDown() throws Exception
	{
	    ToDoRecord temp = null;
	    
	    //  For all of the modified todo records, delete them.

        if ( removeEntriesAfterTest == true )
	    {
		    // Size is re-read on each pass; removal is from the controller list, not from
		    // testToDos, so indexing is not disturbed.
		    for ( int i = 0; i < testToDos.size(); i++ )
	        {
	            temp = (ToDoRecord)testToDos.get( i );
	            controller.getToDoList().remove( temp );
	            temp = null;
	        }
	    }
	    // Fixture teardown runs after the optional record removal, because removal still needs the
	    // controller's list.
	    super.tearDown();
	    controller.tearDown();
	    newRecord.tearDown();
	    //  Cleanup
	    controller = null;
	    newRecord = null;
	}

	/**
	 * Test duplicating a todo record with a recurring
	 * event.
	 *
	 * @param  None.
	 * @return None.
	 */
	public final void testModifyRecurrences()
	{
		DuplicateToDoFrame modifyFrame = null;
		String matchValue = null;
		
		//  Create a duplication frame for testing.
		modifyFrame = new DuplicateToDoFrame
								  (
									controller.getMainFrame().getFrame(),
									controller.getMainFrame(),
									controller.getToDoList(),
									controller.getToDoMatches(),
									newRecord
								  );

        //  Run the mutate operation without an event source.
		modifyFrame.btMutate( null );
		
		//  Identify the field to use as the primary match criteria since we're 
		//  relying upon the mutate operation to create the duplicated task.		
		if ( newRecord.isTask() )
        {
            matchValue = newRecord.getItem().toString();
        }
        else if ( newRecord.isBirthday() )
        {
            matchValue = newRecord.getPerson().toString();
        }
        else
        {
            matchValue = newRecord.getSubject().toString();
        }
		
        //  Search for the created records:  first by title, then by type of task.
		
		testToDos = (ToDoCollection)newRecord.doSearch( controller.getToDoList(), "title", matchValue );
		// Narrowing by type after title keeps records of another type sharing the same title out
		// of the count.
		testToDos = (ToDoCollection)newRecord.doSearch( testToDos, "type", newRecord.getField( "type" ) );

		//  Every match beyond the original record counts as a recurrence.
		
		assertEquals
		            (
						"Number of recurrences created not valid: ",
						getValidNumberRecurrences( newRecord ),
						( testToDos.size() - 1 )
					);
	}

	/**
	* Utility method that gets the current time and converts it into a gregorian 
	* calendar instance.
	*
	* @param  None.
	* @return (GregorianCalendar) Current time.
	*/
	private GregorianCalendar getCurrentGregorianCalendar()
	{
		// Seconds and milliseconds are dropped, so the result falls on a whole minute.
		Calendar currentCalendar = Calendar.getInstance();
		
		return ( 
				 new GregorianCalendar( 
										currentCalendar.get ( Calendar.YEAR ),
										currentCalendar.get ( Calendar.MONTH ),
										currentCalendar.get( Calendar.DAY_OF_MONTH ),
										currentCalendar.get( Calendar.HOUR_OF_DAY ),
										currentCalendar.get( Calendar.MINUTE )
									  )
			   );
	}
	
	/**
	 * This method is responsible for calculating what the number of recurrences should
	 * be.  It is basically a complex set of instructions on how to calculate the 
	 * appropriate number of recurrences.
	 *
	 * @param  (ToDoRecord) Record being tested.
	 * @return (int) If positive number, number of recurrences expected;
	 *               If -1, exception occurred.
	 */
	private int getValidNumberRecurrences( ToDoRecord taskToBeChecked )
	{
	    DateAndTimeValueObject dateValueObject = null;
		GregorianCalendar currentRollDate = getCurrentGregorianCalendar();
		RecurValueObject recurValueObject = null;
		int numberRecurrences = 0;
		int frequency = 0;
		int calendarPeriodCode = 0;
		
		//  Parse out the recurring information, if it exists.
		try
		{
			recurValueObject = new RecurValueObject( taskToBeChecked.getRecurring().toString() );
			// Any parse failure in the recurring text yields -1 rather than an exception, which
			// then fails the assertion.
			frequency = recurValueObject.getRecurFrequency();
		}
		catch( DataFormatException errorMsg )
		{
			//  Data exception here implies that the recurring data is bad.
			return ( -1 );
		}

		//  Convert the periodization value from human readable form to calendar field 
		//  code.  Since weeks can be arithmetically reduced to days, this code snippet 
		//  can reset the frequency, as needed, into smaller units.
		
		if ( recurValueObject.getRecurPeriod().equals( "days" ) )
		{
			calendarPeriodCode =  Calendar.DAY_OF_MONTH;
		}
		else if ( recurValueObject.getRecurPeriod().equals( "weeks" ) )
		{
			calendarPeriodCode =  Calendar.DAY_OF_MONTH;
			// Weeks are turned into days, e.g. every 3 weeks becomes a step of 21 days on
			// DAY_OF_MONTH.
			frequency *= 7;
		}
		else if ( recurValueObject.getRecurPeriod().equals( "months" ) )
		{
			calendarPeriodCode =  Calendar.MONTH;
		}
		else if ( recurValueObject.getRecurPeriod().equals( "years" ) )
		{
			// An unrecognised period leaves the field code at 0, which Calendar treats as ERA.
			calendarPeriodCode =  Calendar.YEAR;
		}	

		//  Take the starting date from the record, according to its type, and load it into
		//  the calendar so arithmetic can be performed on it.
		
		try
		{
			// Types 1, 2, 3 and 6 start from the start time; types 4, 5 and 7 start from the date
			// field.
			switch ( taskToBeChecked.getRecordType() )
			{
				case 1:
					dateValueObject = new DateAndTimeValueObject( taskToBeChecked.getStartTime().toString() );
					currentRollDate.setTime( dateValueObject.getDate() );
					break;
				case 2:
					dateValueObject = new DateAndTimeValueObject( taskToBeChecked.getStartTime().toString() );
					currentRollDate.setTime( dateValueObject.getDate() );
					break;
				case 3:
					dateValueObject = new DateAndTimeValueObject( taskToBeChecked.getStartTime().toString() );
					currentRollDate.setTime( dateValueObject.getDate() );
					break;
				case 4:
					dateValueObject = new DateAndTimeValueObject( taskToBeChecked.getDate().toString() );
					currentRollDate.setTime( dateValueObject.getDate() );
					break;
				case 5:
					dateValueObject = new DateAndTimeValueObject( taskToBeChecked.getDate().toString() );
					currentRollDate.setTime( dateValueObject.getDate() );
					break;
				case 6:
					dateValueObject = new DateAndTimeValueObject( taskToBeChecked.getStartTime().toString() );
					currentRollDate.setTime( dateValueObject.getDate() );
					break;
				case 7:
					dateValueObject = new DateAndTimeValueObject( taskToBeChecked.getDate().toString() );
					currentRollDate.setTime( dateValueObject.getDate() );
					break;
				// The current time stays as the starting point and counting goes on; only an error
				// is logged.
				default:

					//  Unknown types keep the current time as the starting date.

					logger.error( 
								  new StringBuffer( "Don't know how to roll a task of type: " )
										.append( taskToBeChecked.getType().toString() )
									.toString()
								);
			}
		}
		catch ( DataFormatException errorMsg )
		{
			//  Failing here means something could not be converted as expected.
			return ( -1 );
		}
			
		//  Process the dates, computing the date differences to see how many
		//  times the add operation has to be made.

		do
		{
			currentRollDate.add(
								 calendarPeriodCode,	//  Calendar period field code
								 frequency				//  Frequency or multiple of time period
							   );

			//  Make sure the newly created date is within bounds of
			//  the recurrence end date.  If so, increment counter.

			if ( currentRollDate.getTime().after( recurValueObject.getEndDate() ) != true )
			{
				numberRecurrences++;
			}
			
		} while ( currentRollDate.getTime().after( recurValueObject.getEndDate() ) != true );

		//  Return the calculated number of recurrences (note, not system reported number).
		return ( numberRecurrences );
	}
}
