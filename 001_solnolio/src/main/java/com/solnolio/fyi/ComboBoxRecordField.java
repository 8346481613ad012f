/*
 * Base class for record fields shown as a choice list. When editable, setText stores the label in
 * selectedLabel and selects it in the combo box; otherwise the text goes to the text area.
 * setComboBox builds the box from the given labels and reapplies any label stored earlier, so
 * setText can run before or after it. Subclasses lay out the field in initPanel.
 */
package com.solnolio.fyi;

import com.solnolio.fyi.database.ValueObject;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public abstract class ComboBoxRecordField extends RecordField {

  //Attributes
  protected  JComboBox  comboBox    = null;
  protected  JPanel     basePanel   = new JPanel();
  protected  JTextArea  textArea    = new JTextArea();
  protected  String     selectedLabel = null;
  protected  boolean    editable = false;

  //Constructors
  //Default constructor found in super class

  //Methods
  public Component getComponent() {
    return this;
  }
  public void setEditable(boolean editable) {

    this.editable = editable;
  }
  public void setLineWrap(boolean lineWrapFlag) {
    //Do nothing
  }
  public void setRecordFieldBackground(Color color) {
    this.setBackground(color);
    textArea.setBackground(color);

    if (editable == true)
    comboBox.setBackground(color);
  }
  /**
   * Reads the combo box selection whether or not the field is editable, and returns an empty
   * string while setComboBox has not yet run.
   */
  public String getText() {
    String label = "";

    if (comboBox != null)
    label = (String)comboBox.getSelectedItem();

    return label;
  }
  public void setText(String text) {
    if (editable == true) {
      selectedLabel = text;

      // A null or empty text still overwrites selectedLabel but leaves the current box selection
      // as it was.
      if (comboBox != null && selectedLabel != null && selectedLabel.length() > 0) {
        comboBox.setSelectedItem(selectedLabel);
      }
    }
    else {
      textArea.setText(text);
    }
  }
  public void setWrapStyleWord(boolean wordWrapStyle) {
    //do nothing
  }
  public void setValue(ValueObject valueObject){
  }
  protected void setComboBox(String[] labels) {
    //create the combo box from the given labels
    this.comboBox = new JComboBox(labels);


    // Reapplies a label stored by an earlier setText, because the new box starts on its own
    // default selection.
    if (selectedLabel != null && selectedLabel.length() > 0) {
      comboBox.setSelectedItem(selectedLabel);
    }
  }

  //Abstract Methods
  protected abstract void initPanel();
}
