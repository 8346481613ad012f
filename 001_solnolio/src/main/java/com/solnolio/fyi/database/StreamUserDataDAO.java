package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiCollectionFactory;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.frame.FrontWindow;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Manages a database as a Stream. Given an InputStream, it populates a new
 * instance of the database.
 */
public class StreamUserDataDAO extends UserDataDAO {
	
    
    /** 
     * Deleting is not supported for streams; always returns false.
     * 
     * @param records
     * @return
     * @throws Exception
     */
    public boolean deleteDatabase(FyiCollection records) throws Exception {
        return deleteDatabase(records, null, null, 0, 0);
    } 

    
    /** 
     * Deleting is not supported for streams; always returns false.
     * 
     * @param records
     * @return
     * @throws Exception
     */
    public boolean deleteDatabase(FyiCollection records, FrontWindow frame, ProgressDialog progressDialog, int progressStart, int progressLimit) throws Exception {        
        return false;
    } 
	
	
	/**
	 * Reads a whole new collection from the stream set through setIs; the stream must be set
	 * first.
	 */
	public FyiCollection findDatabase(int databaseType) throws Exception {
    	FyiCollection records = FyiCollectionFactory.createFyiCollection(databaseType);
	    String errMsg = null;
		
	    if (is == null) {
	        errMsg = "Must set InputStream property.";
	        logger.error(errMsg);
	        throw new DAOException(errMsg);
	    }
	    
	    try {
	        records.read(is);
	    } catch (Exception e) {
	        // Any read failure is reported as DAOException carrying only the cause's message.
	        errMsg = "Trouble inserting database: " + e.getMessage();
	        logger.error(errMsg);
	        throw new DAOException(errMsg);
	    }
        
        return records;
	}

	
	/**
	 * Writing is not done here; this always returns 0 and never uses the output stream.
	 */
	public int insertDatabase(int databaseType) throws Exception {
	    String errMsg = null;

	    return 0;
	}

	
    public int updateDatabase(final FyiCollection oldData, final FyiCollection newData) throws Exception {
        return updateDatabase(oldData, newData, null, (char)0, null, null, 0, 0, 0);
    }
    
    
    /**
     * Updates are not done for streams; this always returns 0 and ignores every argument.
     */
    public int updateDatabase(final FyiCollection oldData, final FyiCollection newData, int[] tokenOrder, char separator,
            FrontWindow frame, ProgressDialog progressDialog, int progressStart, int progressLimit, int totalRecords) throws Exception {
	    
		return 0;
	}
	

	// ----------------------------------------------------------------
	
    
	/**
	 * Gets the InputStream associated with this DAO.
	 */
	public InputStream getIs() {
		return this.is;
	}
    
	
	/**
	 * Sets the InputStream for this DAO.
	 * 
	 * @param is an InputStream.
	 */
	public void setIs(InputStream is) {
		this.is = is;
	}

	
	/**
	 * Gets the OutputStream associated with this DAO.
	 */
	public OutputStream getOs() {
		return this.os;
	}
    
	
	/**
	 * Sets the OutputStream for this DAO.
	 * 
	 * @param os an OutputStream.
	 */
	public void setOs(OutputStream os) {
		this.os = os;
	}
	
	
	/**
	 * Package-private so classes in this package can reach the streams without the accessors.
	 */
	InputStream is = null;
	OutputStream os = null;
}
