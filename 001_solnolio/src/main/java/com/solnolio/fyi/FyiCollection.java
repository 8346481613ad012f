package com.solnolio.fyi;

import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.frame.FrontWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Vector;

/**
 * Class FyiCollection is the parent class of a collection of user records.
 * For example the Contact Management application is created as a collection of
 * ContactRecords and therefore would have a class called ContactCollection which extends
 * from this class.
 *
 */
public abstract class FyiCollection extends Vector {

  //Attributes
  protected byte[] dataBytes = null;

  //Constructors
  /**
   * Constructor used to create a new instance of FyiCollection.
   *
   */
  public FyiCollection() {
    // Default starts with room for 500 records and grows by 250 at a time.
    this(500, 250);
  }
  /**
   * Constructor used to create a new instance of FyiCollection.  This
   * version also sets the initial and inc capacities.
   *
   * @param initCapacity  int The initial capacity of the Vector.
   * @param incCapacity   int The incrementing capacity of the Vector.
   */
  public FyiCollection(int initCapacity, int incCapacity) {
    super(initCapacity, incCapacity);
  }

  //Methods

  /**
   * Method used to make a duplicate copy of this collection and all of
   * its recorded information.
   *
   * @return  FyiCollection The duplicate copy of this object.
   */
  public abstract FyiCollection duplicate();
  /**
   * Method used to copy this FyiCollection.
   *
   * @return  FyiCollection The copy of this object.
   */
  public abstract FyiCollection copy();
  /**
   * Method used to fill this object with an inputStream.  This method
   * will allow the data to be pulled into the collection system.
   *
   * @param rawData The InputStream from which to gather in the data.
   */
  public abstract void read(InputStream rawData) throws Exception;
  /**
   * Method used to fill this collection from an entry in the file system.
   *
   * @param source    File The entry in the file system to be read in as the collection.
   */
  public abstract void read(File source) throws Exception;
  /**
   * Method used to fill this collection from an entry in the file system while
   * reporting progress.
   *
   * @param source          File  The entry in the file system to be read in as the collection.
   * @param topWindow       FrontWindow   The top window this is being run from.
   * @param progressDialog  ProgressDialog  The dialog showing the reading progress.
   */
  public abstract void read(File source, FrontWindow topWindow, ProgressDialog progressDialog, int index, int holdingSize, int fileCount, int[] count, char fieldDelim, int ownership) throws Exception;

  /**
   * Method used to insert a record at a specific index of this collection.
   *
   * @param i             int    The index at which to insert the record.
   * @param detailRecord  Record The record to be inserted.
   */
  public void add(int i, Record detailRecord) {
    // Inserts rather than replaces, shifting later records up by one; an index past size() throws.
    super.insertElementAt(detailRecord, i);
  }
  /**
   * Method used to add a record to this collection.
   *
   * @param detailRecord Record The new record to be added to this collection.
   */
  public void addElement(Record detailRecord) {
    super.add((Record)detailRecord);
  }
  /**
   * Method used to get the title of this FyiCollection.
   *
   * @return String The title of this FyiCollection.
   */
  public abstract String getGuiTitle();
  /**
   * Method used to turn this Object into a ByteArrayOutputStream.
   *
   * @return ByteArrayOutputStream A stream of bytes that can be used for printing or writing to
   *               a file.
   *
   */
  public ByteArrayOutputStream getByteArrayOutputStream() throws Exception {
    ByteArrayOutputStream os = null;
    byte[] data = null;
    // Serializes through write(), so subclasses that change write() change these bytes too.
    data = write().getBytes();

    os = new ByteArrayOutputStream(data.length);
    os.write(data);
    return os;
  }
  /**
   * Method used to get the byte array of data set on this collection.
   *
   * @return  byte[]  The byte array of data that makes up this collection.
   */
  public byte[] getData() throws Exception {
    return dataBytes;
  }

  /**
   * Method used to set the data for this item.
   *
   * @param data  The content (in bytes) that composes this collection.
   */
  public void setData(byte[] data) {
    dataBytes = data;
  }
  /**
   * Method used to get a complete file path to this FYI object on the
   * user's disk.
   *
   * @return  String  The complete file path to this item.
   */
  public abstract String getFilePath();

  /**
   * Method used to get the template key of the data held by this FyiCollection.
   *
   * @return  String  The template key of the data.
   */
  public abstract String getTemplateKey();
  /**
   * Method used to replace a record at a specific index within the Vector.
   *
   * @param i   The record index to be replaced.
   * @param r    The new detail record.
   *
   * @return The Object which was replaced.
   */
  public Object set(int i, Record r) {
    // Returns the previous record like Vector.set; an index outside the current size throws.
    Object ret = super.elementAt(i);

    super.setElementAt(r, i);

    return ret;
  }
  /**
   * Method used to get the list of DetailRecords that match a specific
   * title.
   *
   * @param name Object The detail record title string that should be searched for.
   *
   * @return FyiCollection The list of DetailRecords that have the matching title.
   */
  public abstract FyiCollection getRecordsByTitle(Object name);
  /**
   * Method used to get a string representation of this collection in a format that can be
   * saved to disk.
   */
  public String write() throws Exception{
    StringBuffer sb = new StringBuffer();
    Record curRecord = null;

    for (int i = 0; i < this.size(); i++) {
      curRecord = (Record)this.get(i);
      // An export leaves its own format on the records; this text is always the saved format.
      curRecord.setOutputFormat(Record.TAB_AND_NEWLINE_FORMAT);
      // Records are joined end to end with no separator, so each record's bytes must carry their
      // own delimiting.
      sb.append((new String(curRecord.writeRecordToByteArray())));
    }
    return sb.toString();
  }
  /**
   * Method used to get the part of the header line that needs to be added to the data stream
   * before the Vector is saved to disk. By default this returns an empty byte array; subclasses
   * can override this method.
   *
   * @param  fyiType  Integer flag determnining the type of Vector this is.
   *
   * @return byte[] The byte array representation of the additional section to be added to the header.
   */
  public byte [] writeContentIOHeader(int fyiType) {
    // Empty by default so callers can always append the result without a null check.
    return new byte[0];
  }
  /**
   * Method used to get the part of the footerline that needs to be added to the data stream
   * before the Vector is saved to disk. By default this returns an empty byte array; subclasses
   * can override this method.
   *
   * @param  fyiType  Integer flag determnining the type of Vector this is.
   *
   * @return byte[] The byte array representation of the additional section to be added to the footer.
   */
  public byte [] writeContentIOFooter(int fyiType) {
    return new byte[0];
  }
  /**
   * Accessor method to get the type of data stored by this object.
   *
   * @return  int  The type of database.
   */
  public abstract int getDataType();
  /**
   * Method used to purge deleted records before they are actually written to disk.
   */
  public abstract void doPurge();
  /**
   * Method used to sort the collection of Records.
   */
  public abstract void sort();
  /**
   * Method used to do a search of the elements of the collection.
   *
   * @param search  String The text to be searched for.
   * @param sourceName  The name of the source (either file or directory) that this application is loading from.
   *
   * @return  FyiCollection  The FyiCollection that has been built from the search.
   */
  public abstract FyiCollection doSearch(String search, String sourceName);
}
