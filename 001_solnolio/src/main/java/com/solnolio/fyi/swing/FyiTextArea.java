/*
 * A JTextArea that, when built with a FyiKeyListener, passes each of its key typed, pressed and
 * released events to that listener.
 */
package com.solnolio.fyi.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

public class FyiTextArea extends JTextArea  {


    /**
     * Constructor for the FyiTextArea object
     */
    public FyiTextArea() {}
    
    /**
     * Only this constructor wires up key forwarding. The no-argument constructor leaves the text
     * area with no FyiKeyListener attached.
     */
    public FyiTextArea(final FyiKeyListener l) {
        super();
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
