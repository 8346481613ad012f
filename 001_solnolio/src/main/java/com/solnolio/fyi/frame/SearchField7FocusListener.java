/*
 * Selects the whole content of MainFrame's searchField7 whenever the component this listens to
 * gains focus.
 */
package com.solnolio.fyi.frame;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SearchField7FocusListener extends FocusAdapter {

  private MainFrame adaptee;

  SearchField7FocusListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void focusGained(FocusEvent e) {
    adaptee.searchField7.selectAll();
  }

}
