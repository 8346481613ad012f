/*
 * Passes every key release it receives to MainFrame.tfState_keyReleased, which does the work;
 * other key events are ignored.
 */
package com.solnolio.fyi.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchField4KeyListener extends KeyAdapter {

  private MainFrame adaptee;

  SearchField4KeyListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.tfState_keyReleased(e);
  }

}
