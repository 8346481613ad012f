package com.solnolio.fyi.dialog;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Class that displays a Progress Bar in a dialog.
 */
public class ProgressDialog extends JDialog implements Runnable
	{
	public ProgressDialog( String title, String message )
		{
		this( title, message, false );
		}

	public ProgressDialog( String title, String message, boolean indeterminateMode )
		{
		this.title = title;
		this.message = message;
		this.indeterminateMode = indeterminateMode;
		// Applied immediately, so a dialog built in indeterminate mode never shows a percentage.
		progressBar.setIndeterminate( indeterminateMode );
		}

	/**
	 * @param title   Title of the Dialog
	 * @param message The message for the dialog
	 */
	public ProgressDialog( JFrame frame, String title, String message )
		{
		this.title = title;
		this.message = message;
		}

	/**
	 * True only once run() has shown the dialog. Another thread can poll this before updating the
	 * progress.
	 */
	public boolean isPainted()
		{
		return isPainted;
		}

	public void run()
		{
		JPanel panel = new JPanel( new BorderLayout() );
		currentPos = 0;

		setTitle( title );
		// Set dialog to width, height
		setSize( width, height );

		// Size progress bar to half the dialog height
		progressBar.setSize( width, height / 2 );

		if ( !indeterminateMode )
			{
			// Set progress bar to 0
			progressBar.setValue( 0 );
			progressBar.setStringPainted( true );
			}

		panel.add( progressBar, BorderLayout.SOUTH );

		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( panel, BorderLayout.SOUTH );
		// The label shows only text set through setLabel; it starts empty.
		getContentPane().add( label, BorderLayout.CENTER );

		// Set top left corner position
		setLocation( xPos, yPos );
		show();

		// Flag that I am painted
		isPainted = true;
		}

	public void setProgressBar( int value )
		{
		// Ignored in indeterminate mode, and currentPos keeps its old value.
		if ( indeterminateMode )
			return;

		// Set progress bar to value
		progressBar.setValue( value );

		// Repaint
		progressBar.repaint();

		// The bar's model clamps to 0-100, but currentPos keeps the raw value. setProgressBar(150)
		// shows 100, while getCurrentPos returns 150.
		currentPos = value;
		}

	public int getCurrentPos()
		{
		return currentPos;
		}

	public void setLabel( String message )
		{
		// Set label text to new value
		label.setText( message );
		}

	public void destroy()
		{
		// Make dialog disappear
		dispose();
		}

	/**
	 * Takes effect only at the next run(). The same applies to setPosition.
	 */
	public void setDimensions( int width, int height )
		{
		this.width = width;
		this.height = height;
		}

	public void setIndeterminateMode( boolean mode )
		{
		this.indeterminateMode = mode;
		progressBar.setIndeterminate( indeterminateMode );
		}

	public void setPosition( int xPos, int yPos )
		{
		this.xPos = xPos;
		this.yPos = yPos;
		}

	// Progress Bar from 0 to 100
	private JProgressBar progressBar = new JProgressBar( 0, 100 );
	private JLabel label = new JLabel( "" );
	private int currentPos;

	private int width = 250, height = 100, xPos = 200, yPos = 200;
	private String message = "", title;

	private boolean indeterminateMode = false;
	private boolean isPainted = false;
	}
