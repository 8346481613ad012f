/*
 * Shows a help window on a local HTML page and handles its actions. The constructor sets the URL,
 * content type and editable flag before creating the HelpFrame, which it passes itself to, then
 * packs the frame and shows it at the top-left corner. An activated hyperlink replaces the URL and
 * asks the window to reload through setPage. doPreferences opens a preferences controller with the
 * stored properties and front-window controller, and doClose hides and disposes the frame.
 */
package com.solnolio.fyi.control;

import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.frame.HelpFrame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;

public class HelpFrameCtrl {
  public HelpFrameCtrl(FyiProperties propsIn, FrontWindowCtrl controllerIn) {
    super();
    props = propsIn;
    controller = controllerIn;
    initPageProps();
    window = new HelpFrame(this);
    window.validate();
    window.pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = window.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }

    window.setLocation(0, 0);
    window.setVisible(true);
  }

  public URL getUrl() {
    return helpUrl;
  }

  public String getContentType() {
    return contentType;
  }

  public FrontWindowCtrl getController() {
    return controller;
  }

  public boolean isEditable() {
    return isEditable;
  }

  /**
   * Points the help URL at the local help page in the working directory.
   */
  private void initPageProps() {
    // For example, with user.dir /home/u and separator /, the result is
    // file:/home/u/database/help/help.html.
    StringBuffer
        urlStr = new StringBuffer();

    try {
      urlStr.append(new StringBuffer("file:")
          .append(System.getProperty("user.dir"))
          .append(System.getProperty("file.separator")).toString());
      urlStr.append("database/help/help.html");
      // new URL can throw MalformedURLException, an IOException subclass. In that case helpUrl
      // stays null, and contentType and isEditable keep their defaults.
      helpUrl = new URL( (String)urlStr.toString());
      contentType = "text/html";
      isEditable = false;
    }
    catch (IOException io) {
      System.err.println(new StringBuffer("Could not access ")
                         .append(helpUrl).toString());
    }
  }

  public void doPreferences() {
    new PreferencesCtrl(props, controller);
  }

  public void doClose() {
    window.setVisible(false);
    window.dispose();
  }

  public void doHyperlinkUpdate(HyperlinkEvent e) {
    // Only ACTIVATED events change the page; hover enter and exit events are ignored.
    if (HyperlinkEvent.EventType.ACTIVATED == e.getEventType()) {
      helpUrl = e.getURL();
      window.setPage();
    }
  }

  public boolean isVisibleGui() {
    return window.isVisible();
  }

  private URL
      helpUrl = null;
  private String
      contentType;
  private boolean
      isEditable;
  private FyiProperties
      props;
  private HelpFrame
      window;
  private FrontWindowCtrl
      controller = null;


}
