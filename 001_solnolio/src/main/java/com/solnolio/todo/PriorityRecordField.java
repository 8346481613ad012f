/*
 * Priority record field. When editable it shows a combo of low, medium, high and urgent; otherwise
 * it shows a read-only text area. Either control sits in a scroll pane on a border layout. The
 * constructor sets the editable flag before initPanel, which reads it.
 */
package com.solnolio.todo;

import com.solnolio.fyi.ComboBoxRecordField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class PriorityRecordField extends ComboBoxRecordField {

    public PriorityRecordField(boolean givenEditable){
        setEditable(givenEditable);
        initPanel();
    }

    public void selectAll(){}

    public Dimension getMinimumSize(){
        return super.getMinimumSize();
    }
    public void setMinimumSize(Dimension dimension){
        super.setMinimumSize(dimension);
    }
    public void setPreferredSize(Dimension dimension){
        super.setPreferredSize(dimension);
    }
    public Dimension getPreferredSize(){
        return super.getPreferredSize();
    }

    public JTextComponent getTextComponent(){return null;}

    protected void initPanel(){
        textArea.setEditable(false);

        setLayout(new BorderLayout());
        // Reapplies the flag that the constructor has just set, before the branch reads it.
        setEditable(editable);
        if (!editable){
          setScrollPane(new JScrollPane());
          basePanel.setLayout(new BorderLayout());
          getScrollPane().setViewportView(basePanel);
          setLayout(new BorderLayout());
          basePanel.add(textArea, BorderLayout.CENTER);
          add(getScrollPane(), BorderLayout.CENTER);
        } else {
          setScrollPane(new JScrollPane());
          basePanel.setLayout(new BorderLayout());
          getScrollPane().setViewportView(basePanel);
          setLayout(new BorderLayout());
          setComboBox(labels);
          basePanel.add(comboBox, BorderLayout.CENTER);
          add(getScrollPane(), BorderLayout.CENTER);
        }
    }

    /**
     * Static, so every instance offers the same four labels in this order.
     */
    private static String[] labels = new String[]{"low","medium","high","urgent"};
}
