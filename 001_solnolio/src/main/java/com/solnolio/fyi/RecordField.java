package com.solnolio.fyi;

import com.solnolio.fyi.database.ValueObject;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * Class RecordField is the base class of the components that display a single record field.
 */
public abstract class RecordField
    extends javax.swing.JPanel
{

    /**
     * Set the content of the RecordField.
     * 
     * @param fieldStr
     *            The String which will be the new content of the field.
     */
    public abstract void setText(String fieldStr);

    /**
     * Get the content of the RecordField.
     * 
     * @return The String which is the current content of the field.
     */
    public abstract String getText();

    /**
     * Get the RecordField's component
     * 
     * @return The AWT Component of this RecordField.
     */
    public abstract Component getComponent();

    /**
     * Set this RecordField's editable state.
     * 
     * @param editable
     *            The setting to change the current value to.
     */
    public abstract void setEditable(boolean editable);

    /**
     * Select the text in the record field.
     */
    public abstract void selectAll();

    /**
     * Return the JTextComponent object for this field.
     * 
     * @return A JTextComponent instance for the implemented subclass.
     */
    public abstract JTextComponent getTextComponent();

    /**
     * Set the background color for the RecordField and all consistuent components.
     * 
     * @param c
     *            The new background color for the record field components
     */
    public abstract void setRecordFieldBackground(java.awt.Color c);

    /**
     * Return the current ScrollPane (if any) so it may be modified from calling code.
     * 
     * @return The JScrollPane of this RecordField (if one exists)
     */
    public JScrollPane getScrollPane()
    {
        // This is null until a subclass calls setScrollPane. The scrollbar policy setters need it
        // to be set.
        return this.scrollPane;
    }

    /**
     * Set the current ScrollPane so it may be modified from calling code.
     * 
     * @param scrollPane
     *            The reference to the current existing JScrollPane instance of this RecordField
     */
    public void setScrollPane(JScrollPane scrollPane)
    {
        this.scrollPane = scrollPane;
    }

    /**
     * Sets whether or not this component provides word wrap for the text it contains.
     * 
     * @param wrap
     *            Whether or not this component should wrap lines.
     */
    public abstract void setLineWrap(boolean wrap);

    /**
     * Sets the word wrap style associated with this component.
     * 
     * @param wordWrap
     *            Whether or not word wrap style is set on this component.
     */
    public abstract void setWrapStyleWord(boolean wordWrap);

    /**
     * Set the minimum size of this record field.
     * 
     * @param d
     *            The new minimum size of this record field
     */
    public void setMinimumSize(java.awt.Dimension d)
    {
        super.setMinimumSize(d);
        // The size is stored locally because the getter below returns this stored value, not the
        // one Swing computes.
        this.minimumSize = d;
    }

    /**
     * Return the minimum size of this record field.
     * 
     * @return The minimum size of this record field
     */
    public java.awt.Dimension getMinimumSize()
    {
        // This always returns the stored value, 100x15 unless it was set, whatever the child
        // components need.
        return this.minimumSize;
    }

    /**
     * Set the preferred size of this record field.
     * 
     * @param d
     *            The new preferred size of this record field
     */
    public void setPreferredSize(java.awt.Dimension d)
    {
        super.setPreferredSize(d);
        this.preferredSize = d;
    }

    /**
     * Return the preferred size of this record field.
     * 
     * @return The preferred size of this record field
     */
    public java.awt.Dimension getPreferredSize()
    {
        // This always returns the stored value, 150x25 unless it was set.
        return this.preferredSize;
    }
    
    /**
     * Used to override the default scrollbar policies on this record field.
     * 
     * @param policy
     *            The new policy to set horizontal scrollbar (if this record field uses one) to use
     */
    public void setHorizontalScrollBarPolicy (int policy)
    {
    	// This throws NullPointerException if the subclass never installed a scroll pane.
    	this.scrollPane.setHorizontalScrollBarPolicy(policy);
    }

    /**
     * Used to override the default scrollbar policies on this record field.
     * 
     * @param policy
     *            The new policy to set vertical scrollbar (if this record field uses one) to use
     */
    public void setVerticalScrollBarPolicy (int policy)
    {
    	this.scrollPane.setVerticalScrollBarPolicy(policy);
    }

    /**
     * Set the underlying value object to the RecordField
     * 
     * @param vo
     *            The value object to set the current RecordField value to.
     */
    public abstract void setValue(ValueObject vo);
    
    /**
     * These are the default sizes used until the setters are called.
     */
    private Dimension minimumSize = new Dimension(100, 15);

    private Dimension preferredSize = new Dimension(150, 25);
    
    /** Scrollbars that some subclasses view their views in */
    private JScrollPane scrollPane = null;

} // class RecordField
