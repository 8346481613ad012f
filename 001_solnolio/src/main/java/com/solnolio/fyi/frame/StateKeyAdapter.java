package com.solnolio.fyi.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases in the state field to MainFrame.
 */
class StateKeyAdapter extends KeyAdapter {

  private MainFrame adaptee;

  StateKeyAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.tfState_keyReleased(e);
  }

}
