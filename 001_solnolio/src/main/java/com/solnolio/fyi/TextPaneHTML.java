/*
 * Shows a window with a read-only HTML editor pane above a row of five buttons, and each button
 * adds HTML content to the pane's document in a different way. The constructor keeps the editor
 * kit, the document and its root element in fields so that actionPerformed can reach them on every
 * click. After each click, whether or not the insert succeeded, it prints the button name, the
 * root's child count, the attributes of the root's first two children and the pane's current HTML
 * to standard output.
 */
package com.solnolio.fyi;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class TextPaneHTML extends JFrame implements ActionListener {

		  JEditorPane textPane;
		  HTMLEditorKit editorKit;
		  HTMLDocument doc;
		  Element root;

		  public TextPaneHTML() {
		    super();
		    textPane = new JEditorPane();
		    // The pane is read-only, so content changes only through the document calls in
		    // actionPerformed.
		    textPane.setEditable(false);
		    textPane.setContentType("text/html");
		    // These casts hold because setContentType("text/html") installs an HTML editor kit and
		    // a matching HTMLDocument.
		    editorKit = (HTMLEditorKit) textPane.getEditorKit();
		    doc = (HTMLDocument) textPane.getDocument();
		    root = doc.getDefaultRootElement();
		    JScrollPane scrollPane = new JScrollPane(textPane);
		    scrollPane.setPreferredSize(new Dimension(200,200));
		    getContentPane().add(scrollPane);
		    JPanel buttonPanel = new JPanel();
		    buttonPanel.setLayout(new GridLayout(1,0));
		    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		    createButton("Normal", buttonPanel);
		    createButton("Styled", buttonPanel);
		    createButton("B1", buttonPanel);
		    createButton("B2", buttonPanel);
		    createButton("B3", buttonPanel);
		  }

		  public void createButton(String buttonName, JPanel panel) {
		    JButton button = new JButton(buttonName);
		    // Every button shares this frame as its listener, and actionPerformed tells them apart
		    // by the action command, which defaults to the button label.
		    button.addActionListener(this);
		    panel.add(button);
		  }

		  @SuppressWarnings("deprecation")
		public void actionPerformed(ActionEvent ae) {
		    String whichButton = ae.getActionCommand();
		    try {
		      if ("Normal".equals(whichButton)) {
		        String text = "normal text";
		        // Appending at doc.getLength() puts the fragment after all existing content, and a
		        // null tag means no wrapping tag is named.
		        editorKit.insertHTML(doc, doc.getLength(), text, 0, 0, null);
		      }
		      if ("Styled".equals(whichButton)) {
		        String text = "<font size=5 color=red>font and color test</font>";
		        editorKit.insertHTML(doc, doc.getLength(), text, 0, 0, null);
		      }
		      if ("B1".equals(whichButton)) {
		        String text = "<br>B1";
		        // Uses the root's child at index 1 as the target element for the inserts below.
		        Element ele = root.getElement(1);
		        doc.insertBeforeEnd(ele, text);
		      }
		      if ("B2".equals(whichButton)) {
		        Element ele = root.getElement(1);
		        String text = "<br>B2-after start";
		        // insertAfterStart places its fragment at the start of the element's content and
		        // insertBeforeEnd at its end, so one click brackets what is already there.
		        doc.insertAfterStart(ele, text);
		        text = "<br>B2-before end";
		        doc.insertBeforeEnd(ele, text);
		      }
		      if ("B3".equals(whichButton)) {
		        // Insert the text wrapped in a font tag
		        String text = "B3";
		        editorKit.insertHTML(doc, doc.getLength(), text, 0, 0, HTML.Tag.FONT);
		      }
		    } catch (Exception e) {
		      // A failed insert is only printed, and the diagnostics below still run.
		      System.out.println(e);
		    }
		    System.out.println(whichButton + ": -----------");
		    System.out.println("Elements: " + root.getElementCount());
		    System.out.println(root.getElement(0).getAttributes());
		    System.out.println(root.getElement(1).getAttributes());
		    System.out.println(textPane.getText());
		  }

		  public static void main(String s[]) {
		    TextPaneHTML frame = new TextPaneHTML();
		    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		    frame.pack();
		    frame.setVisible(true);
		  }
	
		
}
