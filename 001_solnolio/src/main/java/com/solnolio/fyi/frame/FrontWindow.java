package com.solnolio.fyi.frame;

import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.io.MergeLists;

import java.awt.Point;
import java.awt.Window;

import javax.swing.JFrame;

/**
 * FrontWindow interface
 * <p>
 * The purpose of this class is to define basic requirements for
 * a class that puts something up on the screen.
 */
public interface FrontWindow {

  /**
   * The controller behind this window; implementations may return null.
   */
  public abstract FrontWindowCtrl getController();
  /**
   * Width and height in pixels, so callers can size or centre related windows without reaching
   * into the frame.
   */
  public abstract int getWidth();
  public abstract int getHeight();
  /**
   * The AWT window used as parent for dialogs and for placement.
   */
  public abstract Window getWindow();
  public abstract Point getLocation();

  /**
   * getFrame provides the frame behind this window.
   * @return JFrame
   */
  public abstract JFrame getFrame();

  /**
   * redisplay makes sure the display is current (e.g, when
   * changing LAFs).
   */
  public abstract void redisplay();

  /**
   * setMergeFileObj hands merge list data to this window.
   * @param mergeLists
   */
  public abstract void setMergeFileObj(MergeLists mergeLists);

  /**
   * showErrorMessage is a utility method used by the Frame
   * to display an error message.
   * @param errmsg String[]
   */
  public abstract void showErrorMessage(String[] errmsg);

}
