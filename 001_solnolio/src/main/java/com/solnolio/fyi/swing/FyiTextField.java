/*
 * A JTextField of a given width that is made focusable and passes each of its key typed, pressed
 * and released events to the FyiKeyListener given at construction.
 */
package com.solnolio.fyi.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class FyiTextField extends JTextField  {


    /**
     * Constructor for the FyiTextField object
     */
	public FyiTextField(int length, final FyiKeyListener l) {
        // length is the JTextField column count, which sets the preferred width and does not limit
        // how much text can be entered.
        super(length);
        this.setFocusable(true);
        this.addKeyListener(new KeyListener() {
            
            public void keyTyped(KeyEvent e) {
                l.handleKeyTyped(e);
            }
            
            public void keyPressed(KeyEvent e) {
                l.handleKeyPressed(e);
            }
            
            public void keyReleased(KeyEvent e) {
                l.handleKeyReleased(e);
            }
        });
        
    }

}
