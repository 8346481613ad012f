/*
 * Routes mouse events on the seventh search label to the main frame. Hovering goes to the frame's
 * shared hover handler, and leaving repaints the label. A click builds the search-field popup menu
 * for this label, its text field and the field definition looked up by name.
 */
package com.solnolio.fyi.frame;

import com.solnolio.fyi.database.FieldException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SearchLabel7MouseListener extends MouseAdapter {

  private MainFrame adaptee;

  SearchLabel7MouseListener(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.handleSearchLabelMouseEntered(adaptee.lSearchField7, e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.lSearchField7.repaint();
  }

  public void mouseClicked(MouseEvent e) {
    try {
      // If the lookup or the menu building throws FieldException, no menu appears and the problem
      // is only written to the frame's logger.
      adaptee.createSearchFieldPopupMenu(adaptee.lSearchField7,
          adaptee.searchField7, adaptee.getSearchField("searchField7"), e);
    }
    catch (FieldException fe) {
      adaptee.logger.error("Trouble setting the search Panel, " +
                                  "bad Field: " + fe.getMessage());
    }

  }
}
