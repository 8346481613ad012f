package com.solnolio.fyi.swing;

import java.awt.event.KeyEvent;

/**
 * Receives the key events of the Fyi components.
 */
public interface FyiKeyListener {

    /**
     * Called once for each matching KeyEvent on a Fyi component.
     */
    void handleKeyTyped(KeyEvent e);
    void handleKeyPressed(KeyEvent e);
    void handleKeyReleased(KeyEvent e);

}
