/*
 * Passes mouse events to MainFrame for lSearchField3: entering calls
 * handleSearchLabelMouseEntered, leaving repaints the label, and a click builds the search field
 * popup menu for searchField3.
 */
package com.solnolio.fyi.frame;

import com.solnolio.fyi.database.FieldException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SearchLabel3MouseListener extends MouseAdapter {

  private MainFrame adaptee;

  SearchLabel3MouseListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.handleSearchLabelMouseEntered(adaptee.lSearchField3, e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.lSearchField3.repaint();
  }

  public void mouseClicked(MouseEvent e) {
    // getSearchField is evaluated inside the try as well, so a FieldException from it or from
    // building the menu is only logged, and the click does nothing more.
    try {
      adaptee.createSearchFieldPopupMenu(adaptee.lSearchField3,
          adaptee.searchField3, adaptee.getSearchField("searchField3"), e);
    }
    catch (FieldException fe) {
      adaptee.logger.error("Trouble setting the search Panel, " +
                                  "bad Field: " + fe.getMessage());
    }

  }
}
