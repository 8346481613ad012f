package com.solnolio.fyi.dialog;

import com.solnolio.fyi.Record;
import com.solnolio.fyi.RecordPanel;
import com.solnolio.fyi.frame.FrontWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Abstract base class for Dialogs that show an original Record and a new Record with the
 * same name on two tabs while merging a set of Records from one database into another.
 * Subclasses create originalRecordPanel and newRecordPanel, call makeChoiceGUI() and
 * implement the abstract method showChoiceDlg(), which puts the two Records on the tabs,
 * shows the dialog and returns recordChoice: keep the original Record, replace it with the
 * new one, keep both or stop the merge.
 */
public abstract class ChoiceDialog extends JDialog
	{
	/**
	 * The dialog belongs to the frame of parent, whose controller is told when the user
	 * stops the merge.
	 */
	public ChoiceDialog(
			FrontWindow parent
			, String title
			, boolean modal )
		{
		// parent must not be null; its frame owns the dialog.
		super( parent.getFrame(), title, modal );

		// Save the reference to the parent window
		parentWindow = parent;
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		}

	/**
	 * @return The choice (one of the static constants defined in this class) for how
	 * the new record is to be treated.
	 */
	public abstract int showChoiceDlg( Record originalRecord, Record newRecord );

	/**
	 * Puts originalRecordPanel on tab 0 and newRecordPanel on tab 1, so both must exist
	 * before the call. Adds the button listeners on every call, so call it once per dialog.
	 */
	protected void makeChoiceGUI()
		{
		JPanel pnlButtons = new JPanel();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = null;

		// The titles are placeholders: setRecordOnTabbedPane replaces them with the names
		// of the Records shown.
		recordTabbedPane.addTab( "Original", originalRecordPanel );
		recordTabbedPane.addTab( "New", newRecordPanel );
		recordTabbedPane.setBorder( BorderFactory.createRaisedBevelBorder() );
		// The preferred size sets the packed size, which is then cut down to fit.
		recordTabbedPane.setPreferredSize( new Dimension( PREFERRED_WIDTH, PREFERRED_HEIGHT ) );

		// One row of four buttons of equal width.
		pnlButtons.setLayout( new GridLayout( 1, 4 ) );
		pnlButtons.setBorder( BorderFactory.createRaisedBevelBorder() );
		pnlButtons.add( btKeepOriginal, null );
		pnlButtons.add( btReplace, null );
		pnlButtons.add( btKeepBoth, null );
		pnlButtons.add( btStopMerge, null );

		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( recordTabbedPane, BorderLayout.CENTER );
		getContentPane().add( pnlButtons, BorderLayout.SOUTH );
		pack();

		// No larger than the screen or the parent window, and centred on the parent.
		frameSize = getSize();
		// e.g. a packed height of 700 on a 768 px screen with a 500 px parent window becomes 500.
		frameSize.height = Math.min( frameSize.height, Math.min( screenSize.height, parentWindow.getHeight() ) );
		frameSize.width = Math.min( frameSize.width, Math.min( screenSize.width, parentWindow.getWidth() ) );
		setSize( frameSize );
		setLocationRelativeTo( getOwner() );

		btKeepOriginal.addActionListener( new ChoiceListener( KEEP_ORIGINAL ) );
		btReplace.addActionListener( new ChoiceListener( REPLACE ) );
		btKeepBoth.addActionListener( new ChoiceListener( KEEP_BOTH ) );
		btStopMerge.addActionListener( new ChoiceListener( STOP_MERGE ) );
		}

	/**
	 * Records the choice of one button and closes the dialog.
	 */
	private class ChoiceListener implements ActionListener
		{
		ChoiceListener( int choice )
			{
			this.choice = choice;
			}

		public void actionPerformed( ActionEvent e )
			{
			recordChoice = choice;
			// Besides recording the choice, this stops the merge, since not every caller
			// stops it on STOP_MERGE.
			if ( choice == STOP_MERGE && parentWindow.getController() != null )
				parentWindow.getController().stopMerge();
			// Hiding and disposing ends the modal wait in the subclass's showChoiceDlg.
			setVisible( false );
			dispose();
			}

		private final int choice;
		}

	/**
	 * Attributes
	 */
	protected FrontWindow parentWindow = null;
	protected RecordPanel originalRecordPanel = null;
	protected RecordPanel newRecordPanel = null;
	protected JTabbedPane recordTabbedPane = new JTabbedPane();

	/**
	 * KEEP_ORIGINAL is also the result if the window is closed without pressing a button.
	 */
	protected int recordChoice = KEEP_ORIGINAL;

	private JButton btKeepOriginal = new JButton( "Keep Original" );
	private JButton btReplace = new JButton( "Replace with New" );
	private JButton btKeepBoth = new JButton( "Keep Both" );
	private JButton btStopMerge = new JButton( "Stop Merge" );

	private static final int PREFERRED_WIDTH = 525;
	private static final int PREFERRED_HEIGHT = 650;

	/**
	 * Static final values to specify what to do with the original and the new record.
	 */
	public static final int KEEP_ORIGINAL = 0;
	public static final int REPLACE = 1;
	public static final int KEEP_BOTH = 2;
	public static final int STOP_MERGE = 3;
	}
