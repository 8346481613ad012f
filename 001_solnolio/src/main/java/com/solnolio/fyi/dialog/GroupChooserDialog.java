/*
 * Modal dialog that lets the user build a group list by moving entries from an available list into
 * a chosen list, or by typing new group names that go into both lists. The constructors only store
 * the parent, target field and the two Vectors. run() then builds both list models, wires the
 * buttons, lays out the panel and shows the dialog. On Save, the chosen list is wrapped in a
 * GroupValueObject and written into the RecordField. On Remove, the field value is cleared
 * instead.
 */
package com.solnolio.fyi.dialog;

import com.solnolio.fyi.FieldElement;
import com.solnolio.fyi.FyiCollectionListModel;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.database.GroupValueObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class GroupChooserDialog extends RecordChooserDialog
	{
	/**
	 * Stores the inputs only; no component or model exists until run() is called, so every button
	 * handler depends on run() having built the models first.
	 */
	public GroupChooserDialog(	JDialog parent
										,	String title
										,   RecordField field
										,	Vector fields
										,	Vector matchingFields )
		{
		super( parent, title );
		// Keeps this class's own parent reference, which run() reads to centre the dialog over it.
		this.parent = parent;
		this.field = field;
		this.fields = fields;
		this.matchingFields = matchingFields;
		}

	public GroupChooserDialog(	JFrame parent
										,	String title
										,   RecordField field
										,	Vector fields
										,	Vector matchingFields )
		{
		super( parent, title );
		this.parent = parent;
		this.field = field;
		this.fields = fields;
		this.matchingFields = matchingFields;
		}

	/**
	 * Reads savedFieldsListModel, which is null until run() has created it, so it must not be
	 * called earlier. The field ends up holding whatever the right-hand list contains at the
	 * moment of saving.
	 */
	public void saveField()
		{
		chosenFieldsValueObj = new GroupValueObject( savedFieldsListModel.getFields() );
		field.setValue( chosenFieldsValueObj );
		}

	public void removeField()
		{
		// Clearing sets the value to null rather than to an empty group, so "no group" and "empty
		// group" stay distinct for callers.
		field.setValue( null );
		}

	public FyiCollectionListModel getSavedFieldsListModel()
		{
		return savedFieldsListModel;
		}

	/**
	 * When an object implementing interface <code>Runnable</code> is used
	 * to create a thread, starting the thread causes the object's
	 * <code>run</code> method to be called in that separately executing
	 * thread.
	 * <p/>
	 * The general contract of the method <code>run</code> is that it may
	 * take any action whatsoever.
	 *
	 * @see Thread#run()
	 */
	public void run()
		{
		// Set up button listeners
		removeGroups.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					// The field is updated before the dialog is hidden and disposed, so the result
					// is in place by the time the blocking show() in run() returns.
					removeField();
					setVisible(false);
					dispose();
					}
				});

		saveGroups.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					saveField();
					setVisible(false);
					dispose();
					}
				});

		addAll.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					// Copies every available entry into the chosen list, whether or not any row is
					// selected.
					savedFieldsListModel.addFields( fieldsListModel.getFields() );
					}
				});

		add.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					// Indices refer to the available list, so each one is looked up in
					// fieldsListModel, not in the chosen list.
					int [] indices = availableRecords.getSelectedIndices();
					for ( int i = 0; i < indices.length; i++ )
						{
						savedFieldsListModel.addField(
							fieldsListModel.getFieldAtIndex( indices[i] ) );
						}
					}
				});

		removeAll.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					savedFieldsListModel.removeAllFields(  );
					}
				});

		remove.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					int [] indices = savedRecords.getSelectedIndices();
					// Elements are collected first and removed afterwards because removing by
					// index would shift later rows. With rows 1 and 3 selected, removing row 1
					// first would move the old row 3 to index 2.
					Vector contactsToRemove = new Vector();
					for ( int i = 0; i < indices.length; i++ )
						{
						contactsToRemove.add(
							savedFieldsListModel.getFieldAtIndex( indices[i] ) );
						}
					for ( int i = 0; i < contactsToRemove.size(); i++ )
						{
						savedFieldsListModel.removeField(
							(FieldElement)contactsToRemove.get(i) );
						}
					}
				});

		addNewGroup.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					String group = newGroupField.getText();
					// An empty text box is ignored. A non-empty name is added to both models, so a
					// new group is available and already chosen.
					if ( group.length() > 0 )
						{
						fieldsListModel.addGroup( group );
						savedFieldsListModel.addGroup( group );
						}
					}
				});

		// Create the ListModels based on the Vectors
		fieldsListModel = new FyiCollectionListModel( fields );
		availableRecords = new JList( fieldsListModel );
		// A prototype value fixes the cell width and height without measuring every entry, so both
		// lists keep the same width however long their contents are.
		availableRecords.setPrototypeCellValue( "----firstName---- ----lastName----" );
		recordsScrollPane = new JScrollPane( availableRecords );

		// The chosen list starts from matchingFields, so groups already on the record appear as
		// selected when the dialog opens.
		savedFieldsListModel = new FyiCollectionListModel( matchingFields );
		savedRecords = new JList( savedFieldsListModel );
		savedRecords.setPrototypeCellValue( "----firstName---- ----lastName----" );
		savedRecordsScrollPane = new JScrollPane( savedRecords );

		// Set up the panel and its layout manager
		basePanel.setLayout( layout );

		// Add the components to the panel and set the constraints
		BorderLayout newGroupsLayout = new BorderLayout();
		newGroupsLayout.setHgap( 10 );
		addNewGroupPanel.setLayout( newGroupsLayout );
		addNewGroupPanel.add( lblFieldNames, BorderLayout.WEST );
		addNewGroupPanel.add( newGroupField, BorderLayout.CENTER );
		addNewGroupPanel.add( addNewGroup, BorderLayout.EAST );

		saveButtonPanel.setLayout( new FlowLayout() );
		saveButtonPanel.add( removeGroups );
		saveButtonPanel.add( saveGroups );

		// Positions use the inherited GridBagLayout, which basePanel was just given. The two lists
		// each span columns 0–1 and 3–4 over rows 1–4. The four move buttons stack in column 2,
		// and the text row and save row span all five columns.
		setOnPanel( addNewGroupPanel, basePanel, 0, 0, 5, 1,
			0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL );
		setOnPanel( recordsScrollPane, basePanel, 0, 1, 2, 4,
			1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH );
		// The 100-pixel top inset here and the 100-pixel bottom inset on "<<" push the button
		// stack toward the vertical middle, between the two lists.
		setOnPanel( addAll, basePanel, 2, 1, 1, 1,
			1.0f, 1.0f, GridBagConstraints.CENTER
					, GridBagConstraints.BOTH, new Insets( 100, 10, 0, 10 ) );
		setOnPanel( add, basePanel, 2, 2, 1, 1,
			1.0f, 1.0f, GridBagConstraints.CENTER
					, GridBagConstraints.BOTH, new Insets( 0, 10, 0, 10 ) );
		setOnPanel( remove, basePanel, 2, 3, 1, 1,
			1.0f, 1.0f, GridBagConstraints.CENTER
					, GridBagConstraints.BOTH, new Insets( 0, 10, 0, 10 ) );
		setOnPanel( removeAll, basePanel, 2, 4, 1, 1,
			1.0f, 1.0f, GridBagConstraints.CENTER
			  , GridBagConstraints.BOTH, new Insets( 0, 10, 100, 10 ) );
		setOnPanel( savedRecordsScrollPane, basePanel, 3, 1, 2, 4,
			1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH );
		setOnPanel( saveButtonPanel, basePanel, 0, 5, 5, 1,
			1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.NONE );

		// Add the panel to the content pane
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( basePanel, BorderLayout.CENTER );

		setSize( new Dimension( WIDTH, HEIGHT ) );
		setResizable( false );
		// Centres the fixed 500x400 dialog on the parent. For a parent at (100, 50) sized 800x600,
		// the location is (100 + 150, 50 + 100) = (250, 150).
		setLocation(
			parent.getX() + (parent.getWidth()-WIDTH)/2
			, parent.getY() + (parent.getHeight()-HEIGHT)/2 );
		// The dialog is modal, so show() blocks until a handler hides and disposes it.
		show();
		}

	/**
	 * Both models stay null until run() builds them from the stored Vectors.
	 */
	private FyiCollectionListModel fieldsListModel = null;
	private FyiCollectionListModel savedFieldsListModel = null;
	private JButton removeGroups = new JButton( "Remove" );
	private JButton saveGroups = new JButton( "Save" );
	private JButton addNewGroup = new JButton( "Add Group" );
	private JButton addAll = new JButton( ">>" );
	private JButton add = new JButton( ">" );
	private JButton removeAll = new JButton( "<<" );
	private JButton remove = new JButton( "<" );
	private JLabel lblFieldNames = new JLabel( "Add New Groups" );
	private JList availableRecords = null;
	private JList savedRecords = null;
	private JPanel basePanel = new JPanel();
	private JPanel addNewGroupPanel = new JPanel();
	private JPanel saveButtonPanel = new JPanel();
	private JTextField newGroupField = new JTextField();
	private JScrollPane recordsScrollPane = null;
	private JScrollPane savedRecordsScrollPane = null;
	private Logger logger = FyiLogger.getInstance( "GUILogger" );
	private RecordField field;
	private GroupValueObject chosenFieldsValueObj = null;
	private Vector fields = null;
	private Vector matchingFields = null;
	private Window parent = null;

	/**
	 * Fixed size used both for setSize and for the centring arithmetic, and the dialog is not
	 * resizable.
	 */
	private static final int WIDTH = 500;
	private static final int HEIGHT = 400;
	}
