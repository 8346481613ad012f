/*
 * Passes every key release it receives to MainFrame.tfCity_keyReleased, which does the work; other
 * key events are ignored.
 */
package com.solnolio.fyi.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchField2KeyListener extends KeyAdapter {

  private MainFrame adaptee;

  SearchField2KeyListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.tfCity_keyReleased(e);
  }

}
