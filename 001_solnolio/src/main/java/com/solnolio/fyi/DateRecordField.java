package com.solnolio.fyi;

import com.solnolio.fyi.database.DataFormatException;
import com.solnolio.fyi.database.DateValueObject;
import com.solnolio.fyi.database.ValueObject;
import com.solnolio.fyi.dialog.DateChooserDialog;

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
 * Class DateRecordField is responsible, displaying and allowing the user to select a date
 * if the field is editable, or for displaying a selected date if not.
 *
 */
public class DateRecordField extends RecordField {

  //Attributes
  /**
   * Class Attribute - taDate
   *                   Text area showing the currently selected date.
   */
  private JTextArea taDate = new JTextArea();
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
   * Constructor used to create a new instance of DateRecordField.
   *
   * @param w         Window  The parent Window from which the field is being created.
   * @param editable  boolean True if the date field should be mutable (editable) and false if it should not.
   */
  public DateRecordField(Window w, boolean editable) {
    this.window = w;
    this.logger = FyiLogger.getInstance("GUILogger");
    // editable must be set before initPanel, because initPanel picks the layout and adds the Edit
    // button from it.
    this.setEditable(editable);
    initPanel();
  }

  //Methods
 /**
  * Method used to mark the shown text as selected.
  */
  public void selectAll() {
    taDate.selectAll();
  }
 /**
  * Method used to get the JTextComponent that this gui component is creating.
  *
  * @return JTextComponent
  */
  public JTextComponent getTextComponent() {
    return taDate;
  }
  public Component getComponent() {
    return this;
  }
  public java.awt.Dimension getMinimumSize() {
    return super.getMinimumSize();
  }
  public void setMinimumSize(java.awt.Dimension d) {
    super.setMinimumSize(d);
  }
  public void setPreferredSize(java.awt.Dimension d) {
    super.setPreferredSize(d);
  }
  public java.awt.Dimension getPreferredSize() {
    return super.getPreferredSize();
  }
  public void setWrapStyleWord(boolean val) {
    taDate.setWrapStyleWord(val);
  }
  public void setLineWrap(boolean val) {
    taDate.setLineWrap(val);
  }
  public String getText() {
    return taDate.getText();
  }
  public void setText(String text) {
    taDate.setText(text);
  }
  public void setRecordFieldBackground(Color color) {
    super.setBackground(color);
    taDate.setBackground(color);
    btnPanel.setBackground(color);
  }
  /**
   * Method used to layout the panel.
   */
  private void initPanel() {
    this.setScrollPane(new JScrollPane());
    // The text area is always read-only; new values arrive only through the chooser dialog or
    // setValue.
    taDate.setEditable(false);    //Users can never type directly into this field, always require them to use the date chooser

    this.setLayout(new BorderLayout());

    // The read-only form shows just the text, the editable one adds the Edit button on the west
    // side wired to handleEdit.
    if (this.editable == false) {
      this.setScrollPane(new JScrollPane());
      basePanel.setLayout(new BorderLayout());
      this.getScrollPane().setViewportView(basePanel);
      this.setLayout(new BorderLayout());
      basePanel.add(taDate, BorderLayout.CENTER);
      this.add(getScrollPane(), BorderLayout.CENTER);
    }
    else {
      basePanel.setLayout(new BorderLayout());
      this.setScrollPane(new JScrollPane());
      this.getScrollPane().setViewportView(basePanel);
      this.setLayout(new BorderLayout());
      btnPanel.setLayout(new BorderLayout());
      btnPanel.add(btEdit, BorderLayout.NORTH);
      basePanel.add(taDate, BorderLayout.CENTER);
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
   * displays a dialog box allowing the user to pick a new date for the DateRecordField.
   *
   */
  private void handleEdit() {
    Calendar cal = new GregorianCalendar();
    DateValueObject dateValueObject = null;
    DateChooserDialog dateChooserDlg = null;

    logger.debug("Opening a date chooser dialog");

    //First, if we already have a date here we should get it
    if (this.getText().length() > 0) {

      //Create a calendar for display
      try {
        dateValueObject = new DateValueObject(this.getText());
        cal.setTime(dateValueObject.getDate());

        // The dialog takes a JFrame or JDialog owner; any other Window type logs an error and
        // opens nothing.
        if (window instanceof JFrame) {
          dateChooserDlg = new DateChooserDialog((JFrame)window, this, cal);
        }
        else if (window instanceof JDialog) {
          dateChooserDlg = new DateChooserDialog((JDialog)window, this, cal);
        }
        else {
          logger.error("Don't know how to create a DateChooserDialog with a parent type of: " + window.getClass().getName());
          return;
        }

        dateChooserDlg.run();
      }
      catch (DataFormatException e2) {
        logger.error("Bad date format reached, showing current date instead.");

        if (window instanceof JFrame) {
          dateChooserDlg = new DateChooserDialog((JFrame)window, this);
        }
        else if (window instanceof JDialog) {
          dateChooserDlg = new DateChooserDialog((JDialog)window, this);
        }
        else {
          logger.error("Don't know how to create a DateChooserDialog with a parent type of: " + window.getClass().getName());
          return;
        }

        dateChooserDlg.run();
      }
    }
    else {

      if (window instanceof JFrame) {
        dateChooserDlg = new DateChooserDialog((JFrame)window, this);
      }
      else if (window instanceof JDialog) {
        dateChooserDlg = new DateChooserDialog((JDialog)window, this);
      }
      else {
        logger.error("Don't know how to create a DateChooserDialog with a parent type of: " + window.getClass().getName());
        return;
      }

      dateChooserDlg.run();
    }
  }

  public void setValue(ValueObject valueObject){
    //Get the value of the object in the correct format
    DateValueObject date = null;

    //Check to see if the value is null
    if (valueObject == null) {
      this.setText("");
      return;
    }

    // The value is expected to hold a DateValueObject; any other type throws ClassCastException
    // here.
    date = (DateValueObject)valueObject.getValue();
    taDate.setText(date.getFormattedDateString());
  }
}
