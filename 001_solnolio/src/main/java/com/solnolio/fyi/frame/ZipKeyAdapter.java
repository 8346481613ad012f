package com.solnolio.fyi.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases in the zip field to MainFrame.
 */
class ZipKeyAdapter extends KeyAdapter {

  private MainFrame adaptee;

  ZipKeyAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.tfZip_keyReleased(e);
  }

}
