/*
 * Forwards every key release in the chooser's search field to handleSearch, so the contact list
 * updates after each keystroke.
 */
package com.solnolio.contact.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ContactSearchKeyListener extends KeyAdapter {
  final ContactChooserDialog chooser;

  ContactSearchKeyListener(ContactChooserDialog dialog) {
	chooser = dialog;
  }

  public void keyReleased(KeyEvent e) {
	chooser.handleSearch(e);
  }

}
