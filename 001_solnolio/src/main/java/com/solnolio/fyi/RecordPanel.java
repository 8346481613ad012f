package com.solnolio.fyi;

import com.solnolio.fyi.database.Field;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Class RecordPanel collects user viewable data and places it in human-readable form.
 */
public abstract class RecordPanel
    extends javax.swing.JPanel
{

    /**
     * Pretty print the current record panel.
     * 
     * @param - g
     *            the Graphics object the record panel will be printed to.
     */
    public abstract void prettyPrint(Graphics g);

    /**
     * Set the Record used to populate this RecordPanel.
     * 
     * @param record -
     *            The Record assigned an instance of this RecordPanel.
     */
    public abstract void setRecord(Record record);

    /**
     * Set the Record used to populate this RecordPanel on the given tab of a tabbed pane.
     * 
     * @param record
     *            The Record to display.
     * @param tabbedPane
     *            The tabbed pane holding the panel.
     * @param index
     *            The tab index.
     */
    public abstract void setRecordOnTabbedPane(Record record, JTabbedPane tabbedPane, int index);

    /**
     * Return current data used to populate this RecordPanel.
     * 
     * @return - the Record corresponding to the current user data.
     */
    public abstract Record getRecord();

    /**
     * Get the first label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel1();

    /**
     * Get the second label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel2();

    /**
     * Get the third label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel3();

    /**
     * Get the fourth label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel4();

    /**
     * Get the fifth label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel5();

    /**
     * Get the sixth label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel6();

    /**
     * Get the seventh label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel7();

    /**
     * Get the eighth label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel8();

    /**
     * Get the ninth label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel9();

    /**
     * Get the tenth label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel10();

    /**
     * Get the eleventh label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel11();

    /**
     * Get the 12th label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel12();

    /**
     * Get the 13th label.
     * 
     * @return A JLabel with the exact reference to that which the RecordPanel holds.
     */
    public abstract JLabel getDisplayLabel13();

    /**
     * Get the first field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField1();

    /**
     * Get the second field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField2();

    /**
     * Get the third field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField3();

    /**
     * Get the fourth field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField4();

    /**
     * Get the fifth field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField5();

    /**
     * Get the sixth field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField6();

    /**
     * Get the seventh field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField7();

    /**
     * Get the eighth field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField8();

    /**
     * Get the ninth field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField9();

    /**
     * Get the tenth field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField10();

    /**
     * Get the eleventh field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField11();

    /**
     * Get the 12th field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField12();

    /**
     * Get the 13th field.
     * 
     * @return A Field with the exact reference to that which the RecordPanel holds.
     */
    public abstract Field getDisplayField13();
    
    /**
     * Used to set policy constants for scrollbars in a RecordPanel so that calling classes can change them.
     * 
     * @param recordField
     *            The RecordField which will have scrollbar policies reset
     * @param horizontalScrollBarPolicy
     *            The new integer policy to set the horizontal scroll bar to use
     * @param verticalScrollBarPolicy
     *            The new integer policy to set the vertical scroll bar to use
     */
    protected void setScrollbarPolicy(RecordField recordField, int horizontalScrollBarPolicy, int verticalScrollBarPolicy)
    {
    	// The field must already have a scroll pane installed, or these calls throw.
    	recordField.setHorizontalScrollBarPolicy(horizontalScrollBarPolicy);
    	
    	recordField.setVerticalScrollBarPolicy(verticalScrollBarPolicy);
       
    }


}
