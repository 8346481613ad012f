package com.solnolio.contact.panel;

import com.solnolio.contact.ContactRecord;
import com.solnolio.fyi.FyiLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Class MailLabel is responsible for creating a JPanel of a label that can be attached to
 * an envelope for mailing.
 *
 */
public class MailLabel extends JPanel {

  //Attributes
  /**
   * Class Attribute - contact
   *                   The ContactRecord which corresponds to the MailLabel displayed.
   */
  private ContactRecord contact = null;

  /**
   * Class Attribute - currentFont
   *                   The Font object used to create each label.
   */
  private Font currentFont = null;

  /**
   * Class Attribute - fontMetrics
   *                   Metrics describing the Font used on the label.
   */
  private FontMetrics fontMetrics = null;

  /**
   * Class Attribute - logger
   *                   Refrence to the Apache Logger.
   */
  private Logger logger = FyiLogger.getInstance("GUILogger");

  /**
   * Class Attribute - width
   *                   Width of the mailing labels in inches
   */
  private double width = 0;

  /**
   * Class Attribute - height
   *                   Height of the mailing labels in inches
   */
  private double height = 0;



  //Constructors

  /**
   * Constructor used to create a new instance of MailLabel.
   *
   * @param cr          ContactRecord The ContactRecord to use when create the mailing label.
   * @param w           double        How wide the mailing label will be.
   * @param h           double        How tall the mailing label will be.
   * @param cFont       Font          The font that should be used on the label.
   * @param zeroMargin  Border        The border that should surround the label.
   */
  public MailLabel(ContactRecord cr, double w, double h, Font cFont, Border zeroMargin) {
    contact = cr;
    width = w;
    height = h;

    if (cFont != null) {
      currentFont = cFont;
    }
    else {
      currentFont = this.getFont();
    }

    // Metrics are taken from the chosen font so the fitting loop in setupGui measures text in the
    // same font the labels will use.
    fontMetrics = this.getFontMetrics(currentFont);

    this.setLayout(new GridBagLayout());
    this.setBackground(Color.white);
    this.setBorder(zeroMargin);

    setupGui();
  }

  /**
   * Constructor used to create a new instance of MailLabel.
   *
   * @param cr          ContactRecord The ContactRecord to use when create the mailing label.
   * @param w           double        How wide the mailing label will be.
   * @param h           double        How tall the mailing label will be.
   * @param zeroMargin  Border        The border that should surround the label.
   */
  public MailLabel(ContactRecord cr, double w, double h, Border zeroMargin) {
    this(cr, w, h, null, zeroMargin);
  }

  //Accessor Methods

  /**
   * Accessor method for the ContactRecord attribute.
   *
   * @return ContactRecord The ContactRecord to use when create the mailing label.
   */
  public ContactRecord getContact() {
    return contact;
  }

  /**
   * Accessor method to get the current font being used on the panel.
   *
   * @return Font The current Font used on the JLabels in the MailLabel.
   */
  public Font getCurrentFont() {
    return this.currentFont;
  }

  //Private Methods

  /**
   * Method used to setup the GUI.
   *
   */
  private void setupGui() {
    // Converts inches to points at 72 per inch, truncating; a 2.5 by 1 inch label gives a 180 by
    // 72 area.
    Dimension d = new Dimension((int)(width*72), (int)(height*72));

    JLabel label = null;
    JPanel gridPanel = new JPanel();
    Rectangle2D rect = null;
    String [] fields = {
                        "fullName", 
                        "addressLine1",
                        "addressLine2",
                        "addressLine3",
                        "addressLine4",
                        "cityStateZipCountry"
                       };
    String fieldString = null;
    Vector labels = new Vector();

    // The loop below repeats until every non-empty field fits the width and the summed line
    // heights stay under the label height.
    boolean fontWidthToBig = false;
    boolean fontHeightToBig = false;
    double totalHeight = 0.0;

    //Loop until we find a font size that will be readable on the label
    do {
      fontWidthToBig = false;
      fontHeightToBig = false;
      // Each pass restarts the height sum because the font has just shrunk and every line must be
      // measured again.
      totalHeight = 0;

      for (int i = 0; i < fields.length; i++) {
        fieldString = contact.getField(fields[i]);

        // Empty fields are skipped here and in createLabel, so blank address lines take no room.
        if (fieldString.length() != 0) {
          rect = fontMetrics.getStringBounds(fieldString, this.getGraphics());

          // A line exactly as wide as the label counts as too big, since the test uses
          // greater-or-equal.
          if (rect.getWidth() >= d.getWidth()) {
            fontWidthToBig = true;

            //Decrease the font size to try again
            decreaseFontSize();
            // Stops measuring at the first field that fails so the next pass starts from the top
            // with the smaller font.
            break;
          }
          else {
            totalHeight = totalHeight + rect.getHeight();

            if (totalHeight >= d.getHeight()) {
              fontHeightToBig = true;

              //Decrease the font size to try again
              decreaseFontSize();
              break;
            }
          }
        }
      }

    }while (fontWidthToBig == true || fontHeightToBig == true);

    //At this point we have a valid font size, so now go create all the labels with this size.
    for (int i = 0; i < fields.length; i++) {
      label = createLabel(fields[i]);

      if (label != null) {
        labels.add(label);
      }
    }

    //Now organize the labels
    gridPanel.setLayout(new GridLayout(labels.size(), 1));

    gridPanel.setBackground(Color.white);

    for (int i = 0; i < labels.size(); i ++) {
      gridPanel.add((JLabel)labels.get(i));
    }

    this.add(gridPanel);
  }

  /**
   * Each call drops the size by one point and switches to plain Serif whatever the starting family
   * was, then refreshes the metrics used for measuring.
   */
  private void decreaseFontSize() {
    int currentSize = currentFont.getSize();

    // The size only goes down, so a text that never fits keeps shrinking the font on every pass.
    currentFont = new Font("Serif", Font.PLAIN, --currentSize);
    fontMetrics = this.getFontMetrics(currentFont);
  }

  /**
   * Method used to create each individual JLabel needed.
   *
   * @param field String The field that should be accessed.  This must match a value in the Map that the ContactRecord returns.
   *
   * @return JLabel The created JLabel or null if the field passed had no data in the ContactRecord.
   */
  private JLabel createLabel(String field) {
    JLabel label = null;
    String fieldStr = null;

    fieldStr = contact.getField(field);

    // Returns null for an empty field, which setupGui relies on to leave that line out.
    if (fieldStr.length() > 0) {
      label = new JLabel();
      label.setFont(currentFont);
      label.setText(fieldStr);
    }

    return label;
  }
}
