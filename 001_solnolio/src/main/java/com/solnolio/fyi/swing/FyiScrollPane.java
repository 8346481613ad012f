/*
 * A JScrollPane, created empty with no view, that is made focusable and passes its key typed,
 * pressed and released events to the FyiKeyListener given at construction.
 */
package com.solnolio.fyi.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JScrollPane;

public class FyiScrollPane extends JScrollPane  {


    /**
     * Constructor for the FyiScrollPane object
     */
    public FyiScrollPane(final FyiKeyListener l) {
        super();
        // Focus must be enabled here, or key strokes go to other components and never reach the
        // listener below.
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
