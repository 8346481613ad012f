/*
 * Shows a task's status either as a read-only text area or, when editable, as a combo box filled
 * with the configured status labels. In both cases the component sits in basePanel, which is the
 * viewport of a scroll pane placed at the centre of a border layout.
 */
package com.solnolio.todo;

import com.solnolio.fyi.ComboBoxRecordField;
import com.solnolio.fyi.FyiProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class StatusRecordField extends ComboBoxRecordField
{
    public StatusRecordField(boolean editable) 
    {
	super();
	// initPanel branches on editable, so the flag has to be set before the panel is built.
	setEditable(editable);
	initPanel();
    }
    /**
     * Left empty, so a request to select all text has no effect on this field.
     */
    public void selectAll()
    {
    }
    public Dimension getMinimumSize()
    {
	return super.getMinimumSize();
    }
    public void setMinimumSize(Dimension d)
    {
	super.setMinimumSize(d);
    }
    public void setPreferredSize(Dimension d)
    {
	super.setPreferredSize(d);
    }
    public Dimension getPreferredSize()
    {
	return super.getPreferredSize();
    }
    public JTextComponent getTextComponent()
    {
	return null;   
    }
    protected void initPanel() 
    {
	textArea.setEditable(false);
	setLayout( new BorderLayout() );
	if(!editable) 
	{
	    setScrollPane(new JScrollPane());
	    basePanel.setLayout(new BorderLayout());
	    getScrollPane().setViewportView(basePanel);
	    setLayout(new BorderLayout());
	    basePanel.add(textArea, BorderLayout.CENTER);
	    add(getScrollPane(), BorderLayout.CENTER);
	} 
	else 
	{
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
     * Field initializers run after super() returns and before the rest of the constructor, so
     * labels is already filled when the constructor calls initPanel.
     */
    private String[] labels = FyiProperties.taskStatus;
}
