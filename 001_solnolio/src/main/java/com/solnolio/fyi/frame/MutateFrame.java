/*
 * Serves as a base for frames that subclasses fill in with a mutate-button handler and a
 * window-event handler. It also provides a helper that turns typographic punctuation in a string
 * into plain ASCII sequences. The helper's two branches are chosen by an operating-system flag
 * that is read once.
 */
package com.solnolio.fyi.frame;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * MutateFrame is an abstract base class for frames.
 */
public abstract class MutateFrame extends JFrame {

  public abstract void btMutate(ActionEvent e);
  public abstract void actionPerformed(WindowEvent e);

  /**
   * translateToIsoChars replaces typographic characters
   * with plain ASCII equivalents.
   *
   * @param text String
   * @return String
   */
  protected String translateToIsoChars(String text) {
    // Each branch applies the same twenty replacements; only the order of the four quote marks
    // differs. No replacement's output contains a character that another one searches for, so the
    // order does not change the result. For example, curly-quoted Hi, then an em dash, then ok
    // with a trademark sign becomes 'Hi'--okTM. A null text throws NullPointerException on the
    // first call.
    if (isMacOSX) {
      // The pattern reaches the regex engine as a backslash-u escape, which the engine reads as
      // that single Unicode character.
      text = text.replaceAll("\\u201A", ",");
      text = text.replaceAll("\\u0192", "f");
      text = text.replaceAll("\\u201E", ",,");
      text = text.replaceAll("\\u2026", "...");
      text = text.replaceAll("\\u02C6", "^");
      text = text.replaceAll("\\u2030", "0/00");
      text = text.replaceAll("\\u2039", "<-");
      text = text.replaceAll("\\u0152", "Oe");
      // Both double curly quotes become a single apostrophe, not a double quote.
      text = text.replaceAll("\\u201C", "'");
      text = text.replaceAll("\\u201D", "'");
      text = text.replaceAll("\\u2018", "'");
      text = text.replaceAll("\\u2019", "'");
      text = text.replaceAll("\\u2022", "*");
      text = text.replaceAll("\\u2013", "-");
      text = text.replaceAll("\\u2014", "--");
      text = text.replaceAll("\\u02DC", "~");
      text = text.replaceAll("\\u2122", "TM");
      text = text.replaceAll("\\u203A", "->");
      text = text.replaceAll("\\u0153", "oe");
      text = text.replaceAll("\\u00A9", "(c)");
    }
    else {
      text = text.replaceAll("\\u201A", ",");
      text = text.replaceAll("\\u0192", "f");
      text = text.replaceAll("\\u201E", ",,");
      text = text.replaceAll("\\u2026", "...");
      text = text.replaceAll("\\u02C6", "^");
      text = text.replaceAll("\\u2030", "0/00");
      text = text.replaceAll("\\u2039", "<-");
      text = text.replaceAll("\\u0152", "Oe");
      text = text.replaceAll("\\u2018", "'");
      text = text.replaceAll("\\u2019", "'");
      text = text.replaceAll("\\u201C", "'");
      text = text.replaceAll("\\u201D", "'");
      text = text.replaceAll("\\u2022", "*");
      text = text.replaceAll("\\u2013", "-");
      text = text.replaceAll("\\u2014", "--");
      text = text.replaceAll("\\u02DC", "~");
      text = text.replaceAll("\\u2122", "TM");
      text = text.replaceAll("\\u203A", "->");
      text = text.replaceAll("\\u0153", "oe");
      text = text.replaceAll("\\u00A9", "(c)");
    }
    return text;
  }

  /**
   * This is read once, when the class loads, and it matches only the exact os.name value shown.
   */
  protected static final boolean isMacOSX = System.getProperty("os.name").
      equals("Mac OS X");
}
