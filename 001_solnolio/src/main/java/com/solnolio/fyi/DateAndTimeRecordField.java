package com.solnolio.fyi;

import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateAndTimeValueObject;
import com.solnolio.fyi.database.ValueObject;
import com.solnolio.fyi.dialog.DateAndTimeChooserDialog;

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
 * Class DateAndTimeRecordField is responsible, displaying and allowing the user to select a
 * Date And Time if the field is editable, or for displaying a selected Date And Time if not.
 *
 */
public class DateAndTimeRecordField extends RecordField {

  //Attributes
  /**
   * Class Attribute - tfDate
   *                   Text area showing the currently selected date and time.
   */
  private JTextArea tfDate = new JTextArea();
  /**
   * Class Attribute - btEdit
   *                   Button for "editing" the field.  After pressing this button, the user
   *                   will be propmted with a dialog box so they can select a new date.
   */
  private JButton btEdit = new JButton("Edit");
  /**
   * Class Attribute - basePanel
   *                   The panel that contains all of the GUI components that compose the
   *                   DateField.  This includes the button and text field.
   */
  private JPanel basePanel = new JPanel();
  /**
   * Class Attribute - btnPanel
   *                   The panel upon which the edit button is placed.
   */
  private JPanel btnPanel = new JPanel();
  /**
   * Class Attribute - logger
   *                   Reference to the Apache Logger.
   */
  private Logger logger = null;
  /**
   * Class Attribute - dispatcher
   *                   Receives the text shown whenever a new value is set.
   */
  private RecordFieldDispatcher dispatcher;
  /**
   * Class Attribute - window
   *                   The parent window from which this field was created.
   */
  private Window window = null;
  /**
   * editable - boolean indicating if this panel allows mutable (editable) dates or not.  It
   *            causes the panel to be displayed to the user as either mutable or immutable.
   */
  private boolean editable = false;

  //Constructors
  /**
   * Constructor used to create a new instance of DateAndTimeRecordField.
   *
   * @param w       Window  The parent Window from which the field is being created.
   * @param rfd     RecordFieldDispatcher The original class sending the data.
   * @param bEdit   boolean True if the date field should be mutable (editable) and false if it should not.
   */
  public DateAndTimeRecordField(Window w, RecordFieldDispatcher rfd, boolean bEdit) {
    window = w;
    dispatcher = rfd;
    logger = FyiLogger.getInstance("GUILogger");

    // editable must be set before initPanel, because initPanel picks the layout and adds the Edit
    // button from it.
    setEditable(bEdit);

    initPanel();
  }

  //Methods
 /**
  * Method used to mark the shown text as selected.
  */
  public void selectAll() {
    tfDate.selectAll();
  }
 /**
  * Method used to get the JTextComponent that this gui component is creating.
  *
  * @return JTextComponent
  */
  public JTextComponent getTextComponent() {
    return tfDate;
  }
  /**
   * Method used to get the Component that actually displays the data.  This is offered by
   * the RecordField class to allow for the various RecordField components to be handled easier
   * within, say, a GenericPanel instance which needs to access the Components and doesn't really care
   * what each component is.
   *
   * @return Component The Component object that displays the data.
   */
  public Component getComponent() {
    return this;
  }
  public void setWrapStyleWord(boolean val) {
    tfDate.setWrapStyleWord(val);
  }
  public void setLineWrap(boolean val) {
    tfDate.setLineWrap(val);
  }
  public java.awt.Dimension getMinimumSize() {
    return super.getMinimumSize();
  }
  public void setMinimumSize(java.awt.Dimension d) {
    super.setMinimumSize(d);
  }
  public java.awt.Dimension getPreferredSize() {
    return super.getPreferredSize();
  }
  public void setPreferredSize(java.awt.Dimension d) {
    super.setPreferredSize(d);
  }
  public String getText() {
    return tfDate.getText();
  }
  public void setText(String text) {
    tfDate.setText(text);
  }
  public void setRecordFieldBackground(Color color) {
    super.setBackground(color);
    tfDate.setBackground(color);
    btnPanel.setBackground(color);
  }

  /**
   * Method used to layout the panel.
   */
  private void initPanel() {
    // The text area is always read-only; new values arrive only through the chooser dialog or
    // setValue.
    tfDate.setEditable(false);    //Users can never type directly into this field, always require them to use the date chooser

    this.setLayout(new BorderLayout());

    // The read-only form shows just the text, the editable one adds the Edit button on the west
    // side wired to handleEdit.
    if (this.editable == false) {
      this.setScrollPane(new JScrollPane());
      basePanel.setLayout(new BorderLayout());
      this.getScrollPane().setViewportView(basePanel);
      this.setLayout(new BorderLayout());
      basePanel.add(tfDate, BorderLayout.CENTER);
      this.add(getScrollPane(), BorderLayout.CENTER);
    }
    else {
      basePanel.setLayout(new BorderLayout());
      this.setScrollPane(new JScrollPane());
      this.getScrollPane().setViewportView(basePanel);
      this.setLayout(new BorderLayout());
      btnPanel.setLayout(new BorderLayout());
      btnPanel.add(btEdit, BorderLayout.NORTH);
      basePanel.add(tfDate, BorderLayout.CENTER);
      basePanel.add(btnPanel, BorderLayout.WEST);
      this.add(getScrollPane(), BorderLayout.CENTER);

      btEdit.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          handleEdit();
        }
      });
    }
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  /**
   * Method used to handle what happens when the button "Edit" is pressed.  Basically it
   * displays a dialog box allowing the user to pick a new date for the DateAndTimeRecordField.
   *
   */
  private void handleEdit() {
    DateAndTimeChooserDialog dateChooserDlg = null;
    DateAndTimeValueObject   dateAndTimeValueObject = null;
    Calendar cal = new GregorianCalendar();

    logger.debug("Opening a date chooser dialog");

    //First, if we already have a date here we should get it
    if (this.getText().length() > 0) {

      //Create a calendar for display
      try {
        dateAndTimeValueObject = new DateAndTimeValueObject(this.getText());
        cal.setTime(dateAndTimeValueObject.getDate());

        // The dialog takes a JFrame or JDialog owner; any other Window type logs an error and
        // opens nothing.
        if (window instanceof JFrame) {
          dateChooserDlg = new DateAndTimeChooserDialog((JFrame)window, this, cal);
        }
        else if (window instanceof JDialog) {
          dateChooserDlg = new DateAndTimeChooserDialog((JDialog)window, this, cal);
        }
        else {
          logger.error("Don't know how to create a DateAndTimeChooserDialog with a parent type of: " + window.getClass().getName());
          return;
        }

        dateChooserDlg.run();
      }
      catch (DataFormatException e2) {
        logger.error("Bad date format reached, showing current date instead.");

        if (window instanceof JFrame) {
          dateChooserDlg = new DateAndTimeChooserDialog((JFrame)window, this);
        }
        else if (window instanceof JDialog) {
          dateChooserDlg = new DateAndTimeChooserDialog((JDialog)window, this);
        }
        else {
          logger.error("Don't know how to create a DateAndTimeChooserDialog with a parent type of: " + window.getClass().getName());
          return;
        }

        dateChooserDlg.run();
      }
    }
    else {

      if (window instanceof JFrame) {
        dateChooserDlg = new DateAndTimeChooserDialog((JFrame)window, this);
      }
      else if (window instanceof JDialog) {
        dateChooserDlg = new DateAndTimeChooserDialog((JDialog)window, this);
      }
      else {
        logger.error("Don't know how to create a DateAndTimeChooserDialog with a parent type of: " + window.getClass().getName());
        return;
      }

      dateChooserDlg.run();
    }
  }

  public void setValue(ValueObject valueObject){


    //Get the value of the object in the correct format
    DateAndTimeValueObject date = null;

    //Check to see if the value is null
    if (valueObject == null) {
      this.setText("");
      dispatcher.dispatch(this, "");
      return;
    }

    // The value is expected to hold a DateAndTimeValueObject; any other type throws
    // ClassCastException here.
    date = (DateAndTimeValueObject)valueObject.getValue();
    tfDate.setText(date.getFormattedDateString());
    // The dispatcher receives the same formatted string that is shown.
    dispatcher.dispatch(this, date.getFormattedDateString());
  }
}
