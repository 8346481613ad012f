/*
 * Selects the whole content of MainFrame's searchField4 whenever the component this listens to
 * gains focus.
 */
package com.solnolio.fyi.frame;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SearchField4FocusListener extends FocusAdapter {

  private MainFrame adaptee;

  SearchField4FocusListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void focusGained(FocusEvent e) {
    adaptee.searchField4.selectAll();
  }

}
