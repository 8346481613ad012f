/*
 * Shared base for the password add, duplicate and modify windows. It builds a scrollable form with
 * six labelled fields prefilled from a record and leaves saving to subclasses. Subclass
 * constructors first call the base constructor, which casts the collections and creates the group
 * field. They then call showFrame, which sets the logger, lays out the form and shows it. The
 * action button calls btMutate, and closing the window calls actionPerformed(WindowEvent). Label
 * texts come from the controller's field-property map.
 */
package com.solnolio.pwd.frame;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.GroupRecordField;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.TextAreaRecordField;
import com.solnolio.fyi.database.Field;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.fyi.frame.MutateFrame;
import com.solnolio.pwd.PwdCollection;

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

public abstract class MutatePwdFrame extends MutateFrame {

	/**
	 * Both collections are held as PwdCollection; the constructor's casts throw ClassCastException
	 * for any other FyiCollection.
	 */
	protected PwdCollection vContacts;
	protected PwdCollection matchingContacts;

	public MutatePwdFrame(MainFrame parentFrame, FyiCollection vContacts, FyiCollection matchingContacts) {
		this.parentFrame = parentFrame;
		this.vContacts = (PwdCollection)vContacts;
		this.matchingContacts = (PwdCollection)matchingContacts;
		fieldMap = parentFrame.getController().getFieldProperties();
		// The group field is built against the record collection here, before showFrame lays it
		// out.
		tfGroup = new GroupRecordField(this, vContacts, true);
	}
 
	public void showFrame(String windowTitle, String buttonTitle, Record record) {
		showFrame(windowTitle, buttonTitle, record, false);
	}
	
	/**
	 * renameFields swaps the group field for a plain text area that keeps its text; this must
	 * happen before jbInit adds tfGroup to the panel. Any exception is printed and swallowed, so
	 * the frame may be left partly built.
	 */
	public void showFrame(String windowTitle, String buttonTitle, Record record, boolean renameFields) {
		String tmp = null;
		try {
			if (renameFields) {
				tmp = tfGroup.getText();
				tfGroup = new TextAreaRecordField(true);
				tfGroup.setText(tmp);
			}
			// btMutate logs through this logger, so the logger is null until showFrame has run.
			logger = FyiLogger.getInstance("GUILogger");
			logger.debug("Instantiated a MutateFrame Object");
			jbInit(windowTitle, buttonTitle, record, renameFields);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sizes the frame to the parent less the offsets, clamped to the screen. It then lays out one
	 * label and one field per grid row and makes the frame visible.
	 */
	private void jbInit(String windowTitle, String buttonTitle, Record record, boolean renameFields) throws Exception{
		Dimension recordFieldDim = null;
		Dimension doubleRecordFieldDim = null;
		GridBagConstraints c = new GridBagConstraints();;

		double lowPriority = 0.0;
		double mediumPriority = 0.5;
		double highPriority = 1.0;

		int column1 = 1;
		int column2 = 2;
		int column3 = 3;
		int column4 = 4;
		int y = 0;
		int singleWidth = 1;
		int doubleWidth = 2;
		int tripleWidth = 3;
		int quadroupleWidth = 4;
		int singleHeight = 1;
		int doubleHeight = 2;
		int recordFieldHeight = 30;
		int recordFieldWidth = 0;
		int labelFieldWidth = 100;

		borderTitle = new TitledBorder("");
		btAddNewContact.setText(buttonTitle);
		basePanel.setLayout(basePanelLayout);
		basePanel.setBorder(BorderFactory.createRaisedBevelBorder());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// E.g. an 800x600 parent gives 780x580, and on a 1024x768 screen no clamping occurs.
		Dimension frameSize = new Dimension(parentFrame.getWidth() - WIDTH_OFFSET, 
				parentFrame.getHeight() - HEIGHT_OFFSET);

		// Make sure we don't go past the edges of the screen
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		setSize(frameSize);
		setTitle(windowTitle);
		// Leaves room for the 100-pixel label column plus a 15-pixel margin, e.g. 780 - 100 - 15 =
		// 665.
		recordFieldWidth = frameSize.width - labelFieldWidth - 15;
		recordFieldDim = new Dimension(recordFieldWidth, recordFieldHeight);
		doubleRecordFieldDim = new Dimension(recordFieldWidth, recordFieldHeight*2);
		// A frame as tall or as wide as the screen is pinned to that edge; otherwise it sits half
		// the offset (10 pixels) in.
		if (frameSize.height == screenSize.height) {
			yloc = 0;
		} else {
			yloc = HEIGHT_OFFSET/2;
		}
		if (frameSize.width == screenSize.width) {
			xloc = 0;
		} else {
			xloc = WIDTH_OFFSET/2;
		}
		setLocation(xloc, yloc);
		
		// Each jbInit call adds one listener that forwards to the subclass's btMutate.
		btAddNewContact.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btMutate(e);
			}
		});
		
		// Scrollbars 
		tfUserName.setRows(1);
		tfPwd.setRows(1);
		tfTitle.setRows(1);
		tfUrl.setRows(1);
		tfNotes.setRows(5);
		setScrollbarPolicy(tfUserName, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfPwd, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfTitle, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfUrl, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(tfNotes, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		// y is pre-incremented, so the rows run from 1 to 6; labels sit in column 1 and fields
		// span columns 2 to 4. The label ids do not follow row order: password uses field6 and url
		// uses field3.
		setLabel(lTitle, "field1", column1, ++y, singleWidth, singleHeight,
				lowPriority, lowPriority);
		setRecordField(tfTitle, record.getField("title"), column2, y, tripleWidth,
				singleHeight, lowPriority, lowPriority,
				GridBagConstraints.HORIZONTAL, recordFieldDim);
		
		setLabel(lUserName, "field2", column1, ++y, singleWidth, singleHeight,
				lowPriority, lowPriority);
		setRecordField(tfUserName, record.getField("username"), column2, y, tripleWidth,
				singleHeight, lowPriority, lowPriority,
				GridBagConstraints.HORIZONTAL, recordFieldDim);
		
		setLabel(lPwd, "field6", column1, ++y, singleWidth, singleHeight,
				lowPriority, lowPriority);
		setRecordField(tfPwd, record.getField("password"), column2, y, tripleWidth,
				singleHeight, lowPriority, lowPriority,
				GridBagConstraints.HORIZONTAL, recordFieldDim);
		
		setLabel(lUrl, "field3", column1, ++y, singleWidth, singleHeight,
				lowPriority, lowPriority);
		// The url field gets double height, 60 pixels against 30.
		setRecordField(tfUrl, record.getField("url"), column2, y, tripleWidth,
				singleHeight, lowPriority, lowPriority,
				GridBagConstraints.HORIZONTAL, doubleRecordFieldDim);
		
		setLabel(lGroup, "field5", column1, ++y, singleWidth, singleHeight,
				lowPriority, lowPriority);
		setRecordField(tfGroup, record.getField("group"), column2, y, tripleWidth,
				singleHeight, lowPriority, lowPriority,
				GridBagConstraints.HORIZONTAL, recordFieldDim);
		
		setLabel(lNotes, "field4", column1, ++y, singleWidth, singleHeight,
				lowPriority, lowPriority);
		// Only the notes field takes full weight and fills both ways, so it absorbs extra space
		// when the frame grows.
		setRecordField(tfNotes, record.getField("note"), column2, y, tripleWidth,
		        singleHeight, highPriority, highPriority,
				GridBagConstraints.BOTH, recordFieldDim);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(btAddNewContact);
		// The form scrolls in the centre while the button row stays fixed at the bottom.
		JScrollPane scrollpane = new JScrollPane(basePanel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollpane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setVisible(true);
	}

	private void setScrollbarPolicy(TextAreaRecordField field, int horizontalPolicy, int verticalPolicy) {
		field.setHorizontalScrollBarPolicy(horizontalPolicy);
		field.setVerticalScrollBarPolicy(verticalPolicy);
	}
	
	/**
	 * Wraps the text in new String(...), so a null field value from the record throws
	 * NullPointerException here. The constraints and the panel both take the wrapper's
	 * getComponent(), not the RecordField itself.
	 */
	private void setRecordField(final RecordField recordField, String defaultStr, int	x, int y, int w,	int h,double priorityW,
			double priorityH,int fill, Dimension d) {
		GridBagConstraints c= new GridBagConstraints();
		recordField.setText(new String(defaultStr));
		recordField.setRecordFieldBackground(Color.lightGray);
		recordField.setBorder(BorderFactory.createLoweredBevelBorder());
		recordField.setLineWrap(true);
		recordField.setWrapStyleWord(true);
		// Selecting all on focus lets typing replace a prefilled value.
		recordField.getTextComponent().addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				recordField.selectAll();
			}
		});
		recordField.setPreferredSize(d);
		c.weightx = priorityW;
		c.weighty = priorityH;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.anchor = GridBagConstraints.WEST;
		c.fill = fill;
		basePanelLayout.setConstraints(recordField.getComponent(), c);
		basePanel.add(recordField.getComponent());

	}
	
	/**
	 * The Field is looked up under the template key followed by an id such as "field1". A missing
	 * entry makes getDisplayName throw NullPointerException.
	 */
	private void setLabel(JLabel label, String labelSearchField,int x, int y, int w, int h, double priorityW,
			double priorityH){
		GridBagConstraints c= new GridBagConstraints();
		String templateKey = parentFrame.getController().getTemplateKey();
		Field field = (Field)fieldMap.get(templateKey + labelSearchField);
		label.setText(spacer + field.getDisplayName() + spacer);
		c.weightx= priorityW;
		c.weighty= priorityH;
		c.gridx= x;
		c.gridy= y;
		c.gridwidth= w;
		c.gridheight= h;
		c.anchor= GridBagConstraints.EAST;
		c.fill= GridBagConstraints.NONE;
		basePanelLayout.setConstraints(label, c);
		basePanel.add(label);
	}

	protected void processWindowEvent(WindowEvent e) {
		// The superclass handles the event first; only WINDOW_CLOSING then reaches the subclass's
		// save prompt.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			actionPerformed(e);
		} 
	}
	
	/**
	 * The subclasses' close handlers call this with a null event.
	 */
	public abstract void btMutate(ActionEvent e);
	public abstract void actionPerformed(WindowEvent e);

	private JPanel basePanel = new JPanel();
	private GridBagLayout basePanelLayout = new GridBagLayout();
	private TitledBorder borderTitle;
    private JButton btAddNewContact = new JButton();
    
    /**
     * Pixels by which the frame is smaller than the parent; half of each becomes the frame's
     * offset from the screen edge.
     */
    private int WIDTH_OFFSET = 20;
    private int HEIGHT_OFFSET = 20;
    private int xloc = 0;
    private int yloc = 0;

    // Labels
    protected JLabel lTitle = new JLabel();
    protected JLabel lUserName = new JLabel();
    protected JLabel lPwd = new JLabel();
    protected JLabel lUrl = new JLabel();
    protected JLabel lGroup = new JLabel();
    protected JLabel lNotes = new JLabel();
	
    // Fields
    protected final TextAreaRecordField tfTitle = new TextAreaRecordField(true);
    protected final TextAreaRecordField tfUserName = new TextAreaRecordField(true);
    protected final TextAreaRecordField tfPwd = new TextAreaRecordField(true);
    protected final TextAreaRecordField tfUrl = new TextAreaRecordField(true);
    /**
     * Null until the constructor builds it, and not final because showFrame may replace it.
     */
    protected RecordField tfGroup = null;
    protected final TextAreaRecordField tfNotes = new TextAreaRecordField(true);

	protected Logger logger;
	protected MainFrame parentFrame;
	/**
	 * Passed as the deleted flag to records that the add and duplicate frames build.
	 */
	protected boolean deleted = false;
	protected HashMap fieldMap = null;
	/**
	 * Padding put on both sides of each label's display name.
	 */
	protected String spacer = "  ";
}
