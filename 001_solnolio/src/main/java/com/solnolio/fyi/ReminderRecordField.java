package com.solnolio.fyi;

import com.solnolio.fyi.database.ReminderValueObject;
import com.solnolio.fyi.database.ValueObject;
import com.solnolio.fyi.dialog.ReminderChooserDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Provides display of a reminder string, with an 'edit' button when editable.
 * 
 */
public class ReminderRecordField extends RecordField {

  /**
   * Constructor handles instantiating this component.
   * <p>
   * 
   * <pre>
   *  ReminderRecordField Instantiations:
   *    ReminderRecordField(Record r, Frame w, boolean editable)
   *    ReminderRecordField(Record r, Dialog w, boolean editable)
   * </pre>
   * 
   * @param r
   *            record that this component is attached to.
   * @param w
   *            , may be either a <code>Frame</code> or a
   *            <code>Dialog</code>
   * @param editable
   *            true if the text box should allow user editing, default to false.
   */
  public ReminderRecordField( Record r, Window w, boolean editable) {
    // The logger returned here is discarded; the field logger is the "DataLogger" instance set at
    // its declaration.
    FyiLogger.getInstance( "GUILogger");
    window = w;
    record = r;
    // setEditable must run before initPanel, because initPanel decides from the flag whether the
    // edit button and its listener are created.
    setEditable( editable);
    initPanel();
  }

  /**
   * Selects all text in the JTextArea
   */
  public void selectAll() {
    taReminder.selectAll();
  }

  /**
   * Gets the JTextArea that is displaying the reminder string.
   */
  public JTextComponent getTextComponent() {
    return taReminder;
  }

  /**
   * gets the base component of this RecordField.
   */
  public Component getComponent() {
    return this;
  }

  public Dimension getMinimumSize() {
    return super.getMinimumSize();
  }

  public void setMinimumSize( Dimension d) {
    super.setMinimumSize( d);
  }

  public void setPreferredSize( Dimension d) {
    super.setPreferredSize( d);
  }

  public Dimension getPreferredSize() {
    return super.getPreferredSize();
  }

  public void setEditable( boolean b) {
    editable = b;
  }

  public String getText() {
    return taReminder.getText();
  }

  public void setText( String s) {
    taReminder.setText( s);
  }

  /**
   * Sets the lineWrap property, true means lines should wrap,
   * false means the text should be allowed to extend off screen.
   */
  public void setLineWrap( boolean lineWrapFlag) {
    taReminder.setLineWrap( lineWrapFlag);
  }

  /**
   * Sets the word wrap style, true means use word boundaries when
   * choosing position to wrap a line.
   */
  public void setWrapStyleWord( boolean wordWrapStyle) {
    taReminder.setWrapStyleWord( wordWrapStyle);
  }

  /**
   * Sets the background color of the text area, and the 'edit' button panel.
   */
  public void setRecordFieldBackground( Color c) {
    taReminder.setBackground( c);
    btnPanel.setBackground( c);
  }

  /**
   * Handles initializing the panel that contains this record field.
   */
  private void initPanel() {
    taReminder.setEditable( false);

    setLayout( new BorderLayout());

    if (!editable) {
      /* add this component to the parent component */
      setScrollPane( new JScrollPane());

      /* add the components to the add panel */
      basePanel.setLayout( new BorderLayout());
      getScrollPane().setViewportView( basePanel);

      /* now add the panel to the component */
      setLayout( new BorderLayout());
      basePanel.add( taReminder, BorderLayout.CENTER);
      add( getScrollPane(), BorderLayout.CENTER);
    }
    else {
      /* add this component to the parent component */
      setScrollPane( new JScrollPane());

      /* add the components to the add panel */
      basePanel.setLayout( new BorderLayout());
      getScrollPane().setViewportView( basePanel);

      /* now add the panel to the component */
      setLayout( new BorderLayout());

      /* layout the edit button panel */
      btnPanel.setLayout( new BorderLayout());
      btnPanel.add( btEdit, BorderLayout.NORTH);

      basePanel.add( taReminder, BorderLayout.CENTER);
      basePanel.add( btnPanel, BorderLayout.WEST);
      add( getScrollPane(), BorderLayout.CENTER);

      btEdit.addActionListener( new ActionListener() {

        public void actionPerformed( ActionEvent e) {
          handleEdit();
        }
      });
    }
  }

  /**
   * Opens a reminder chooser dialog for editing the value.
   */
  private void handleEdit() {
    ReminderChooserDialog rcd = null;

    logger.debug( "Opening a reminder chooser dialog");
    // Only JFrame and JDialog parents can open the dialog; any other window type logs an error and
    // returns without editing.
    if (window instanceof JFrame) {
      // The record is passed to the dialog so the reminder it edits is tied to this record.
      rcd = new ReminderChooserDialog( (JFrame) window, this, record);
    }
    else if (window instanceof JDialog) {
      rcd = new ReminderChooserDialog( (JDialog) window, this, record);
    }
    else {
      logger.error( "Don't know how to create a ReminderRecordField with a parent type of: " + window.getClass().getName());
      return;
    }

    rcd.run();
  }

  /**
   * Takes the Value Object, which is expected to be a ReminderValueObject, and displays its reminder string.
   * 
   * @param v
   *            ValueObject (Expected to be a ReminderValueObject) which may be null.
   */
  public void setValue( ValueObject v) {
    ReminderValueObject rvo = null;

    // A null value clears the displayed reminder.
    if (v == null) {
      setText( "");
      return;
    }

    try {
      // Unlike RecurRecordField, v itself is the reminder object here, not the value it holds.
      rvo = (ReminderValueObject) v;
      setText( rvo.getReminderString());
    }
    catch (ClassCastException cce) {
      logger.error( "Can't save Objects of type " + v.getClass().getName() + ".  Please use a ReminderValueObject instead.");
    }
  }

  /* Text area that holds the raw reminder */
  private JTextArea taReminder = new JTextArea();

  /* handles editing the text placed in the JTextArea */
  private JButton btEdit = new JButton( "edit");

  /* holds the text area */
  private JPanel basePanel = new JPanel();

  /* holds the button that handles edits */
  private JPanel btnPanel = new JPanel();

  /* logger */
  private Logger logger = FyiLogger.getInstance( "DataLogger");

  /* Record that this reminder is associated with */
  private Record record = null;

  /* Reference to parent window */
  private Window window;

  /* should we handle edits? */
  private boolean editable = false;

}
