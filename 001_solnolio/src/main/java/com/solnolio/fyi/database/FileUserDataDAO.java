package com.solnolio.fyi.database;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.frame.FrontWindow;
import com.solnolio.pwd.io.PwdEncrypter;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

/**
 * Implementation of the UserDataDAO interface that handles user data
 * stored in a local file system directory.
 *
 */
public class FileUserDataDAO extends UserDataDAO
{
    
    /**
     * Sets the output data format.
     * @param outputFormat The output data format.
     * @see com.solnolio.fyi.Record
     */
    public void setFormat(int outputFormat)
    {
        format = outputFormat;
    }
    
    /**
     * Gets the output data format.
     * @return The output data format.
     * @see com.solnolio.fyi.Record
     */
    public int getFormat()
    {
        return format;
    }
    
    /**
     * Default format 1. insertDatabase applies this value to the header, to every record and to
     * the footer. Value 2 also passes each record's bytes through the encrypter.
     */
    private int format = 1;
    
    /**
     * Implements the deleteDatabase() method of the UserDataDAO interface.
     * Only checks that the "file" property is set; nothing is deleted and
     * false is always returned.
     */
    public boolean deleteDatabase(FyiCollection records) throws Exception
    {
        String errMsg = null;
        // Nothing is deleted, but a missing file still fails here so callers find the setup
        // problem.
        if(file == null)
        {
            errMsg = "Must set File property in the FileDAOFactory before obtaining a reference to a new FileUserDataDAO.";
            logger.error(errMsg);
            throw new DAOException(errMsg);
        }
        
        return false;
    }
    
    /**
     * Implements the findDatabase() method of the UserDataDAO interface.
     * Reads the FYI content file referenced by the "file" property.
     */
    public FyiCollection findDatabase(int databaseType) throws Exception
    {
        String errMsg = null;
        
        if(file == null)
        {
            errMsg = "Must set File property before calling findDatabase.";
            logger.error(errMsg);
            throw new DAOException(errMsg);
        }
        
        if(getRecords() == null)
        {
            errMsg = "Must set records property before calling findDatabase.";
            logger.error(errMsg);
            throw new DAOException(errMsg);
        }
        
        try
        {
            // A progress dialog selects the detailed read, which also needs the window, token
            // order, separator, record count and format. Without a dialog only the file is passed
            // and those properties are not used.
            if(getProgressDialog() != null)
            {
                if(getWindow() == null)
                {
                    errMsg = "Must set FrontWindow property before calling findDatabase.";
                    logger.error(errMsg);
                    throw new DAOException(errMsg);
                }
                
                getRecords().read(file, getWindow(), getProgressDialog(),
                                      getProgBarStart(), getProgBarEnd(), getNumRecords(),
                                      getTokenOrder(), getSeparator(), getFormat());
            }
            else
            {
                getRecords().read(file);
            }
        }
        catch(Exception e)
        {
            // Every failure in the try block is rewrapped with this prefix, including the
            // missing-window DAOException above. Only the message text survives.
            errMsg = new StringBuffer("Trouble inserting database: ").append(e.getMessage()).toString();
            logger.error(errMsg);
            throw new DAOException(errMsg);
        }
        
        // Returns the same collection that was set, now filled by read.
        return getRecords();
    }
    
    /**
     * Implementes the insertDatabase() method of the UserDataDAO interface.
     * Writes the records property to the file specified by
     * the "file" property.
     */
    public int insertDatabase(int databaseType) throws Exception
    {
        FileOutputStream output         = null;
        Record           curRecord      = null;
        String           errMsg         = null;
        int              interval       = 0;
        int              progBarCurPos  = 0;
        boolean          updateProgressBar = false;
        
        if(file == null)
        {
            errMsg = "Must set File property to insert data.";
            logger.error(errMsg);
            throw new DAOException(errMsg);
        }
        
        if(getRecords() == null)
        {
            errMsg = "The FyiCollection is null. Must set the collection before obtaining a reference to a new FileUserDataDAO.";
            logger.error(errMsg);
            throw new DAOException(errMsg);
        }
        
        try
        {
            
            //----------------------------------------------------------------------------
            // Figure out the "interval", which refers to how many records are written
            // before the progress bar is advanced 1 step. It is at least 1, so with
            // more progress steps than records the bar advances on every record.
            //----------------------------------------------------------------------------
            if((getProgressDialog() != null) && (getRecords().size() > 0) )
            {
                // Integer division gives the number of records per progress step. For example,
                // 1000 records over bar positions 0..50 give 20, so the bar moves at i = 0, 20,
                // 40, and so on. 30 records over 0..50 give 0, which is raised to 1 below.
                interval = (getRecords().size() / (getProgBarEnd() - getProgBarStart()) );
                updateProgressBar = true;
                
                if(interval < 1)
                {
                    interval = 1;
                }
            }
            
            //----------------------------------------------------------------------
            // Write the records in the FyiCollection
            //----------------------------------------------------------------------
            if(getProgressDialog() != null)
            {
                getProgressDialog().run();
            }
            // Set before the file is opened so writeInProgress() reports true for the whole write.
            // Both the success path and the catch block reset it.
            writeInProgress = true;
            // Opening the stream replaces any existing file content.
            output = new FileOutputStream(file);
            output.write(getRecords().writeContentIOHeader(this.format));
            
            for(int i = 0; i < getRecords().size(); i++)
            {
                // Positions are counted from 1 upward, one per interval. They stop once
                // getProgBarEnd() is reached, so extra records never push the bar past its end.
                if (updateProgressBar && (progBarCurPos < getProgBarEnd()) && (i % interval) == 0)
                {
                    getProgressDialog().setProgressBar(++progBarCurPos);
                }
                
                curRecord = (Record) getRecords().get(i);
                // Each record gets the same format as the header and footer, so the file is
                // written in a single format.
                curRecord.setOutputFormat(format);
                
                if(format == 2)
                {
                    // Each record is encrypted on its own. Header and footer bytes are written
                    // without the encrypter.
                    output.write(encrypter.encrypt(curRecord.writeRecordToByteArray()));
                }
                else
                {
                    output.write(curRecord.writeRecordToByteArray());
                }
            }
            
            output.write(getRecords().writeContentIOFooter(this.format));
            output.flush();
            output.close();
            writeInProgress = false;
            if(getProgressDialog() != null)
            {
                getProgressDialog().destroy();
            }
        }
        catch(Exception e)
        {
            writeInProgress = false;
            errMsg = new StringBuffer("Problem saving ").append(getRecords().getFilePath())
            .append("  ").append(e.getMessage()).toString();
            logger.error(errMsg);
            
            if(getWindow() != null)
            {
                getWindow().showErrorMessage(new String[] {new StringBuffer("Problem saving ").append(getRecords().getFilePath()).toString(), e.getMessage()});
            }
            // Reports the error to the window when one is set, and still throws so callers see the
            // failure.
            throw new DAOException(errMsg);
        }
        
        // Success always returns 0. Failures are reported only by exception.
        return 0;
    }
    
    /**
     * Method "updateDatabase" is an inherited method that is not used
     * in this implementation. Do not use.
     */
    public int updateDatabase(FyiCollection oldData, FyiCollection newData)
            throws Exception
    {
        // Passes nulls and zeros to the full overload, which always returns -1.
        return updateDatabase(oldData, newData, null, (char) 0, null, null, 0, 0, 0);
    }
    
    /**
     * Method "updateDatabase" is an inherited method that is not used
     * in this implementation. Do not use.
     */
    public int updateDatabase(FyiCollection oldData, FyiCollection newData,
                              int[] tokenOrder, char separator, FrontWindow window,
                              ProgressDialog progressDialog, int progBarStart,
                              int progBarEnd, int totalRecords) throws Exception
    {
        return -1;
    }
    
    /**
     * Used by other classes to determine whether a data file write is in progress.
     * @return True if write in progress; false otherwise.
     */
    public boolean writeInProgress()
    {
        return writeInProgress;
    }
    
    /**
     * Returns the File object associated with this DAO.
     * @return The File object.
     */
    public File getFile()
    {
        return file;
    }
    
    /**
     * Sets the File object associated with this DAO.
     * @param file File object to set.
     */
    public void setFile(File file)
    {
        this.file = file;
    }
    
    private PwdEncrypter encrypter        = new PwdEncrypter();
    private File         file             = null;
    private Logger       logger           = FyiLogger.getInstance("DataLogger");
    private boolean      writeInProgress  = false;
}
