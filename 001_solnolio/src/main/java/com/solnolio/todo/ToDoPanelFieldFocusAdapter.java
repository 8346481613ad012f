package com.solnolio.todo;

import com.solnolio.fyi.RecordField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects all of the text in a field on Focus
 */
class ToDoPanelFieldFocusAdapter extends FocusAdapter {
    /**
     * The panel is stored but never used here; only the field receives focus handling.
     */
    ToDoPanelFieldFocusAdapter(ToDoPanel panel, RecordField field) {
	this.panel = panel;
	this.field = field;
    }
    public void focusGained(FocusEvent e)
    {
	// Does nothing for fields whose selectAll is empty, such as StatusRecordField.
	field.selectAll();
    }
    final ToDoPanel panel;
    private final RecordField field;
}
