/*
 * Passes mouse events to MainFrame for lSearchField5: entering calls
 * handleSearchLabelMouseEntered, leaving repaints the label, and a click builds the search field
 * popup menu for searchField5.
 */
package com.solnolio.fyi.frame;

import com.solnolio.fyi.database.FieldException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SearchLabel5MouseListener extends MouseAdapter {

  private MainFrame adaptee;

  SearchLabel5MouseListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.handleSearchLabelMouseEntered(adaptee.lSearchField5, e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.lSearchField5.repaint();
  }

  public void mouseClicked(MouseEvent e) {
    // getSearchField is evaluated inside the try as well, so a FieldException from it or from
    // building the menu is only logged, and the click does nothing more.
    try {
      adaptee.createSearchFieldPopupMenu(adaptee.lSearchField5,
          adaptee.searchField5, adaptee.getSearchField("searchField5"), e);
    }
    catch (FieldException fe) {
      adaptee.logger.error("Trouble setting the search Panel, " +
                                  "bad Field: " + fe.getMessage());
    }

  }
}
