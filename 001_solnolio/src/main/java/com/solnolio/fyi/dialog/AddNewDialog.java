package com.solnolio.fyi.dialog;

import com.solnolio.fyi.Record;
import com.solnolio.fyi.RecordPanel;
import com.solnolio.fyi.frame.FrontWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Abstract base class for Dialogs that show a new Record which matches no Record of the
 * database while merging a set of Records from one database into another, and ask whether
 * to add it. Subclasses call setParentWindow(), setRecordPanel() and initGui(), in that
 * order, in their constructor; showAddNewDlg() then shows a Record and returns the choice.
 */
public abstract class AddNewDialog extends JDialog
	{
	public AddNewDialog(
			Frame parent
			, String title
			, boolean modal )
		{
		super( parent, title, modal );
		// Closing the window leaves addChoice as it is.
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		}

	/**
	 * Shows newRecord and waits for the user when the dialog is modal.
	 * @return ADD if the record is to be added, DONT_ADD or STOP_MERGE otherwise.
	 */
	public int showAddNewDlg( Record newRecord )
		{
		// Height is capped 30 px below the screen, e.g. a 768 px screen allows at most 738 px.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Fills tab 0 and renames it, and that name becomes the dialog title.
		recordPanel.setRecordOnTabbedPane( newRecord, recordTabbedPane, 0 );
		setTitle( "Merging " + recordTabbedPane.getTitleAt( 0 ) );
		// Sized for the record shown, never larger than the screen, and centred on the
		// parent frame.
		pack();
		setSize(
			Math.min( getWidth(), screenSize.width )
			, Math.min( getHeight(), screenSize.height - 30 ) );
		setLocationRelativeTo( getOwner() );
		setVisible( true );
		// A non-modal dialog returns here at once, with the choice held so far.
		return addChoice;
		}

	/**
	 * The window whose controller is told when the user stops the merge.
	 */
	protected void setParentWindow( FrontWindow parentWindow )
		{
		this.parentWindow = parentWindow;
		}

	protected void setRecordPanel( RecordPanel recordPanel )
		{
		this.recordPanel = recordPanel;
		}

	/**
	 * Lays out the record panel and the buttons; the record panel must be set first.
	 * Adds the button listeners on every call, so call it once per dialog.
	 */
	protected void initGui()
		{
		JPanel pnlButtons = new JPanel( new FlowLayout() );

		// The tab title is a placeholder: setRecordOnTabbedPane replaces it with the name
		// of the Record shown.
		recordTabbedPane.addTab( "New", recordPanel );

		// Buttons left to right: Add, Don't Add, Stop Merge.
		pnlButtons.add( btAdd );
		pnlButtons.add( btDontAdd );
		pnlButtons.add( btStopMerge );

		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( new JLabel( " Add this record to the database?" ), BorderLayout.NORTH );
		getContentPane().add( recordTabbedPane, BorderLayout.CENTER );
		getContentPane().add( pnlButtons, BorderLayout.SOUTH );

		btAdd.addActionListener( new AddChoiceListener( ADD ) );
		btDontAdd.addActionListener( new AddChoiceListener( DONT_ADD ) );
		btStopMerge.addActionListener( new AddChoiceListener( STOP_MERGE ) );
		}

	/**
	 * Records the choice of one button and closes the dialog.
	 */
	private class AddChoiceListener implements ActionListener
		{
		AddChoiceListener( int choice )
			{
			this.choice = choice;
			}

		public void actionPerformed( ActionEvent e )
			{
			addChoice = choice;
			// The callers only test for ADD, so the merge is stopped here.
			if ( choice == STOP_MERGE && parentWindow != null && parentWindow.getController() != null )
				parentWindow.getController().stopMerge();
			// Hiding and disposing ends the modal wait in showAddNewDlg.
			setVisible( false );
			dispose();
			}

		private final int choice;
		}

	/**
	 * Attributes
	 */
	protected FrontWindow parentWindow = null;

	private RecordPanel recordPanel = null;
	private JTabbedPane recordTabbedPane = new JTabbedPane();
	private JButton btAdd = new JButton( "Add" );
	private JButton btDontAdd = new JButton( "Don't Add" );
	private JButton btStopMerge = new JButton( "Stop Merge" );

	/**
	 * DONT_ADD is also the result if the window is closed without pressing a button.
	 */
	private int addChoice = DONT_ADD;

	/**
	 * Static final values to specify what to do with the new record.
	 */
	public static final int DONT_ADD = 0;
	/**
	 * AddNewDialog's STOP_MERGE is 2, not ChoiceDialog's 3; the two sets of constants cannot be
	 * mixed.
	 */
	public static final int ADD = 1;
	public static final int STOP_MERGE = 2;
	}
