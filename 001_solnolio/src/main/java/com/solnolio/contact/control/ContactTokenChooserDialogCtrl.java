/*
 * Imports contacts from a file into the contact collection, either replacing the loaded records or
 * merging new ones into them. A file whose name ends in .vcf goes straight to doImport. Any other
 * file first gets a token chooser window, whose left list holds the 24 field labels and whose
 * right list holds 24 empty slots for the column order. Both import methods set up the same file
 * DAO and read the file, then either reload records or feed a MergeContactLists, and finally hand
 * the controller a copy of records and ask it to redisplay. getTokenType maps each label back to a
 * code from 1 to 24, or -1.
 */
package com.solnolio.contact.control;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.io.MergeContactLists;
import com.solnolio.fyi.control.FyiTokenChooserDialogCtrl;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.database.DAOFactory;
import com.solnolio.fyi.database.FileDAOFactory;
import com.solnolio.fyi.database.FileUserDataDAO;
import com.solnolio.fyi.dialog.FyiTokenChooserDialog;
import com.solnolio.fyi.dialog.ProgressDialog;

import java.io.File;

import javax.swing.JFrame;

/**
 * Controls how we import records into memory.
 */

public class ContactTokenChooserDialogCtrl extends FyiTokenChooserDialogCtrl
{
  /**
   * Constructs the object.
   */
  public ContactTokenChooserDialogCtrl(MainFrameCtrl in_parent, File contactFile, ContactCollection vectory,
                                       JFrame frame, String title, boolean isModal, boolean mergeContacts)
  {
    // The final 24 equals the number of labels offered in setupListBoxes and the highest code from
    // getTokenType; the superclass also receives the file, the target collection and the merge
    // flag.
    super(in_parent, contactFile, vectory, frame, title, isModal, mergeContacts, 24);

    // Only the file name suffix picks the path, and the check is case-sensitive, so a file named
    // CONTACTS.VCF takes the token chooser path.
    if(contactFile.getName().endsWith(".vcf"))
    {
      // vCard files need no token chooser, so they are imported right away.
      setSeparator('v');
      doImport();
    }
    else
    {
        // The chooser is created with this controller as its owner, and it must exist before
        // setupListBoxes and setupWindow because both work on window.
        window = new FyiTokenChooserDialog(this, frame, title, isModal);

        setupListBoxes();
        setupWindow();
    }
  }

  public void setupListBoxes()
  {
      // Both lists are sized with the longest label, "Business Phone Number" at 21 characters, as
      // the sample text.
      window.setLbAvailableTokensCellSize("Business Phone Number");
      window.setLbTokenOrderCellSize("Business Phone Number");

      // Set up the list box that displays all of the available tokens, and
      // also set up the other list box where we will drop the tokens in
      // order.

      window.setLbAvailableTokens(new String[] {
          firstName,
          lastName,
          title,
          company,
          division,
          addrLine1,
          addrLine2,
          addrLine3,
          addrLine4,
          city,
          state,
          zipCode,
          country,
          businessPhoneNumber,
          businessExtension,
          homePhoneNumber,
          birthday,
          faxNumber,
          cellPhoneNumber,
          pagerNumber,
          emailAddress,
          note,
          website,
          group});

      // Twenty-four single-space placeholders give the order list one slot for each of the 24
      // labels in the available list.
      window.setLbTokenOrder(new String[] {" ", " ", " ",
                                           " ", " ", " ",
                                           " ", " ", " ",
                                           " ", " ", " ",
                                           " ", " ", " ",
                                           " ", " ", " ",
                                           " ", " ", " ",
                                           " ", " ", " "});
  }
  
  /**
   * Imports or merges the records of a vCard file.
   */
  public void doImportVFormatRecords()
  {
          // newRecords only receives data on the merge path; on the import path the DAO reads
          // straight into records.
          ContactCollection newRecords = new ContactCollection();
          FileDAOFactory fileDAOFactory = null;
          FileUserDataDAO userDataDAO = null;
          MergeContactLists mergeFile = null;
          ProgressDialog progressBar = new ProgressDialog("Importing Contacts", "Importing...");

          try
          {
                  // The constructor creates window only for non-vCard files, so it can be null
                  // here.
                  if(window != null)
                  {
                          window.setVisible(false);
                          window.dispose();
                  }
                  // The cast requires factory type 2 to yield the file-based factory; any other
                  // result throws ClassCastException, which the catch below reports.
                  fileDAOFactory = 
                      (FileDAOFactory)DAOFactory.getDAOFactory(2);
                  userDataDAO = 
                      (FileUserDataDAO) fileDAOFactory.getUserDataDAO();
                  userDataDAO.setFile(contactFile);
                  userDataDAO.setProgressDialog(progressBar);
                  userDataDAO.setProgBarStart(0);
                  userDataDAO.setProgBarEnd(100);
                  // This read sets a format and no separator or token order, unlike the delimited
                  // method, which passes both.
                  userDataDAO.setFormat(0);
                  userDataDAO.setWindow(controller.getFrontWindow());
                    userDataDAO.setNumRecords(-1);

                  // On merge, the file is read into the empty newRecords, and the merge helper
                  // gets both the existing records and the new ones and is registered with the
                  // controller before findNewRecords runs.
                  if(mergeContacts)
                  {
                          userDataDAO.setRecords(newRecords);
                          newRecords = (ContactCollection) 
                              userDataDAO.findDatabase(0);
                          mergeFile = 
                              new MergeContactLists(parent, 
                                                   (ContactCollection) records);
                          controller.setMergeFile(mergeFile);
                          mergeFile.setNewRecords(newRecords);
                          mergeFile.findNewRecords();
                  }
                  else  //then we are doing an import, not a merge
                  {
                      // On import, the DAO is given records as its target and its result replaces
                      // records.
                      userDataDAO.setRecords(records);
                      records = (ContactCollection) 
                          userDataDAO.findDatabase(0);
                  }
                  // Also runs after a merge, where records was not reassigned above.
                  controller.setMatchingRecords(records.copy());
                  controller.setVectorChanged(true);
                  controller.doDisplay();
          }
          catch(Exception e)
          {
                          // Any exception from the factory lookup, the read or the merge ends
                          // here, and the message says merging even for a plain import.
                          controller.showErrorMessage(window, 
                                              new String[] {"Trouble merging file: ",
                                                      e.getMessage()});
          }
  }
  
  /**
   * Imports or merges the records of a delimited file, using the token
   * order chosen by the user.
   */ 
  public void doImportDelimitedRecords()
  {
          ContactCollection newRecords = new ContactCollection();
          FileDAOFactory fileDAOFactory = null;
          FileUserDataDAO userDataDAO = null;
          // Unlike the vCard method, the merge helper is built and registered with the controller
          // before the try on both paths, so the controller holds a merge object even after a
          // plain import.
          MergeContactLists mergeFile = new MergeContactLists(parent, 
                                                  (ContactCollection) records);
          ProgressDialog progressBar = new ProgressDialog("Importing Contacts", "Importing...");

          controller.setMergeFile(mergeFile);

          try
          {
              window.setVisible(false);
              window.dispose();
              fileDAOFactory = 
                  (FileDAOFactory)DAOFactory.getDAOFactory(2);
              userDataDAO = 
                  (FileUserDataDAO) fileDAOFactory.getUserDataDAO();
              userDataDAO.setFile(contactFile);
              userDataDAO.setProgressDialog(progressBar);
              userDataDAO.setProgBarStart(0);
              userDataDAO.setProgBarEnd(100);
              userDataDAO.setNumRecords(-1);
              userDataDAO.setSeparator(separator);
              userDataDAO.setWindow(controller.getFrontWindow());
              userDataDAO.setTokenOrder(getTokenOrder());
              
              if(mergeContacts)
              {
                      userDataDAO.setRecords(newRecords);
                      newRecords = (ContactCollection) 
                          userDataDAO.findDatabase(0);

                      // Registers the same merge object that was already set before the try.
                      controller.setMergeFile(mergeFile);
                      mergeFile.setNewRecords(newRecords);
                      mergeFile.findNewRecords();
              }
              else //we are doing an import, not a merge
              {
                  userDataDAO.setRecords(records);
                  records  = (ContactCollection) 
                      userDataDAO.findDatabase(0);
              }
              controller.setMatchingRecords(records.copy());
              controller.setVectorChanged(true);
              controller.doDisplay();
          }
          catch(Exception e)
          {
              controller.showErrorMessage(window, 
                                              new String[] {"Trouble merging file: ",
                                                      e.getMessage()});
          }
  }

  /**
   * Returns an int value that represents the token, or -1 if unknown.
   */
  protected int getTokenType(String in_str)
  {
    // Matching is exact and case-sensitive against the label fields, so renaming a label changes
    // the list text and this mapping together. Codes follow list order from 1 to 24, with website
    // 23 and group 24. A null in_str throws NullPointerException.
    if(in_str.equals(firstName))
                return 1;
    else if(in_str.equals(lastName))
            return 2;
    else if(in_str.equals(title))
            return 3;
    else if(in_str.equals(company))
            return 4;
    else if(in_str.equals(division))
            return 5;
    else if(in_str.equals(addrLine1))
            return 6;
    else if(in_str.equals(addrLine2))
            return 7;
    else if(in_str.equals(addrLine3))
            return 8;
    else if(in_str.equals(addrLine4))
            return 9;
    else if(in_str.equals(city))
            return 10;
    else if(in_str.equals(state))
            return 11;
    else if(in_str.equals(zipCode))
            return 12;
    else if(in_str.equals(country))
            return 13;
    else if(in_str.equals(businessPhoneNumber))
            return 14;
    else if(in_str.equals(businessExtension))
            return 15;
    else if(in_str.equals(homePhoneNumber))
            return 16;
    else if(in_str.equals(birthday))
            return 17;
    else if(in_str.equals(faxNumber))
            return 18;
    else if(in_str.equals(cellPhoneNumber))
            return 19;
    else if(in_str.equals(pagerNumber))
            return 20;
    else if(in_str.equals(emailAddress))
            return 21;
    else if(in_str.equals(note))
            return 22;
    else if(in_str.equals(group))
            return 24;
    else if(in_str.equals(website))
            return 23;
    else
            return -1;
  }
    
  /**
   * Field initialisers run after the superclass constructor returns but before the rest of this
   * constructor, so these labels are set by the time setupListBoxes runs.
   */
  private String firstName = "First Name";
  private String lastName = "Last Name";
  private String title = "Title";
  private String company = "Company";
  private String division = "Division";
  private String addrLine1 = "Address Line 1";
  private String addrLine2 = "Address Line 2";
  private String addrLine3 = "Address Line 3";
  private String addrLine4 = "Address Line 4";
  private String businessPhoneNumber = "Business Phone Number";
  private String businessExtension = "Business Extension";
  private String city = "City";
  private String state = "State";
  private String zipCode = "Zip Code";
  private String country = "Country";
  private String homePhoneNumber = "Home Phone Number";
  private String birthday = "Birthday";
  private String faxNumber = "Fax Number";
  private String cellPhoneNumber = "Cell Phone Number";
  private String pagerNumber = "Pager Number";
  private String emailAddress = "Email Address";
  private String website = "Website";
  private String group = "Group";
  private String note = "Note";
}
