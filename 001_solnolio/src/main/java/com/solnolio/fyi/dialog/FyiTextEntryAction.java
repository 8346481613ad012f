/*
 * A Swing action that asks the user for a value, wraps it in an HTML element named by tag, and
 * inserts the result with HTMLEditorKit.InsertHTMLTextAction. The parentTag and insertTag given to
 * the constructor tell that inner action where the fragment belongs in the document.
 */
package com.solnolio.fyi.dialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class FyiTextEntryAction extends AbstractAction {
	public FyiTextEntryAction(
		Component parent,
		String name,
		String tag,
		String defaultValue,
		HTML.Tag parentTag,
		HTML.Tag insertTag) {
		this.parentTag = parentTag;
		this.insertTag = insertTag;
		this.name      = name;
		this.parent = parent;
		this.defaultValue = defaultValue;
		this.tag = tag;
			
	}

	public void actionPerformed(ActionEvent e) {
		String htmlTag = null;
		String initialValue = JOptionPane.showInputDialog(parent, "Use value",
				defaultValue);
		// dialog was cancelled
		if (initialValue == null) {
			// Only Cancel or closing the prompt yields null. An empty answer still inserts an
			// empty element.
			return;
		}
		
		// For tag "b" and input "x", this builds "<b>x</b>". The input goes in as typed, so any
		// markup in it becomes part of the inserted HTML.
		htmlTag = new StringBuffer( "<" )
		              .append     ( tag )
		              .append     ( ">" )
		              .append     ( initialValue )
		              .append     ( "</" )
		              .append     ( tag )
		              .append     ( ">" )
		              .toString   ()
		;
		
		// The insert targets the parentTag and insertTag passed to the
		// constructor.
		Action action = new HTMLEditorKit.InsertHTMLTextAction(
			name,
			htmlTag,
			parentTag,
			insertTag);
		// The original event is passed on, so the inner action finds its editor from the event's
		// source.
		action.actionPerformed(e);

	}
	Component parent = null;
	String defaultValue = null;
	String name = null;
	String tag  = null;
	HTML.Tag parentTag = null;
	HTML.Tag insertTag = null;

}
