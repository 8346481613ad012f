/*
 * List model that shows a Vector of FieldElement objects as their sorted field strings. Every
 * change goes through repaintJlist, which sorts the vector in place and rebuilds the list entries.
 * The binary searches in the add and remove methods depend on that sort having run after the last
 * change. The constructor keeps and sorts the caller's Vector rather than a copy, so the caller
 * sees the new order.
 */
package com.solnolio.fyi;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;

public class FyiCollectionListModel extends DefaultListModel {

  //Attributes
  private Vector fields = null;
  private Logger logger = FyiLogger.getInstance("GUILogger");

  //Constructors
  public FyiCollectionListModel(Vector fields) {
      this.fields = fields;
      repaintJlist();
  }

  //Methods
  public FieldElement getFieldAtIndex(int i) {
    return (FieldElement)fields.get(i);
  }
  public void addFields(Vector currentFields) {

      FieldElement currentField = null;
      FieldElement fieldInCollection = null;

      //Check and see if this fields is already in the JList
      Vector tmp = new Vector();
      int location = 0;

      for (int i = 0; i < currentFields.size(); i++) {

          currentField = (FieldElement)currentFields.get(i);

          // Compares each candidate only with the fields already held, so two equal elements
          // inside currentFields are both added. For example, with fields [b, d], adding c gives
          // location -3, c is appended, and the sort yields [b, c, d].
          location = Collections.binarySearch(fields, currentField);

          if (location < 0) {
              //This value wasn't previously there, so let's add it
              tmp.add(currentField);
          }
          else {
              logger.debug(currentField.getField() + " is already in the JList. Not adding.");
          }
      }

      fields.addAll(tmp);

      repaintJlist();
  }
  public void addGroup(String group) {
    // Unlike addField, this performs no duplicate check.
    fields.add(new FieldElement(group));
    repaintJlist();
  }
  public void addField(FieldElement field) {

      //Check and see if this field is already in the JList
      int location = 0;

      location = Collections.binarySearch(fields, field);

      if (location < 0) {
          //This value wasn't previously there, so let's add it
          fields.add(field);
      }
      else {
          logger.debug(field.getField() + " is already in the JList. Not adding.");
      }

      repaintJlist();
  }
  public void removeField(FieldElement field) {

      //Find this field in the JList
      int location = 0;

      // If several equal elements exist, this removes whichever one the search lands on.
      location = Collections.binarySearch(fields, field);

      if (location >= 0) {
          fields.remove(location);
      }
      else {
          logger.error("Couldn't find " + field.getField() + " in the JList.");
      }

      repaintJlist();
  }
  public void removeAllFields() {

      FieldElement field = null;

      for (int i = 0; i < fields.size(); i++) {
          field = (FieldElement)fields.get(i);
          field = null;
      }

      // Swaps in a fresh Vector, so a Vector returned earlier by getFields keeps its old elements.
      fields = new Vector();

      repaintJlist();
  }
  public Vector getFields() {
      return this.fields;
  }

  private void repaintJlist() {

      this.removeAllElements();

      Collections.sort(fields);

      // setSize fills the model with null entries, which the loop then overwrites in sorted order.
      // A FieldElement with a null field sorts first and shows as a null entry.
      setSize(fields.size());

      for (int i = 0; i < fields.size(); i++) {
          this.set(i, ((FieldElement)fields.get(i)).getField());
      }
  }
}
