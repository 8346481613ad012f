/*
 * Builds a JTextPane filled with four styled text runs, shows it in a frame, then paints the pane
 * into an RGB image and shows that image in a message dialog. main sets the order: getTextPane
 * registers the named styles before inserting text, and makeImage reads the pane's current width
 * and height, so it runs only after the frame is sized and shown.
 */
package com.solnolio.fyi;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

//Draw the JTextPane component to an Image.
public class StyleCopy {
  private JTextPane getTextPane() {
    String[] initString = {
        "A document that can be marked up with character and paragraph styles in a manner similar to the Rich Text Format. ",
        "The element structure for this document represents style crossings for style runs. \n\n",
        "These style runs are mapped into a paragraph element structure (which may reside in some other structure). " ,
        "The style runs break at paragraph boundaries since logical styles are assigned to paragraph boundaries."
        };

    String[] initStyles = { "italic", "large", "blue", "underscore" };

    JTextPane textPane = new JTextPane();
    StyledDocument doc = textPane.getStyledDocument();
    // Styles must exist before the inserts below, because doc.getStyle looks each one up by name.
    addStylesToDocument( doc);

    try {
      for (int j = 0; j < initString.length; j++) {
        // String j gets the style named initStyles[j], so both arrays must stay the same length;
        // appending at doc.getLength() keeps the runs in array order.
        doc.insertString( doc.getLength(), initString[j], doc.getStyle( initStyles[j]));
      }
    }
    catch (BadLocationException ble) {
      System.out.println( "unable to insert initail text%n");
    }
    return textPane;
  }

  private void addStylesToDocument( StyledDocument doc) {
    //Initialize some styles.
    Style def = StyleContext.getDefaultStyleContext().getStyle( StyleContext.DEFAULT_STYLE);

    // The "italic", "large" and "blue" styles derive from "regular", which derives from the
    // default style, so each adds just one attribute.
    Style regular = doc.addStyle( "regular", def);
    Style s = doc.addStyle( "italic", regular);

    StyleConstants.setItalic( s, true);

    s = doc.addStyle( "large", regular);
    StyleConstants.setFontSize( s, 16);

    s = doc.addStyle( "blue", regular);
    StyleConstants.setForeground( s, Color.blue);

    s = doc.addStyle( "underscore", def);

    s = doc.addStyle( "underscore", def);
    StyleConstants.setUnderline( s, true);
  }

  private void makeImage( Component c) {
    int w = c.getWidth();
    int h = c.getHeight();
    // BufferedImage rejects a width or height of zero or less, so the component must already be
    // laid out.
    BufferedImage image = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = image.createGraphics();
    // The component paints itself onto the image's graphics, which are then disposed before the
    // image is shown.
    c.paint( g2);
    g2.dispose();

    JLabel label = new JLabel( new ImageIcon( image));
    JOptionPane.showMessageDialog( c, label, "image of textPane", JOptionPane.PLAIN_MESSAGE);
  }

  public static void main( String[] args) {
    StyleCopy copy = new StyleCopy();
    JTextPane textPane = copy.getTextPane();
    JFrame f = new JFrame();
    f.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE);
    f.setContentPane( new JScrollPane( textPane));
    f.setSize( 400, 400);
    f.setLocation( 200, 200);
    f.setVisible( true);
    copy.makeImage( textPane);
  }
}
