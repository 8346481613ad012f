/*
 * Encrypts and decrypts byte arrays with one JCE Cipher and a Key saved by Java serialization at
 * the relative path database/key.sel. The constructor loads that key, or generates and writes a
 * new one when the file is missing. Any other setup failure logs the error and exits the JVM with
 * status 1. encrypt and decrypt re-initialize the cipher on each call and return null after
 * logging a cipher error. The key and cipher are static, so every instance shares those set by the
 * most recent constructor.
 */
package com.solnolio.pwd.io;

import com.solnolio.fyi.FyiLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

import org.apache.log4j.Logger;

/**
 * PwdEncrypter encrypts and decrypts passwords 
 * files.  We create a secret key to use to encrypt
 * and decrypt passwords.  The key is saved in a file,
 * key.sel, in the database directory.
 * 
 */

public class PwdEncrypter {
    
    /**
     * A transformation naming only the algorithm leaves mode and padding to the provider's
     * defaults, both for Cipher.getInstance and for key generation.
     */
    private static String algorithm = "DESede";	
	private static Key key = null;
	private static Cipher cipher = null;	
	/**
	 * The path is relative, so it resolves against the process's working directory.
	 */
	private String selOutput = "database/key.sel";
    private Logger logger = FyiLogger.getInstance("IOLogger");	

     /**
      * Loads or creates the key; on return the key and cipher are set, because every failure path
      * ends the process.
      */
     public PwdEncrypter () {
        
        FileInputStream fis = null;
        ObjectInputStream ois = null;           
        
        try {
            
            // first, create a cipher with our algorithm
            cipher = Cipher.getInstance(algorithm);
            
            // now, try to read the key
            fis = new FileInputStream(selOutput);
            ois = new ObjectInputStream(fis);
            // The file must hold a serialized Key; a class that cannot be resolved ends in
            // ClassNotFoundException and exit.
            key = (Key) ois.readObject();
            ois.close();
            
         }catch( ClassNotFoundException e ){
            
            logger.error( "ClassNotFoundException thrown: " + e );
            System.exit( 1 );
            
         }catch( NoSuchAlgorithmException e ){
            
            logger.error( "NoSuchAlgorithmException thrown: " + e );
            System.exit( 1 );
            
         }catch( NoSuchPaddingException e ){
            
             logger.error( "NoSuchPaddingException thrown: " + e );
             System.exit( 1 );
             
        }catch( FileNotFoundException e ){
            
            // then we haven't generated the secret key, do so now
            try {
                
                logger.info("Couldn't find Key, generating a new one now.");               
                    
                // A newly generated key cannot decrypt data that was encrypted under a key saved
                // earlier.
                key = KeyGenerator.getInstance(algorithm).generateKey();
                    
                // This fails, and the process exits, if the database directory does not exist.
                FileOutputStream fos = new FileOutputStream(selOutput);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(key);
                oos.close(); 
            
            } catch ( FileNotFoundException e1 ) {
                    
                logger.error( "FileNotFoundException thrown: " + e1 );
                System.exit( 1 );
                    
            } catch ( IOException e1 ) {
                    
                logger.error( "IOException thrown: " + e1 );
                System.exit( 1 );
                    
            } catch ( NoSuchAlgorithmException e1 ) {
                    
                logger.error( "NoSuchAlgorithmException thrown: " + e1 );
                System.exit( 1 );                    
            }
            
        } catch( IOException e ){ 
            
            // Only I/O errors other than a missing file reach this handler, since
            // FileNotFoundException is caught above.
            logger.error("IOException thrown: " + e );
            System.exit( 1 );
            
        }
    }
    
    /**
     * Encrypts the whole array in one doFinal call and returns the ciphertext, or null on failure.
     */
    public byte[] encrypt( byte[] inputBytes ) {
        
        byte[] encrypedBytes = ( byte[] ) null;
        
        try {
            
            // initialize cipher mode to encrypt
            cipher.init(Cipher.ENCRYPT_MODE, key);
            
            // do the encryption 
            encrypedBytes = cipher.doFinal( inputBytes );
            
        } catch ( InvalidKeyException e ) {
            
            logger.error( "InvalidKeyException caught while encrypting bytes: " + e );
            
        } catch ( IllegalStateException e ) {
            
            logger.error( "IllegalStateException caught while encrypting bytes: " + e );           
            
        } catch ( IllegalBlockSizeException e ) {
            
            logger.error( "IllegalBlockSizeException caught while encrypting bytes: " + e );            
            
        } catch ( BadPaddingException e ) {
            
            logger.error( "BadPaddingException caught while encrypting bytes: " + e );
            
        }
        
        // Callers must check for null, which every caught exception produces.
        return encrypedBytes;                 
        
    }
    
    /**
     * Reverses encrypt with the same shared key and returns the plaintext, or null on failure.
     */
    public byte[] decrypt( byte[] encryptionBytes ) {
        
        byte[] recoveredBytes = ( byte[] ) null;
        
        try {
            
            // initialize cipher mode to decrypt
            cipher.init(Cipher.DECRYPT_MODE, key);
            
            // do the decryption 
            recoveredBytes = cipher.doFinal( encryptionBytes );
            
        } catch ( InvalidKeyException e ) {
            
            logger.error( "InvalidKeyException caught while decrypting bytes: " + e );
                     
        } catch ( IllegalStateException e ) {
            
            logger.error( "IllegalStateException caught while decrypting bytes: " + e );     
            
        } catch ( IllegalBlockSizeException e ) {
            
            logger.error( "IllegalBlockSizeException caught while decrypting bytes: " + e );            
            
        } catch ( BadPaddingException e ) {
            
            // A different key or corrupted input usually shows up here as bad padding when the
            // final block is checked.
            logger.error( "BadPaddingException caught while decrypting bytes: " + e );
            
        }        
        
        return recoveredBytes;        
                        
    }                     
	
}
