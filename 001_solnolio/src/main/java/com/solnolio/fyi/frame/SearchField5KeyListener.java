/*
 * Passes every key release it receives to MainFrame.tfTitle_keyReleased, which does the work;
 * other key events are ignored.
 */
package com.solnolio.fyi.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchField5KeyListener extends KeyAdapter {

  private MainFrame adaptee;

  SearchField5KeyListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.tfTitle_keyReleased(e);
  }

}
