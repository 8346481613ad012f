/*
 * Builds a window that shows one contact record as a scrollable grid form, with a caption and an
 * editable area for each field and a single action button at the bottom; concrete subclasses
 * decide what the button and window closing do. The constructor only stores the parent frame, the
 * two contact collections and the field-property map, and creates the group field, so showFrame
 * must be called afterwards to build and display anything. showFrame gets the logger and runs
 * jbInit, which sizes and places the window relative to the parent, sets scrollbar policies, and
 * then adds one caption/field pair per grid row. Captions get their text from fieldMap, keyed by
 * the controller's template key plus a "fieldN" suffix; field areas get their text from the
 * record's values looked up by field name. Closing the window from its corner is routed to the
 * abstract actionPerformed(WindowEvent).
 */
package com.solnolio.contact.frame;

import com.solnolio.contact.ContactCollection;
import com.solnolio.fyi.DateRecordField;
import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.GroupRecordField;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.TextAreaRecordField;
import com.solnolio.fyi.database.Field;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.fyi.frame.MutateFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * <p>Description: This is a single frame for building a contact window. This window 
 * is NOT view/edit-specific, just a generic frame.</p>
 *
 */
public abstract class MutateContactFrame extends MutateFrame {
	
	/**
	 * Constructor for MutateContactFrame
	 * @param mainFrame MainFrame - the main frame that was used to call this object
	 * @param checkedFields FyiCollection - the contact collection
	 * @param matchingRecords FyiCollection - the Records selected in the JList
	 */
	public MutateContactFrame(MainFrame mainFrame, FyiCollection checkedFields, FyiCollection matchingRecords) {
		// parentFrame must be set before showFrame runs, because jbInit reads its width and height
		// and setLabel reads its controller's template key.
		parentFrame = mainFrame;
		// Both casts throw ClassCastException if the collections passed in are not
		// ContactCollection instances.
		vContacts = (ContactCollection)checkedFields;
		matchingContacts = (ContactCollection)matchingRecords;
		// setLabel reads this map to turn a template key plus a field suffix into the Field whose
		// display name becomes a caption.
		fieldMap = mainFrame.getController().getFieldProperties();
		// The group field is built here and not where the field is declared, because it needs the
		// checked collection from the constructor; until this line tfGroup is null.
		tfGroup = new GroupRecordField(this, checkedFields, true);
	}
	
	/**
	 * Gets everything set up and shows the frame
	 */
	public void showFrame(String frameTitle, String buttonName, Record contact){
		// Any exception from building the GUI is only printed, so the caller is not told; if it
		// happens before the final setVisible in jbInit, the frame stays hidden.
		try{
			logger = FyiLogger.getInstance("GUILogger");
			logger.debug("Instantiated a MutateFrame Object");
			// contact must be non-null, since every row reads a value from it with getField.
			this.jbInit(frameTitle, buttonName, contact);
		}
		catch(Exception e){
			e.printStackTrace();
		}		
	}
  
	/**
 	 * Initializes the GUI components of the frame
	 */
	private void jbInit(String frameTitle, String buttonName, Record contact) throws Exception {
		// Each "m" size is a minimum and each "p" size is a preferred size; captions are 85 wide,
		// field areas 400 minimum and 450 preferred, and heights rise from the A2 to the A5 pair
		// for fields that need more lines.
		Dimension mLabelSize = new Dimension(85, 40);
		Dimension pLabelSize = new Dimension(85, 45);
		Dimension mSizeA2 = new Dimension(400, 20);
		Dimension pSizeA2 = new Dimension(450, 25);
		Dimension mSizeA3 = new Dimension(400, 25);
		Dimension pSizeA3 = new Dimension(450, 30);
		Dimension mSizeA4 = new Dimension(400, 50);
		Dimension pSizeA4 = new Dimension(450, 60);
		Dimension mSizeA5 = new Dimension(400, 100);
		Dimension pSizeA5 = new Dimension(450, 120);
		
		//Priority and gridwidth
		double lowPriority = 0.0;
		double mediumPriority = .5;
		double highPriority = 1.0;
		int singleWidth = 1;
		// Captions sit alone in column 1 and every field area spans three columns starting at
		// column 2.
		int tripleWidth = 3;
		//Column (x-coordinate) in the grid
		int column1 = 1;
		int column2 = 2;			
		//Row (y-coordinate) in the grid
		int y = 0;
		//Grid height of a widget
		int singleHeight = 1;	
		
		borderTitle = new TitledBorder("");
		btAddNewContact.setText(buttonName);
		basePanel.setLayout(basePanelLayout);
		basePanel.setBorder(BorderFactory.createRaisedBevelBorder());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1024x768 parent with both offsets at 20 gives a 1004x748 frame, and each axis
		// is then capped at the screen size.
		Dimension frameSize = new Dimension(parentFrame.getWidth() - WIDTH_OFFSET, parentFrame.getHeight() - HEIGHT_OFFSET);
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		setSize(frameSize);
		setTitle(frameTitle);
		// The position is chosen per axis. An axis that hit the screen cap starts at the screen
		// edge (0); otherwise it uses half the offset.
		if (frameSize.height == screenSize.height){
			yloc = 0;
		} 
		else {
			// Example: with HEIGHT_OFFSET at 20 and no cap hit, the frame's top edge is placed at
			// 10.
			yloc = HEIGHT_OFFSET/2;
		}
    
		if (frameSize.width == screenSize.width){
			xloc = 0;
		} 
		else {
			xloc = WIDTH_OFFSET/2;
		}
		setLocation(xloc, yloc);

		// The button only forwards to btMutate, so what it does is decided by the subclass.
		btAddNewContact.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btMutate(e);
			}
		});
    
		// Horizontal scrollbars are never shown because setRecordField turns on line wrapping,
		// which keeps text within the width; the birthday field also never shows a vertical
		// scrollbar.
		setScrollbarPolicy(tfFirstName, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfLastName, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfBirthday, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		setScrollbarPolicy(tfGroup, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfTitle, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfCompany, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfDivision, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfAddrLine1, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfAddrLine2, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfAddrLine3, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfAddrLine4, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfCity, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfState, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfZipCode, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfCountry, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfBusinessPhoneNum, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfExtension, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfCellPhoneNum, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfPagerNum, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfHomePhoneNum, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfFaxNum, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfEmail, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfWebsite, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfNotes, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    
		// The "fieldN" strings are suffixes for the fieldMap key and do not follow row order
		// (birthday uses field19, group field23), while the names passed to getField choose which
		// record value fills the area.
		setLabel (lFirstName, "field1", column1, y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		// setRecordField passes the value to new String(sval), so getField must not return null
		// for any of these names or a NullPointerException is thrown here.
		setRecordField (tfFirstName, contact.getField("firstName"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);		
		
		setLabel (lLastName, "field2", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfLastName, contact.getField("lastName"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lBirthday, "field19", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfBirthday, contact.getField("birthday"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA3, pSizeA3);
		
		setLabel (lGroup, "field23", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		// The group row uses the medium weight and the taller A4 sizes, so it grows when the
		// window is enlarged, unlike the rows above it.
		setRecordField (tfGroup, contact.getField("group"), column2, y, tripleWidth, singleHeight, 
			mediumPriority, mediumPriority, GridBagConstraints.BOTH, mSizeA4, pSizeA4);
		
		setLabel (lTitle, "field3", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfTitle, contact.getField("title"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
    
		setLabel (lCompany, "field4", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfCompany, contact.getField("company"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lDivision, "field5", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfDivision, contact.getField("division"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lAddrLine1, "field6", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfAddrLine1, contact.getField("addressLine1"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lAddrLine2, "field7", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfAddrLine2, contact.getField("addressLine2"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lAddrLine3, "field8", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfAddrLine3, contact.getField("addressLine3"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lAddrLine4, "field9", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfAddrLine4, contact.getField("addressLine4"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lCity, "field10", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfCity, contact.getField("city"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lState, "field11", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfState, contact.getField("state"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lZipCode, "field12", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfZipCode, contact.getField("zipCode"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lCountry, "field13", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfCountry, contact.getField("country"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
    
		setLabel (lBusinessPhoneNum, "field14", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfBusinessPhoneNum, contact.getField("busPhoneNum"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lExtension, "field15", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfExtension, contact.getField("busPhoneExtension"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lCellPhoneNum, "field16", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfCellPhoneNum, contact.getField("cellPhoneNum"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lPagerNum, "field17", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfPagerNum, contact.getField("pagerNum"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		
		setLabel (lFaxNum, "field18", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfFaxNum, contact.getField("faxNum"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
    
		setLabel (lHomePhoneNum, "field20", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfHomePhoneNum, contact.getField("homePhoneNum"), column2, y, tripleWidth, singleHeight, 
			lowPriority, lowPriority, GridBagConstraints.BOTH, mSizeA2, pSizeA2);
		 
		setLabel (lEmail, "field21", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		// Email uses medium weights, while website and notes below use high weights, so the last
		// rows take the largest share of extra space.
		setRecordField (tfEmail, contact.getField("email"), column2, y, tripleWidth, singleHeight, 
			mediumPriority, mediumPriority, GridBagConstraints.BOTH, mSizeA4, pSizeA4);	
		
		setLabel (lWebsite, "field22", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfWebsite, contact.getField("website"), column2, y, tripleWidth, singleHeight, 
			highPriority, highPriority, GridBagConstraints.BOTH, mSizeA4, pSizeA4);
		
		setLabel (lNotes, "field24", column1, ++y, singleWidth, singleHeight, lowPriority, lowPriority, mLabelSize, pLabelSize);
		setRecordField (tfNotes, contact.getField("note"), column2, y, tripleWidth, singleHeight, 
			highPriority, highPriority, GridBagConstraints.BOTH, mSizeA5, pSizeA5);
    
		// The button sits in its own panel at SOUTH, so it stays visible while the form in CENTER
		// scrolls.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(btAddNewContact);
		JScrollPane scrollpane = new JScrollPane(basePanel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollpane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Showing the frame last means every component and constraint is in place before the first
		// layout.
		setVisible(true);
	}
  
	/**
	 * Sets the scrollbar policy of this component
	 */
	private void setScrollbarPolicy(RecordField tf, int hPolicy, int vPolicy){
		// Both policies are set on the RecordField, which exposes the scroll pane settings of the
		// area it wraps.
		tf.setHorizontalScrollBarPolicy(hPolicy);
		tf.setVerticalScrollBarPolicy(vPolicy);
	}

	/**
	 * Sets the recordField's constraints to those passed in
	 */
	private void setRecordField(RecordField tf, String sval, int x, int y, int w, int h, 
		double priorityW, double priorityH, int fill, Dimension mSize, Dimension pSize){
	
		// The anonymous focus listener below can only capture a final variable, so the parameter
		// is copied here.
		final RecordField recordField = tf;
		GridBagConstraints basePanelConstraints = new GridBagConstraints();
		// The field's text comes from a new String built from sval, which throws
		// NullPointerException if sval is null.
		tf.setText(new String(sval));
		tf.setRecordFieldBackground(Color.lightGray);
		tf.setBorder(BorderFactory.createLoweredBevelBorder());
		tf.setLineWrap(true);
		tf.setWrapStyleWord(true);
		// The listener is attached to the inner text component, and selecting all on focus lets
		// typing replace the whole value; each call adds one more listener, and jbInit calls this
		// once per field.
		tf.getTextComponent().addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				recordField.selectAll();
			}
		});
		// The preferred size is what the layout tries for, and the minimum size is what it falls
		// back to when the window is too small.
		tf.setPreferredSize(pSize);
		tf.setMinimumSize(mSize);	
		//Now set the constraints of the component
		basePanelConstraints.weightx = priorityW;
		basePanelConstraints.weighty = priorityH;
		basePanelConstraints.gridx = x;
		basePanelConstraints.gridy = y;
		basePanelConstraints.gridwidth = w;
		basePanelConstraints.gridheight = h;
		basePanelConstraints.anchor = GridBagConstraints.CENTER;
		basePanelConstraints.fill = fill;
		// Constraints are registered for getComponent(), the same object added to the panel on the
		// next line; GridBagLayout applies them only to that exact component.
		basePanelLayout.setConstraints(tf.getComponent(), basePanelConstraints);
		basePanel.add(tf.getComponent());
	}
  
	/**
	 * Sets the label's constraints to those passed in
	 */
	private void setLabel(JLabel l, String labelSearchField, int x, int y, int w, int h, double priorityW, double priorityH,
		Dimension mSize, Dimension pSize){

		GridBagConstraints basePanelConstraints = new GridBagConstraints();
		String templateKey = parentFrame.getController().getTemplateKey();
		// The key is the template key with the suffix appended; String.valueOf turns a null
		// template key into "null". If there is no entry for the key, currentField is null and the
		// next line throws NullPointerException.
		Field currentField = (Field)fieldMap.get(new StringBuffer(String.valueOf(templateKey)).append(labelSearchField).toString());
		// The spacer is placed on both sides of the display name, so with the default two-space
		// spacer "Name" becomes "  Name  ".
		l.setText(new StringBuffer(String.valueOf(spacer)).append(currentField.getDisplayName()).append(spacer).toString());
		basePanelConstraints.weightx = priorityW;
		basePanelConstraints.weighty = priorityH;
		basePanelConstraints.gridx = x;
		basePanelConstraints.gridy = y;
		basePanelConstraints.gridwidth = w;
		basePanelConstraints.gridheight = h;
		// Captions are right-aligned in their cell and not stretched, so they line up against the
		// left edge of the field areas.
		basePanelConstraints.anchor = GridBagConstraints.EAST;
		basePanelConstraints.fill = GridBagConstraints.NONE;
		basePanelLayout.setConstraints(l, basePanelConstraints);
		basePanel.add(l);
	}

	/** 
	 * This is to allow closing the window using the X in the corner
	 */
	protected void processWindowEvent(WindowEvent e){
		// The superclass handles the event first; only a closing event is then passed to the
		// subclass's actionPerformed.
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			actionPerformed(e);
		}
	}
	
	/**
	 * User has clicked on the mutate button
	 */
	public abstract void btMutate(ActionEvent e);
	
	/**
	 * Handles the window closing event
	 */
	public abstract void actionPerformed(WindowEvent e);
		
	//Variables
	//Layout
	private JPanel basePanel = new JPanel();
	/**
	 * Shared by setLabel and setRecordField, which both register constraints with it before adding
	 * components to basePanel.
	 */
	private GridBagLayout basePanelLayout = new GridBagLayout();
	private TitledBorder borderTitle;	
	//Button that triggers the mutate action
	private JButton btAddNewContact = new JButton();
	//Amount subtracted from the parent frame's size to get this frame's size
	private int WIDTH_OFFSET = 20; 
	private int HEIGHT_OFFSET = 20;
	/**
	 * Both positions are recomputed by jbInit before setLocation is called.
	 */
	private int xloc = 0;
	private int yloc = 0;
	//Labels; their text is set from the field properties
	protected JLabel lFirstName = new JLabel();	
	protected JLabel lLastName = new JLabel();	
	protected JLabel lTitle = new JLabel();	
	protected JLabel lCompany = new JLabel();	
	protected JLabel lDivision = new JLabel();	
	protected JLabel lAddrLine1 = new JLabel();  	
	protected JLabel lAddrLine2 = new JLabel();  	
	protected JLabel lAddrLine3 = new JLabel();  	
	protected JLabel lAddrLine4 = new JLabel();  	
	protected JLabel lCity = new JLabel();		
	protected JLabel lState = new JLabel();	 
	protected JLabel lZipCode = new JLabel();
	protected JLabel lCountry = new JLabel();
	protected JLabel lBusinessPhoneNum = new JLabel();
	protected JLabel lExtension = new JLabel(); 
	protected JLabel lCellPhoneNum = new JLabel();
	protected JLabel lPagerNum = new JLabel();
	protected JLabel lHomePhoneNum = new JLabel();
	protected JLabel lFaxNum = new JLabel();
	protected JLabel lBirthday = new JLabel();
	protected JLabel lEmail = new JLabel();
	protected JLabel lWebsite = new JLabel();		
	protected JLabel lGroup = new JLabel();
	protected JLabel lNotes = new JLabel();
	//RecordFields
	protected final DateRecordField tfBirthday = new DateRecordField(this, true);	
	protected final TextAreaRecordField tfFirstName = new TextAreaRecordField(true);	
	protected final TextAreaRecordField tfLastName = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfTitle = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfCompany = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfDivision = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfAddrLine1 = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfAddrLine2 = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfAddrLine3 = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfAddrLine4 = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfCity = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfState = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfZipCode = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfCountry = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfBusinessPhoneNum = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfExtension = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfCellPhoneNum = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfPagerNum = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfHomePhoneNum = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfFaxNum = new TextAreaRecordField(true);	
	protected final TextAreaRecordField tfEmail = new TextAreaRecordField(true);
	protected final TextAreaRecordField tfWebsite = new TextAreaRecordField(true);
	/**
	 * Stays null until the constructor body builds it from the checked collection.
	 */
	protected GroupRecordField tfGroup = null;
	protected final TextAreaRecordField tfNotes = new TextAreaRecordField(true);	
	//Logger
	protected Logger logger;
	//Parent frame that called this one
	protected MainFrame parentFrame;
	//This is set to true if the user deleted a contact while this frame was open
	protected boolean deleted = false;
	//Used to access the alterable label names for this record/template
	protected HashMap fieldMap = null;
	//Contact collection to which changes made to this record will be made
	protected ContactCollection vContacts;
	//Collection of all contacts that matched the selection in the jlist
	protected ContactCollection matchingContacts;
	//Used to separate a field name and its label for neatness
	protected String spacer = "  ";
}
