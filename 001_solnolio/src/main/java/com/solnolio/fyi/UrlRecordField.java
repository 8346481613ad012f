/*
 * Displays a single web address as blue, underlined link text inside a scrolled panel and opens
 * that address in a browser when the text is clicked. setText splits the input into the address to
 * open (url) and the text to show (displayedUrl), and it keeps an untruncated copy
 * (fullDisplayedUrl). On every paint, truncateLongDisplayUrls shortens the shown text to fit the
 * pane's width, and paintComponent rewrites the document from the result. Mouse listeners colour
 * the text as the pointer moves over it and launch the browser on a click. Key events are passed
 * on to the main window.
 */
package com.solnolio.fyi;

import com.Ostermiller.util.Browser;
import com.solnolio.fyi.database.ValueObject;
import com.solnolio.fyi.frame.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;

public class UrlRecordField extends RecordField {

	/**
	 * Constructor does only minimal amount of work
	 */
	public UrlRecordField(MainFrame window, boolean editable) {
		this.window = window;
		this.logger = FyiLogger.getInstance("GUILogger");
		// Field initializers have already created textPane before this body runs, so setEditable
		// can use it at once.
		this.setEditable(editable);
		initPanel();
	}

	public void selectAll() {
		textPane.selectAll();
	}
	
	public Component getComponent() {
		// Returns the whole field, that is, the panel holding the scroll pane, not the inner text
		// pane.
		return this;
	}

	public Dimension getMinimumSize() {
		return super.getMinimumSize();
	}

	public void setMinimumSize(Dimension minimumSize) {
		super.setMinimumSize(minimumSize);
	}

	public Dimension getPreferredSize() {
		return super.getPreferredSize();
	}

	public void setPreferredSize(Dimension preferredSize) {
		// A size below 100 by 25 is logged and dropped, and the earlier preferred size stays in
		// place.
		if (preferredSize.width >= 100 && preferredSize.height >=25) {
			super.setPreferredSize(preferredSize);
		} else {
			this.logger.error("Dimension of a UrlRecordField needs to be at least 100 x 40");
		}
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		this.textPane.setEditable(editable);
	}

	public String getText() {
		return this.textPane.getText();
	}
	
	public String getUrl() {
		// Before any setText call url is null, so the method falls back to the text currently
		// shown in the pane.
		if (this.url == null) {
			return this.getText();
		} else {
			return this.url;
		}
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public JTextComponent getTextComponent() {
		return this.textPane;
	}
	
	public void setText(String text) {
		Style def = StyleContext.getDefaultStyleContext().
			getStyle(StyleContext.DEFAULT_STYLE);
		StyledDocument doc = this.textPane.getStyledDocument();

		this.logger.debug("Setting displayed text in setText(String text) to " + displayedUrl);

		if (text == null) {
			this.url = "";
			this.displayedUrl = "";
		} else if (text.length() > 0 && !text.startsWith("http://") && !text.startsWith("https://")) {
			this.logger.debug("Prepending http:// to url " + text);
			this.url = "http://" + text;
			this.displayedUrl = text;
		} else {
			this.url = text;
			this.displayedUrl = text;
		}
		// Keeps the untruncated text so that each truncation pass can start again from the full
		// string.
		this.fullDisplayedUrl = this.displayedUrl;


		try {
			if (doc.getLength() > 0) {
				doc.remove(0, doc.getLength());
			}
			// Empty text, or text starting with a space, leaves the document empty, and the click
			// and hover handlers ignore such text too.
			if (displayedUrl != null && displayedUrl.length() > 0 && !displayedUrl.startsWith(" ")) {
				this.textPane.setForeground(Color.blue);
				// The underline attribute is set on the default style, whose attributes are then
				// passed to insertString.
				StyleConstants.setUnderline(def, true);
				doc.insertString(0, displayedUrl, def);
			}
		} catch (BadLocationException ble) {
			this.logger.error("Cannot insert '" + displayedUrl + "' at location " + doc.getLength());
		}
	}

	public void truncateLongDisplayUrls() {
		// Measures with the text pane's own Graphics, which may be null before the pane is shown,
		// in which case nothing is truncated.
		this.truncateLongDisplayUrls(this.getTextComponent().getGraphics());
	}
	
	public void truncateLongDisplayUrls(Graphics g) {
		FontMetrics fm = null;
		Style def = StyleContext.getDefaultStyleContext().
			getStyle(StyleContext.DEFAULT_STYLE);
		StyledDocument doc = this.textPane.getStyledDocument();

		// Nothing to truncate before a URL has been set
		if (this.fullDisplayedUrl == null) {
			return;
		}
		// Resets to the full text first, so repeated calls never truncate an already shortened
		// string.
		this.displayedUrl = this.fullDisplayedUrl;
		int currentStringLen = this.displayedUrl.length();
		int labelWidth = 0;

		boolean truncatedLabel = false;
		if (g != null) {
			fm = g.getFontMetrics();
			// A 100-pixel margin is added to the measured width. For a 300-pixel pane, characters
			// are dropped one at a time until the prefix measures at most 200 pixels.
			labelWidth = fm.stringWidth(this.displayedUrl) + 100;
			while (labelWidth > this.textPane.getWidth() && labelWidth > 0) {
				truncatedLabel = true;
				currentStringLen--;
				if (currentStringLen <= 0) {
					break;
				}
				labelWidth = fm.stringWidth(this.displayedUrl.substring(0, currentStringLen)) + 100;
			}
		} else {
			return;
		}
		if (truncatedLabel) {	
			// If the fitting prefix has 3 characters or fewer, no ellipsis is applied, and
			// displayedUrl stays at the full text.
			if (currentStringLen - 3 <= 0) {
				return;
			}
			logger.debug("Truncating label to " + labelWidth + " pixels for JTextPane sized [" + this.textPane.getWidth() + ", " + this.textPane.getHeight() + "]");
			// This overwrites displayedUrl, but each call restarts from the full text;
			// url still holds the full address to open.
			this.displayedUrl = this.displayedUrl.substring(0, currentStringLen - 3) + "...";
			logger.debug("Truncating display URL to " + this.displayedUrl);
			try {
				if (doc.getLength() > 0) {
					doc.remove(0, doc.getLength());
				}
				this.textPane.setForeground(Color.blue);
				StyleConstants.setUnderline(def, true);
				doc.insertString(0, displayedUrl, def);
			} catch (BadLocationException ble) {
				logger.error("Cannot insert '" + this.displayedUrl + "' at location " + doc.getLength());
			}
		}
	}
	
	public void setLineWrap(boolean lineWrapFlag) {
	}

	public void setWrapStyleWord(boolean wordWrapStyle) {
	}

	public void setRecordFieldBackground(Color color) {
		this.textPane.setBackground(color);
		this.setBackground(color);
	}
	
	public void setHorizontalScrollBarPolicy(int policy) {
	}

	public void setVerticalScrollBarPolicy(int policy) {
	}

	public void setRows(int rows) {
	}

	public void setCols(int cols) {
	}

	/** 
	 * Standard method to overiding here for displaying a URL in the text pane.
	 */
	protected void paintComponent(Graphics g) {
		Style def = null;
		StyledDocument doc = null;

		logger.debug("Called paintComponent(Graphics g), handling painting now.");
		// Passes the text pane's Graphics, not g, so the measurement uses the pane's font metrics.
		this.truncateLongDisplayUrls();

		def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		doc = this.textPane.getStyledDocument();

		// The document is rebuilt from displayedUrl before each paint, so a truncation from the
		// call above shows up in this paint.
		try {
			if (doc.getLength() > 0) {
				doc.remove(0, doc.getLength());
			}
			if (displayedUrl != null && displayedUrl.length() > 0 && !displayedUrl.startsWith(" ")) {
				this.textPane.setForeground(Color.blue);
				StyleConstants.setUnderline(def, true);
				doc.insertString(0, displayedUrl, def);
			}
		} catch (BadLocationException ble) {
			logger.error("Cannot insert '" + displayedUrl + "' at location " + doc.getLength());
		}
		super.paintComponent(g);
	}
	
	/**
	 * Initialize the UI components
	 */
	private void initPanel() {
		basePanel.setLayout(new BorderLayout());
		basePanel.add(textPane, BorderLayout.CENTER);
		
		// The field itself holds the scroll pane, whose viewport shows basePanel with the text
		// pane in its centre.
		this.setScrollPane(new JScrollPane());
		this.getScrollPane().setViewportView(basePanel);
		this.setLayout(new BorderLayout());
		this.add(this.getScrollPane(), BorderLayout.CENTER);
		
		/** A single click on the link text opens the URL in a browser window. */
		this.getTextComponent().addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				FontMetrics fm = null;
				try {
					if (getText() != null && getText().length() > 0 && !getText().startsWith(" ")) {
						fm = textPane.getFontMetrics(textPane.getFont());
						// The hit area is the bounds of the pane's text measured from the pane's
						// top-left corner, so clicks to the right of or below the text are
						// ignored.
						int stringHeight = fm.getStringBounds(getText(), textPane.getGraphics()).getBounds().height;
						int stringWidth = fm.getStringBounds(getText(), textPane.getGraphics()).getBounds().width;
						if (evt.getX() <= stringWidth && evt.getY() <= stringHeight) {
							Browser.init();
							getTextComponent().setForeground(Color.red);
							getTextComponent().select(0, 0);
							// Opens getUrl() rather than the shown text, so a truncated or
							// http-prefixed address still opens in full.
							Browser.displayURL(getUrl());
						}
					}
				} catch (java.io.IOException ex) {
					 JOptionPane.showMessageDialog(window, "Couldn't open url: " + getText()); 
					 logger.error("Couldn't open url: " + getText());
				}
			}
			public void mouseExited(java.awt.event.MouseEvent evt) {
				if (getText() != null && getText().length() > 0 && !getText().startsWith(" ")) {
					getTextComponent().setForeground(Color.blue);
				}
			}
		});

		this.getTextComponent().addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
		{
			public void mouseMoved(java.awt.event.MouseEvent evt) {
				FontMetrics fm = null;
				if (getText() != null && getText().length() > 0 && !getText().startsWith(" ")) {
					fm = textPane.getFontMetrics(textPane.getFont());
					int stringHeight = fm.getStringBounds(getText(), textPane.getGraphics()).getBounds().height;
					int stringWidth = fm.getStringBounds(getText(), textPane.getGraphics()).getBounds().width;
					if (evt.getX() <= stringWidth && evt.getY() <= stringHeight) {
						// Hovering over the text turns it white, moving off it within the pane
						// turns it blue, and mouseExited also restores blue.
						getTextComponent().setForeground(Color.white);
					} else {
						getTextComponent().setForeground(Color.blue);
					}
				}
			}
		});
		
		this.getTextComponent().addKeyListener(new KeyListener()
		{
			//Forward the key event to the main window
			public void keyTyped(KeyEvent evt) {
				window.handleKeyTyped(evt);
			}			
			//Forward the key event to the main window
			public void keyPressed(KeyEvent evt) {
				window.handleKeyPressed(evt);
			}
			//Forward the key event to the main window
			public void keyReleased(java.awt.event.KeyEvent evt) {
				window.handleKeyReleased(evt);
			}
		});		
	}

	/**
	 * Logs that the field is being edited
	 */
	private void handleEdit() {
		logger.debug("Editing a UrlRecordField");
	}

	/** 
	 * Not used by this field.
	 */
	public void setValue(ValueObject value) {
	}

	/**
	 * Mirrors the text pane's editable flag and is set through setEditable.
	 */
	private boolean editable = false;
	
	/**
	 * We need to maintain a pane in which we'll write the record entry
	 */
	private JPanel basePanel = new JPanel();
	/**
	 * Package-visible and used directly by the listeners in initPanel.
	 */
	JTextPane textPane = new JTextPane();

	Logger logger = null;

	MainFrame window = null;
	
	private String url = null;
	
	/**
	 * Text currently shown, possibly shortened with a trailing "...".
	 */
	private String displayedUrl = null;

	private String fullDisplayedUrl = null;

	private static final long serialVersionUID = 1L;
	
}
