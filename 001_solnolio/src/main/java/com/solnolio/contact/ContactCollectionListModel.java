/*
 * Shows the full names of contacts in a Swing list, copying them from a ContactCollection and
 * optionally keeping only those with an email address or a complete postal address. Two
 * collections are kept: contacts, the filtered set built in the constructor, and matchingContacts,
 * the view currently shown. Every change ends in setMatchingContacts, which rebuilds the list's
 * name strings from the view.
 */
package com.solnolio.contact;

import com.solnolio.fyi.FyiLogger;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;

/**
  ContactCollectionListModel is a model for a JList that displays all of the addressee's in a specific
  ContactCollection.

  @see javax.swing.JList
  @see com.solnolio.contact.ContactCollection
  @see javax.swing.DefaultListModel
  @see javax.swing.ListModel
  */
public class ContactCollectionListModel extends DefaultListModel
{
  public static final int MUST_CONTAIN_EMAIL = 0;
  public static final int MUST_CONTAIN_ADDRESS = 1;

  public ContactCollectionListModel( ContactCollection contacts )
  {
    // The contacts field is already a new empty collection here, because field initializers run
    // before the constructor body.
    for ( int i=0; i < contacts.size(); i++ )
    {
      ContactRecord contact = (ContactRecord) contacts.get( i );
      if ( contact.getEmailAddress().length() > 0 )
        this.contacts.add( contact );
    }

    // The view starts as the same object as the filtered set, so adds and removals made through it
    // also change contacts until setContacts replaces the view.
    matchingContacts = this.contacts;
    setMatchingContacts();
  }

  public ContactCollectionListModel( ContactCollection contacts, int modelType )
  {
    for ( int i=0; i < contacts.size(); i++ )
    {
      ContactRecord contact = (ContactRecord) contacts.get( i );
      switch ( modelType )
      {
        case MUST_CONTAIN_EMAIL:
          if ( contact.getEmailAddress().length() > 0 )
            this.contacts.add( contact );
          break;

        case MUST_CONTAIN_ADDRESS:
          if ( ( contact.getAddrLine1().length() > 0 ) &&
               ( contact.getCity().length() > 0 ) &&
               ( contact.getState().length() > 0 ) && ( contact.getZipCode().length() > 0 ) )
            this.contacts.add( contact );
          break;

        // Any other modelType keeps every contact.
        default:
          this.contacts.add( contact );
      }
    }

    matchingContacts = this.contacts;
    setMatchingContacts();
  }

  public void setContacts( String searchStr )
  {
    ContactCollection tempCollection = null;

    // Searches the filtered set, not the current view, so a new search can widen as well as narrow
    // the list.
    matchingContacts = (ContactCollection) emptyContact.doSearch( contacts, "fullName", searchStr );
    setMatchingContacts();
  }

  public ContactCollection getContacts()
  {
    return matchingContacts;
  }

  public ContactRecord getContactAtIndex( int i )
  {
    return (ContactRecord) matchingContacts.get( i );
  }

  public void addContacts( ContactCollection currentContacts )
  {
    for ( int i=0; i < currentContacts.size(); i++ )
    {
      ContactRecord currentContact = (ContactRecord) currentContacts.get( i );
      // get(Object) returns null unless an identical record is found, so a different record with
      // the same name is still added.
      ContactRecord contactInCollection = (ContactRecord) matchingContacts.get( currentContact );

      // we don't already have this addressee in the list so add them
      if ( contactInCollection == null )
        matchingContacts.add( currentContact );
    }

    setMatchingContacts();
  }

  public void addContact( ContactRecord currentContact )
  {
     ContactRecord contactInCollection = (ContactRecord) matchingContacts.get( currentContact );

      // we don't already have this addressee in the list so add them
      if ( contactInCollection == null )
        matchingContacts.add( currentContact );

      setMatchingContacts();
  }

  public void removeContact( ContactRecord contact )
  {
    // Deletes the record from the view outright, rather than only marking it deleted.
    matchingContacts.permanentlyRemove( contact );
    setMatchingContacts();
  }

  public void removeAllContacts()
  {
    for ( int i=0; i < matchingContacts.size(); i++ )
    {
      ContactRecord contact = (ContactRecord) matchingContacts.get( i );
      contact = null;
    }

    matchingContacts = new ContactCollection();
    setMatchingContacts();
  }

  private void setMatchingContacts()
  {
    removeAllElements();
    // Sizing first lets set(i, ...) fill each slot, so list row i matches getContactAtIndex(i).
    setSize( matchingContacts.size() );
    for ( int i=0; i < matchingContacts.size(); i++ )
      set( i, (( ContactRecord ) matchingContacts.get( i )).getField( "fullName" ) );
  }

  private ContactCollection matchingContacts = null;
  private ContactCollection contacts = new ContactCollection();
  private ContactRecord emptyContact = new ContactRecord();

  private Logger logger = FyiLogger.getInstance( "GUILogger" );
}
