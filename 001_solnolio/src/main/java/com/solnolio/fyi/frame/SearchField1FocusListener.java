/*
 * Selects the whole content of MainFrame's searchField1 whenever the component this listens to
 * gains focus.
 */
package com.solnolio.fyi.frame;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SearchField1FocusListener extends FocusAdapter {

  private MainFrame adaptee;

  SearchField1FocusListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void focusGained(FocusEvent e) {
    adaptee.searchField1.selectAll();
  }

}
