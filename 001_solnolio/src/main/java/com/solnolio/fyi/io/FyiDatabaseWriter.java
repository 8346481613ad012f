package com.solnolio.fyi.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.dialog.ProgressDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JFrame;

/**
 * FYI Database writer abstract class.
 */ 
public abstract class FyiDatabaseWriter
        extends IOProperties
        implements Runnable
{

    // field separator character
    protected String FIELD_SEPARATOR         = "\t";

    // end of line separator
    protected String EOL_RECORD              = "\n";

    // output file name
    private String                outputFileName;

    // the database output file
    private FileOutputStream      fileOutput;

    private Record                vRecord;

    // the complete list of records
    private FyiCollection         vList;

    // a reference to a parent window
    private JFrame             frame;
    
    /**
     * Stays true from construction until run has closed the file. notifyAll at the end of run
     * wakes threads waiting on this writer.
     */
    private boolean              writeInProcess = true;

    public FyiDatabaseWriter(JFrame frame, FyiCollection vList, String outputFileName) {
        this.outputFileName = outputFileName;
        this.vList          = vList;
        this.frame	        = frame;
        logger              = FyiLogger.getInstance("IOLogger");
    }
    
    /**
     * Synchronized, so a background thread running this and a call to writeDatabase cannot
     * interleave writes to fileOutput. Records are written in collection order, then the file is
     * closed.
     */
    public synchronized void run() {
        // Progress uses 100 steps. For example, 250 records gives an interval of 2, so the bar
        // reaches 100 at record 200 and the remaining records add nothing. 50 records gives 0,
        // raised to 1, so the bar stops at 50.
        int progBarInterval = vList.size()/100;
        if (progBarInterval < 1) {
            progBarInterval = 1;
        }
        int progBarCurPos = 0;
        int lineno = 0;

        ProgressDialog progressBar = new ProgressDialog("FYI:Save Database","Saving database");
        progressBar.run();
        progressBar.setProgressBar(0);
        try {
            fileOutput = new FileOutputStream(outputFileName);
        }
        catch (IOException e) {
            System.out.println("File not found ["+outputFileName+"]");
            progressBar.destroy();
            writeInProcess = false;
            notifyAll();
            return;
        }

        for(Enumeration myEnum=vList.elements();myEnum.hasMoreElements();) {
            lineno++;
            if (progBarCurPos < 100) {
                if ((lineno % progBarInterval) == 0) {
                    progBarCurPos++;
                    progressBar.setProgressBar(progBarCurPos);
                }
            }
            writeRecord((Record)myEnum.nextElement());
        }
        closeFile();
        progressBar.destroy();
        writeInProcess = false;
        notifyAll();
    }
    
    /**
     * Runs on the caller's thread; wrap this writer in a Thread to save in the background.
     */
    public synchronized void writeDatabase() {
        this.run();	        
    }
    
    /**
     * Write a single record to the output file.
     */
    public abstract void writeRecord(Record contact);

    /**
     * Write a quoted string to output file
     */
    public void writeQuoteField(String field) {

        // Write errors are logged and swallowed, so the record continues with the next field.
        try {
            fileOutput.write(getByteField(field));
        }
        catch (IOException e) {
            logger.error("IO exception caught["+field+"]");
        }
    }

    /**
     * Write a byte array to output file
     */
    public void writeByteField(byte[] field) {

        try {
            fileOutput.write(field);
        }
        catch (IOException e) {
            logger.error("IO exception caught["+field+"]");
        }
    }

    /**
     * Return the escaped, quoted string as bytes
     */
    public byte[] getByteField(String field) {

        // The "\r\f" pair is replaced before single "\n", so the pair becomes one "<CRLF>" marker.
        // A lone "\r" is left as is.
        field = parseReplace(field, "\r\f", "<CRLF>");
        field = parseReplace(field, "\n", "<CRLF>");
        field = parseReplace(field, "\t", "<TAB>");
        
        // replace double quotes with a single ' character
        field = parseReplace(field, "\"", "'");
        // Inner double quotes are already turned into ', so the wrapping quotes are the only ones.
        // For example, say "hi" becomes "say 'hi'". getBytes uses the platform default charset.
        field = "\""+field+"\"";
        return field.getBytes();
    }    
    
    /**
     * Write the byte field separator to output file
     */
    public void writeByteFieldSeparator() {
        try {
            fileOutput.write(getByteFieldSeparator());
        }
        catch (IOException e) {
            logger.error("IO exception caught while writing record separator.");
        }
    }
         
    /**
     * Write the field separator to output file
     */
    public void writeQuoteSeparator() {

        // Writes the same FIELD_SEPARATOR bytes as writeByteFieldSeparator.
        try {
            fileOutput.write(getByteFieldSeparator());
        }
        catch (IOException e) {
            logger.error("IO exception caught while writing record separator.");
        }
    }
    
    /**
     * Return byte field separator
     */
    public byte[] getByteFieldSeparator() {
        return FIELD_SEPARATOR.getBytes();
    }

    /**
     * Return byte EOL record separator
     */
    public byte[] getEOLSeparator() {
        return EOL_RECORD.getBytes();
    }
    
    /**
     * Write the byte EOL separator to file
     */
    public void writeEOLSeparator() {
        try {
            fileOutput.write(getEOLSeparator());
        }
        catch (IOException e) {
            logger.error("IO exception caught while writing record separator.");
        }
    }

    /**
     *  Close the output file
     */
    public void closeFile() {
        // Flush before close so buffered bytes reach the file. Failures are only logged.
        try {
            fileOutput.flush();
            fileOutput.close();
        }
        catch (IOException e) {
            logger.error("IOException caught, couldn't properly close contact database");
        }
    }
	
	public boolean writeInProcess() {
		return writeInProcess;
	}

}
