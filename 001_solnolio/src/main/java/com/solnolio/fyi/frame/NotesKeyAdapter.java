package com.solnolio.fyi.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases in the notes field to MainFrame.
 */
class NotesKeyAdapter extends KeyAdapter {

  private MainFrame adaptee;

  NotesKeyAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.tfNotes_keyReleased(e);
  }

}
