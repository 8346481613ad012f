package com.solnolio.pwd;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;

import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Password entry with six text fields and a deleted flag, stored as StringBuffers so each value
 * can be searched, compared and written to a byte record.
 */
public class PwdRecord extends Record
{
  
  /**
   * Creates an empty password record
   *
   */
  public PwdRecord()
  {
    this( "", "", "", "", "", "", false );
  } // end PwdRecord()
  
  /**
   * 
   * @param group
   * @param note
   * @param password
   * @param title
   * @param url
   * @param username
   * @param deleted
   */
  public PwdRecord( String     group, 
                       String note, 
                       String     password, 
                       String     title,
                       String     url,
                       String     username,
                       boolean    deleted )
  {
    this.group = new StringBuffer(        group );
    this.note = new StringBuffer( note );
    this.password = new StringBuffer( password );
    this.title = new StringBuffer( title );
    this.url = new StringBuffer( url );
    this.username = new StringBuffer( username );
    this.deleted = deleted;
  } // end PwdRecord( String, String, String, String, String, String, boolean )
  
  /**
   * 
   * @param String field
   * @return String value for the corresponding class field, or 
   * "" if field is not recognized
   * 
   */
  public String getField( String field )
  {
    // "displayTitle" is another name for title; unknown names are logged and give "", never null.
    if( field.compareTo( "group" ) == 0 )
      return( this.group.toString() );
    else if( field.compareTo( "note" ) == 0 )
      return( this.note.toString() );
    else if( field.compareTo( "password" ) == 0 )
      return( this.password.toString() );
    else if( field.compareTo( "title" ) == 0 )
      return( this.title.toString() );
    else if( field.compareTo( "url" ) == 0 )
      return( this.url.toString() );
    else if( field.compareTo( "username" ) == 0 )
      return( this.username.toString() );
    else if( field.compareTo( "deleted" ) == 0 )
      return( new Boolean( this.deleted ).toString() );
    else if( field.compareTo( "displayTitle" ) == 0 )
      return( this.title.toString() );
    else
    {
      logger.error( "Unrecognized field {" + field + "} " + 
          "in class " + this.getClass().getName() );
      return( "" );
    } // end else
      
  } // end getField()
  
  /**
   * 
   * 
   * @return <b>true</b>if the password record has been deleted, 
   * <b>false</b>otherwise.
   * 
   */
  public boolean deleted()
  {
    return( this.deleted );
  } // end boolean deleted()
  
  
  /**
   * Compares titles ignoring case and sorts ascending. Comparing the new title with this one and
   * then flipping the sign gives -1 when this title comes first, as with "abc" against "abd".
   */
  public int compareTo( PwdRecord newRecord )
  {
    int lastNameStrDiffer = 0;
    int firstNameStrDiffer = 0;
    String title = (String) this.getField( "title" ).toUpperCase().toLowerCase();
    String newContactTitle = (String) newRecord.getField( "title" ).toUpperCase().toLowerCase();
    
    firstNameStrDiffer = newContactTitle.compareTo( title );

    if( firstNameStrDiffer > 0 ) return( -1 );
    else if( firstNameStrDiffer < 0 ) return( 1 );
    else return( 0 );

  } // end compareTo()
  
  /**
   * Case-sensitive order on title, then group, note, password, username and url; the first
   * difference decides, and the deleted flag is not compared.
   */
  public int compareToFull( PwdRecord newRecord )
  {
    int strEquals = 0;
    strEquals = this.getField( "title" ).compareTo( newRecord.getField( "title" ) );
    if( strEquals > 0 ) return( 1 );
    else if( strEquals < 0 ) return( -1 );
    strEquals = this.getField( "group" ).compareTo( newRecord.getField( "group" ) );
    if( strEquals > 0 ) return( 1 );
    else if( strEquals < 0 ) return( -1 );
    
    strEquals = this.getField( "note" ).compareTo( newRecord.getField( "note" ) );
    if( strEquals > 0 ) return( 1 );
    else if( strEquals < 0 ) return( -1 );
    
    strEquals = this.getField( "password" ).compareTo( newRecord.getField( "password" ) );
    if( strEquals > 0 ) return( 1 );
    else if( strEquals < 0 ) return( -1 );
    
    strEquals = this.getField( "username" ).compareTo( newRecord.getField( "username" ) );
    if( strEquals > 0 ) return( 1 );
    else if( strEquals < 0 ) return( -1 );
    
    strEquals = this.getField( "url" ).compareTo( newRecord.getField( "url" ) );
    if( strEquals > 0 ) return( 1 );
    else if( strEquals < 0 ) return( -1 );
    
    return( 0 );
  } // end compareToFull()
  
  
  /**
   * 
   * @param vPwds
   * @return FyiCollection of matching password records.
   */
  public FyiCollection doSearch( FyiCollection vPwds, 
                         String field, 
                         String value )
  {
    PwdRecord c = new PwdRecord();
    String contactField = new String();
    boolean elementUnfound = true;
    PwdCollection matchingContacts = new PwdCollection();
  
    // The loop runs until the enumeration is empty, and the result keeps the input order.
    Enumeration e = vPwds.elements();
    while( elementUnfound )
    {
      if( e.hasMoreElements() ) 
      {
        c = (PwdRecord) e.nextElement();
        contactField = (String) c.getField( field );
        String LowerCaseContactField = contactField.toLowerCase();
        String LowerCaseValue = value.toLowerCase();
        if( LowerCaseContactField.indexOf( LowerCaseValue ) != -1 )
        {  
          matchingContacts.addElement( c );
        } // end if
      } // end if
      else
      {
        elementUnfound = false;
      } // end else
    } //end while
    return( (FyiCollection) matchingContacts );
  } // end doSearch();

  /**
   * Narrows the collection by each of the first five non-empty values.
   * 
   * @param vPwds
   * @return FyiCollection of matching password records.
   */
  public FyiCollection doSearch( FyiCollection vPwds, 
                         String field1, String value1,
                         String field2, String value2,
                         String field3, String value3,
                         String field4, String value4,
                         String field5, String value5,
                         String field6, String value6,
                         String field7, String value7,
                         String field8, String value8 )
  {
    
    // Only value1 to value5 are applied, each narrowing the previous result; fields and values six
    // to eight are accepted but ignored. Null values throw.
    if( value1.compareTo("") != 0 )
    {
      vPwds = doSearch( vPwds, field1, value1 );
    } // end if
    if( value2.compareTo( "" ) != 0 )
    {
      vPwds = doSearch( vPwds, field2, value2 );
    } // end if
    if( value3.compareTo( "" ) != 0 )
    {
      vPwds = doSearch( vPwds, field3, value3 );
    } // end if
    if( value4.compareTo( "" ) != 0 )
    {
      vPwds = doSearch( vPwds, field4, value4 );
    } // end if
    if( value5.compareTo( "" ) != 0 )
    {
      vPwds = doSearch( vPwds, field5, value5 );
    } // end if
    return( vPwds );
  } // end doSearch()

  /**
   * Sets the title of the record.
   * 
   * @param name
   * @return 0 on success, 1 on error
   */
  public int setLname( String name )
  {
    int err = 0;
    try
    {
      this.title = new StringBuffer( name );
    } // end try
    catch( StringIndexOutOfBoundsException se )
    {
      err = 1;
    } // end catch
    return( err );
  } // end setLname()
    
  public int setType( String type )
  {
     return( 0 );
  } // end setType()
  
  /**
   * Sets the password record's deleted status.  Set deleted to true if the 
   * password is set to be deleted.  It is up to client objects to handle the 
   * deleted status.
   * 
   * @param b the deleted status.
   */
  public void setDeleted( boolean b )
  {
    this.deleted = b;
  } // end setDeleted()
  
  public void setGroup( String group )
  {
    this.group = new StringBuffer( group );
    return;
  } // end setGroup()
  
  public void setNote( String note )
  {
    this.note = new StringBuffer( note );
    return;
  } // end setNote()
  
  public void  setPassword( String password )
  {
    this.password = new StringBuffer( password );
    return;
  } // end setPassword()
  
  public void setTitle( String title )
  {
    this.title = new StringBuffer( title );
    return;
  } // end setTitle()
  
  public void setUrl( String url )
  {
    this.url = new StringBuffer( url );
    return;
  } // end setUrl()
  
  public void setUsername( String username )
  {
    this.username = new StringBuffer( username );
    return;
  } // end setUsername()
  
  /**
   * 
   * @return the password record type
   */
  public int getRecordType()
  {
    // Type code for password records.
    return( 8 );
  }
  
  /**
   * 
   * @return <b>true</b>if this record is marked deleted,
   * <b>false</b>otherwise.
   */
  public boolean isDeleted()
  {
    return( this.deleted );
  } // end isDeleted()
  
  /**
   * Seven fields in a fixed order, each escaped and separated by FIELD_SEPARATOR, ending with
   * EOL_RECORD; a reader must split them in this same order. getBytes uses the platform default
   * charset.
   */
  public byte[] writeRecordToByteArray()
  {
    StringBuffer buf = new StringBuffer();
    buf.append( getEscapedString( getField( "group" ) ) );
    buf.append( FIELD_SEPARATOR );
    buf.append( getEscapedString( getField( "note" ) ) );
    buf.append( FIELD_SEPARATOR );
    buf.append( getEscapedString( getField( "password" ) ) );
    buf.append( FIELD_SEPARATOR );
    buf.append( getEscapedString( getField( "title" ) ) );
    buf.append( FIELD_SEPARATOR );
    buf.append( getEscapedString( getField( "url" ) ) );
    buf.append( FIELD_SEPARATOR );
    buf.append( getEscapedString( getField( "username" ) ) );
    buf.append( FIELD_SEPARATOR );
    buf.append( getEscapedString( getField( "deleted" ) ) );
    buf.append( EOL_RECORD );
    
    return( buf.toString().getBytes() );
  } // end writeRecordToByteArray()
  
  
  ///////////////////// DATA MEMBERS /////////////////////
  protected StringBuffer group;
  protected StringBuffer note;
  protected StringBuffer password;
  protected StringBuffer title;
  protected StringBuffer url;
  protected StringBuffer username;
  
  private Logger logger = FyiLogger.getInstance( "DataLogger" );
  private boolean deleted = false;
  
} // end class PwdRecord
