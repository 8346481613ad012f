/*
 * Loads an encrypted password file into the inherited records collection. readDatabase(File) reads
 * the whole file into memory with getBytesFromFile and decrypts it with PwdEncrypter. It then
 * passes the text to readDatabase(Reader), which strips each line up to its first quote and
 * tokenizes it with the inherited tokenizeLine. setToken stores each token by position, and
 * setRecord appends one PwdRecord per line. A progress bar, when one is supplied, advances as
 * lines are read.
 */
package com.solnolio.pwd.io;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.dialog.RegisterDialog;
import com.solnolio.fyi.io.FyiDatabaseReader;
import com.solnolio.pwd.PwdRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.swing.JFrame;

/**
 * The <code>PwdByteReader</code> reads a file
 * of encrypted bytes and converts it into
 * a <code>PwdCollection</code>.  First we decrypt the
 * bytes using the <code>PwdEncrypter.decrypt</code> method.
 * Then we parse the decrypted text with our
 * <code>readDatabase(Reader)</code> method.
 * 
 */
public class PwdByteReader extends FyiDatabaseReader {
    

    
    
    //*****************************************************************                

    /**
     * Class Constructor, calls by default our super's constructor.
     * We sort the fields.
     * 
     */
    
    public PwdByteReader( FyiCollection records, JFrame parent, ProgressDialog progBar, 
                                    int progBarStVal, int progBarEndVal, int numRecords ) {
                                            
        // The superclass sets up the records collection and progress range from these arguments.
        super( records, parent, progBar, progBarStVal, progBarEndVal, numRecords );  
        
        this.parent = parent;
        
        // Token positions run in order 1 to 7; setToken below handles exactly these seven
        // positions.
        int[] tempArray= new int[] 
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
    
    /**
     * Reads the encrypted bytes from the password file,
     * decrypts them and sends the decrypted text to our
     * readDatabase(Reader) method for parsing.
     * 
     */
    public void readDatabase ( File pwdFile ) throws Exception{
        
        // Creating the encrypter loads the stored key, or generates and saves a new one when no
        // key file exists.
        PwdEncrypter pe = new PwdEncrypter();        
        
        String encryptedPwdString = null;
        String decryptedPwdString = null;
        byte[] encryptedPwdBytes = ( byte[] ) null;
        byte[] decryptedPwdBytes = ( byte[] ) null;
        
        try {
            
            // The whole file is read at once; getBytesFromFile throws IOException if it cannot be
            // read in full.
            encryptedPwdBytes = getBytesFromFile( pwdFile );            
            
            // An empty file parses nothing and leaves the records unchanged without an error.
            if ( encryptedPwdBytes.length > 0 )
            {
                // new String(byte[]) decodes with the platform default charset.
                encryptedPwdString = new String( encryptedPwdBytes );
                
                logger.debug( "Encrypted bytes: " + encryptedPwdString );  
                
                // decrypt logs cipher errors and returns null; new String(null) below then throws
                // NullPointerException, which this catch does not handle, so it leaves the method.
                decryptedPwdBytes = pe.decrypt( encryptedPwdBytes );
                
                decryptedPwdString = new String( decryptedPwdBytes );
                
                logger.debug( "Decrypted " + decryptedPwdBytes.length + " bytes" );                
                
                // Wrapping the decrypted text in a StringReader reuses the same line parser that
                // reads plain input.
                readDatabase( new StringReader( decryptedPwdString ) );
                
            }
            
            
        } catch ( IOException e ) {
            
            logger.error( "Error reading password file: " + e );
            
            // The error is logged and rethrown so the caller can report it.
            throw e;
            
        } 
        
    }
    
    //*****************************************************************                           
     
    /**
     * The readDatabase method overrides our super's and 
     * parses the input <code>Reader</code> that we get.  Fills
     * out the records collection.
     * 
     */
    
    public void readDatabase( Reader reader ) throws Exception {
        
        // Each input line becomes exactly one record; lineNum counts lines from 1.
        String line ;
        int lineNum = 0;
        
        try {                
            
            BufferedReader r = new BufferedReader( reader );                   
                                    
            line = r.readLine();
            
            while( line != null ) {       
                
                lineNum++;   
                
                if ( progBar != null )
                    if ( lineNum % progBarInterval == 0 )
                        progBar.setProgressBar( ++progBarCurPos );                    
                
                // The limit applies only when a parent frame exists. If the user is still
                // unregistered after the dialog, parsing stops and records already added are kept.
                if ( !MainFrameCtrl.isRegisteredVersion() && ( lineNum > 10000 ) && ( parent != null ) )
                {
                    
                    new RegisterDialog( parent, MainFrameCtrl.props );
                    
                    if( !MainFrameCtrl.isRegisteredVersion() )
                    {
                        
                        showErrorDialog( "Only 10000 records are allowed in the free version.  Can't add any more.");
                        return;
                        
                    }                                                
                    
                }                                    
                
                // drop anything before the first quote
                line = line.substring( line.indexOf( '"' ), line.length() );
                
                // Fills the field values through setToken, which setRecord then reads.
                tokenizeLine( line );                
                
                // Runs once per line, after that line's tokens are set.
                setRecord();
                
                line = r.readLine();
                
            }
            
        } catch ( FileNotFoundException e ) {
            
            // This handler comes before IOException because FileNotFoundException is a subclass
            // and would otherwise be unreachable.
            logger.error( "Couldn't find the file [" + fileName + "]" );
            
            throw e;
            
        } catch ( IOException e ) {
            
            logger.error( "IO Exception caught, ExcelTokenizer" );
            
            throw e;
            
        } catch ( StringIndexOutOfBoundsException e ) {
            
            // A line with no double quote makes indexOf return -1, so substring throws; this
            // handler logs the line number and rethrows.
            logger.error( "Oops, StringIndexOutOfBoundsException caught, ExcelTokenizer: line number ["  + 
                                        lineNum + "]" + e );
            
            throw e;
            
        } catch ( ArrayIndexOutOfBoundsException e ) {
            
            logger.error( "Encountered an ArrayOutOfBoundsException caught, ExcelTokenizer: line number [" + 
                                        lineNum + "]" + e );
            
            throw e;
            
        }                                                            
        
    }
    
    
    //*****************************************************************                           
    
    /**
     * Returns the contents of the file in a byte array.
     */    
    private byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
    
        byte[] bytes = ( byte[] ) null;
        
        // Get the size of the file
        long length = file.length();
    
        // A Java array can hold at most Integer.MAX_VALUE bytes, so larger files are refused.
        if (length > Integer.MAX_VALUE) {
            throw new IOException( "Password file " + file.getName() + " is too large, can't read bytes." );
        }
    
        // Create the byte array to hold the data
        bytes = new byte[(int)length];
    
        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // A single read may return fewer bytes than asked for; the loop continues until the array
        // is full or read returns -1. For example, a 100-byte file may arrive as 60 bytes and then
        // 40.
        while (offset < bytes.length
               && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }
    
        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            // Reached when the stream ends before the file's reported length, for example if the
            // file shrank during reading.
            throw new IOException("Could not completely read file " + file.getName());
        }
    
        // Close the input stream and return bytes
        is.close();
        return bytes;
    }    
    
    //*****************************************************************                           
    
    /**
     *  The setRecord method adds a record once we build it.  
     */
    
    protected void setRecord() {
        
        // numContacts counts the records built from this input.
        numContacts++;
        
        // The record's constructor arguments are taken positionally from field1 to field6, plus
        // the deleted flag from the superclass.
        PwdRecord pwd = new PwdRecord ( field1, field2, field3, field4, field5, field6, isDeleted() );                                                                                                                       
        
        getRecords().addElement( pwd );
        
    }
    
    //*****************************************************************                           
    
    protected void setToken ( String s, int pos ) {
                
        // Positions 1 to 6 go to field1 to field6 and position 7 goes to setField25; any other
        // position is logged and its token dropped.
        switch ( pos ){
            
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
