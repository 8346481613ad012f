/*
 * Shows one contact record as a read-only grid of labelled text areas inside a scroll pane. The
 * field map passed to the constructor sets each label's text and the record attribute that each
 * area reads, both looked up by template prefix. `initPanel` builds the grid one row at a time,
 * with `currentRow` advancing between rows. `setRecord` then copies the record's values into the
 * areas and builds a maps query URL for the address area. Titles live in static fields, so
 * building a panel from a field map relabels every panel made after it.
 */
package com.solnolio.contact;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.RecordField;
import com.solnolio.fyi.RecordPanel;
import com.solnolio.fyi.TextAreaRecordField;
import com.solnolio.fyi.UrlRecordField;
import com.solnolio.fyi.database.Field;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.BorderLayout;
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

/**
 * ContactPanel is the representation of a contact - it holds all of the contacts
 * information and displays the details of the contact in a neat and organized way. 
 */
public class ContactPanel extends RecordPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * An empty constructor for creating an instance of this class without
	 * adding any listeners to the fields.  This can be used when printing a 
	 * panel without getting strange clicking behavior.
	 */
	public ContactPanel() {
		// No field map and no window are set, so `initFields` is skipped. Labels take whatever the
		// static titles hold at this moment, and the search names keep their defaults. Every text
		// field is built without the window.
		initPanel(false);
	}
	
	
	/**
	 * Creates a panel using the "default" template.
	 * 
	 * @param window - An instance of the MainFrame.
	 * @param fields - The field properties keyed by template and field name.
	 */
	public ContactPanel(MainFrame window, HashMap fields) {
		// Delegates with the fixed template "default", so each field is looked up under a key such
		// as "default:displayField1".
		this(window, fields, "default");
	}

	/**
	 * Creates a panel using the given template.
	 * 
	 * @param window - An instance of the MainFrame.
	 * @param fields - The field properties keyed by template and field name.
	 * @param template - The template prefix used to look up the fields.
	 */
	public ContactPanel(MainFrame window, HashMap fields, String template) {
		// Field initializers have already run at this point, so the layout, base panel and labels
		// exist. This assignment replaces the "default" set at declaration before any lookups
		// happen.
		this.template = template;
		this.fields = fields;
		this.window = window;
		// `initFields` must run before `initPanel`, because `initPanel` reads the titles that
		// `initFields` writes. It throws if any key is missing, so a bad map stops construction
		// before any components are built.
		initFields(fields);
		initPanel(true);
	}

	/**
	 * A method used to get the JLabel of comboArea1.
	 * 
	 * @return Returns the JLabel of comboArea1.
	 */
	public JLabel getDisplayLabel9() {
		// The getters numbered 9 to 13 return the five combo-area labels in order. The getters
		// numbered 1 to 8 return the display-field labels.
		return lComboArea1;
	}

	/**
	 * A method used to get the JLabel of comboArea2.
	 * 
	 * @return Returns the JLabel of comboArea2.
	 */
	public JLabel getDisplayLabel10() {
		return lComboArea2;
	}

	/**
	 * A method used to get the JLabel of comboArea3.
	 * 
	 * @return Returns the JLabel of comboArea3.
	 */
	public JLabel getDisplayLabel11() {
		return lComboArea3;
	}

	/**
	 * A method used to get the JLabel of comboArea4.
	 * 
	 * @return Returns the JLabel of comboArea4.
	 */
	public JLabel getDisplayLabel12() {
		return lComboArea4;
	}

	/**
	 * A method used to get the JLabel of comboArea5.
	 * 
	 * @return Returns the JLabel of comboArea5.
	 */
	public JLabel getDisplayLabel13() {
		return lComboArea5;
	}

	/**
	 * A method used to get the JLabel of field1.
	 * 
	 * @return Returns the JLabel of field1.
	 */
	public JLabel getDisplayLabel1() {
		return lDisplayField1;
	}

	/**
	 * A method used to get the JLabel of field2.
	 * 
	 * @return Returns the JLabel of field2.
	 */
	public JLabel getDisplayLabel2() {
		return lDisplayField2;
	}

	/**
	 * A method used to get the JLabel of field3.
	 * 
	 * @return Returns the JLabel of field3.
	 */
	public JLabel getDisplayLabel3() {
		return lDisplayField3;
	}

	/**
	 * A method used to get the JLabel of field4.
	 * 
	 * @return Returns the JLabel of field4.
	 */
	public JLabel getDisplayLabel4() {
		return lDisplayField4;
	}

	/**
	 * A method used to get the JLabel of field5.
	 * 
	 * @return Returns the JLabel of field5.
	 */
	public JLabel getDisplayLabel5() {
		return lDisplayField5;
	}

	/**
	 * A method used to get the JLabel of field6.
	 * 
	 * @return Returns the JLabel of field6.
	 */
	public JLabel getDisplayLabel6() {
		return lDisplayField6;
	}

	/**
	 * A method used to get the JLabel of field7.
	 * 
	 * @return Returns the JLabel of field7.
	 */
	public JLabel getDisplayLabel7() {
		return lDisplayField7;
	}

	/**
	 * A method used to get the JLabel of field8.
	 * 
	 * @return Returns the JLabel of field8.
	 */
	public JLabel getDisplayLabel8() {
		return lDisplayField8;
	}

	/**
	 * Each of these getters reads from the map with the literal "default:" prefix, whatever
	 * template this panel was built with. Each returns null if the key is absent, and each throws
	 * a NullPointerException on a panel made by the no-argument constructor, where `fields` is
	 * null.
	 */
	public Field getDisplayField1() {
		return (Field)fields.get("default:displayField1");
	}


	public Field getDisplayField2() {
		return (Field)fields.get("default:displayField2");
	}


	public Field getDisplayField3() {
		return (Field)fields.get("default:displayField3");
	}


	public Field getDisplayField4() {
		return (Field)fields.get("default:displayField4");
	}


	public Field getDisplayField5() {
		return (Field)fields.get("default:displayField5");
	}


	public Field getDisplayField6() {
		return (Field)fields.get("default:displayField6");
	}


	public Field getDisplayField7() {
		return (Field)fields.get("default:displayField7");
	}


	public Field getDisplayField8() {
		return (Field)fields.get("default:displayField8");
	}


	/**
	 * Numbers 9 to 13 continue after the eight display fields and map to comboField1 through
	 * comboField5, matching the label getters.
	 */
	public Field getDisplayField9() {
		return (Field)fields.get("default:comboField1");
	}


	public Field getDisplayField10() {
		return (Field)fields.get("default:comboField2");
	}


	public Field getDisplayField11() {
		return (Field)fields.get("default:comboField3");
	}


	public Field getDisplayField12() {
		return (Field)fields.get("default:comboField4");
	}


	public Field getDisplayField13() {
		return (Field)fields.get("default:comboField5");
	}

	/**
	 * Fills the label titles and the record attribute names from the field map. The 14 keys are
	 * the five combo fields, the eight display fields and modifiedDate. Each lookup either
	 * succeeds or throws, so the method never leaves a half-filled set behind without an
	 * exception.
	 */
	private void initFields(HashMap fields) {
        
        // Each title is padded with one space on each side. For example, a display name "Phone"
        // becomes " Phone ".
        String spacer = " ";
        
		// These title fields are static, so the new values also change the labels of every
		// ContactPanel built afterwards, including those from the no-argument constructor.
		strComboArea1Title = spacer + getTitle(fields, "comboField1") + spacer;
		strComboArea2Title = spacer + getTitle(fields, "comboField2") + spacer;
		strComboArea3Title = spacer + getTitle(fields, "comboField3") + spacer;
		strComboArea4Title = spacer + getTitle(fields, "comboField4") + spacer;
		strComboArea5Title = spacer + getTitle(fields, "comboField5") + spacer;
		strField1Title = spacer + getTitle(fields, "displayField1") + spacer;
		strField2Title = spacer + getTitle(fields, "displayField2") + spacer;
		strField3Title = spacer + getTitle(fields, "displayField3") + spacer;
		strField4Title = spacer + getTitle(fields, "displayField4") + spacer;
		strField5Title = spacer + getTitle(fields, "displayField5") + spacer;
		strField6Title = spacer + getTitle(fields, "displayField6") + spacer;
		strField7Title = spacer + getTitle(fields, "displayField7") + spacer;
		strField8Title = spacer + getTitle(fields, "displayField8") + spacer;
		// The modified-date title is an instance field, unlike the other titles, so it affects
		// only this panel.
		strModifiedDateTitle = spacer + getTitle(fields, "modifiedDate") + spacer;
		
		// The search names are the attribute keys later passed to `Record.getField` in
		// `setRecord`. These values replace the declared defaults.
		strComboArea1Search  = getSearchField(fields, "comboField1");
		strComboArea2Search  = getSearchField(fields, "comboField2");
		strComboArea3Search  = getSearchField(fields, "comboField3");
		strComboArea4Search  = getSearchField(fields, "comboField4");
		strComboArea5Search  = getSearchField(fields, "comboField5");
		strField1Search  = getSearchField(fields, "displayField1");
		strField2Search  = getSearchField(fields, "displayField2");
		strField3Search  = getSearchField(fields, "displayField3");
		strField4Search  = getSearchField(fields, "displayField4");
		strField5Search  = getSearchField(fields, "displayField5");
		strField6Search  = getSearchField(fields, "displayField6");
		strField7Search  = getSearchField(fields, "displayField7");
		strField8Search  = getSearchField(fields, "displayField8");
		strModifiedDateSearch  = getSearchField(fields, "modifiedDate");

	}

	/**
	 * Builds the key as template + ":" + key. For example, template "default" and key "city" give
	 * "default:city". It returns that field's display name.
	 */
	private String getTitle(HashMap map, String key) {
		
		Field field = null;
		field = (Field)map.get(this.template + ":" + key);
		if (field != null) {
			return field.getDisplayName();
		} else {
			// A missing entry is fatal. The user sees the message through the main window, then a
			// RuntimeException stops the constructor. With no window set, the call itself would
			// fail on null first.
			window.showErrorMessage(new String[] {"Field properties don't exist for: " + key,
					                              "Is the fields.txt file properly installed?"});
			throw(new RuntimeException("Unable to start application."));
		}
	}
	
	/**
	 * Uses the same key scheme and failure path as `getTitle`, but returns the attribute name the
	 * record is searched by.
	 */
	private String getSearchField(HashMap map, String key) {
		Field field = null;
		field = (Field)map.get(this.template + ":" + key);
		if (field != null) {
			return field.getSearchField();
		} else {
			window.showErrorMessage(new String[] {"Field properties don't exist for: " + key,
		                                          "Is the fields.txt file properly installed?"});
			throw(new RuntimeException("Unable to start application."));
		}
	}
	
	/**
	 * Places labels and fields on a `GridBagLayout` in `basePanel`, top to bottom, and wraps the
	 * panel in a scroll pane. `addListeners` only selects which `TextAreaRecordField` constructor
	 * is used, with or without the window. This method assumes `currentRow` is still 0, so it is
	 * called once per instance.
	 */
	private void initPanel(boolean addListeners) {

		// Minimum and preferred sizes in pixels. The "2" pair is used for wide single-row areas,
		// the "3" pair for the tall notes area and the "4" pair for the modified date.
		Dimension lMSize = new Dimension(110, 20);
		Dimension lPSize = new Dimension(110, 25);
		Dimension tfMSize = new Dimension(160, 20);
		Dimension tfPSize = new Dimension(210, 25);
		Dimension tfMSize2 = new Dimension(400, 35);
		Dimension tfPSize2 = new Dimension(505, 40);
		Dimension tfMSize3 = new Dimension(400, 80);
		Dimension tfPSize3 = new Dimension(505, 100);
		Dimension tfMSize4 = new Dimension(400, 25);
		Dimension tfPSize4 = new Dimension(505, 35);

		// Grid columns 0 to 3: labels go in columns 0 and 2, and fields go in columns 1 and 3. A
		// field spanning three columns fills columns 1 to 3.
		int column1 = 0;
		int column2 = 1;
		int column3 = 2;
		int column4 = 3;

		int singleColumn = 1;
		int tripleColumn = 3;

		int singleHeight = 1;
		int doubleHeight = 2;
		int tripleHeight = 3;

		// These are used as `GridBagConstraints` weights. A higher weight takes a larger share of
		// extra space when the panel is resized. Labels always get weight 0.
		double lowPriority = 0.0;
		double mediumPriority = 0.5;
		double highPriority = 1.0;

		// `layout` is the same object later used to set constraints on each child. The constraints
		// only take effect because this panel uses that layout instance.
		basePanel.setLayout(layout);
		scrollPane = new JScrollPane(basePanel);
		scrollPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        // The logger must be set before the first `initLabel` or `initRecordField` call, because
        // both log through it.
        logger = FyiLogger.getInstance("GUILogger");
        logger.debug("Instantiated a new ContactPanel.");

		if (addListeners) {
			taComboArea1 = new TextAreaRecordField(false, window);
			taComboArea2 = new TextAreaRecordField(false, window);
			// The address and website areas are URL fields in both branches and always receive the
			// window reference.
			taComboArea3 = new UrlRecordField(window, false);
			taComboArea4 = new UrlRecordField(window, false);
			taComboArea5 = new TextAreaRecordField(false, window);
			taField1 = new TextAreaRecordField(false, window);
			taField2 = new TextAreaRecordField(false, window);
			taField3 = new TextAreaRecordField(false, window);
			taField4 = new TextAreaRecordField(false, window);
			taField5 = new TextAreaRecordField(false, window);
			taField6 = new TextAreaRecordField(false, window);
			taField7 = new TextAreaRecordField(false, window);
			taField8 = new TextAreaRecordField(false, window);
			taModifiedDate = new TextAreaRecordField(false, window);
		} else {
			taComboArea1 = new TextAreaRecordField(false);
			taComboArea2 = new TextAreaRecordField(false);
			taComboArea3 = new UrlRecordField(window, false);
			taComboArea4 = new UrlRecordField(window, false);
			taComboArea5 = new TextAreaRecordField(false);
			taField1 = new TextAreaRecordField(false);
			taField2 = new TextAreaRecordField(false);
			taField3 = new TextAreaRecordField(false);
			taField4 = new TextAreaRecordField(false);
			taField5 = new TextAreaRecordField(false);
			taField6 = new TextAreaRecordField(false);
			taField7 = new TextAreaRecordField(false);
			taField8 = new TextAreaRecordField(false);
			taModifiedDate = new TextAreaRecordField(false);
		}

		// The combo areas may scroll vertically when their text overflows, but they never scroll
		// sideways. Line wrapping is turned on in `initRecordField`.
		setScrollbarPolicy(taComboArea1, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(taComboArea2, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(taComboArea3, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(taComboArea4, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		setScrollbarPolicy(taComboArea5, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Fields 1 to 7 show no scrollbars at all.
		setScrollbarPolicy(taField1,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		setScrollbarPolicy(taField2,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		setScrollbarPolicy(taField3,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		setScrollbarPolicy(taField4,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		setScrollbarPolicy(taField5,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		setScrollbarPolicy(taField6,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		setScrollbarPolicy(taField7,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		// Field 8 gets a vertical scrollbar when needed, and it also gets the wider "2" size
		// below.
		setScrollbarPolicy(taField8, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Row trace: combo areas 1 to 3 sit at rows 0, 2 and 4, each two rows high. Field pairs
		// 1/2, 3/4 and 5/6 sit at rows 6, 7 and 8. Field 7 is at row 9, field 8 at 10, and combo 4
		// at 11. Combo 5 fills rows 12 to 14, and the modified date is at row 15.
		initLabel(lComboArea1, strComboArea1Title, column1, singleColumn, doubleHeight,
				lMSize, lPSize);
		initRecordField(taComboArea1, emptyStr, true, column2, tripleColumn,
				doubleHeight, highPriority, mediumPriority,
				tfMSize2, tfPSize2);
        // Advancing by the height of the row just placed keeps the next row from overlapping it.
        // Both the label and the field of a row must be added before this call, because both read
        // `currentRow`.
        incrementRow(doubleHeight);
		initLabel(lComboArea2, strComboArea2Title, column1, singleColumn, doubleHeight,
				lMSize, lPSize);
		initRecordField(taComboArea2, emptyStr, true, column2, tripleColumn,
				doubleHeight, highPriority, mediumPriority,
				tfMSize2, tfPSize2);
        incrementRow(doubleHeight);
		initLabel(lComboArea3, strComboArea3Title, column1, singleColumn, doubleHeight,
				lMSize, lPSize);
		initRecordField(taComboArea3, emptyStr, true, column2, tripleColumn,
				doubleHeight, highPriority, mediumPriority,
				tfMSize2, tfPSize2);
		incrementRow(doubleHeight);
		// Two label/field pairs share this row: columns 0 and 1, then columns 2 and 3.
		initLabel(lDisplayField1, strField1Title, column1, singleColumn, singleHeight, lMSize,
				lPSize);
		initRecordField(taField1, emptyStr, true, column2, singleColumn,
				singleHeight, mediumPriority, lowPriority, tfMSize,
				tfPSize);
		initLabel(lDisplayField2, strField2Title, column3, singleColumn, singleHeight, lMSize,
				lPSize);
		initRecordField(taField2, emptyStr, true, column4, singleColumn,
				singleHeight, mediumPriority, lowPriority, tfMSize,
				tfPSize);
        incrementRow(singleHeight);
		initLabel(lDisplayField3, strField3Title, column1, singleColumn, singleHeight, lMSize,
				lPSize);
		initRecordField(taField3, emptyStr, true, column2, singleColumn,
				singleHeight, mediumPriority, lowPriority, tfMSize,
				tfPSize);
		initLabel(lDisplayField4, strField4Title, column3, singleColumn, singleHeight, lMSize,
				lPSize);
		initRecordField(taField4, emptyStr, true, column4, singleColumn,
				singleHeight, mediumPriority, lowPriority, tfMSize,
				tfPSize);
		incrementRow(singleHeight);
		initLabel(lDisplayField5, strField5Title, column1, singleColumn, singleHeight, lMSize,
				lPSize);
		initRecordField(taField5, emptyStr, true, column2, singleColumn,
				singleHeight, mediumPriority, lowPriority, tfMSize,
				tfPSize);
		initLabel(lDisplayField6, strField6Title, column3, singleColumn, singleHeight, lMSize,
				lPSize);
		initRecordField(taField6, emptyStr, true, column4, singleColumn,
				singleHeight, mediumPriority, lowPriority, tfMSize,
				tfPSize);
        incrementRow(singleHeight);
		initLabel(lDisplayField7, strField7Title, column1, singleColumn, singleHeight, lMSize,
				lPSize);
		// Field 7 has no partner in its row, so its field spans columns 1 to 3.
		initRecordField(taField7, emptyStr, true, column2, tripleColumn,
				singleHeight, mediumPriority, lowPriority, tfMSize,
				tfPSize);
        incrementRow(singleHeight);
		initLabel(lDisplayField8, strField8Title, column1, singleColumn, singleHeight, lMSize,
				lPSize);
		initRecordField(taField8, emptyStr, true, column2, tripleColumn,
				singleHeight, mediumPriority, lowPriority, tfMSize2,
				tfPSize2);
        incrementRow(singleHeight);
		initLabel(lComboArea4, strComboArea4Title, column1, singleColumn, singleHeight, lMSize,
				lPSize);
		// The website area is the only field without select-all on focus. A weighty of 0 keeps its
		// height fixed when the panel is resized.
		initRecordField(taComboArea4, emptyStr, false, column2, tripleColumn,
				singleHeight, highPriority, lowPriority,
				tfMSize2, tfPSize2);
        incrementRow(singleHeight);
		initLabel(lComboArea5, strComboArea5Title, column1, singleColumn, tripleHeight,
				lMSize, lPSize);
		// The notes area is three rows high and has weight 1.0 on both axes, so it takes the
		// largest share of extra space.
		initRecordField(taComboArea5, emptyStr, true, column2, tripleColumn,
				tripleHeight, highPriority, highPriority,
				tfMSize3, tfPSize3);
        incrementRow(tripleHeight);
        // The modified date is the last row, so no `incrementRow` call follows it.
        initLabel(lModifiedDate, strModifiedDateTitle, column1, singleColumn, singleHeight, lMSize,
            lPSize);
        initRecordField(taModifiedDate, emptyStr, true, column2, tripleColumn,
            singleHeight, mediumPriority, mediumPriority, tfMSize4,
            tfPSize4);
		
		// The panel itself holds only the scroll pane, which fills the center. All field
		// components live in `basePanel`.
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

    /**
     * Adds the height to `currentRow` and returns the new row. Callers here ignore the return
     * value.
     */
    private int incrementRow(int height) {
        currentRow += height;
        return currentRow;
    }

	/**
	 * Configures one field as a read-only, grey, word-wrapped area at (x, `currentRow`) spanning w
	 * by h cells, then adds it to `basePanel`. The parameter is final so that the anonymous focus
	 * listener can capture it.
	 */
	private void initRecordField(final RecordField recordField, String defaultStr,
			boolean setSelectedOnFocus, int x, int w, int h,
			double priorityW, double priorityH, Dimension mSize,
			Dimension pSize) {
		
		GridBagConstraints basePanelConstraints = new GridBagConstraints();
		logger.debug(
                "Setting TextAreaRecordField on the ContactPanel with " +
                "x, y, w, h = ("+ 
                x +", " + currentRow + ", " + w + ", " + h + ").");
		// `defaultStr` is always `emptyStr` here, so each field starts blank until `setRecord`
		// fills it.
		recordField.setText(new String(defaultStr));
		recordField.setEditable(false);
		recordField.setRecordFieldBackground(Color.lightGray);
		recordField.setLineWrap(true);
		recordField.setWrapStyleWord(true);
		recordField.setMinimumSize(mSize);
		recordField.setPreferredSize(pSize);
		basePanelConstraints.weightx = priorityW;
		basePanelConstraints.weighty = priorityH;
		basePanelConstraints.gridx = x;
		basePanelConstraints.gridy = currentRow;
		basePanelConstraints.gridwidth = w;
		basePanelConstraints.gridheight = h;
		// The field is anchored to the west and fills both ways, so it stretches to its cells.
		// Labels use the opposite choices in `initLabel`.
		basePanelConstraints.anchor = GridBagConstraints.WEST;
		basePanelConstraints.fill = GridBagConstraints.BOTH;
		basePanelConstraints.ipadx = 2;
		basePanelConstraints.ipady = 2;

		// Constraints are set on `getComponent()`, which is also what gets added to the panel. The
		// focus listener goes on `getTextComponent()`, which receives keyboard focus.
		layout.setConstraints(recordField.getComponent(),
				basePanelConstraints);

		if (setSelectedOnFocus) {
    		// Selecting all text on focus lets the user copy a whole value from the non-editable
    		// field with one click.
    		recordField.getTextComponent().addFocusListener(new FocusAdapter() {
    			public void focusGained(FocusEvent event) {
    				recordField.selectAll();
    			}
    		});
		}

		basePanel.add(recordField.getComponent());
	}

	/**
	 * Places a blue, top-aligned label at (x, `currentRow`). It has no fill and zero weight, so it
	 * keeps its preferred size and sits flush right against its field.
	 */
	private void initLabel(JLabel label, String labelStr, int x, int w,
			int h, Dimension mSize, Dimension pSize) {
		
		GridBagConstraints basePanelConstraints = new GridBagConstraints();
        logger.debug(
                "Setting JLabel on the ContactPanel with x, y, w, h, " +
                "priority = ("+ 
                x + ", " + currentRow + ", " + w + ", " + h +").");
		label.setText(labelStr);
		label.setForeground(foregroundColor);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setMinimumSize(mSize);
		label.setPreferredSize(pSize);
		basePanelConstraints.weightx = 0;
		basePanelConstraints.weighty = 0;
		basePanelConstraints.gridx = x;
		basePanelConstraints.gridy = currentRow;
		basePanelConstraints.gridwidth = w;
		basePanelConstraints.gridheight = h;
		basePanelConstraints.anchor = GridBagConstraints.EAST;
		basePanelConstraints.fill = GridBagConstraints.NONE;
		basePanelConstraints.ipadx = 2;
		basePanelConstraints.ipady = 2;

		layout.setConstraints(label, basePanelConstraints);

		basePanel.add(label);
	}


	/**
	 * Returns the record last given to `setRecord`, or null if none has been set yet.
	 */
	public Record getRecord() {
		return (this.contact);
	}

	/**
	 * Fills the panel and then uses the record's "fullName" value as the title of tab `index`, so
	 * the tab and the content stay in step.
	 */
	public void setRecordOnTabbedPane(Record record, JTabbedPane parent,
			int index) {
		setRecord(record);
		parent.setTitleAt(index, record.getField("fullName"));
	}

	/**
	 * Copies the record's values into every area, using the search names resolved at construction.
	 * The cast means a record that is not a ContactRecord throws a ClassCastException before any
	 * field changes.
	 */
	public void setRecord(Record record) {

		String strComboArea1 = null;
		String strComboArea2 = null;
		String strComboArea3 = null;
		String strComboArea4 = null;
		String strComboArea5 = null;
		String strField1 = null;
		String strField2 = null;
		String strField3 = null;
		String strField4 = null;
		String strField5 = null;
		String strField6 = null;
		String strField7 = null;
		String strField8 = null;
        String strModifiedDate = null;

		// `contact` must be set before `getGoogleAddressUrl` is called below, because that method
		// reads the address parts from it.
		this.contact = (ContactRecord) record;

		// `setField` turns an empty value into blank padding. It expects non-null strings, because
		// a null return from `getField` would throw when its length is read.
		strComboArea1 = setField(record.getField(strComboArea1Search));
		strComboArea2 = setField(record.getField(strComboArea2Search));
		strComboArea3 = setField(record.getField(strComboArea3Search));
		strComboArea4 = setField(record.getField(strComboArea4Search));
		strComboArea5 = setField(record.getField(strComboArea5Search));
		strField1 = setField(record.getField(strField1Search));
		strField2 = setField(record.getField(strField2Search));
		strField3 = setField(record.getField(strField3Search));
		strField4 = setField(record.getField(strField4Search));
		strField5 = setField(record.getField(strField5Search));
		strField6 = setField(record.getField(strField6Search));
		strField7 = setField(record.getField(strField7Search));
		strField8 = setField(record.getField(strField8Search));
        strModifiedDate = setField(record.getField(strModifiedDateSearch));
		
		this.taComboArea1.setText(strComboArea1);
		this.taComboArea2.setText(strComboArea2);
		this.taComboArea3.setText(strComboArea3);
		// The address area shows the stored address text, but its link points to a maps query
		// built from the separate address parts.
		this.taComboArea3.setUrl(getGoogleAddressUrl());
		this.taComboArea4.setText(strComboArea4);
		this.taComboArea5.setText(strComboArea5);
		this.taField1.setText(strField1);
		this.taField2.setText(strField2);
		this.taField3.setText(strField3);
		this.taField4.setText(strField4);
		this.taField5.setText(strField5);
		this.taField6.setText(strField6);
		this.taField7.setText(strField7);
		this.taField8.setText(strField8);
        this.taModifiedDate.setText(strModifiedDate);

		// Re-validates the layout after the text changes so that area sizes and scrollbars update.
		validate();
	}

    /**
     * A method that builds a google address url from the address information
     * in the contact.
	 * @return String version of the url used to query google with the details
	 * of this contact.
	 */
	private String getGoogleAddressUrl() {

		// `addSeparator` becomes true once any part has been written, so a "+" goes only between
		// non-empty parts and never leads the query.
		StringBuffer url = null;
		String curAddressLine = null;
		boolean addSeparator = false;
		
		// Returns null when no record has been set, since there are no address parts to read.
		if (contact != null) {
		
			// This is the maps search endpoint. The query text is appended after "q=".
			url = new StringBuffer("http://maps.google.com/maps?q=");
	
			// First line of the address.
			curAddressLine = contact.getField("addressLine1");
			// Each part has its whitespace runs replaced by "+". An empty part is skipped
			// entirely. A null part would throw here.
			if (curAddressLine.length() > 0) {
				url.append(curAddressLine.replaceAll("\\s+", "+"));
				addSeparator = true;
			}
			
			// Example: addressLine1 "12 Main St", city "" and state "OH" produce a query of
			// "12+Main+St+OH". The empty city adds neither a value nor a separator.
			curAddressLine = contact.getField("city");
			if (curAddressLine.length() > 0) {
				if (addSeparator) {
					url.append("+");
				}
				url.append(curAddressLine.replaceAll("\\s+", "+"));
				addSeparator = true;
			}
			
			curAddressLine = contact.getField("state");
			if (curAddressLine.length() > 0) {
				if (addSeparator) {
					url.append("+");
				}
				url.append(curAddressLine.replaceAll("\\s+", "+"));
				addSeparator = true;
			}
	
			curAddressLine = contact.getField("zipCode");
			if (curAddressLine.length() > 0) {
				if (addSeparator) {
					url.append("+");
				}
				url.append(curAddressLine.replaceAll("\\s+", "+"));
				addSeparator = true;
			}
			
			curAddressLine = contact.getField("country");
			if (curAddressLine.length() > 0) {
				if (addSeparator) {
					url.append("+");
				}
				url.append(curAddressLine.replaceAll("\\s+", "+"));
				addSeparator = true;
			}
			
			// If every part is empty, the result is the endpoint with an empty query.
			return url.toString();
			
		} else {
			return null;
		}
		
	}

	/**
	 * Maps an empty value to `EMPTY_FIELD`, eight spaces, and passes any other value through
	 * unchanged.
	 */
	private String setField(String contactField) {
		if (contactField.length() == 0) {
			return EMPTY_FIELD;
		} else {
			return contactField;
		}
	}

	/**
	 * Each getter casts the field's text component to `JTextArea`. The cast fails if a field's
	 * text component is some other type.
	 */
	public JTextArea getComboArea1() {
		return (JTextArea) taComboArea1.getTextComponent();
	}

	public JTextArea getComboArea2() {
		return (JTextArea) taComboArea2.getTextComponent();
	}

	public JTextArea getTaComboArea3() {
		return (JTextArea) taComboArea3.getTextComponent();
	}

	public JTextArea getComboArea4() {
		return (JTextArea) taComboArea4.getTextComponent();
	}

	public JTextArea getComboArea5() {
		return (JTextArea) taComboArea5.getTextComponent();
	}

	public JTextArea getTaField1() {
		return (JTextArea) taField1.getTextComponent();
	}

	public JTextArea getTaField2() {
		return (JTextArea) taField2.getTextComponent();
	}

	public JTextArea getTaField4() {
		return (JTextArea) taField4.getTextComponent();
	}

	public JTextArea getTaField3() {
		return (JTextArea) taField3.getTextComponent();
	}

	public JTextArea getTaField5() {
		return (JTextArea) taField5.getTextComponent();
	}

	public JTextArea getTaField6() {
		return (JTextArea) taField6.getTextComponent();
	}

	public JTextArea getTaField7() {
		return (JTextArea) taField7.getTextComponent();
	}

	public JTextArea getTaField8() {
		return (JTextArea) taField8.getTextComponent();
	}

	/**
	 * Before printing, shortens long link text in the two URL fields using the given graphics
	 * context. The null checks cover calls made before those fields exist.
	 */
	public void prettyPrint(Graphics graphics) {
		if (taComboArea3 != null) {
			taComboArea3.truncateLongDisplayUrls(graphics);
		}
		if (taComboArea4 != null) {
			taComboArea4.truncateLongDisplayUrls(graphics);
		}
	}
	
	/**
	 * The map of Field objects keyed "template:name". It is null on panels made by the no-argument
	 * constructor.
	 */
	private HashMap fields = null;
	private GridBagLayout layout = new GridBagLayout();
	/**
	 * Set only by `setRecord`. Both `getRecord` and the address URL read it.
	 */
	private ContactRecord contact = null;
	private Logger logger = null;

	private JLabel lComboArea1 = new JLabel();
	private JLabel lComboArea2 = new JLabel();
	private JLabel lComboArea3 = new JLabel();
	private JLabel lComboArea4 = new JLabel();
	private JLabel lComboArea5 = new JLabel();
	private JLabel lDisplayField1 = new JLabel();
	private JLabel lDisplayField2 = new JLabel();
	private JLabel lDisplayField3 = new JLabel();
	private JLabel lDisplayField4 = new JLabel();
	private JLabel lDisplayField5 = new JLabel();
	private JLabel lDisplayField6 = new JLabel();
	private JLabel lDisplayField7 = new JLabel();
	private JLabel lDisplayField8 = new JLabel();
    private JLabel lModifiedDate = new JLabel();

	/**
	 * Holds the whole grid. Only this panel sits inside the scroll pane.
	 */
	private JPanel basePanel = new JPanel();
	private JScrollPane scrollPane = null;

	private TextAreaRecordField taComboArea1 = null;
	private TextAreaRecordField taComboArea2 = null;
	/**
	 * The address and website areas are `UrlRecordField`s, the only fields `prettyPrint` touches.
	 */
	private UrlRecordField taComboArea3 = null;
	private UrlRecordField taComboArea4 = null;
	private TextAreaRecordField taComboArea5 = null;
	private TextAreaRecordField taField1 = null;
	private TextAreaRecordField taField2 = null;
	private TextAreaRecordField taField3 = null;
	private TextAreaRecordField taField4 = null;
	private TextAreaRecordField taField5 = null;
	private TextAreaRecordField taField6 = null;
	private TextAreaRecordField taField7 = null;
	private TextAreaRecordField taField8 = null;
    private TextAreaRecordField taModifiedDate = null;

	private MainFrame window = null;

	/**
	 * The grid row being filled. `incrementRow` advances it, and both init helpers read it.
	 */
	private int currentRow = 0;
	/**
	 * Prefix for field-map keys. It is overwritten by the three-argument constructor before any
	 * lookup.
	 */
	private String template = "default";
		
	// These are the titles drawn at screen for each field - they are static
	// and therefore shared by all panels.
	private static String strComboArea1Title = " Title ";
	private static String strComboArea2Title = " Email ";
	private static String strComboArea3Title = " Address ";
	private static String strComboArea4Title = " Website ";
	private static String strComboArea5Title = " Notes ";
	private static String strField1Title = " Phone ";
	private static String strField2Title = " Extension ";
	private static String strField3Title = " Fax ";
	private static String strField4Title = " Pager ";
	private static String strField5Title = " Cell Phone ";
	private static String strField6Title = " Birthday ";
	private static String strField7Title = " Home Phone ";
	private static String strField8Title = " Group ";
	
	/**
	 * Shown in place of empty values. It is eight spaces rather than an empty string, so an empty
	 * field still shows as a visibly sized blank.
	 */
	private static String EMPTY_FIELD = "        ";
	
	// These are the attributes from the ContactRecord
	private String strComboArea1Search = "fullTitle";
	/**
	 * These defaults are used as-is only on panels made by the no-argument constructor. Otherwise
	 * `initFields` replaces them from the field map.
	 */
	private String strComboArea2Search = "email";
	private String strComboArea3Search = "mailAddress";
	private String strComboArea4Search = "website";
	private String strComboArea5Search = "note";
	private String strField1Search = "busPhoneNum";
	private String strField2Search = "busPhoneExtension";
	private String strField3Search = "faxNum";
	private String strField4Search = "pagerNum";
	private String strField5Search = "cellPhoneNum";
	private String strField6Search = "birthday";
	private String strField7Search = "homePhoneNum";
	private String strField8Search = "group";
	private String strModifiedDateSearch = "modifiedDate";
	/**
	 * This is an instance field, so unlike the other titles it is not shared across panels.
	 */
	private String strModifiedDateTitle = " Modified Date ";
    
    /**
     * The colour of every label's text.
     */
    private static final Color foregroundColor = Color.blue;
	private static final String emptyStr = "";
}
