/*
 * Passes mouse events to MainFrame for lSearchField2: entering calls
 * handleSearchLabelMouseEntered, leaving repaints the label, and a click builds the search field
 * popup menu for searchField2.
 */
package com.solnolio.fyi.frame;

import com.solnolio.fyi.database.FieldException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SearchLabel2MouseListener extends MouseAdapter {

  private MainFrame adaptee;

  SearchLabel2MouseListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.handleSearchLabelMouseEntered(adaptee.lSearchField2, e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.lSearchField2.repaint();
  }

  public void mouseClicked(MouseEvent e) {
    // getSearchField is evaluated inside the try as well, so a FieldException from it or from
    // building the menu is only logged, and the click does nothing more.
    try {
      adaptee.createSearchFieldPopupMenu(adaptee.lSearchField2,
          adaptee.searchField2, adaptee.getSearchField("searchField2"), e);
    }
    catch (FieldException fe) {
      adaptee.logger.error("Trouble setting the search Panel, " +
                                  "bad Field: " + fe.getMessage());
    }

  }
}
