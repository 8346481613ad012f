package com.solnolio.fyi.frame;

import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.SpreadsheetTableModel;
import com.solnolio.fyi.control.SpreadsheetFrameCtrl;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * <P>JFrame used to manage the Spreadsheet view.</P>
 * <P> Controller is: SpreadsheetFrameCtrl</p>
 *
 */

public class SpreadsheetFrame extends JFrame {

    /** Constructor
     * @param controller - the controller for this JFrame
     * @param names - the names of the columns
     * @param data - the table containing the data
     */
    public SpreadsheetFrame(SpreadsheetFrameCtrl controller, String[] names, Object[][] data) {
        
        // These fields must be set before init() runs, because init() builds the table model from
        // names and data.
        this.names = names;
        this.data = data;
        this.controller = controller;

        // Any failure while building the window is logged and swallowed, so the constructor still
        // returns a frame that may be partly built or not shown.
        try {
            init();
        }
        
        catch(Exception exception){
            logger.error ("Reached an error initializing the matching records JFrame: " + exception);
        }        
    }

    /**
     * get the JTable used as the people list
     * @return JTable The JTable holding the people list.
     */
    public JTable getTable(){
        // This is null if init() failed before the table was built.
        return jTableContactList;
    }

    /**
     * <p>Our initialization graphics routines.</p>
     * @exception Exception Passed to the method that called this one.
     */
    private void init() throws Exception  {

        Dimension  screenSize = null;
        Dimension  windowSize = null;
        Dimension matchingRecordsSize = null;
        SpreadsheetTableModel dataModel = null;

        /** size the frame **/
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The window is the screen less 30 pixels wide and 50 high, e.g. 1920x1080 gives
        // 1890x1030; the table viewport is 50 smaller again, 1840x980.
        windowSize = new Dimension ((screenSize.width - 30),(screenSize.height -50));
        matchingRecordsSize =
            new Dimension ((int) (windowSize.getWidth() - 50),(int) (windowSize. getHeight() - 50));
        setSize(windowSize);
        setTitle ("Java Contactor: Matching Records");

        /** DEFINE THE TOP MENU
         * Items, Labels, and Hotkeys **/
        mnuFile.setText ("File");
        mnuPrint.setText("Print");
        mnuCloseWindow.setText ("Close Window");

        // add the individual menu items to their place in the menu
        mnuFile.add(mnuPrint);
        mnuFile.add(mnuCloseWindow);

        // Add them to the menu bar
        mnuFile.setMnemonic (KeyEvent.VK_F);
        mbarMain.add(mnuFile);

        // Define the close window menu field.
        mnuCloseWindow.setMnemonic (KeyEvent.VK_W);
        // The shortcut modifier comes from the toolkit, so it is Ctrl on most platforms and
        // Command on macOS.
        mnuCloseWindow.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_W,
                        Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask()));
        
        // Define the print menu field.
       mnuPrint.setMnemonic (KeyEvent.VK_P);
       mnuPrint.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_P,
                        Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask()));
       
        // Set the menu bar
        setJMenuBar (mbarMain);

        // Listen to the close view window menu option
        mnuCloseWindow.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                mnuCloseWindow_actionPerformed(e);
            }
        });
       
        // Listen to the print window menu option
        mnuPrint.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                mnuPrint_actionPerformed(e);
            }
        });
         
        dataModel = new SpreadsheetTableModel (names, data);
        jTableContactList = new JTable (dataModel);
        // Users may drag columns into a new order; this changes only the view, so code that reads
        // the table by column index must convert view indexes to model indexes.
        jTableContactList.getTableHeader().setReorderingAllowed(true);
        jTableContactList.setPreferredScrollableViewportSize(matchingRecordsSize);

        windowSize = new Dimension(windowSize);
        // Columns are shrunk or stretched to fill the table width, rather than each keeping its
        // own preferred width.
        jTableContactList.sizeColumnsToFit(0);
        scpnScroller = new JScrollPane(jTableContactList);
        getContentPane().add(scpnScroller);            
        // pack() sizes the frame from the table's preferred viewport size, replacing the size set
        // earlier with setSize.
        pack();
        // The window opens at the top-left corner of the screen and is shown as soon as
        // construction ends.
        setLocation (0, 0);
        setVisible(true);
    }



    /**
     * Called when the user selects the Close Window menu item. This
     * method asks the controller to close the window.
     */
    private void mnuCloseWindow_actionPerformed(ActionEvent e) {
        // Closing is left to the controller, which owns the frame's lifetime.
        controller.closeWindow();
    }

    /**
     * Handler for the print table menu option
     * @param e the menu action event
     */
    private void mnuPrint_actionPerformed(ActionEvent e) {
        // Printing is also handed to the controller, which reaches the table through getTable().
        controller.print();
    }
    
    /** File menu options */
    private JMenu mnuFile = new JMenu();
    private JMenuItem mnuCloseWindow = new JMenuItem();
    private JMenuItem mnuPrint = new JMenuItem();

    private JMenuBar mbarMain = new JMenuBar();
    private JScrollPane scpnScroller;
    private JTable jTableContactList;   
    private Logger logger = FyiLogger.getInstance("GUILogger");
    
    /** Controller Object */
    private SpreadsheetFrameCtrl controller = null;
        
    /**
     * The names of the columns
     */
    private final String[] names;

    /**
     * The data.
     */
    private final Object[][] data;

}
