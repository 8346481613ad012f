package com.solnolio.fyi;

import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.RecurValueObject;
import com.solnolio.fyi.database.ValueObject;
import com.solnolio.fyi.dialog.RecurChooserDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Extends RecordField, allows the display or editing of Date Strings
 * in the following format: 3 days/weeks/months/years until mm/dd/yyyy
 * 
 */
public class RecurRecordField extends RecordField {
  /**
   * Constructor handles instantiating this component.
   * <p>
   * 
   * <pre>
   *    Valid RecurRecordField instantiations:
   *      RecurRecordField(Frame w, RecordFieldDispatcher dispatcher, boolean editable)
   *      RecurRecordField(Window w, RecordFieldDispatcher dispatcher, boolean editable)
   * </pre>
   * 
   * @param w
   *            , may be either a <code>Frame</code> or a
   *            <code>Dialog</code>
   * @param dispatcher
   *            object that action events will be dispatched to upon user
   *            edits of the text box.
   * @param editable
   *            true if the text box should allow user editing, default to false.
   */
  public RecurRecordField( Window w, RecordFieldDispatcher dispatcher, boolean editable ) {
    // The window is kept only to pick the dialog constructor in handleEdit; it must be a JFrame or
    // JDialog for the edit button to work.
    window = w;
    this.dispatcher = dispatcher;
    logger = FyiLogger.getInstance( "GUILogger" );
    // setEditable must run before initPanel, because initPanel reads the editable flag once to
    // decide whether the edit button is built at all; changing it later has no effect on the
    // layout.
    setEditable( editable );
    initPanel();
  }

  /**
   * Returns the record field dispatcher associated with this component.
   */
  public RecordFieldDispatcher getDispatcher() {
    return dispatcher;
  }

  /**
   * Selects all text in the JTextArea
   */
  public void selectAll() {
    taRecurring.selectAll();
  }

  /**
   * Gets the JTextArea that is displaying the recurring date string.
   */
  public JTextComponent getTextComponent() {
    return taRecurring;
  }

  /**
   * gets the base component of this RecordField.
   */
  public Component getComponent() {
    return this;
  }

  public void setEditable( boolean b) {
    editable = b;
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

  public String getText() {
    return taRecurring.getText();
  }

  public void setText( String s) {
    taRecurring.setText( s);
  }

  /**
   * Sets the lineWrap property, true means lines should wrap,
   * false means the text should be allowed to extend off screen.
   */
  public void setLineWrap( boolean lineWrapFlag) {
    taRecurring.setLineWrap( lineWrapFlag);
  }

  /**
   * Sets the word wrap style, true means use word boundaries when
   * choosing position to wrap a line.
   */
  public void setWrapStyleWord( boolean wordWrapStyle) {
    taRecurring.setWrapStyleWord( wordWrapStyle);
  }

  /**
   * Sets the background color of the text area, and the 'edit' button panel.
   */
  public void setRecordFieldBackground( Color c) {
    taRecurring.setBackground( c);
    btnPanel.setBackground( c);
  }

  /**
   * Takes the RecurValueObject held by the Value Object and displays
   * its formatted date string.
   */
  public void setValue( ValueObject v) {
    RecurValueObject rvo = null;

    // A null value clears the text area instead of keeping the previous string.
    if (v == null) {
      setText( "");
      return;
    }

    // The value held inside v, not v itself, is cast to RecurValueObject; any other type throws
    // ClassCastException here.
    rvo = (RecurValueObject) v.getValue();
    setText( rvo.getFormattedDateString());
  }

  /**
   * Handles initializing the panel that contains this record field.
   */
  private void initPanel() {
    // The text area is always read-only; edits go through the chooser dialog opened by the edit
    // button.
    taRecurring.setEditable( false);

    setLayout( new BorderLayout());

    if (!editable) {
      /* add this component to the parent component */
      setScrollPane( new JScrollPane());

      /* add the components to the add panel */
      basePanel.setLayout( new BorderLayout());
      getScrollPane().setViewportView( basePanel);

      /* now add the panel to the component */
      setLayout( new BorderLayout());
      basePanel.add( taRecurring, BorderLayout.CENTER);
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

      basePanel.add( taRecurring, BorderLayout.CENTER);
      basePanel.add( btnPanel, BorderLayout.WEST);
      add( getScrollPane(), BorderLayout.CENTER);

      // The listener is attached only in the editable branch, so a read-only field has no button
      // and no way to open the dialog.
      btEdit.addActionListener( new ActionListener() {

        public void actionPerformed( ActionEvent e) {
          handleEdit();
        }
      });
    }
  }

  /**
   * Opens a recurring chooser dialog for editing the value.
   */
  private void handleEdit() {
    RecurChooserDialog rcd = null;

    logger.debug( "Opening a recurring chooser dialog");
    // JFrame is tested before JDialog to pick the matching dialog constructor; any other window
    // type only logs an error and no dialog opens.
    if (window instanceof JFrame) {
      rcd = new RecurChooserDialog( (JFrame) window, this);
    }
    else if (window instanceof JDialog) {
      rcd = new RecurChooserDialog( (JDialog) window, this);
    }
    else {
      logger.error( "Don't know how to create a RecurRecordField with a parent type of: " + window.getClass().getName());
      return;
    }

    rcd.run();
  }

  /**
   * Parses the date currently in the text area and sets the period,
   * frequency, and the day, month, and year.
   * <p>
   * The date needs to be in the following format:
   * 
   * <pre>
   *   3 days until 03/28/2001
   * </pre>
   *  
   */
  private void parseRecur() throws DataFormatException {
    // A fresh calendar is taken each call so fields left from an earlier parse, such as seconds,
    // start from the current time.
    cal = GregorianCalendar.getInstance();

    /* these represent the date fields */
    int day = 0;
    int month = 0;
    int year = 0;

    try {

      int frequencySeparatorStart = getText().indexOf( ' ');

      if (frequencySeparatorStart == -1) { throw new DataFormatException( "Bad Frequency String: " + getText()); }

      // Skip past the first space so the frequency starts at the next character; the text before
      // the first space is never read.
      frequencySeparatorStart++;
      int frequencySeparatorEnd = getText().indexOf( ' ', frequencySeparatorStart);

      if (frequencySeparatorEnd == -1) { throw new DataFormatException( "Bad Frequency String: " + getText()); }

      // The search uses " until" with a leading space so the period substring ends before the
      // space.
      int periodSeparator = getText().indexOf( " until");

      if (periodSeparator == -1) { throw new DataFormatException( "Bad Period String: " + getText() + ".  Loking for one of : days, weeks, months, years."); }

      // Only the first '/' is searched, so a '/' earlier in the string than the date would be
      // taken as the month separator.
      int monthSeparator = getText().indexOf( '/');

      if (monthSeparator == -1) { throw new DataFormatException( "Bad Date String: " + getText()); }

      /* skip the first '/' */
      int yearSeparator = getText().indexOf( '/', (monthSeparator + 1));

      if (yearSeparator == -1) { throw new DataFormatException( "Bad Date String: " + getText()); }

      frequency = Integer.parseInt( getText().substring( frequencySeparatorStart, frequencySeparatorEnd));

      // For "3 days until 03/28/2001" frequency is 3 and period is "days", the text between the
      // second space and " until".
      period = getText().substring( (frequencySeparatorEnd + 1), periodSeparator);

      // Move past " until " (7 characters) so the index points at the first digit of the month.
      periodSeparator += " until ".length();

      // Calendar months are zero based, so "03" becomes 2.
      month = Integer.parseInt( getText().substring( periodSeparator, monthSeparator)) - 1;
      day = Integer.parseInt( getText().substring( (monthSeparator + 1), yearSeparator));
      year = Integer.parseInt( getText().substring( (yearSeparator + 1)));
      // Day is set before month and year, so a day that is invalid for the current month may be
      // rolled over once the calendar is lenient; the order of these sets can change the result.
      cal.set( Calendar.DAY_OF_MONTH, day);
      cal.set( Calendar.MONTH, month);
      cal.set( Calendar.YEAR, year);
      cal.set( Calendar.MINUTE, 00);
      cal.set( Calendar.HOUR_OF_DAY, 00);
    }
    catch (NumberFormatException e) {
      throw new DataFormatException( "Bad Date String: " + getText());
    }
  }

  /* holds the current date */
  private Calendar cal = GregorianCalendar.getInstance();

  /* Holds the recurring date value */
  private JTextArea taRecurring = new JTextArea();

  /* handles editing the text placed in the JTextArea */
  private JButton btEdit = new JButton( "edit");

  /* holds the text area */
  private JPanel basePanel = new JPanel();

  /* holds the button that handles edits */
  private JPanel btnPanel = new JPanel();

  /* logger */
  private Logger logger = null;

  /* Reference to the object that dispatches action events */
  private RecordFieldDispatcher dispatcher = null;

  /* String that represents the period of recurrance */
  private String period = null;

  /* Reference to parent window */
  private Window window;

  /* should we handle edits? */
  private boolean editable = false;

  /* how often should the value recurr? */
  private int frequency;
}
