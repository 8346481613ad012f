package com.solnolio.contact.io;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.dialog.ContactAddNewDialog;
import com.solnolio.contact.dialog.ContactChoiceDialog;
import com.solnolio.contact.dialog.ContactMultiChoiceDialog;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.database.DAOFactory;
import com.solnolio.fyi.database.FileDAOFactory;
import com.solnolio.fyi.database.FileUserDataDAO;
import com.solnolio.fyi.dialog.MultiChoiceDialog;
import com.solnolio.fyi.dialog.RegisterDialog;
import com.solnolio.fyi.io.MergeLists;

import javax.swing.JFrame;

/**
 * Merges a newly read contact list into an existing ContactCollection, asking the user how to
 * handle each entry unless addAll is set.
 */
public class MergeContactLists extends MergeLists
{
	private ContactCollection newContacts;
	private ContactCollection records;
	private ContactChoiceDialog dlgContactChoice;
	private ContactAddNewDialog dlgAddContact;

	/**
	 * Provides a public constructor to create a merge operation for the Contact Info
	 * program.
	 */
	public MergeContactLists(JFrame parent, ContactCollection records)
	{
		this.parent = parent;
		this.records = records;
	}


	public void parseNewRecords()
	{
		FileDAOFactory daoFactory = null;
		FileUserDataDAO fileUserDataDAO = null;
		try
		{
			// The factory type passed as 2 must yield a FileDAOFactory, or the cast throws. Any
			// failure is only shown in a dialog and leaves newContacts unchanged.
			daoFactory = (FileDAOFactory)DAOFactory.getDAOFactory(2);
			fileUserDataDAO = (FileUserDataDAO)daoFactory.getUserDataDAO();

			// set some fileUserDataDAO parameters before invoking the find database method
			fileUserDataDAO.setFile(inputFile);

			// set fileUserDataDAO.records to a new Contact collection object
			fileUserDataDAO.setRecords(new ContactCollection());
			
			// returned object will be a Contact collection
			newContacts = (ContactCollection)fileUserDataDAO.findDatabase(0);
		}
		catch (Exception e)
		{
			showErrorDialog(e.getMessage());
		}

	}

	public void setNewRecords(FyiCollection newContacts)
	{
		this.newContacts = (ContactCollection)newContacts;		
	}

	/**
	 * Walks each new contact and either adds it, skips it, or replaces a matching original, based
	 * on name matches and the user's choices. It returns as soon as stopMerge is set.
	 */
	public void findNewRecords()
	{
		ContactRecord newContact = null;
		ContactRecord origContact = null;
		String newContactName = "";
		boolean foundMatch = false;
		
		for (int i = 0; i < newContacts.size(); i++)
		{
			// this is used to prevent users from merging contacts in the unregistered version
			if (! MainFrameCtrl.isRegisteredVersion())
			{
				new RegisterDialog(parent, MainFrameCtrl.props);
				if (! MainFrameCtrl.isRegisteredVersion())
				{
					showErrorDialog("Can't merge contact entries until registered version.\t" +
													"Please get register at http://www.registration.example.");
					stopMerge = true;
				}
			}
			// if user or another method set stopMerge to true, return
			if (stopMerge)
			{
				logger.debug("User chose to stop merge.");
				return;
			}
			
			newContact = (ContactRecord)newContacts.get(i);
			newContactName = newContact.getField("fullName");

			int curContact = i + 1;
			logger.debug("Trying to merge contact " + newContactName + ", number " + 
			                               curContact + " of " + newContacts.size());

			// if contact doesn't have a name, don't try to process it
			if (newContactName.length() >= 1)
			{
				ContactCollection matchingContacts;
				if (records.size() < 1)
				{
					// Deleted contacts are never added. This is true both when the original list
					// is empty and when no match is found.
					if (! newContact.deleted())
					{
						// if original ContactCollection is empty, add this Contact to the ContactCollection
						// unless it was deleted
						if (addAll)
						{
							records.add(newContact);
							logger.debug("Automatically adding " + newContactName + " to an empty original list");
						}
						else
						{
							// ask user to add the entry to the original ContactCollection
							dlgAddContact = new ContactAddNewDialog(parent);

							// display the new Entry and result of this dialog will
							//  be the choice the user made
							int whichChoice = dlgAddContact.showAddNewDlg(newContact);
							if (whichChoice == 1)
							{
								records.add(newContact);
								logger.debug("Adding " + newContactName + " to an empty original list");
							}
						}
					}
				}
				else
				{
					matchingContacts =
									(ContactCollection)records.getRecordsByTitle(newContact);

					if (matchingContacts == null)
					{
						if (! newContact.deleted())
						{
							// nothing was found in the original list 
							// - ask if must add this Contact to the ContactCollection unless it was deleted
							if (addAll)
							{
								records.add(newContact);
								logger.debug("Automatically adding " + newContactName + " not found in original list");
							}
							else
							{
								dlgAddContact = new ContactAddNewDialog(parent);

								// display the new Entry and result of this dialog will
								//  be the choice the user made
								int whichChoice = dlgAddContact.showAddNewDlg(newContact);
								if (whichChoice == 1)
								{
									records.add(newContact);
									logger.debug("Adding " + newContactName + " to original list");
								}
							}
						}
					}
					else
					{
						// multiple matches were found in the original ContactCollection
						if (matchingContacts.size() > 1)
						{
							logger.debug(matchingContacts.size() +
										" matches for " + newContactName + " found in original list");

							// compare each entry to the new Contact - if it's identical, don't add
							// it to the list 
							foundMatch = false;
							for (int j = 0; j < matchingContacts.size(); j++)
							{
								origContact = (ContactRecord)matchingContacts.get(j);

								// Any exact duplicate among several matches means the new contact
								// is not added at all.
								if (! newContact.differs(origContact))
								{
									foundMatch = true;
									logger.debug("Found an exact match for" +
																	  newContactName +
																	  ". Not adding to list.");	
									break;
								}
							}

							if (! foundMatch)
							{
								// found matches in the original list, but none were exact matches
								MultiChoiceDialog dlgMultiChoice =
												new ContactMultiChoiceDialog(parent);

								// display the matching Contacts and the new Contact
								int whichChoice = dlgMultiChoice.showChoiceDlg(matchingContacts, newContact);
								// Choice 2 only logs: the dialog's Stop Merge button has already
								// set stopMerge through the controller, so the loop returns before
								// the next contact. Choice 3 in the single-match dialog is the same.
								if (whichChoice == 0)
								{
									records.add(newContact);
									logger.debug("User chose to add " + newContact + " to the list");
								}
								else if (whichChoice == 1)
								{
									logger.debug("User chose not to add the Contact to the " +
																	  "ContactCollection.");
								}
								else if (whichChoice == 2)
								{
									logger.debug("User chose to stop the merge operation.");
								}
								else if (whichChoice >= 3)
								{
									// Replace an existing Contact entry with the new one
									// choices from 3 on stand for the matching Contacts,
									// so 3 is subtracted to get the index
									ContactRecord contactToRemove =
										(ContactRecord)matchingContacts.get(whichChoice - 3);
									records.permanentlyRemove(contactToRemove);
									records.add(newContact);
									logger.debug("User chose to replace " + 
																	  contactToRemove.getField("fullName") + " " +
																	  contactToRemove.getField("fullTitle") + " " +
																	  contactToRemove.getField("mailAddress"));
								}
							}
						}
						else  // only 1 entry matched
						{
							origContact = (ContactRecord)matchingContacts.get(0);

							// compareToFull returns 0 if all fields match exactly
							if (origContact.compareToFull(newContact) != 0)
							{
								dlgContactChoice = new ContactChoiceDialog(parent);

								// display the orig and new Contacts and result 
								// will be the choice the user made
								int whichChoice = dlgContactChoice.showChoiceDlg(origContact, newContact);


								switch(whichChoice)
								{
									case 0:
										// Keep the original Contact entry
										logger.debug("User chose to keep the original Contact and " +
										                               "not add the new one.");
										break;

									// Replace the original Contact entry with the new one
									case 1:
										records.permanentlyRemove(origContact);
										records.add(newContact);
										logger.debug("User chose to replace " +
																		  origContact.getField("fullName") + " " +
																		  origContact.getField("fullTitle") + " " +
																		  origContact.getField("mailAddress"));
										break;

									// save both Contacts
									case 2:
										records.add(newContact);
										logger.debug("User chose to save both Contacts.");
										break;

									// stop the merge
									case 3:
										logger.debug("User chose to stop merge.");
										break;

									default:
										logger.error("ContactChoiceDialog returned a bad magic number." +
											                             "\tExpecting 1, 2, 3 or 4, received " + whichChoice);
								}
							}
							else  // compareToFull returned 0
							{
								if (newContact.deleted())
								{
									logger.debug("Should offer to delete this Contact instead of trying " +
									                               "to merge it with the old Contact list");
								}
							}
						}
					}
				}
			}
		}
	}
}
