/*
 * Builds PwdRecords from lines that the inherited FyiDatabaseReader reads and tokenizes, with no
 * decryption step. The token positions and record construction are the same as in PwdByteReader.
 */
package com.solnolio.pwd.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.io.FyiDatabaseReader;
import com.solnolio.pwd.PwdRecord;

public class PwdQuoteReader extends FyiDatabaseReader {
	
	
	//*****************************************************************
	
	public PwdQuoteReader( FyiCollection records ) {
		
		// Only the target collection is passed, so the superclass gets no parent frame or progress
		// bar here.
		super( records );	
				
//		 sort out fields		
		int[] tempArray = new int[]
			{
			1,
			2,
			3,
			4, 
			5,
			6,
			7
			};					
		
		setTokenOrder( tempArray );
		
	} 
	
	//*****************************************************************				
		
	public void setRecord() {
						
		numContacts++;
		PwdRecord pwd = new PwdRecord ( field1, field2, field3, field4, field5, field6, isDeleted() );
		getRecords().addElement( pwd );
		
	}
	
		
	/**
	 * Positions 1 to 6 fill field1 to field6 and position 7 goes to setField25; other positions
	 * are logged and their tokens dropped.
	 */
	public void setToken ( String s, int pos ) {
		
		switch ( pos ) {
			
		case 1:
			setField1( s ); 
			break;
		case 2:
			setField2( s ); 
			break;
		case 3:
			setField3( s ); 
			break;
		case 4:
			setField4( s ); 
			break;
		case 5:
			setField5( s ); 
			break;
		case 6:
			setField6( s ); 
			break;
		case 7:
			setField25( s );
			break;
		default:
			logger.error ( "Unknown token field number [" + pos + "]");
   
		} 
		
	}
	
	
}
