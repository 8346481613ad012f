/*
 * Passes mouse events to MainFrame for lSearchField1: entering calls
 * handleSearchLabelMouseEntered, leaving repaints the label, and a click builds the search field
 * popup menu for searchField1.
 */
package com.solnolio.fyi.frame;

import com.solnolio.fyi.database.FieldException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SearchLabel1MouseListener extends MouseAdapter {

  private MainFrame adaptee;

  SearchLabel1MouseListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.handleSearchLabelMouseEntered(adaptee.lSearchField1, e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.lSearchField1.repaint();
  }

  public void mouseClicked(MouseEvent e) {
    // getSearchField is evaluated inside the try as well, so a FieldException from it or from
    // building the menu is only logged, and the click does nothing more.
    try {
      adaptee.createSearchFieldPopupMenu(adaptee.lSearchField1,
          adaptee.searchField1, adaptee.getSearchField("searchField1"), e);
    }
    catch (FieldException fe) {
      adaptee.logger.error("Trouble creating the search field popup menu, " +
                                  "bad Field: " + fe.getMessage());
    }

  }
}
