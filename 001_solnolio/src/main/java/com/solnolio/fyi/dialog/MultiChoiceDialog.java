package com.solnolio.fyi.dialog;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Abstract base class for Dialogs that have various choice buttons by which
 * to handle merging of a set of Records from one database into another.
 * Subclasses must implement the abstract method showChoiceDlg() which displays
 * a dialog that allows the user to choose whether to add a single given Record to the
 * database, to skip the Record, to stop the merge or to replace a database Record with the
 * given Record.
 */
public abstract class MultiChoiceDialog extends JDialog
	{
	/**
	 * The dialog is always modal, whatever isModal holds, and message is not kept.
	 */
	public MultiChoiceDialog(
			Frame parentFrame
			, String message
			, boolean isModal )
		{
		super( parentFrame, "Merging databases", true );

		// Save the reference to the parent frame
		parentWindow = parentFrame;
		}

	/**
	 * @return The choice (one of the static constants defined in this class) for how
	 * the new record is to be treated.
	 */
	public abstract int showChoiceDlg( FyiCollection existingRecords, Record addingRecord );

	/**
	 * Adds the button listeners on every call, so call it once per dialog. The size comes from
	 * pack(), so it reflects the tabs present at the time of the call.
	 */
	protected void makeChoiceGUI()
		{
		JPanel pnlButtons = new JPanel();
		JPanel pnlChoice = new JPanel();
		JPanel pnlStatus = new JPanel();

		tpContacts.setBorder( BorderFactory.createRaisedBevelBorder() );
		tpContacts.setPreferredSize( new Dimension( PREFERRED_WIDTH, PREFERRED_HEIGHT ) );

		pnlButtons.setPreferredSize( new Dimension( PREFERRED_WIDTH, 25 ) );
		pnlButtons.setLayout( new GridLayout( 1, 4 ) );
		pnlButtons.setBorder( BorderFactory.createRaisedBevelBorder() );
		pnlButtons.add( btAdd, null );
		pnlButtons.add( btDontAdd, null );
		pnlButtons.add( btStopMerge, null );
		pnlButtons.add( btReplaceSelected, null );

		pnlChoice.setLayout( new BorderLayout() );
		pnlChoice.add( tpContacts, BorderLayout.CENTER );
		pnlChoice.add( pnlButtons, BorderLayout.SOUTH );

		pnlStatus.setLayout( new BorderLayout() );
		pnlStatus.add( lblStatus, BorderLayout.WEST );

		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize( new Dimension(
			PREFERRED_WIDTH
			, PREFERRED_HEIGHT ) );
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( pnlChoice, BorderLayout.CENTER );
		getContentPane().add( pnlStatus, BorderLayout.SOUTH );
		pack();
		frameSize = this.getSize();
		// Height is capped at the screen height; the parent height is checked only when the dialog
		// already fits the screen. For example, 650 on a 768-pixel screen with a 600-pixel parent
		// becomes 600. Width follows the same rule.
		if ( frameSize.height > screenSize.height )
			frameSize.height = screenSize.height;
		else if ( frameSize.height > parentWindow.getHeight() )
			frameSize.height = parentWindow.getHeight();
		if ( frameSize.width > screenSize.width )
			frameSize.width = screenSize.width;
		else if ( frameSize.width > parentWindow.getWidth() )
			frameSize.width = parentWindow.getWidth();

		// location's width and height hold x and y: half the gap between the parent size and the
		// dialog size. A parent of 800x700 and a dialog of 525x650 give (137, 25), which is used
		// as the position.
		location.setSize(
			(parentWindow.getWidth() - frameSize.width) / 2
			, (parentWindow.getHeight() - frameSize.height) / 2 );
		this.setLocation( location.width, location.height );

		btAdd.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					contactChoice = ADD;
					setVisible(false);
					dispose();
					}
				});

		btDontAdd.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					contactChoice = DONT_ADD;
					setVisible(false);
					dispose();
					}
				});

		btStopMerge.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					contactChoice = STOP_MERGE;
					// Besides recording the choice, this stops the merge through the static
					// parent, which must be set before the button is pressed.
					parent.getController().stopMerge();
					setVisible(false);
					dispose();
					}
				});

		btReplaceSelected.addActionListener(
			new ActionListener()
				{
				public void actionPerformed( ActionEvent e )
					{
					// Tab 0 cannot be replaced; the dialog stays open and shows a message. Tab n
					// (n ≥ 1) yields REPLACE_SELECTED + n - 1, so tab 1 gives 3 and tab 2 gives 4.
					// Any value of 3 or more means replace.
					if ( tpContacts.getSelectedIndex() == 0 )
						JOptionPane.showMessageDialog(
							parent
							, "Please select the tab of an original Contact to replace before "
								+ "selecting the 'replace selected' button" );
					else
						{
						contactChoice = REPLACE_SELECTED + tpContacts.getSelectedIndex()-1;
						setVisible(false);
						dispose();
						}
					}
				});
		}

	/**
	 * Attributes
	 */
	public Dimension screenSize = null;
	public Dimension frameSize = null;
	public java.awt.Dimension location = new Dimension();
	public Frame parentWindow = null;

	public JTabbedPane tpContacts = new JTabbedPane();
	public JButton btAdd = new JButton( "Add" );
	public JButton btDontAdd = new JButton( "Don't Add" );
	public JButton btReplaceSelected = new JButton( "Replace Selected" );
	public JButton btStopMerge = new JButton( "Stop Merge" );
	public JLabel lblStatus = new JLabel( " Status: " );

	/**
	 * ADD is also the result if the window is closed without pressing a button.
	 */
	public int contactChoice = ADD;

	/**
	 * These are static and not final, so changing them resizes every later dialog.
	 */
	public static int PREFERRED_WIDTH = 525;
	public static int PREFERRED_HEIGHT = 650;

	/**
	 * The Frame that initiated the merge.
	 */
	public static MainFrame parent;

	/**
	 * Static final values to specify what to do with a certain contact.
	 */
	public static final int ADD = 0;
	public static final int DONT_ADD = 1;
	public static final int STOP_MERGE = 2;
	public static final int REPLACE_SELECTED = 3;
	}
