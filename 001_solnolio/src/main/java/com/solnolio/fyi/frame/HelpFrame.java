/*
 * Shows help pages in a Swing frame whose content and behavior come from a HelpFrameCtrl. The
 * constructor stores the controller and then builds the frame. The build lays out an editor pane
 * inside a scroll pane, assembles File and Edit menus, and loads the page the controller names.
 * Close, Preferences and hyperlink clicks are all forwarded to the controller, so the frame itself
 * holds no navigation logic.
 */
package com.solnolio.fyi.frame;

import com.solnolio.fyi.control.HelpFrameCtrl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

/**
 * HelpFrame
 * <p>
 * The HelpFrame provides a simple browser to display
 * help pages. Note that the controller class is
 * a separate class.
 */
public class HelpFrame extends JFrame {
  public HelpFrame(HelpFrameCtrl controller) {
    // The controller must be set before jbInit runs, because jbInit reads it to choose the menus
    // and load the page. The component fields are already built at this point, since field
    // initializers run before the constructor body.
    this.controller = controller;
    try {
      jbInit();
    }
    catch (Exception e) {
      // Any failure during setup is only printed, so the constructor still returns a frame that
      // may be only partly built.
      e.printStackTrace();
    }
  }

  /**
   * setPage sets the internal URL.
   */
  public void setPage() {
    HTMLDocument htmlDoc = null;
    try {
      // Editability, content type and URL are all read from the controller each time this is
      // called, so calling it again after the controller changes reloads the pane.
      edpnHelp.setEditable(controller.isEditable());
      edpnHelp.setContentType(controller.getContentType());
      // The cast needs the controller's content type to produce an HTMLDocument, such as
      // text/html. Any other type fails here with a ClassCastException, which the IOException
      // handler below does not catch.
      htmlDoc = (HTMLDocument) edpnHelp.getDocument();
      // A low token threshold makes the document rebuild its element structure after fewer parsed
      // tokens, so the start of a long page can appear before the rest has loaded.
      htmlDoc.setTokenThreshold(50);
      edpnHelp.setPage(controller.getUrl());
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * jbInit configures the JEditorPane to display the Help
   * file, within a JScrollPane.
   * @throws Exception
   */
  private void jbInit() throws Exception {
    pnlHelp.setAlignmentX( 0.0F );
    pnlHelp.setAlignmentY( 0.0F );
    pnlHelp.setBorder(BorderFactory.createLoweredBevelBorder());
    pnlHelp.setMaximumSize(new Dimension(800, 600));
    pnlHelp.setMinimumSize(new Dimension(400, 400));
    pnlHelp.setPreferredSize(new Dimension(800, 600));
    pnlHelp.setLayout(bdPnlHelp);
    mFile.setText( "File" );
    mEdit.setText( "Edit" );
    mContact.setText( "Contact" );
    miClose.setText( "Close" );
    // Cut, Copy, Paste and Clear are added to the Edit menu disabled, and no listeners are
    // attached to them.
    miCut.setEnabled( false );
    miCut.setText( "Cut" );
    miCopy.setEnabled( false );
    miCopy.setText( "Copy" );
    miPaste.setEnabled( false );
    miPaste.setText( "Paste" );
    miClear.setEnabled( false );
    miClear.setText( "Clear" );
    miPreferences.setText( "Preferences" );

    edpnHelp.setEditorKit(null);
    pnlHelp.add(scpnHelp, BorderLayout.CENTER);
    scpnHelp.getViewport().add(edpnHelp, null);

    mbHelp.add( mFile );
    mbHelp.add( mEdit );

    // the Contact menu (with Preferences) is only shown when not on Mac OS X
    if (controller.getController() != null &&
        !(controller.getController()).isMacOSX()) {
      mbHelp.add( mContact );
    }
    mFile.add( miClose );

    mEdit.add( miCut );
    mEdit.add( miCopy );
    mEdit.add( miPaste );
    mEdit.addSeparator();
    mEdit.add( miClear );

    mFile.setMnemonic( KeyEvent.VK_F );
    miClose.setMnemonic( KeyEvent.VK_W );
    // The accelerator is W combined with the platform's menu shortcut modifier, so the same code
    // gives Ctrl+W or Command+W.
    miClose.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_W,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );

    mContact.add( miPreferences );

    this.setTitle("Java Contactor: Help");
    this.getContentPane().add(pnlHelp, BorderLayout.CENTER);
    this.setJMenuBar(mbHelp);

    // The page is loaded only after the editor pane sits inside the scroll pane and the menus are
    // assembled.
    setPage();

    miPreferences.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e) {
        controller.doPreferences();
      }
    });

    miClose.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e) {
        controller.doClose();
      }
    });

    // hyperlink events in the editor pane are handled by the controller
    edpnHelp.addHyperlinkListener(new HyperlinkListener () {
     public void hyperlinkUpdate(HyperlinkEvent evt) {
       controller.doHyperlinkUpdate(evt);
      }
   });

  } // jbInit


  /**
   * The editor pane is public, so code outside this frame can reach the displayed document
   * directly.
   */
  public JEditorPane edpnHelp = new JEditorPane();
  private JPanel pnlHelp = new JPanel();
  private BorderLayout bdPnlHelp = new BorderLayout();
  private JMenuBar mbHelp = new JMenuBar();
  private JMenu mFile = new JMenu();
  private JMenu mEdit = new JMenu();
  private JMenu mContact = new JMenu();
  private JMenuItem miClose = new JMenuItem();
  private JMenuItem miCut = new JMenuItem();
  private JMenuItem miCopy = new JMenuItem();
  private JMenuItem miPaste = new JMenuItem();
  private JMenuItem miClear = new JMenuItem();
  private JMenuItem miPreferences = new JMenuItem();
  private JScrollPane scpnHelp = new JScrollPane();
  private HelpFrameCtrl controller = null;
}
