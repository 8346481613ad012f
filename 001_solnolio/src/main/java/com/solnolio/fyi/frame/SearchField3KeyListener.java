/*
 * Passes every key release it receives to MainFrame.tfLname_keyReleased, which does the work;
 * other key events are ignored.
 */
package com.solnolio.fyi.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchField3KeyListener extends KeyAdapter {

  private MainFrame adaptee;

  SearchField3KeyListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.tfLname_keyReleased(e);
  }

}
