package com.solnolio.fyi;

import org.apache.log4j.Logger;

/**
 * Class FieldElement is responsible for describing a field tag and allowing it to be sorted and
 * maintained within a list.
 *
 */
public class FieldElement implements Comparable {

  //Attributes
  /**
   * Class Attribute - field
   *                   The field tag that this class represents.
   */
  String field = null;
  /**
   * Class Attribute - logger
   *                   Refrence to the Apache Logger.
   */
  Logger logger = FyiLogger.getInstance("GUILogger");

  //Constructors
  /**
   * Constructor used to create a new instance of FieldElement.
   *
   * @param s  String  The field tag that this FieldElement will describe.
   */
  public FieldElement(String s) {
    field = s;
  }

  //Methods
  /**
   * Method used to compare two FieldElements by their field tags.
   *
   * @param   compareFieldObj Object FieldElement to be compared against.
   *
   * @return  int A negative, positive, or 0 value indicating the
   *              ordering of the two fields.
   */
  public int compareTo(Object compareFieldObj) {
    int compare = 0;
    FieldElement compareField = null;

    // Ordering puts a null tag before any other element and treats two null cases as equal.
    try {
      //Check and see if we are comparing 'real' FieldElements
      if (this.field == null) {

        if (compareFieldObj == null) {
          compare = 0;
        }
        else {
          compare = -1;
        }
      }
      else if (compareFieldObj == null) {

        if (this.field == null) {
          compare = 0;
        }
        else {
          compare = 1;
        }
      }
      else {
        compareField = (FieldElement)compareFieldObj;
        // Non-null tags compare as plain case-sensitive Strings.
        if (compareField.getField() == null) {
          compare = 1;
        }
        else {
          compare = field.compareTo(((FieldElement)compareField).getField());
        }
      }
    }
    catch (ClassCastException classCastException) {

      if (compareField == null) {
        logger.error("Can't compare FieldElements that are not of type FieldElement: 'null' is not a FieldElement");
      }
      else {
        logger.error("Can't compare FieldElements that are not of type FieldElement: " + compareField.getClass().getName() + " is not a FieldElement");
      }
    }

    return compare;
  }
  /**
   * Method used to access the field that this FieldElement represents.
   *
   * @return The field tag that this FieldElement represents.
   */
  public String getField() {
    return field;
  }
}
