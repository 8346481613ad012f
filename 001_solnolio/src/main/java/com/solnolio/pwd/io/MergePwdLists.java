/*
 * Merges an incoming password list into an existing PwdCollection, which it changes in place.
 * Incoming records come either from a file, read by parseNewRecords through a file-based DAO, or
 * from setNewRecords; one of these must run before findNewRecords. findNewRecords walks the
 * incoming records in order, matching each against the target by title. It adds records without
 * asking or after a dialog, and asks the user to choose when a same-titled record differs. It
 * relies on inherited state: parent, inputFile, addAll, stopMerge, logger and showErrorDialog.
 */
package com.solnolio.pwd.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.database.DAOFactory;
import com.solnolio.fyi.database.FileDAOFactory;
import com.solnolio.fyi.database.FileUserDataDAO;
import com.solnolio.fyi.dialog.RegisterDialog;
import com.solnolio.fyi.io.MergeLists;
import com.solnolio.pwd.PwdCollection;
import com.solnolio.pwd.PwdRecord;
import com.solnolio.pwd.dialog.PwdAddNewDialog;
import com.solnolio.pwd.dialog.PwdChoiceDialog;

import javax.swing.JFrame;

public class MergePwdLists extends MergeLists {
	
	/**
	 * Records being merged in; stays null until parseNewRecords succeeds or setNewRecords is
	 * called.
	 */
	private PwdCollection newRecords;
	/**
	 * Target list; adds and removals go straight into this collection.
	 */
	private PwdCollection records;
	
	private PwdChoiceDialog dlgRecordChoice;
	private PwdAddNewDialog dlgAddRecord;
	
	/**
	 * Sets only the target and the dialog parent; the incoming records are supplied later.
	 */
	public MergePwdLists( JFrame parent, PwdCollection records )
	{
		this.parent = parent;
		this.records = records;
		
	}

	/**
	 * Loads inputFile into newRecords; any exception is shown to the user and newRecords keeps its
	 * previous value.
	 */
	public void parseNewRecords()
	{
		
		FileDAOFactory daoFactory = null;
		FileUserDataDAO fileUserDataDAO = null;
		
        try
        {
            
        	daoFactory = (FileDAOFactory) DAOFactory.getDAOFactory(2);
            fileUserDataDAO = ( FileUserDataDAO )daoFactory.getUserDataDAO();
            
            fileUserDataDAO.setFile( inputFile );
            // The DAO fills the empty PwdCollection given here; the result is cast back to
            // PwdCollection.
            fileUserDataDAO.setRecords( new PwdCollection() );
            newRecords = ( PwdCollection )fileUserDataDAO.findDatabase( 3 );
        	
        }catch( Exception e ){
            
            showErrorDialog( e.getMessage() );   
                   
        }
        
    }
	
	/**
	 * The argument must be a PwdCollection, or the cast throws ClassCastException.
	 */
	public void setNewRecords( FyiCollection newRecords )
	{
		
		this.newRecords = ( PwdCollection )newRecords;
		
		
	}
	
	/**
	 * Processes incoming records from first to last; stopMerge, once true, ends the loop at the
	 * start of the next pass.
	 */
	public void findNewRecords()
	{
		PwdRecord newRecord = null;
		PwdRecord origRecord = null;
		String newRecordName = "";
				
		for ( int i = 0; i < newRecords.size(); i++ )
		{
			// The registration check runs before every record, so an unregistered session is
			// stopped before the first record is merged.
			if( !MainFrameCtrl.isRegisteredVersion() )
	        {
	            
	            new RegisterDialog( parent, MainFrameCtrl.props );
	            
	            if( !MainFrameCtrl.isRegisteredVersion() )
	            {
	                
	                showErrorDialog( "Can't merge password entries in the free version.  Please get a license from " +
	                			"http://www.license-vendor.example.");
	                stopMerge = true;
	                
	            }
	            
	        }
	        if ( stopMerge ) 
	        {
	            
				logger.debug( "User chose to stop merge." );
	            return;
	            
	        }
			newRecord = ( PwdRecord )newRecords.get( i );
			
			
			// The title is the match key; a record with an empty title is skipped entirely.
			newRecordName = newRecord.getField( "title" );
			
			int curRecord = i + 1;
			logger.debug( "Trying to merge password " + newRecordName + ", number " + curRecord + 
							" of " + newRecords.size() );
			if ( newRecordName.length() >= 1 )
			{
				
				// With an empty target there is nothing to match against, so each non-deleted
				// record is added, either silently when addAll is set or when the add dialog
				// returns 1.
				if ( records.size() < 1  )
				{
					//original records in disk are empty
					if ( !newRecord.deleted() )
					{
					
						
						if ( addAll )
						{
							records.add( newRecord );
							logger.debug( "Automatically adding " + newRecordName + " to an empty original list" );
						}						
						else 
						{
							dlgAddRecord = new PwdAddNewDialog( parent );
							int whichChoice = dlgAddRecord.showAddNewDlg( newRecord );
							if ( whichChoice == 1 )
							{
								records.add( newRecord );
								logger.debug( "Adding " + newRecordName + " to an empty original list" );
							}
						}
					}
						
				} 
				else 
				{
					// A null result means no record in the target has this title.
					PwdCollection matchingRecords = ( PwdCollection )records.getRecordsByTitle( newRecord );
					if ( matchingRecords == null )
					{
						// no matching name in disk records
						if ( !newRecord.deleted() )
						{
							
							if ( addAll )
							{
								records.add( newRecord );
								logger.debug( "Automatically adding " + newRecordName + " not found in original list" );
							}
							else
							{
								dlgAddRecord = new PwdAddNewDialog( parent );
								int whichChoice = dlgAddRecord.showAddNewDlg( newRecord );
								if ( whichChoice == 1 )
								{
									records.add( newRecord );
									logger.debug( "Adding " + newRecordName + " to original list" );
								}
							}
						}
					}
					else
					{
						
						// Only the first same-titled original is compared; others with that title
						// are left untouched.
						origRecord = ( PwdRecord )matchingRecords.get( 0 );
						// A nonzero result means the two records differ in some field, so the user
						// chooses; identical records are never added twice.
						if ( origRecord.compareToFull( newRecord ) != 0 )
						{
							
							dlgRecordChoice = new PwdChoiceDialog( parent );
							int whichChoice = dlgRecordChoice.showChoiceDlg( origRecord, newRecord );
							switch ( whichChoice )
							{
								case 0 : // keep records, user chose none
									logger.debug( "User chose to keep the original Pwd and not add the new one." );   
									break;
								case 1 : // keep new record
									// The original is removed before the new record is added; for
									// example, a target of 10 records still holds 10 afterwards.
									records.permanentlyRemove( origRecord );
									records.add( newRecord );
									logger.debug( "User chose to replace " + origRecord.getField( "title" ) 
													+ " " + origRecord.getField( "username" ) );
									break;
								case 2 : // keep both records
									records.add( newRecord );
									logger.debug( "User chose to save both Pwds." );
									break;
								case 3 : // stop merge
									logger.debug( "User chose to stop merge." );
									// The merge halts at the top of the next iteration, and
									// records already merged stay in the target.
									stopMerge = true;
									break;
								default :
									logger.error( "PwdChoiceDialog returned a bad magic number.  Expecting 1, 2, 3 or 4, received " +
												whichChoice );
									break;
							}
						}
						else 
						{
							if ( newRecord.deleted() )
							{
								logger.debug( "Should offer to delete this Pwd instead of trying to " +
												"merge it with the old Pwd list" );
							}							
						}
					}						
					
				}
				
			}
			
						
		} // end for
	}
}
