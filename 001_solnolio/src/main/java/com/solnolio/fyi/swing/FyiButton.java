/*
 * A JButton, built from a label or an icon, that is made focusable and passes every key typed,
 * pressed and released on it to the FyiKeyListener given to its constructor.
 */
package com.solnolio.fyi.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class FyiButton extends JButton  {

    public FyiButton(String buttonLabel, final FyiKeyListener l) {
        super(buttonLabel);
        this.setDefaults(l);
    }
    
    public FyiButton(ImageIcon icon, final FyiKeyListener l) {
        super(icon);
        this.setDefaults(l);
    }
    
    
    
    private void setDefaults(final FyiKeyListener l) {
        // Key events only reach a component that holds focus. Each forwarded event calls l, so a
        // null listener throws a NullPointerException at the first key stroke rather than here.
        this.setFocusable(true);
        // All buttons listen to key strokes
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
