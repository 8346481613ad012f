/*
 * Shared base for modal chooser dialogs. When the window is closing, it asks a Yes/No question and
 * calls the subclass's saveField() on Yes. It also offers two helpers that place components on a
 * panel through one shared GridBagLayout. Subclasses supply saveField() and removeField().
 */
package com.solnolio.fyi.dialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class RecordChooserDialog extends JDialog implements Runnable
	{
	public RecordChooserDialog(	JDialog parent
													,	String title )
		{
		super( parent, title, true );
		}

	public RecordChooserDialog(	JFrame parent
													,	String title )
		{
		super( parent, title, true );
		}

	/**
	 * Saves only when setDialog() returns 1. Any other answer leaves the field unchanged, and the
	 * window still closes.
	 */
	public void actionPerformed( WindowEvent e )
		{
		YesNoDialog yesNoDialog
			= new YesNoDialog( parent, "Save Contact Field", "Save Contact Field?" );
		int yes = yesNoDialog.setDialog();
		if ( yes == 1 )
			saveField();
		}

	public abstract void saveField();

	public abstract void removeField();

	protected void processWindowEvent( WindowEvent e )
		{
		super.processWindowEvent( e );
		// super runs first, so the default close handling happens before the save prompt is shown.
		if ( e.getID() == WindowEvent.WINDOW_CLOSING )
			actionPerformed( e );
		}

	protected void setOnPanel(	Component c
										,   JPanel panel
										,   int x
										,   int y
										,   int w
										,   int h
										,   double weightX
										,   double weightY
										,   int anchor
										,   int fill )
		{
		// Default padding of 4 pixels on every side, used whenever no explicit Insets are passed.
		Insets insets = new Insets( 4, 4, 4, 4 );
		GridBagConstraints constraints
			= new GridBagConstraints(
				x, y, w, h
				, weightX, weightY
				, anchor, fill
				, insets
				, 1, 1 );
		// Constraints are registered on this class's layout object, so the target panel must use
		// that same layout or they have no effect.
		layout.setConstraints( c, constraints );
		panel.add( c );
		}

	protected void setOnPanel(	Component c
										,   JPanel panel
										,   int x
										,   int y
										,   int w
										,   int h
										,   double weightX
										,   double weightY
										,   int anchor
										,   int fill
										,   Insets insets )
		{
		GridBagConstraints constraints
			= new GridBagConstraints(
				x, y, w, h
				, weightX, weightY
				, anchor, fill
				, insets
				, 1, 1 );
		layout.setConstraints( c, constraints );
		panel.add( c );
		}

	protected GridBagLayout layout = new GridBagLayout();
	protected Window parent = null;
	}
