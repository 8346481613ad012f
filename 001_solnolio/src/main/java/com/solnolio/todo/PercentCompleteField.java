/*
 * Percent-complete record field. When editable it shows a combo of 21 labels from 00% to 100% in
 * steps of 5; when not editable it shows a read-only text area. In both cases the control sits in
 * a scroll pane on a border layout. The constructor sets the editable flag before initPanel
 * because initPanel branches on it.
 */
package com.solnolio.todo;

import com.solnolio.fyi.ComboBoxRecordField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class PercentCompleteField extends ComboBoxRecordField {

    public PercentCompleteField(boolean givenEditable){
        setEditable(givenEditable);
        initPanel();
    }

    /**
     * Left empty, so select-all requests have no effect on this field.
     */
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

    /**
     * Returns null because the field exposes no text component, even when it shows the text area.
     */
    public JTextComponent getTextComponent(){return null;}

    protected void initPanel(){
        
        String percent = null;

        textArea.setEditable(false);

        setLayout(new BorderLayout());
        if (editable) {

          // Builds 21 labels for i from 0 to 20, each i times 5 percent. Only i 0 and 1 get a
          // leading zero, giving "00%" and "05%", and the rest run from "10%" to "100%".
          for (int i=0;i<=20;i++) {
              if (i<2) {
                percent = new StringBuffer("0").append(i*5).append("%").toString();
              } else {
                percent = new StringBuffer().append(i*5).append("%").toString();
              }
              labels[i] = percent;
          }
          setScrollPane(new JScrollPane());
          basePanel.setLayout(new BorderLayout());
          getScrollPane().setViewportView(basePanel);
          setLayout(new BorderLayout());
          setComboBox(labels);
          basePanel.add(comboBox, BorderLayout.CENTER);
          add(getScrollPane(), BorderLayout.CENTER);
        } else {
          setScrollPane(new JScrollPane());
          basePanel.setLayout(new BorderLayout());
          getScrollPane().setViewportView(basePanel);
          setLayout(new BorderLayout());
          basePanel.add(textArea, BorderLayout.CENTER);
          add(getScrollPane(), BorderLayout.CENTER);

        }
    }

    /**
     * Sized 21 to match the loop's indexes 0 through 20.
     */
    private String[] labels = new String[21];
}
