/*
 * Lets the user choose a subset of contacts for a RecordField. The left list shows all contacts,
 * filtered through the search box; the right list holds the chosen ones and starts from
 * matchingContacts. Constructors only store their arguments, and run builds the models, lists,
 * buttons and layout before showing the dialog, so the list models stay null until run is called.
 * Save stores the right list on the field, Remove clears the field, and both close the dialog.
 */
package com.solnolio.contact.dialog;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactCollectionListModel;
import com.solnolio.contact.ContactRecord;
import com.solnolio.contact.database.ContactCollectionValueObject;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.dialog.RecordChooserDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ContactChooserDialog extends RecordChooserDialog {
  private static final String TITLE = "Choose Contacts";
  /**
   * WIDTH and HEIGHT also drive the centering arithmetic at the end of run.
   */
  private static final int WIDTH = 500;
  private static final int HEIGHT = 400;

  ////////////////////////////
  // private instance data  //
  ////////////////////////////

  private ContactRecord searchContact = new ContactRecord();
  private ContactCollection contacts = null;
  private ContactCollection matchingContacts = null;
  private ContactCollectionListModel contactsListModel = null;
  private ContactCollectionListModel savedContactsListModel = null;
  /**
   * One value object is reused, and each saveField replaces the collection it holds.
   */
  private ContactCollectionValueObject chosenContactsValueObj = new ContactCollectionValueObject();

  private JButton removeContacts = new JButton("Remove");
  private JButton saveContacts   = new JButton("Save");
  private JButton addAll      = new JButton(">>");
  private JButton add         = new JButton(">");
  private JButton removeAll   = new JButton("<<");
  private JButton remove      = new JButton("<");
  private JLabel lblFieldNames = new JLabel("Search Contacts");
  private JList contactList = null;
  private JList savedContacts = null;
  private JPanel basePanel = new JPanel();
  private JTextField searchField = new JTextField();
  private JScrollPane contactScrollPane = null;
  private JScrollPane savedContactsScrollPane = null;

  private Logger logger = FyiLogger.getInstance("GUILogger");
	private RecordField field;
  /**
   * Kept only so run can center the dialog over its parent.
   */
  private Window parent = null;
  /**
   * A value of 1 builds both list models with the extra argument 1; 0 and any other value use the
   * one-argument constructor.
   */
  private int listType = 0;
  /**
   * When true, run leaves out the Remove button and the >> and << buttons, keeping only > and <.
   */
  private boolean excludeMultipleChoices = false;


  ////////////////////////////
  // public methods         //
  ////////////////////////////

  public ContactChooserDialog(JDialog parent,RecordField field,ContactCollection contacts,ContactCollection matchingContacts) {
    super(parent,TITLE);
    this.parent = parent;
    this.field = field;
    this.contacts = contacts;
    this.matchingContacts = matchingContacts;
  }

  public ContactChooserDialog(JFrame parent,RecordField field,ContactCollection contacts,ContactCollection matchingContacts) {
    super(parent,TITLE);
    this.parent = parent;
    this.field = field;
    this.contacts = contacts;
    this.matchingContacts = matchingContacts;
  }

  public ContactChooserDialog(JFrame parent,RecordField field,ContactCollection contacts,
                              ContactCollection matchingContacts, String title, boolean excludeMultipleChoices, int listType) {
    super(parent,title);
    this.parent = parent;
    this.field = field;
    this.contacts = contacts;
    this.excludeMultipleChoices = excludeMultipleChoices;
    this.matchingContacts = matchingContacts;
    this.listType = listType;
  }

  public void saveField() {
    // Requires run to have built savedContactsListModel, and saves whatever the right list holds
    // at that moment, even if it is empty.
    chosenContactsValueObj.setValue(savedContactsListModel.getContacts());
    field.setValue(chosenContactsValueObj);
  }

  public void removeField() {
    // Stores null rather than an empty collection, so the field is left with no value at all.
    field.setValue(null);
  }

  public void run() {
    JPanel saveButtonPanel = new JPanel();
    saveContacts.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        saveField();
        setVisible(false);
        dispose();
      }
    });

    removeContacts.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeField();
        setVisible(false);
        dispose();
      }
    });

    searchField.addKeyListener(new ContactSearchKeyListener(this));

    addAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        savedContactsListModel.addContacts(contactsListModel.getContacts());
      }
    });

    add.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // These indices refer to the left model as it is ordered at click time.
        int[] indices = contactList.getSelectedIndices();
        for (int i = 0; i < indices.length; i++)
        {
          savedContactsListModel.addContact(contactsListModel.getContactAtIndex(indices[i]));
        }
      }
    });

    removeAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        savedContactsListModel.removeAllContacts();
      }
    });

    remove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        int[] indices = savedContacts.getSelectedIndices();
        // The records are collected first and removed in a second pass because removing by index
        // inside the first loop would shift later entries. For example, with indices 1 and 3
        // selected, removing 1 first would make index 3 point at a different contact.
        ContactCollection contactsToRemove = new ContactCollection();
        for (int i = 0; i < indices.length; i++)
        {
          contactsToRemove.add(savedContactsListModel.getContactAtIndex(indices[i]));
        }
        for (int i = 0; i < contactsToRemove.size(); i++)
        {
          savedContactsListModel.removeContact((ContactRecord)contactsToRemove.get(i));
        }
      }
    });


    saveButtonPanel.setLayout(new FlowLayout());
    if (!excludeMultipleChoices) {
      saveButtonPanel.add(removeContacts);
    }
    saveButtonPanel.add(saveContacts);

    // Both models always get the same mode, so the two lists display entries the same way.
    switch(listType) {
      case 0: {
        contactsListModel = new ContactCollectionListModel(contacts);
        savedContactsListModel = new ContactCollectionListModel(matchingContacts);
        break;
      }
      case 1: {
        contactsListModel = new ContactCollectionListModel(contacts,1);
        savedContactsListModel = new ContactCollectionListModel(matchingContacts,1);
        break;
      }
      default: {
        contactsListModel = new ContactCollectionListModel(contacts);
        savedContactsListModel = new ContactCollectionListModel(matchingContacts);
      }
    }

    contactList = new JList(contactsListModel);
    // A prototype cell value makes JList size every cell from this one string instead of measuring
    // each element.
    contactList.setPrototypeCellValue("----firstName---- ----lastName----");
    contactScrollPane = new JScrollPane(contactList);

    savedContacts = new JList(savedContactsListModel);
    savedContacts.setPrototypeCellValue("----firstName---- ----lastName----");
    savedContactsScrollPane = new JScrollPane(savedContacts);


    basePanel.setLayout(layout);
    setOnPanel(lblFieldNames,basePanel,0,0,2,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH);
    setOnPanel(searchField,basePanel,2,0,3,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL);
    setOnPanel(contactScrollPane,basePanel,0,1,2,4,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH);
    if (!excludeMultipleChoices) {
      // The 100-pixel top inset on the first button and bottom inset on the last push the button
      // column toward the vertical middle; the two-button branch below moves that padding onto >
      // and <.
      setOnPanel(addAll,basePanel,2,1,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(100,10,0,10));
      setOnPanel(add,basePanel,2,2,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,10,0,10));
      setOnPanel(remove,basePanel,2,3,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,10,0,10));
      setOnPanel(removeAll,basePanel,2,4,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,10,100,10));
    } else {
      setOnPanel(add,basePanel,2,2,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(100,10,0,10));
      setOnPanel(remove,basePanel,2,3,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,10,100,10));
    }
    setOnPanel(savedContactsScrollPane,basePanel,3,1,2,4,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH);
    setOnPanel(saveButtonPanel,basePanel,0,5,5,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.NONE);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(basePanel,BorderLayout.CENTER);
    setSize(new Dimension(WIDTH,HEIGHT));
    setResizable(false);
    // Centers the dialog over its parent. For example, a parent at x=100 that is 900 wide gives
    // 100 + (900-500)/2 = 300.
    setLocation(parent.getX() + (parent.getWidth()-WIDTH)/2,parent.getY() + (parent.getHeight()-HEIGHT)/2);
    show();
  }

  ////////////////////////////
  // package methods        //
  ////////////////////////////

  final void handleSearch(KeyEvent e) {
	// The whole current text is passed on every key release, not just the key pressed, so
	// deletions and pastes also change the left list.
	contactsListModel.setContacts(searchField.getText());
  }

}
