/*
 * Shows a record's comma-separated groups in a read-only text area and, when built editable, adds
 * an edit button that opens a group chooser dialog. The constructor stores the parent window and
 * the record collection, then sets the editable flag before calling initPanel, which picks the
 * layout from that flag. handleEdit gathers every distinct group token across all records, sorts
 * them, and hands them to the dialog together with the groups currently in the text area. setValue
 * fills the text area from a GroupValueObject.
 */
package com.solnolio.fyi;

import com.solnolio.fyi.database.GroupValueObject;
import com.solnolio.fyi.database.ValueObject;
import com.solnolio.fyi.dialog.GroupChooserDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

public class GroupRecordField
    extends RecordField
{
    public GroupRecordField(Window window, FyiCollection records, boolean isEditable)
    {
        super();

        this.window = window;
        this.records = records;
        // The flag must be stored before initPanel runs, because initPanel reads it to decide
        // whether to add the edit button; a later setEditable call only changes the flag and does
        // not rebuild the panel.
        this.setEditable(isEditable);
        this.initPanel();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.solnolio.fyi.RecordField#selectAll()
     */
    @Override
    public void selectAll()
    {
        taGroup.selectAll();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.solnolio.fyi.RecordField#getTextComponent()
     */
    @Override
    public JTextComponent getTextComponent()
    {
        return taGroup;
    }

    /**
     * Returns the panel itself, not the inner text area.
     */
    public java.awt.Component getComponent()
    {
        return GroupRecordField.this;
    }

    /**
     * Set minimum size
     */
    public void setMinimumSize(Dimension d)
    {
        super.setMinimumSize(d);
    }

    /**
     * Get minimum size
     */
    public Dimension getMinimumSize()
    {
        return super.getMinimumSize();
    }

    /**
     * Get preferred size
     */
    public Dimension getPreferredSize()
    {
        return super.getPreferredSize();
    }

    /**
     * Set preferred size
     */
    public void setPreferredSize(Dimension d)
    {
        super.setPreferredSize(d);
    }

    /**
     * Only records the flag; taGroup stays non-editable either way.
     */
    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public String getText()
    {
        return this.taGroup.getText();
    }

    public void setText(String fieldStr)
    {
        this.taGroup.setText(fieldStr);
    }

    public void setLineWrap(boolean lineWrap)
    {
        this.taGroup.setLineWrap(lineWrap);
    }

    public void setWrapStyleWord(boolean wordWrapStyle)
    {
        this.taGroup.setWrapStyleWord(wordWrapStyle);
    }

    public void setRecordFieldBackground(java.awt.Color c)
    {
        this.taGroup.setBackground(c);
        // btnPanel is colored even in the read-only layout, where it is never added to the panel.
        this.btnPanel.setBackground(c);
    }

    private void initPanel()
    {
        // Users cannot type into the area; its text changes only through setText or setValue.
        this.taGroup.setEditable(false);

        setLayout(new BorderLayout());

        // Both branches wrap basePanel in a new scroll pane stored through setScrollPane, which
        // the RecordField scrollbar policy setters rely on; the editable branch also puts the edit
        // button at the top of a panel on the west side.
        if (!editable)
        {
            this.setScrollPane(new JScrollPane());
            this.basePanel.setLayout(new BorderLayout());
            this.getScrollPane().setViewportView(basePanel);
            setLayout(new BorderLayout());
            this.basePanel.add(taGroup, BorderLayout.CENTER);
            add(getScrollPane(), BorderLayout.CENTER);
        }
        else
        {
            this.setScrollPane(new JScrollPane());
            this.basePanel.setLayout(new BorderLayout());
            this.getScrollPane().setViewportView(basePanel);
            setLayout(new BorderLayout());
            this.btnPanel.setLayout(new BorderLayout());
            this.btnPanel.add(btEdit, BorderLayout.NORTH);
            this.basePanel.add(taGroup, BorderLayout.CENTER);
            this.basePanel.add(btnPanel, BorderLayout.WEST);
            add(this.getScrollPane(), BorderLayout.CENTER);

            btEdit.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    handleEdit();
                }
            });
        }
    }

    /**
     * For records with groups "a,b,c" and "a,b,d" and the text "a,b", the dialog receives all
     * groups [a,b,c,d] and current groups [a,b].
     */
    public void handleEdit()
    {
        HashSet uniqueRecords = new HashSet();
        Vector allFields = new Vector();
        Vector matchingFields = new Vector();
        Record item = null;
        String parseStr = null;
        StringTokenizer st = null;
        GroupChooserDialog gcd = null;
        this.logger.debug("Opening a group chooser dialog");

        // Assume we have a field with "a,b,c"
        // and another with "a,b,d", and that they've
        // been entered into the text area as "a,b";
        // when the group chooser opens, we need
        // the popup to show "a,b,c,d" as
        // possible groups, and check "a,b" as
        // items to check in the list of possible
        // groups.

        // first we create a collection of all possible
        // fieldparms
        for (int i = 0; i < this.records.size(); i++)
        {
            // records is read here, so it must hold a collection, and each record's "group" field
            // must be non-null, whenever handleEdit runs.
            item = (Record) records.get(i);
            parseStr = item.getField("group");

            if (parseStr.length() > 0)
            {
                // Tokens are split on commas only and not trimmed, so "a, b" yields "a" and " b"
                // as different groups; the HashSet drops duplicates across records.
                st = new StringTokenizer(parseStr, ",");

                while (st.hasMoreTokens())
                    uniqueRecords.add(st.nextToken());
            }
        }

        // create a list of all possible fields
        // which may be categorized
        Iterator iter = uniqueRecords.iterator();

        while (iter.hasNext())
        {
            parseStr = (String) iter.next();
            // The following Collections.sort requires FieldElement to be Comparable, or it throws
            // ClassCastException.
            allFields.add(new FieldElement(parseStr));
        }

        // sort the elements
        Collections.sort(allFields);

        // create list of all current fieldparms
        st = new StringTokenizer(getText(), ",");

        while (st.hasMoreTokens())
        {
            // An empty text area gives an empty list of current groups.
            matchingFields.add(new FieldElement(st.nextToken()));
        }

        // create a fieldparms chooser dialog

        if (this.window instanceof JFrame)
            gcd = new GroupChooserDialog((JFrame) this.window, "Select Groups", GroupRecordField.this, allFields, matchingFields);
        else if (this.window instanceof JDialog)
            gcd = new GroupChooserDialog((JDialog) this.window, "Select Groups", GroupRecordField.this, allFields, matchingFields);
        else
        {
            // For a parent that is neither a JFrame nor a JDialog, no dialog is shown and the
            // method returns after logging.
            this.logger.error("Don't know how to create a ReminderRecordField with a parent type of: " + this.window.getClass().getName());
            return;
        }

        // set the field
        gcd.run();
    }

    public void setValue(ValueObject vo)
    {
        GroupValueObject gvo = null;
        String groupStr = null;

        // A null value object clears the field.
        if (vo == null)
        {
            this.setText("");
            return;
        }

        try
        {
            // The cast applies to vo.getValue(), not to vo; if it fails, the error is logged with
            // vo's class name and the field is cleared.
            gvo = (GroupValueObject) vo.getValue();
            groupStr = gvo.getGroupString();
        }
        catch (ClassCastException cce)
        {
            this.logger.error("Can't setValue with type " + vo.getClass().getName() + " try a GroupValueObject instead");
            groupStr = "";
        }

        this.taGroup.setText(groupStr);
    }

    /**
     * The complete FyiCollection of records, scanned for the existing groups.
     */
    private FyiCollection records = null;

    /**
     * Holds the comma-separated group string that getText and setText read and write.
     */
    private JTextArea taGroup = new JTextArea();

    private JButton btEdit = new JButton("edit");

    private JPanel basePanel = new JPanel();

    private JPanel btnPanel = new JPanel();

    private Logger logger = FyiLogger.getInstance(FyiLogger.GUI_LOGGER);

    /**
     * The parent window; its type chooses which GroupChooserDialog constructor is used.
     */
    private Window window;

    private boolean editable = false;

    private static final long serialVersionUID = 1;

} // class GroupRecordField
