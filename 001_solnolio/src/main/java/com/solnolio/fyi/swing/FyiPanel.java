/*
 * A JPanel that is made focusable and passes each key typed, pressed and released while it holds
 * focus to the FyiKeyListener given at construction.
 */
package com.solnolio.fyi.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

public class FyiPanel extends JPanel  {


    /**
     * Constructor for the FyiPanel object
     */
	public FyiPanel(final FyiKeyListener l) {
        super();
        // Panels do not take focus by default, and without focus this key listener would never
        // receive events.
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
