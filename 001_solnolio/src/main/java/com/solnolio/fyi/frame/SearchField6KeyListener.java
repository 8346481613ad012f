/*
 * Passes every key release it receives to MainFrame.tfZip_keyReleased, which does the work; other
 * key events are ignored.
 */
package com.solnolio.fyi.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchField6KeyListener extends KeyAdapter {

  private MainFrame adaptee;

  SearchField6KeyListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.tfZip_keyReleased(e);
  }

}
