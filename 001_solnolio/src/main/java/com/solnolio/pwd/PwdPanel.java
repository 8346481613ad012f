/*
 * Builds a read-only Swing panel that shows one password record as five labelled text areas laid
 * out in a two-column GridBagLayout. When a field map is given, initFields runs before initPanel:
 * it looks up template-prefixed Field entries to get each label's title and the record key to
 * read, and initPanel then places labels and text areas row by row using the shared currentRow
 * counter. setRecord later copies values from a Record into the text areas through those keys.
 * Entries missing from the map leave the built-in defaults in place.
 */
package com.solnolio.pwd;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.RecordPanel;
import com.solnolio.fyi.TextAreaRecordField;
import com.solnolio.fyi.UrlRecordField;
import com.solnolio.fyi.database.Field;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class PwdPanel extends RecordPanel
{
  
  /**
   * The following instantiates a password record panel 
   * using the default field mappings. 
   * @param window main window frame for the parent  
   */
  public PwdPanel( MainFrame window,
                      HashMap fields )
  {
    // Uses "pwd" as the template, so the map must contain keys such as "pwd:displayField1".
    this( window, fields, "pwd" );
  } // end public PwdPanel()
  
  public PwdPanel( MainFrame window, 
                      HashMap fields, 
                      String template )
  {
    // These assignments must come before initFields and initPanel, because getTitle and
    // getSearchField build keys from template, and initPanel passes window to each new record
    // field.
    this.template = template;
    this.fields = fields;
    this.window = window;
    initFields( fields );
    initPanel();
  } // end public PwdPanel()
  
  /**
   * Without a field map, the static default titles and the default search keys ("username",
   * "password" and so on) stay in effect, and window stays null.
   */
  public PwdPanel()
  {
    initPanel();
  } // end PwdPanel() 


  /**
   * This panel has only five labels, so slots 6 through 13 always return null and callers must
   * allow for that.
   */
  public JLabel getDisplayLabel9()
  {
    return null;
  }

  public JLabel getDisplayLabel10()
    {
      return null;
    }
  
  public JLabel getDisplayLabel11()
  {
    return null;
  }

  public JLabel getDisplayLabel12()
    {
      return null;
    }
  
  public JLabel getDisplayLabel13()
  {
    return null;
  }
  
  public JLabel getDisplayLabel1()
  {
    return( lDisplayField1 );                   
  }

  public JLabel getDisplayLabel2()
  {
    return( lDisplayField2 );
  }

  public JLabel getDisplayLabel3()
  {
    return( lDisplayField3 );
  }
  
  public JLabel getDisplayLabel4()
  {
    return( lDisplayField4 );
  }
  

  public JLabel getDisplayLabel5()
  {
    return( lDisplayField5 );
  }
  
  public JLabel getDisplayLabel6()
    {
    return( null );
  }
  
  public JLabel getDisplayLabel7()
    {
    return( null );
  }  
  
  public JLabel getDisplayLabel8()
    {
    return( null );
  }
    
  public Field getDisplayField1()
  {
   // Uses the literal "pwd:" prefix rather than template, so a panel built with another template
   // still reads the "pwd:" entries here.
   return( (Field) fields.get( "pwd:displayField1" ) );
  } // end getDisplayField1()

 public Field getDisplayField2()
 {
   return( (Field) fields.get( "pwd:displayField2" ) );
 }
  
 public Field getDisplayField3()
 {
   return( (Field) fields.get( "pwd:displayField3" ) ); 
 }
 
 public Field getDisplayField4()
 {
   return( (Field) fields.get( "pwd:displayField4" ) );
 }
 
 public Field getDisplayField5()
 {
   return( (Field) fields.get( "pwd:displayField5" ) ); 
 }

 
 /**
  * Display fields 6 through 13 have no entries on this panel and always return null.
  */
 public Field getDisplayField6()
 {
   return( null );
 }

 public Field getDisplayField7()
 {
   return( null );
 }
 
 public Field getDisplayField8()
 {
   return( null );
 }
 
 public Field getDisplayField9()
 {
   return( null );
 }
 
 public Field getDisplayField10()
 {
   return( null );
 }
 
 public Field getDisplayField11()
 {
   return( null );
 }
 
 public Field getDisplayField12()
 {
   return( null );
 }
 
 public Field getDisplayField13()
 {
   return( null );
 }
 
  private void initFields( HashMap fields )
  {
    // Each title is padded with one space on each side, so a display name "User" becomes " User ".
    String spacer = " ";
    try
    {
      // The title fields are static, so a title assigned here is seen by every PwdPanel instance,
      // including ones built earlier.
      this.strField1Title = spacer + getTitle( fields, "displayField1" ) + spacer;
      this.strField2Title = spacer + getTitle( fields, "displayField2" ) + spacer;
      this.strField3Title = spacer + getTitle( fields, "displayField3" ) + spacer;
      this.strField4Title = spacer + getTitle( fields, "displayField4" ) + spacer;
      this.strField5Title = spacer + getTitle( fields, "displayField5" ) + spacer;
      
       
      this.strField1Search = getSearchField( fields, "displayField1" );
      this.strField2Search = getSearchField( fields, "displayField2" );
      this.strField3Search = getSearchField( fields, "displayField3" );
      this.strField4Search = getSearchField( fields, "displayField4" );
      this.strField5Search = getSearchField( fields, "displayField5" );
  
    } // end try
     catch( FieldException e )
     {
        logger.error( "Error initializing password fields, bad com.solnolio.fyi.database.Field: " + e.getMessage() );
     } // end catch
    
  } // end initFields()
  
  private String getTitle( HashMap fields, String fieldName ) 
  throws FieldException
  {
    Field field = null;
    // The key is template, a colon and the name, for example "pwd:displayField2". A missing entry
    // is turned into a FieldException instead of a null.
    field = (Field) fields.get( template + ":" + fieldName );
         
     if( field == null )
     {
       // The message joins template and name without the colon, so it reads, for example,
       // "pwddisplayField3".
       throw new FieldException( "There is no field mapping available for " + template + fieldName );
     } // end if              
     
     return( field.getDisplayName() );
  } //end getTitle()
  
  private String getSearchField( HashMap fields, String fieldName ) 
  throws FieldException
  {
    Field field = null;
    field = (Field) fields.get( template + ":" + fieldName );
         
     if( field == null )
     {
       throw new FieldException( "There is no field mapping available for " + template + fieldName );
     } // end if              
     
     // Returns the record key that setRecord later passes to Record.getField for this slot.
     return( field.getSearchField() );
  } //end getSearchField()
  
  public void redrawPanel( PwdRecord c )
  {
  } // end redrawPanel( PwdRecord c ) 
    
  /**
   * The Graphics argument is not used; only the URL field's long display links are shortened
   * before the repaint is requested.
   */
  public void prettyPrint( Graphics g )
  {
    if( taField4 != null )
      this.taField4.truncateLongDisplayUrls();
    this.repaint();
  }
  
  /****************************************************************************
   * 
   * Name: initPanel()
   * 
   * Description: creates and lays out the record fields of the panel
   * 
   */
  private void initPanel()                     
  {
    // The layout must be installed before initLabel and initRecordField register constraints on
    // it.
    this.setLayout( layout );
    logger = FyiLogger.getInstance( "GUILogger" );
    logger.debug( "Instantiated a new ContactPanel." );

    // Instantiate the text areas 
    taField1 = new TextAreaRecordField( false, window );
    taField2 = new TextAreaRecordField( false, window );
    taField3 = new TextAreaRecordField( false, window );
    // The fourth slot is a URL field; its constructor takes its arguments in the opposite order
    // from the text areas.
    taField4 = new UrlRecordField( window, false );
    taField5 = new TextAreaRecordField( false, window );

    
    // Set the scrollbar policy for the text area components
    setScrollbarPolicy( taField1, 
              JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
              JScrollPane.VERTICAL_SCROLLBAR_NEVER );
    
    setScrollbarPolicy( taField2, 
              JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
              JScrollPane.VERTICAL_SCROLLBAR_NEVER );
    
    setScrollbarPolicy( taField3, 
              JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
              JScrollPane.VERTICAL_SCROLLBAR_NEVER );

    // The URL and notes fields may grow a vertical scrollbar; the three single-line fields never
    // scroll.
    setScrollbarPolicy( taField4, 
              JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );    
    
    setScrollbarPolicy( taField5, 
              JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );      
    
    // Every parameter of the overload is ignored; each field starts with the empty string passed
    // inside it.
    initPanel( emptyStr, 
               emptyStr, 
               emptyStr, 
               emptyStr,
               emptyStr );
    
  } // end initPanel()
  
  private void initPanel( String username, 
                          String password, 
                          String group,
                          String url,
                          String note )
  {
    
    // Only the sizes in use apply: tfMSize/tfPSize for the three short fields, tfMSize2/tfPSize2
    // for the URL and tfMSize3/tfPSize3 for notes. tfDim and labelDim are not passed anywhere.
    Dimension tfDim = new Dimension( 110, 20 );
    Dimension labelDim = new Dimension( 110, 25 );
    Dimension tfMSize = new Dimension( 160, 20 );
    Dimension tfPSize = new Dimension( 210, 25 );
    Dimension tfMSize2 = new Dimension( 400, 40 );
    Dimension tfPSize2 = new Dimension( 505, 50 );
    Dimension tfMSize3 = new Dimension( 400, 120 );
    Dimension tfPSize3 = new Dimension( 505, 150 );
    
        
    double lowPriority = 0.0;
    double highPriority = 1.0;
    int column1 = 0;
    int column2 = 1;
    int singleColumn = 1;
    int singleHeight = 1;
    int quadrupleHeight = 4;
    
    // Rows 0 to 3 each hold one label in column 0 and one field in column 1. Notes starts at row 4
    // and spans four rows, and currentRow stays at 4 afterwards.
    initLabel( lDisplayField1, strField1Title, column1, singleColumn, singleHeight );    
    initRecordField( taField1, "", true, column2, singleColumn, singleHeight, highPriority, lowPriority, tfMSize, tfPSize );
    incrementRow( singleHeight );
    
    initLabel( lDisplayField2, strField2Title, column1, singleColumn, singleHeight );
    initRecordField( taField2, "", true, column2, singleColumn, singleHeight, highPriority, lowPriority, tfMSize, tfPSize );
    incrementRow( singleHeight );
    
    initLabel( lDisplayField3, strField3Title, column1, singleColumn, singleHeight );
    initRecordField( taField3, "", true, column2, singleColumn, singleHeight, highPriority, lowPriority, tfMSize, tfPSize );
    incrementRow( singleHeight );
       
    initLabel( lDisplayField4, strField4Title, column1, singleColumn, singleHeight );
    // The URL field is the only one that does not select all of its text on focus.
    initRecordField( taField4, "", false, column2, singleColumn, singleHeight, highPriority, lowPriority, tfMSize2, tfPSize2 );
    taField4.getTextComponent().setForeground(  Color.blue );
    incrementRow( singleHeight );
    
    initLabel( lDisplayField5, strField5Title, column1, singleColumn, quadrupleHeight );
    // Notes is the only component with vertical weight 1.0, so it alone takes up extra height when
    // the panel is resized.
    initRecordField( taField5, "", true, column2, singleColumn, quadrupleHeight, highPriority, highPriority, tfMSize3, tfPSize3 );
    
  } // end initPanel()
  
  /****************************************************************************
   * 
   * Name: incrementRow
   * 
   * @param incrementValue
   * @return the new current row
   * 
   */
  private int incrementRow( int incrementValue )
  {
    // Advances the shared grid row that initLabel and initRecordField read as gridy, so each
    // label/field pair must be placed before the row is advanced.
    currentRow += incrementValue;
    return( currentRow );
  } // end incrementRow()
  
  /****************************************************************************
   * 
   * Name: initRecordField
   * 
   */
  private void initRecordField( RecordField recordField, String defaultStr, 
                    boolean setSelectedOnFocus, 
                    int x, int w, int h, 
                    double priorityW, double priorityH, 
                    Dimension mSize, Dimension pSize )
  {
    GridBagConstraints basePanelConstraints = new GridBagConstraints();
    JPanel basePanel = new JPanel();
    
    logger.debug( "Setting TextAreaRecordField on the ContactPanel " + 
        "with x, y, w, h = (" + x + ", " + currentRow + ", " + w + ", " + h + ")." );
    
    recordField.setText( new String( defaultStr ) );
    // Every field is read-only, with a light grey background and word wrap; the panel only
    // displays values.
    recordField.setEditable( false );
    recordField.setRecordFieldBackground( Color.lightGray );
    recordField.setLineWrap( true );
    recordField.setWrapStyleWord( true );
    recordField.setMinimumSize( mSize );
    recordField.setPreferredSize( pSize );
    
    // The fields take all the horizontal weight and fill their cells, so they widen with the panel
    // while the labels do not.
    basePanelConstraints.weightx = priorityW;
    basePanelConstraints.weighty = priorityH;
    basePanelConstraints.gridx = x;
    basePanelConstraints.gridy = currentRow;
    basePanelConstraints.gridwidth = w;
    basePanelConstraints.gridheight = h;
    basePanelConstraints.anchor = GridBagConstraints.WEST;
    basePanelConstraints.fill = GridBagConstraints.BOTH;
    basePanelConstraints.ipadx = 2;
    basePanelConstraints.ipady = 2;
    
    layout.setConstraints( recordField.getComponent(), basePanelConstraints );
    if( setSelectedOnFocus )
    {
      // The listener selects all text whenever the field gains focus, which makes the whole value
      // easy to copy.
      recordField.getTextComponent().addFocusListener( new FocusAdapter()
        {
          public void focusGained( FocusEvent e )
          { 
            recordField.selectAll(); 
          } // end public focusGained( FocusEvent )
        }
      );
    } // end if
    // The wrapping component from getComponent, not the bare text component, is what receives the
    // constraints and is added to the panel.
    add( recordField.getComponent() );
    
  } // end initRecordField()
  
  private void initLabel( JLabel label, String labelStr, int x, int w, int h )
  {
    GridBagConstraints basePanelConstraints = new GridBagConstraints();
    
    logger.debug( "Setting JLabel on the ContactPanel " + 
        "with x, y, w, h, priority = (" + x + ", " + currentRow + ", " + w + ", " + h + ")." );
    
    label.setText( labelStr );
    label.setForeground( foregroundColor );
    // Top alignment keeps the Notes label level with the first line of its four-row area instead
    // of centred in it.
    label.setVerticalAlignment( SwingConstants.TOP );
    
    // Zero weight, no fill and EAST anchoring keep each label at its natural size, right-aligned
    // against its field.
    basePanelConstraints.weightx = 0.0;
    basePanelConstraints.weighty = 0.0;
    basePanelConstraints.gridx = x;
    basePanelConstraints.gridy = currentRow;
    basePanelConstraints.gridwidth = w;
    basePanelConstraints.gridheight = h;
    basePanelConstraints.anchor = GridBagConstraints.EAST;
    basePanelConstraints.fill = GridBagConstraints.NONE;
    basePanelConstraints.ipadx = 2;
    basePanelConstraints.ipady = 2;

    layout.setConstraints( label, basePanelConstraints );
    add( label );
    
  } // end initLabel()
  
  ///////////// PUBLIC METHODS /////////////
  
  public Record getRecord() 
  {
    // Returns null until setRecord has been called.
    return( (Record) this.pwd );
  } // end getRecord()
  
  public void setRecordOnTabbedPane( Record c, 
          JTabbedPane parent, 
          int index )
  {
    setRecord( c );
    // The tab title comes from the record's "title" value, independent of the five displayed keys.
    parent.setTitleAt( index, c.getField( "title" ) );
  } // end setRecordOnTabbedPane()
  
  public void setRecord( Record c )
  {
    
    // The cast throws ClassCastException if the record is not a PwdRecord, even though the values
    // themselves are read through the general Record interface.
    pwd = (PwdRecord) c;
    int singleRow = 1;
    int doubleRow = 2;
    int tripleRow = 3;
    int quadrupleRow = 4;
    int singleColumn = 20;
    int doubleColumn = 40;
    
    // Each value is read through the search key set by initFields. For a PwdRecord, an unknown key
    // yields "" and is then shown as the blank placeholder.
    strField1 = setField( c.getField( this.strField1Search ) );
    strField2 = setField( c.getField( this.strField2Search ) );
    strField3 = setField( c.getField( this.strField3Search ) );
    strField4 = setField( c.getField( this.strField4Search ) );
    strField5 = setField( c.getField( this.strField5Search ) );
    
    // The row and column counts are passed but not used by setText.
    setText( taField1, doubleRow, singleColumn, strField1 );
    setText( taField2, doubleRow, singleColumn, strField2 );
    setText( taField3, doubleRow, singleColumn, strField3 );
    setText( taField4, doubleRow, singleColumn, strField4 );
    setText( taField5, doubleRow, singleColumn, strField5 );
    // Revalidates the layout after the text changes, so the wrapped text areas can be resized.
    this.validate();
  } // end setRecord( Record c )


  private void setText( RecordField ta, int rows, int columns, String text )
  {
    ta.setText( text );
    
  } // end setText()
  
  private String setField( String contactField )
  {
    // The value must not be null. An empty value is replaced by EMPTY_FIELD, eight spaces; any
    // other value is shown unchanged.
    if( contactField.length() == 0 )
      return( EMPTY_FIELD );
    else
      return( contactField ); 
    
  } // end setField()
  
  
  
  /**
   * This panel has no combo areas, so every one of these accessors always returns null.
   */
  public JTextArea getComboArea1()
  {
    return( null );
  }
  
  public JTextArea getComboArea2()
  {
    return( null );
  }

  public JTextArea getTaComboArea3()
  {
    return( null );
  }

  public JTextArea getComboArea4()
  {
    return( null );
  }

  public JTextArea getComboArea5()
  {
    return( null );
  }

  public JTextArea getTaField1()
  {
    // The cast assumes the record field's text component is a JTextArea; any other component type
    // throws ClassCastException.
    return( (JTextArea) this.taField1.getTextComponent() );
  } // end getTaField1()
  
  public JTextArea getTaField2()
  {
    return( (JTextArea) this.taField2.getTextComponent() );
  }
  
  public JTextArea getTaField4()
  {
    return( (JTextArea) this.taField4.getTextComponent() );
  }
  
  public JTextArea getTaField3()
  {
    return( (JTextArea) this.taField3.getTextComponent() );
  }
  
  public JTextArea getTaField5()
  {
    return( (JTextArea) this.taField5.getTextComponent() );
  }
  
  /**
   * Only five text areas exist, so slots 6 to 8 always return null.
   */
  public JTextArea getTaField6()
  {
    return( null );
  }
  
  public JTextArea getTaField7()
  {
    return( null );
  }
  
  public JTextArea getTaField8()
  {
    return( null );
  }
  
  ///////////// DATA MEMBERS /////////////
  private HashMap fields = null;
  /**
   * A single layout instance holds the constraints for every component added to this panel.
   */
  private GridBagLayout layout = new GridBagLayout();
  private PwdRecord pwd = null;
  /**
   * Assigned again in initPanel with the same logger name.
   */
  private Logger logger = FyiLogger.getInstance( "GUILogger" );
  
  private JLabel lDisplayField1 = new JLabel();
  private JLabel lDisplayField2 = new JLabel();
  private JLabel lDisplayField3 = new JLabel();
  private JLabel lDisplayField4 = new JLabel();
  private JLabel lDisplayField5 = new JLabel();
  
  private TextAreaRecordField taField1 = null;
  private TextAreaRecordField taField2 = null;
  private TextAreaRecordField taField3 = null;
  private UrlRecordField taField4 = null;
  private TextAreaRecordField taField5 = null;

  
  /**
   * The next free grid row; incrementRow advances it and it is never reset.
   */
  private int currentRow = 0;
  private String template = "pwd";
  
  /**
   * These defaults apply until initFields replaces them. Being static, any replacement is shared
   * by every instance.
   */
  private static String strField1Title = " User Name ";
  private static String strField2Title = " Password ";
  private static String strField3Title = " Group ";
  private static String strField4Title = " URL ";
  private static String strField5Title = " Notes ";
  
  private static String EMPTY_FIELD = "        ";
  
  /**
   * These are the keys passed to Record.getField; initFields can replace them from the field map.
   */
  private String strField1Search = "username";
  private String strField2Search = "password";
  private String strField3Search = "group";
  private String strField4Search = "url";
  private String strField5Search = "note";

  /**
   * These hold the values last shown by setRecord, after any empty value has been replaced by
   * EMPTY_FIELD.
   */
  private String strField1 = null;
  private String strField2 = null;
  private String strField3 = null;
  private String strField4 = null;
  private String strField5 = null;
  
  private MainFrame window = null;
  
  private static final Color foregroundColor = Color.blue;
  private static final String emptyStr = "";
  
  private static final long serialVersionUID = 1L;
  
} // end PwdPanel
