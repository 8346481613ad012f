package com.solnolio.fyi;

import com.solnolio.fyi.database.ValueObject;
import com.solnolio.fyi.swing.FyiKeyListener;
import com.solnolio.fyi.swing.FyiTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Provides read/write display of plain text, intended to be used with 1-2 line Strings
 * 
 */
public class TextAreaRecordField extends RecordField {
  
  /**
   * Constructor handles instantiating this component.
   * <p>
   * 
   * <pre>
   *     TextAreaRecordField Instantiations:
   *        TextAreaRecordField(boolean editable)
   * </pre>
   * 
   * @param editable
   *            true if the text box should allow user editing, default to false.
   */
  public TextAreaRecordField( boolean editable) {
    // The text area must exist before setEditable, which forwards the flag to it, and before
    // initPanel adds it to the panel.
    logger = FyiLogger.getInstance( "GUILogger");
    textArea = new FyiTextArea();
    setEditable( editable);
    initPanel();
  }
  
  /**
   * Constructor handles instantiating this component.
   * <p>
   * 
   * <pre>
   *     TextAreaRecordField Instantiations:
   *        TextAreaRecordField(boolean editable, FyiKeyListener keyListener)
   * </pre>
   * 
   * @param editable
   *            true if the text box should allow user editing, default to false.
   * @param keyListener
   *            listener that key events on this component are passed to.
   */
  public TextAreaRecordField( boolean editable, final FyiKeyListener keyListener) {
    logger = FyiLogger.getInstance( "GUILogger");
    textArea = new FyiTextArea(keyListener);
    setEditable( editable);
    initPanel();
    // The panel is made focusable so it can receive the key events passed on below.
    setFocusable(true);
    // Key events on this panel go to the same listener given to the text area, so handlers may see
    // events from both.
    addKeyListener(new KeyListener() {
      /**
       * Dispatches key events to the FyiKeyListener.
       */
      public void keyTyped(KeyEvent e) {
        keyListener.handleKeyTyped(e);
      }
      public void keyPressed(KeyEvent e) {
        keyListener.handleKeyPressed(e);
      }
      public void keyReleased(KeyEvent e) {
        keyListener.handleKeyReleased(e);
      }
   });
  }

  /**
   * Selects all text in the JTextArea
   */
  public void selectAll() {
    textArea.selectAll();
  }
  
  /**
   * gets the base component of this RecordField.
   */
  public Component getComponent() {
    return this;
  }

  /* (non-Javadoc)
   * @see javax.swing.JComponent#getMinimumSize()
   */
  public Dimension getMinimumSize() {
    return super.getMinimumSize();
  }

  /* (non-Javadoc)
   * @see javax.swing.JComponent#setMinimumSize(java.awt.Dimension)
   */
  public void setMinimumSize( Dimension size) {
    super.setMinimumSize( size);
  }

  /* (non-Javadoc)
   * @see javax.swing.JComponent#setPreferredSize(java.awt.Dimension)
   */
  public void setPreferredSize( Dimension size) {
    // Sizes under 100 wide or 25 high are logged and ignored, leaving the previous preferred size
    // in place.
    if ((size.width < 100) || (size.height < 25)) {
      logger.error( "Dimension of a TextAreaRecordField needs to be at least 100 x 40");
    }
    else {
      super.setPreferredSize( size);
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.JComponent#getPreferredSize()
   */
  public Dimension getPreferredSize() {
    return super.getPreferredSize();
  }

  public void setEditable( boolean editable) {
    this.editable = editable;
    textArea.setEditable( editable);
  }

  public String getText() {
    return textArea.getText();
  }

  /**
   * Gets the text area that is displaying the text.
   */
  public JTextComponent getTextComponent() {
    return textArea;
  }

  public void setText( String s) {
    textArea.setText( s);
  }

  /**
   * Sets the lineWrap property, true means lines should wrap,
   * false means the text should be allowed to extend off screen.
   */
  public void setLineWrap( boolean lineWrapFlag) {
    textArea.setLineWrap( lineWrapFlag);
  }

  /**
   * Sets the word wrap style, true means use word boundaries when
   * choosing position to wrap a line.
   */
  public void setWrapStyleWord( boolean wordWrapStyle) {
    textArea.setWrapStyleWord( wordWrapStyle);
  }

  /**
   * Sets the background color of the text area and of this component.
   */
  public void setRecordFieldBackground( Color c) {
    textArea.setBackground( c);
    setBackground( c);
  }

  /**
   * Intitializes the panel which holds the text area inside a scroll pane.
   */
  private void initPanel() {
    // The text area sits in a panel inside the scroll pane, so scrolling moves the panel rather
    // than the text area itself.
    basePanel.setLayout( new BorderLayout());
    basePanel.add( textArea, BorderLayout.CENTER);

    /* add this component to the parent component */
    setScrollPane( new JScrollPane());
    getScrollPane().setViewportView( basePanel);

    setLayout( new BorderLayout());
    add( getScrollPane(), BorderLayout.CENTER);
  }

  /**
   * Handles editing of a JTextArea
   */
  private void handleEdit() {
    logger.debug( "Editing a JTextArea");
  }

  /**
   * Does nothing; the text of this field is set through setText.
   * 
   * @param v
   *            ValueObject, ignored.
   */
  public void setValue( ValueObject v) {}

  public void setCols(int cols) {
    textArea.setColumns(cols);
  }
  
  public void setRows(int rows) {
    textArea.setRows(rows);
  }
  
  /* should we handle edits? */
  private boolean editable = false;

  /* Holds the JTextArea used to display and edit fields */
  private JPanel basePanel = new JPanel();
  
  /* Holds the TextArea Control */
  private FyiTextArea textArea = null;
  
  /* logger */
  private Logger logger = null;

  /** Needed for Serialization */
  private static final long serialVersionUID = 1L;

}
