/*
 * Runs the import dialog's two list boxes, one of available tokens and one of the chosen import
 * order. Each is kept as an array of numFields entries, with single-space blanks padding the end.
 * Each move method reads both lists, builds new arrays and pushes them through the window's
 * setters, while moveUp and moveDown reorder the order list and return the indices to reselect.
 * Subclasses fill the lists, map token text to types and perform the import, which doImport picks
 * by the separator. This class never assigns window, so a subclass must set it before setupWindow
 * or any list method runs.
 */
package com.solnolio.fyi.control;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.dialog.FyiTokenChooserDialog;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JList;

import org.apache.log4j.Logger;

public abstract class FyiTokenChooserDialogCtrl {
  protected JFrame parent;
  protected File contactFile;
  protected FyiTokenChooserDialog window;
  protected Logger logger = FyiLogger.getInstance("GUILogger");
  /**
   * When the separator equals this, doImport takes the vCard path; any other separator, including
   * the default tab, means delimited import.
   */
  public static final char VCARD = 'v';
  protected FyiCollection records;
  protected MainFrameCtrl controller;
  /**
   * Set only by doQuit and read through doQuitWithoutImport.
   */
  protected boolean quitWithoutImport = false;
  protected boolean mergeContacts = false;
  protected char separator = '\t';
  /**
   * Length of every list array built here. removeUnselectedListBoxValues reads indexes 0 to
   * numFields-1 from the list it is given, so each list model must hold at least that many
   * entries.
   */
  protected int numFields = 0;

  public abstract void setupListBoxes();

  public abstract void doImportDelimitedRecords();

  public abstract void doImportVFormatRecords();

  protected abstract int getTokenType(String token);

  public FyiTokenChooserDialogCtrl(MainFrameCtrl contIn,
                                   File fileObjIn, FyiCollection recsIn, JFrame parentIn,
                                   String title, boolean modal, boolean mergeCont, int numFieldsIn) {
    records = recsIn;
    contactFile = fileObjIn;
    mergeContacts = mergeCont;
    parent = parentIn;
    controller = contIn;
    numFields = numFieldsIn;

  }

  /**
   * Initialises, packs and shows the window at the screen's top-left corner. Any exception from
   * these steps is logged, not rethrown.
   */
  public void setupWindow() {
    try {
      window.jbInit();
      window.pack();
      window.setLocation(0, 0);
      window.show();
    }
    catch (Exception e) {
      this.logger.error(new StringBuffer("Problem setting up window: ")
                        .append(e).toString());
    }
  }

  public void doImport() {
    if (separator == VCARD) {
      doImportVFormatRecords();
    }
    else {
      this.doImportDelimitedRecords();
    }
  }

  /**
   * Returns a list's non-blank entries in display order. A counting pass sizes the array and a
   * second pass fills it, so [" ", "A", " ", "B"] gives [A, B].
   */
  protected Object[] getExistingTokens(JList tokens) {
    int
        numExistingTokens = 0,
        currentIndex = 0;

    //determine the number of tokens already in list
    for (int i = 0; i < tokens.getModel().getSize(); i++) {
      if (!tokens.getModel().getElementAt(i).equals(" ")) {
        numExistingTokens++;
      }
    }

    Object[] existingOrderedTokens = new Object[numExistingTokens];

    //add the already selected tokens to the list
    for (int i = 0; i < tokens.getModel().getSize(); i++) {
      if (!tokens.getModel().getElementAt(i).equals(" ")) {
        existingOrderedTokens[currentIndex] = tokens.getModel().getElementAt(i);
        currentIndex++;
      }
    }

    return existingOrderedTokens;
  }

  /**
   * Turns the order list's non-blank entries, top to bottom, into token types through the
   * subclass's getTokenType. Each entry must be a String for the cast.
   */
  protected int[] getTokenOrder() {
    Object[] tokens = getExistingTokens(window.getlbTokenOrder());
    int[] tokenOrder = new int[tokens.length];

    for (int i = 0; i < tokens.length; i++) {
      tokenOrder[i] = getTokenType((String) tokens[i]);
    }

    return tokenOrder;
  }

  public void setSeparator(char separatIn) {
    separator = separatIn;
  }

  /**
   * Copies the entries so moveUp and moveDown can write swaps into the copy while still reading
   * the original positions from the unchanged model.
   */
  public String[] copyTokens(JList tokenList) {
    String[] newTokenList = new String[tokenList.getModel().getSize()];

    for (int i = 0; i < tokenList.getModel().getSize(); i++) {
      newTokenList[i] = (String) tokenList.getModel().getElementAt(i);
    }

    return newTokenList;
  }

  /**
   * Moves each selected entry up one place and returns the new selection. Selected indices come in
   * ascending order, and a run of adjacent indices moves as a block, with the entry above the run
   * dropping into the run's last slot. A run or single entry already at index 0 stays put. For
   * example, [A, B, C, D] with {1, 2} selected becomes [B, C, A, D] with selection {0, 1}.
   */
  public int[] moveUp(JList tokenList) {
    int
        startToken,
        endToken;
    String
        replaceToken;

    String[] newTokenList = this.copyTokens(tokenList);

    int[] selectedTokens = tokenList.getSelectedIndices();
    int[] newSelectedTokens = new int[selectedTokens.length];

    for (int i = 0; i < selectedTokens.length; i++) {
      endToken = startToken = i;
      if (endToken + 1 < selectedTokens.length) {
        // A run starts here: endToken advances while the next selected index is exactly one
        // higher.
        if (selectedTokens[endToken] == selectedTokens[endToken + 1] - 1) {
          while (endToken + 1 < selectedTokens.length &&
                 selectedTokens[endToken] == selectedTokens[endToken + 1] - 1) {
            endToken++;
          }

          if (selectedTokens[startToken] > 0) {
            replaceToken = (String) tokenList.getModel().getElementAt(
                selectedTokens[startToken] - 1);

            newSelectedTokens[startToken] = selectedTokens[startToken] - 1;
            for (int j = startToken; j <= endToken; j++) {
              newTokenList[selectedTokens[j] - 1] = (String) tokenList.getModel().
                  getElementAt(selectedTokens[j]);
              newSelectedTokens[j] = selectedTokens[j] - 1;
            }

            newTokenList[selectedTokens[endToken]] = replaceToken;
          }
          else {
            for (int j = startToken; j <= endToken; j++) {
              newSelectedTokens[j] = selectedTokens[j];
            }
          }
          // Skips the run's remaining members, since the block above has already handled them.
          i = endToken;
        }
        else if (selectedTokens[startToken] > 0) {
          replaceToken = (String) tokenList.getModel().getElementAt(
              selectedTokens[startToken] - 1);
          newTokenList[selectedTokens[startToken] - 1] = (String) tokenList.
              getModel().getElementAt(selectedTokens[startToken]);
          newTokenList[selectedTokens[startToken]] = replaceToken;
          newSelectedTokens[startToken] = selectedTokens[startToken] - 1;

        }
      }
      else if (selectedTokens[startToken] > 0) {
        replaceToken = (String) tokenList.getModel().getElementAt(
            selectedTokens[startToken] - 1);
        newTokenList[selectedTokens[startToken] - 1] = (String) tokenList.
            getModel().getElementAt(selectedTokens[startToken]);
        newTokenList[selectedTokens[startToken]] = replaceToken;
        newSelectedTokens[startToken] = selectedTokens[startToken] - 1;
      }
    }
    // The rebuilt array replaces the order list only after every move has been computed from the
    // original model.
    window.setLbTokenOrder(newTokenList);

    return newSelectedTokens;
  }

  /**
   * Moves each selected entry down one place, mirroring moveUp. Runs move as a block, and the
   * entry below a run rises into the run's first slot. An entry or run stays put at the end of the
   * list or when a blank " " follows, so tokens never move into the padding. For example, [A, B,
   * C, " "] with {1} selected becomes [A, C, B, " "] with selection {2}. With {2} selected nothing
   * changes, because a blank follows.
   */
  public int[] moveDown(JList tokenList) {
    int
        startToken,
        endToken;
    String
        replaceToken;

    String[] newTokenList = this.copyTokens(tokenList);

    int[] selectedTokens = tokenList.getSelectedIndices();
    int[] newSelectedTokens = new int[selectedTokens.length];

    for (int i = 0; i < selectedTokens.length; i++) {
      endToken = startToken = i;
      if (endToken + 1 < selectedTokens.length) {
        if (selectedTokens[endToken] == selectedTokens[endToken + 1] - 1) {
          while (endToken + 1 < selectedTokens.length &&
                 (selectedTokens[endToken] == selectedTokens[endToken + 1] - 1)) {
            endToken++;
          }

          // The run moves only if an entry follows its last member and that entry is not padding.
          if (selectedTokens[endToken] + 1 < tokenList.getModel().getSize() &&
              !tokenList.getModel().getElementAt(selectedTokens[endToken] + 1).
              equals(" ")) {
            replaceToken = (String) tokenList.getModel().getElementAt(
                selectedTokens[endToken] + 1);

            newSelectedTokens[startToken] = selectedTokens[startToken] + 1;
            for (int j = endToken; j >= startToken; j--) {
              newTokenList[selectedTokens[j] + 1] = (String) tokenList.getModel().
                  getElementAt(selectedTokens[j]);
              newSelectedTokens[j] = selectedTokens[j] + 1;
            }

            newTokenList[selectedTokens[startToken]] = replaceToken;
          }
          else {
            for (int j = startToken; j <= endToken; j++) {
              newSelectedTokens[j] = selectedTokens[j];
            }
          }
          i = endToken;
        }
        else if (selectedTokens[endToken] + 1 < tokenList.getModel().getSize()) {
          if (!tokenList.getModel().getElementAt(selectedTokens[endToken] + 1).
              equals(" ")) {
            replaceToken = (String) tokenList.getModel().getElementAt(
                selectedTokens[endToken] + 1);
            newTokenList[selectedTokens[endToken] + 1] = (String) tokenList.
                getModel().getElementAt(selectedTokens[endToken]);
            newTokenList[selectedTokens[endToken]] = replaceToken;
            newSelectedTokens[endToken] = selectedTokens[endToken] + 1;
          }
          else {
            newSelectedTokens[endToken] = selectedTokens[endToken];
          }
        }
        else {
          newSelectedTokens[endToken] = selectedTokens[endToken];
        }
      }
      else if (selectedTokens[endToken] + 1 < tokenList.getModel().getSize()) {
        if (!tokenList.getModel().getElementAt(selectedTokens[endToken] + 1).
            equals(" ")) {
          replaceToken = (String) tokenList.getModel().getElementAt(
              selectedTokens[endToken] + 1);
          newTokenList[selectedTokens[endToken] + 1] = (String) tokenList.
              getModel().getElementAt(selectedTokens[endToken]);
          newTokenList[selectedTokens[endToken]] = replaceToken;
          newSelectedTokens[endToken] = selectedTokens[endToken] + 1;
        }
        else {
          newSelectedTokens[endToken] = selectedTokens[endToken];
        }
      }
      else {
        newSelectedTokens[endToken] = selectedTokens[endToken];

      }
    }
    window.setLbTokenOrder(newTokenList);

    return newSelectedTokens;
  }

  /**
   * Builds a numFields-long array holding the existing tokens, then the new ones, then blanks. For
   * example, with numFields 4, existing [A] and new [B, C] give [A, B, C, " "]. The two inputs
   * together must not exceed numFields, or the store past the end of lbTokens throws
   * ArrayIndexOutOfBoundsException.
   */
  protected String[] addSelectedListBoxValues(Object[] existingTokens,
                                              Object[] newTokens) {
    int
        currentIndex = 0;
    String[]
        lbTokens = new String[numFields];

    //add the already selected tokens to the list
    for (int i = 0; i < existingTokens.length; i++) {
      lbTokens[currentIndex] = existingTokens[i].toString();
      currentIndex++;
    }

    //add the newly selected tokens to the list
    for (int i = 0; i < newTokens.length; i++) {
      lbTokens[currentIndex] = newTokens[i].toString();
      currentIndex++;
    }

    //fill out list with blanks so that it is the correct size
    for (int i = currentIndex; i < numFields; i++) {
      lbTokens[currentIndex] = " ";
      currentIndex++;
    }

    return lbTokens;
  }

  /**
   * Keeps the entries whose indexes are not selected, packed to the front in order, and pads with
   * blanks, which drops the selected ones. For example, with numFields 4, [A, B, C, " "] with {1}
   * selected gives [A, C, " ", " "]; unselected blanks are kept before the padding.
   */
  protected String[] removeUnselectedListBoxValues(JList availableTokens) {
    int
        currentIndex = 0;
    String[]
        lbTokens = new String[numFields];

    for (int i = 0; i < numFields; i++) {
      if (! (availableTokens.isSelectedIndex(i))) {
        lbTokens[currentIndex] = availableTokens.getModel().getElementAt(i).
            toString();
        currentIndex++;
      }
    }

    //fill out list with blanks so that it is the correct size
    for (int i = currentIndex; i < numFields; i++) {
      lbTokens[currentIndex] = " ";
      currentIndex++;
    }

    return lbTokens;
  }

  /**
   * Returns numFields blanks; the list passed in does not affect the result.
   */
  protected String[] removeAllListBoxValues(JList theList) {
    String[] theTokens = new String[numFields];
    for (int i = 0; i < numFields; i++) {
      theTokens[i] = " ";
    }

    return theTokens;
  }

  /**
   * Both lists' tokens are read while building the argument, before either setter runs, so the
   * order tokens are captured before the order list is blanked.
   */
  public void removeAllTokens() {
    JList lbAvailableTokens = window.getlbAvailableTokens();
    JList lbTokenOrder = window.getlbTokenOrder();

    //move all the current tokens to the available list
    window.setLbAvailableTokens(addSelectedListBoxValues(getExistingTokens(
        lbAvailableTokens),
        getExistingTokens(lbTokenOrder)));
    //remove all values in the list box
    window.setLbTokenOrder(removeAllListBoxValues(lbTokenOrder));
  }

  /**
   * Mirrors removeAllTokens: every available token is appended after the current order tokens, and
   * then the available list is blanked.
   */
  public void addAllTokens() {
    JList lbAvailableTokens = window.getlbAvailableTokens();
    JList lbTokenOrder = window.getlbTokenOrder();

    //add all the tokens from available listbox
    window.setLbTokenOrder(addSelectedListBoxValues(getExistingTokens(
        lbTokenOrder),
        getExistingTokens(lbAvailableTokens)));
    //remove all values from lbAvailableTokens
    window.setLbAvailableTokens(removeAllListBoxValues(lbAvailableTokens));
  }

  public boolean doQuitWithoutImport() {
    return quitWithoutImport;
  }

  /**
   * Sets the flag before hiding the window, so doQuitWithoutImport reports true once the window is
   * hidden.
   */
  public void doQuit() {
    quitWithoutImport = true;
    window.setVisible(false);
  }

  /**
   * Removes padding entries equal to " " so that a selected blank is never copied into the other
   * list.
   */
  private Object[] dropBlanks(Object[] tokens) {
    ArrayList kept = new ArrayList();
    for (int i = 0; i < tokens.length; i++) {
      if (!tokens[i].equals(" ")) {
        kept.add(tokens[i]);
      }
    }
    return kept.toArray();
  }

  /**
   * Appends the selected available tokens to the order list and rebuilds the available list
   * without them. removeUnselectedListBoxValues is evaluated before setLbAvailableTokens replaces
   * that list's entries, so it reads the selection as it was when the method began.
   */
  public void addTokens() {
    JList lbAvailableTokens = window.getlbAvailableTokens();
    JList lbTokenOrder = window.getlbTokenOrder();

    Object[] selectedTokens = dropBlanks(lbAvailableTokens.getSelectedValues());
    Object[] existingOrderedTokens = getExistingTokens(lbTokenOrder);

    //add the selected the list
    window.setLbTokenOrder(addSelectedListBoxValues(existingOrderedTokens,
        selectedTokens));
    //remove all values in lbAvailableTokens, except those selected for import
    window.setLbAvailableTokens(removeUnselectedListBoxValues(lbAvailableTokens));
  }

  /**
   * Reverses addTokens: the selected order tokens go back after the available tokens, and the
   * order list is rebuilt without them.
   */
  public void removeTokens() {
    JList lbAvailableTokens = window.getlbAvailableTokens();
    JList lbTokenOrder = window.getlbTokenOrder();

    Object[] selectedTokens = dropBlanks(lbTokenOrder.getSelectedValues());
    Object[] existingOrderedTokens = getExistingTokens(lbAvailableTokens);

    //return the selected values to available token list
    window.setLbAvailableTokens(addSelectedListBoxValues(existingOrderedTokens,
        selectedTokens));
    //remove selected entries from list
    window.setLbTokenOrder(removeUnselectedListBoxValues(lbTokenOrder));
  }

}
