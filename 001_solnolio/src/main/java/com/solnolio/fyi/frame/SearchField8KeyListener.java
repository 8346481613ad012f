/*
 * Passes every key release it receives to MainFrame.tfNotes_keyReleased, which does the work;
 * other key events are ignored.
 */
package com.solnolio.fyi.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchField8KeyListener extends KeyAdapter {

  private MainFrame adaptee;

  SearchField8KeyListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.tfNotes_keyReleased(e);
  }

}
