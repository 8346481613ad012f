package com.solnolio.fyi.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases in the last-name field to MainFrame.
 */
class LnameKeyAdapter extends KeyAdapter {

  private MainFrame adaptee;

  LnameKeyAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.tfLname_keyReleased(e);
  }

}
