/*
 * Builds the main record-browsing window and routes its events: eight search text fields with
 * relabelable captions, a five-tab pane that shows one page of matching records, paging buttons, a
 * toolbar, menus and a status bar. initFieldProperties must run first, because setMenus,
 * setToolbar, setSearchPanel, setUIelements and setStatusPanel all fill in components it creates;
 * setMainFrame then places the finished panels and menu bar in the frame. The controller owns the
 * full and the matching record collections. Re-running a search calls doSearch on the record field
 * with the search key and current text of all eight fields, stores the result back in the
 * controller, and redraws. doDisplay fills the five tabs from displayStartPos onward, skipping
 * deleted records, and the paging handlers move displayStartPos using displayEndPos, which they
 * share with doDisplay.
 */
package com.solnolio.fyi.frame;

import com.solnolio.fyi.FyiCollection;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.Record;
import com.solnolio.fyi.RecordFactory;
import com.solnolio.fyi.RecordPanel;
import com.solnolio.fyi.RecordPanelFactory;
import com.solnolio.fyi.control.FrontWindowCtrl;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.database.Field;
import com.solnolio.fyi.database.FieldException;
import com.solnolio.fyi.dialog.DeleteRecordDlg;
import com.solnolio.fyi.dialog.ProgressDialog;
import com.solnolio.fyi.io.MergeLists;
import com.solnolio.fyi.swing.FyiButton;
import com.solnolio.fyi.swing.FyiKeyListener;
import com.solnolio.fyi.swing.FyiTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 *
 * The front-end user interface (GUI) for java contactor.
 *
 */
public class MainFrame extends JFrame implements FrontWindow, FyiKeyListener {

    /**
     * Stores the platform flag and the controller and gets the logger named "GUILogger". It builds
     * no components, so initFieldProperties must be called before any of the set... methods,
     * because they dereference fields that method creates.
     */
    public MainFrame(MainFrameCtrl controller, boolean isMacOSX) {
        this.isMacOSX = isMacOSX;
        this.controller = controller;
        logger = FyiLogger.getInstance("GUILogger");
        logger.debug("Instantiated a new MainFrame");
    }

    public JFrame getFrame() {
        return this;
    }

    /**
     * The four menu items behind these getters are created when the field initialisers run, so the
     * getters return live items even before setMenus runs. setMenus adds the two import items to
     * the Database menu only when the database type is 0.
     */
    public JMenuItem getImportAndMergeMI() {
        return miImportAndMergeDB;
    }

    public JMenuItem getImportMI() {
        return miImportDB;
    }

    public JMenuItem getShowContactsMI() {
        return miShowContacts;
    }

    public JMenuItem getShowPasswordsMI() {
        return miShowPasswords;
    }

    /**
     * The eight search-field getters return null until initFieldProperties has created the fields.
     */
    public FyiTextField getSearchField1() {
        return searchField1;
    }

    public FyiTextField getSearchField2() {
        return searchField2;
    }

    public FyiTextField getSearchField3() {
        return searchField3;
    }

    public FyiTextField getSearchField4() {
        return searchField4;
    }

    public FyiTextField getSearchField5() {
        return searchField5;
    }

    public FyiTextField getSearchField6() {
        return searchField6;
    }

    public FyiTextField getSearchField7() {
        return searchField7;
    }

    public FyiTextField getSearchField8() {
        return searchField8;
    }

    /**
     * instantiates the fieldMap, then loads it with the properties from the property file, or creates a new one
     *
     */
    public void initFieldProperties() {
        // fieldMap comes from the controller and is read with keys made of the template key plus a
        // name such as "searchField1". Every search in this class resolves its eight keys through
        // getSearchField(fieldMap, ...), so if any one of those keys is missing, that search stops
        // with a FieldException.
        fieldMap = controller.getFieldProperties();

        jTabbedPane = new JTabbedPane();
        // There is one RecordPanel per tab. doDisplay fills them in order, so a page holds at most
        // five records.
        jTab1 = RecordPanelFactory.createRecordPanel(controller, this, false);
        jTab2 = RecordPanelFactory.createRecordPanel(controller, this, false);
        jTab3 = RecordPanelFactory.createRecordPanel(controller, this, false);
        jTab4 = RecordPanelFactory.createRecordPanel(controller, this, false);
        jTab5 = RecordPanelFactory.createRecordPanel(controller, this, false);

        // Both objects come from the same factory call for the current database type. doDisplay
        // never places record on a tab; it serves as the receiver of doSearch in every search path
        // here. nullRecord is placed on any tab that has no matching record to show.
        record = RecordFactory.createRecord(controller.getDatabaseType());
        nullRecord = RecordFactory.createRecord(controller.getDatabaseType());

        // Each field is 15 columns wide and is given this frame. The frame implements
        // FyiKeyListener by passing each key callback straight to the controller.
        searchField5 = new FyiTextField(15, this);
        searchField7 = new FyiTextField(15,this);
        searchField8 = new FyiTextField(15, this);
        searchField4 = new FyiTextField(15, this);
        searchField6 = new FyiTextField(15, this);
        searchField3 = new FyiTextField(15, this);
        searchField2 = new FyiTextField(15, this);
        searchField1 =    new FyiTextField(15, this);

        panelSearch = new JPanel();
        panelBackground = new JPanel();
        panelToolbar = new JPanel();
        panelStatus = new JPanel();
        // These captions are provisional. setSearchPanel replaces all eight labels with captions
        // taken from the field map and attaches the mouse listeners to those replacements. If a
        // lookup there throws, the labels not yet replaced keep these captions.
        statusBar = new JLabel(" Status:");
        lSearchField7 = new JLabel(" Company");
        lSearchField6 = new JLabel(" Zip Code");
        lSearchField5 = new JLabel(" Job Title");
        lSearchField4 = new JLabel(" State");
        lSearchField3 = new JLabel(" Last Name");
        lSearchField2 = new JLabel(" City");
        lSearchField8 = new JLabel(" Notes");
        lSearchField1 = new JLabel(" First Name");

        toolBar = new JToolBar();
        // "<<" and ">>" jump to the first and the last page, and "<" and ">" step one page back or
        // forward. setUIelements lays them out and wires them.
        btPrev = new FyiButton("<", this);
        btNext = new FyiButton(">", this);
        btBegin = new FyiButton("<<", this);
        btEnd = new FyiButton(">>", this);
        // setMenus fills this menu bar and setMainFrame installs it on the frame.
        menuBar1 = new JMenuBar();
    }


    /**
     *
     * creates the menus and their contents
     *
     */
    public void setMenus() {
        // The menus built here differ by platform and by controller.getDatabaseType(). Every item
        // still gets an action listener further down, even when it is never added to a menu.
        JMenu menuFile = new JMenu("File");
        JMenu  menuEdit = new JMenu("Edit");
        JMenu  menuDatabase = new JMenu("Database");
        JMenu  menuHelp = new JMenu("Help");
        JMenu  menuTools = new JMenu("Tools");

        // The Quit item gets a mnemonic and an accelerator only in the non-macOS branch below, and
        // only that branch adds it to the File menu.
        JMenuItem miFileExit = new JMenuItem("Quit", KeyEvent.VK_Q);
        JMenuItem miSaveDB = new JMenuItem("Save Database");
        JMenuItem miExportDB = new JMenuItem("Export All (normal format)");
        JMenuItem miExportMatchingDB = new JMenuItem("Export Matching (normal format)");
        JMenuItem miExportVcardDB = new JMenuItem("Export All (vCard format)");
        JMenuItem miExportMatchingVcardDB = new JMenuItem("Export Matching (vCard format)");

        JMenuItem miMergeDB = new JMenuItem("Merge Database");
        JMenuItem miPublishDB = new JMenuItem("Publish Database");
        JMenuItem miSubscribeDB = new JMenuItem("Subscribe to Database");

        JMenuItem miRenameFields = new JMenuItem("Rename Fields");

        JMenuItem miClearSearchFields = new JMenuItem("Clear Search Fields");
        JMenuItem miModifyRecord = new JMenuItem("Modify Record");
        JMenuItem miAddRecord = new JMenuItem("New Record");
        JMenuItem miDeleteRecord = new JMenuItem("Delete Record");
        JMenuItem miDuplicateRecord = new JMenuItem("Duplicate Record");

        JMenuItem miShowAll = new JMenuItem("Contact Spreadsheet");

        JMenuItem miBuiltinEmailer = new JMenuItem("Email Contacts (Built-In Emailer)");
        JMenuItem miExternalMailer = new JMenuItem("Email Contacts (Default Emailer)");
        JMenuItem miShowCalendar = new JMenuItem("Switch to Calendar");
        JMenuItem miPreferences = new JMenuItem("Preferences");
        JMenuItem miRegister = new JMenuItem("Register");
        JMenuItem miPurgeDeleted = new JMenuItem("Purge Deleted");

        JMenuItem miAbout = new JMenuItem("About");
        JMenuItem miHelp = new JMenuItem("Java Contactor Help");
        JMenuItem miMailLabel = new JMenuItem("Mail Labels");
        JMenuItem miReturnMailLabel = new JMenuItem("Return Mail Labels");

        menuFile.setMnemonic(KeyEvent.VK_F);
        menuEdit.setMnemonic(KeyEvent.VK_E);
        menuDatabase.setMnemonic(KeyEvent.VK_D);
        menuTools.setMnemonic(KeyEvent.VK_T);
        menuHelp.setMnemonic(KeyEvent.VK_H);

        miSaveDB.setMnemonic(KeyEvent.VK_S);
        // Accelerators use the toolkit's menu-shortcut modifier, so the same code gives Ctrl+S on
        // most desktops and Command+S on macOS. Save, New, Delete, Modify, Help and Export All use
        // the same pattern.
        miSaveDB.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit
                .getDefaultToolkit().getMenuShortcutKeyMask()));

        miAddRecord.setMnemonic(KeyEvent.VK_N);
        miAddRecord.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit
                .getDefaultToolkit().getMenuShortcutKeyMask()));

        miDeleteRecord.setMnemonic(KeyEvent.VK_D);
        miDeleteRecord.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit
                .getDefaultToolkit().getMenuShortcutKeyMask()));

        miDuplicateRecord.setMnemonic(KeyEvent.VK_U);
        miModifyRecord.setMnemonic(KeyEvent.VK_M);
        miModifyRecord.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit
                .getDefaultToolkit().getMenuShortcutKeyMask()));

        miClearSearchFields.setMnemonic(KeyEvent.VK_C);

        miHelp.setMnemonic(KeyEvent.VK_H);
        miHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, Toolkit
            .getDefaultToolkit().getMenuShortcutKeyMask()));

        miExportDB.setMnemonic(KeyEvent.VK_E);
        miExportDB.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit
                .getDefaultToolkit().getMenuShortcutKeyMask()));


        miMergeDB.setMnemonic(KeyEvent.VK_M);
        // These four items are fields rather than locals because public getters hand them to other
        // code. They get mnemonics here whether or not they are added to a menu later.
        miImportDB.setMnemonic(KeyEvent.VK_R);
        miImportAndMergeDB.setMnemonic(KeyEvent.VK_I);
        miAbout.setMnemonic(KeyEvent.VK_A);
        miShowCalendar.setMnemonic(KeyEvent.VK_C);
        miShowPasswords.setMnemonic(KeyEvent.VK_W);

        miRenameFields.setMnemonic(KeyEvent.VK_F);
        miPreferences.setMnemonic(KeyEvent.VK_P);
        // Save is the first entry in File. On macOS it is the only one, because the separator and
        // Quit are added only off macOS.
        menuFile.add(miSaveDB);

        // On macOS the Quit item is left out here, and further down Preferences and About are also
        // left out. Their listeners are still attached.
        if (!isMacOSX) {
            miFileExit.setMnemonic(KeyEvent.VK_Q);
            miFileExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit
                .getDefaultToolkit().getMenuShortcutKeyMask()));
            menuFile.addSeparator();
            menuFile.add(miFileExit);
        }

        menuEdit.add(miAddRecord);
        menuEdit.add(miModifyRecord);
        menuEdit.add(miDuplicateRecord);
        menuEdit.add(miDeleteRecord);
        menuEdit.addSeparator();
        menuEdit.add(miClearSearchFields);

        menuDatabase.add(miMergeDB);
        menuDatabase.add(miExportDB);
        menuDatabase.add(miExportMatchingDB);

        // Database type 0 adds vCard export, both import items, publish and subscribe. Every other
        // type gets only merge, the two normal-format exports and purge.
        if (controller.getDatabaseType() == 0) {
            menuDatabase.add(miExportVcardDB);
            menuDatabase.add(miExportMatchingVcardDB);
            menuDatabase.add(miImportDB);
            menuDatabase.add(miImportAndMergeDB);
            menuDatabase.addSeparator();
            menuDatabase.add(miPublishDB);
            menuDatabase.add(miSubscribeDB);
        }
        menuDatabase.add(miPurgeDeleted);

        // All three switch items go into Tools for every type. The branch below disables the one
        // that points to the current view for types 0 and 3.
        menuTools.add(miShowContacts);
        menuTools.add(miShowCalendar);
        menuTools.add(miShowPasswords);
        // For type 0 this adds the spreadsheet, mail-label and two emailer items and disables
        // "Switch to Contacts". For type 3 it disables "Switch to Passwords" instead. Any other
        // type leaves both enabled and adds none of the extra tools.
        if (controller.getDatabaseType() == 0) {
            miShowAll.setMnemonic(KeyEvent.VK_S);
            miMailLabel.setMnemonic(KeyEvent.VK_L);
            miReturnMailLabel.setMnemonic(KeyEvent.VK_R);
            miBuiltinEmailer.setMnemonic(KeyEvent.VK_E);
            menuTools.addSeparator();
            menuTools.add(miShowAll);
            menuTools.add(miMailLabel);
            menuTools.add(miReturnMailLabel);
            menuTools.add(miExternalMailer);
            menuTools.add(miBuiltinEmailer);
            miShowContacts.setEnabled(false);
        } else if (controller.getDatabaseType() == 3) {
            miShowPasswords.setEnabled(false);
        }
        // Rename Fields and Register appear for every type. The separator between them sits
        // directly above Register when Preferences is absent on macOS.
        menuTools.addSeparator();
        menuTools.add(miRenameFields);
        menuTools.addSeparator();
        // Off macOS, Preferences goes into Tools and About plus a separator go into Help above the
        // Help item. On macOS, Help holds only the Help item.
        if (!isMacOSX) {
            menuTools.add(miPreferences);
            menuHelp.add(miAbout);
            menuHelp.addSeparator();
        }
        menuTools.add(miRegister);
        menuHelp.add(miHelp);

        // The order of these add calls sets the left-to-right order of the menus in the bar.
        menuBar1.add(menuFile);
        menuBar1.add(menuEdit);
        menuBar1.add(menuDatabase);
        menuBar1.add(menuTools);
        menuBar1.add(menuHelp);

        // Most listeners below only call a controller method and pass no state of their own.
        miMailLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doMailLabels();
            }
        });

        miPreferences.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doPreferences();
            }
        });

        miRegister.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doRegister();
            }
        });

        // Empties all eight search texts one by one. setText on a text field does not fire key
        // events, so no per-key search runs while they are cleared.
        miClearSearchFields.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                searchField5.setText("");
                searchField7.setText("");
                searchField8.setText("");
                searchField4.setText("");
                searchField6.setText("");
                searchField3.setText("");
                searchField2.setText("");
                searchField1.setText("");
                // The matching collection is set to the full record collection itself, not to a
                // fresh search result. The redraw keeps the current displayStartPos, which is not
                // reset here, so the view stays on the same page index.
                controller.setMatchingRecords((controller.getRecords()));
            doDisplay(controller.getMatchingRecords());
            }
        });

        // Save from the menu, the toolbar Save button and saveFile(String) all call the same
        // controller method.
        miSaveDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.saveFile();
            }
        });

        // The four export items differ only in the collection they pass, all records or the
        // current matches, and in the final argument: 1 for the items labelled normal format, 0
        // for those labelled vCard.
        miExportDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doExport(
                        controller.getRecords(),
                        controller.getFrontWindow(),
                        controller.getDatabaseType(),
                        1);
            }
        });

        miExportMatchingDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doExport(
                        controller.getMatchingRecords(),
                        controller.getFrontWindow(),
                        controller.getDatabaseType(),
                        1);
            }
        });

        miExportVcardDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doExport(
                        controller.getRecords(),
                        controller.getFrontWindow(),
                        controller.getDatabaseType(),
                        0);
            }
        });

        miExportMatchingVcardDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doExport(
                        controller.getMatchingRecords(),
                        controller.getFrontWindow(),
                        controller.getDatabaseType(),
                        0);
            }
        });

        // The merge, import, publish and subscribe items pass no arguments; the controller decides
        // what they work on.
        miMergeDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doMerge();
            }
        });

        miImportDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doImportAndReplaceRecords();
            }
        });

        miImportAndMergeDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doImportAndMerge();
            }
        });

        miPublishDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doPublishDB();
            }
        });

        miSubscribeDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doSubscribeDB();
            }
        });

        miRenameFields.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.renameFields();
            }
        });

        miFileExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.exitProgram();
            }
        });

        // The Edit items and the toolbar buttons share the jbt..._actionPerformed handlers, so
        // both routes reset displayStartPos in the same way.
        miAddRecord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtAdd_actionPerformed(e);
            }
        });

        miDeleteRecord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtDelete_actionPerformed(e);
            }
        });

        miDuplicateRecord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtDuplicate_actionPerformed(e);
            }
        });

        miModifyRecord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtModify_actionPerformed(e);
            }
        });

        // Both mail items call the same controller method. The boolean is true for the item
        // labelled built-in emailer and false for the default one.
        miBuiltinEmailer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doMailContacts(true);
            }
        });

        miExternalMailer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doMailContacts(false);
            }
        });

        miShowAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doShowAll();
            }
        });

        miShowContacts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doShowContacts();
            }
        });

        // Switching to the calendar is logged at debug level before the controller runs it; the
        // other switch items log nothing here.
        miShowCalendar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logger.debug("Switching to the Calendar.");
                controller.doShowCalendar();
            }
        });

        miShowPasswords.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doShowPasswords();
            }
        });

        miAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doAbout();
            }
        });

        miHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doHelp();
            }
        });

        miReturnMailLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Return labels use the record shown on the selected tab. The cast holds because
                // setUIelements adds only the five RecordPanel tabs to jTabbedPane.
                RecordPanel selectedPanel = (RecordPanel) jTabbedPane.getSelectedComponent();
                Record selectedRecord = (Record) selectedPanel.getRecord();
                controller.doReturnMailLabels(selectedRecord);
            }
        });

        miPurgeDeleted.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doPurge();
            }
        });
    }

    /**
     * Hands the merge object straight to the controller; the frame keeps no reference to it.
     */
    public void setMergeFileObj(MergeLists mergeFileObj) {
        controller.setMergeFile(mergeFileObj);
    }

    /**
     *
     * creates the main toolbar buttons
     */

    public void setToolbar() {
        // Each icon path is resolved relative to the package of MainFrame, so the gif files must
        // sit in an images folder beside this class on the classpath. Each button is given this
        // frame, as the search fields are.
        FyiButton jButton1 = new FyiButton(new ImageIcon(MainFrame.class.getResource("images/openFile.gif")), this);
        jButton1.setToolTipText("Export contacts");
        FyiButton jButton2 = new FyiButton(new ImageIcon(MainFrame.class.getResource("images/closeFile.gif")), this);
        jButton2.setToolTipText("Save");
        FyiButton jButton4 = new FyiButton(new ImageIcon(MainFrame.class.getResource("images/delete.gif")), this);
        jButton4.setToolTipText("Delete contact");
        FyiButton jButton5 = new FyiButton(new ImageIcon(MainFrame.class.getResource("images/modify.gif")), this);
        jButton5.setToolTipText("Modify contact");
        FyiButton jButton6 = new FyiButton(new ImageIcon(MainFrame.class.getResource("images/duplicate.gif")), this);
        jButton6.setToolTipText("Duplicate contact");
        FyiButton jButton7 = new FyiButton(new ImageIcon(MainFrame.class.getResource("images/add.gif")), this);
        jButton7.setToolTipText("Add new contact");

        // Buttons are added as Save, Export, Add, Delete, Duplicate, Modify, which is not the
        // order they were created in; the order of these calls is the order shown.
        toolBar.add(jButton2);
        toolBar.add(jButton1);
        toolBar.add(jButton7);
        toolBar.add(jButton4);
        toolBar.add(jButton6);
        toolBar.add(jButton5);

        // The toolbar panel asks for MAXWIDTH by 30 pixels and puts the toolbar at its south edge.
        // setMainFrame places this panel at the north of the content pane.
        panelToolbar.setLayout(new BorderLayout());
        panelToolbar.setPreferredSize(new Dimension(MAXWIDTH, 30));
        panelToolbar.add(toolBar, BorderLayout.SOUTH);

        // The Export button calls the one-argument doExport with 1, the same code the
        // normal-format menu items pass. Which records it exports is left to the controller.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.doExport(1);
            }
        });

        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.saveFile();
            }
        });

        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtDelete_actionPerformed(e);
            }
        });

        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtModify_actionPerformed(e);
            }
        });

        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtDuplicate_actionPerformed(e);
            }
        });

        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtAdd_actionPerformed(e);
            }
        });

    }

    /**
     * Caption overload. Weights of 0 keep labels at their natural width, so the text-field columns
     * take up extra space. All three overloads overwrite the fields they set on the shared
     * constraints object before each use. GridBagLayout.setConstraints stores a copy, so reusing
     * one object for every cell does not let later calls change earlier cells.
     */
    private void setGridObj(JPanel panel,
            GridBagLayout gridBagLayout1,
            GridBagConstraints gridBagConstraints1,
            int gridx, int gridy, int w, int h, int direction, int fill, JLabel comp) {
        gridBagConstraints1.weightx = 0;
        gridBagConstraints1.weighty = 0;
        gridBagConstraints1.gridx = gridx;
        gridBagConstraints1.gridy = gridy;
        gridBagConstraints1.gridwidth = w;
        gridBagConstraints1.gridheight = h;
        gridBagConstraints1.anchor = direction;
        gridBagConstraints1.fill = fill;
        gridBagConstraints1.ipadx = 5;
        gridBagConstraints1.ipady = 5;
        // The constraints must be registered before the component is added so the layout finds
        // them at the next validation.
        gridBagLayout1.setConstraints(comp, gridBagConstraints1);
        panel.add(comp);
    }

    /**
     * Text-field overload. Weights of 1 let each field grow horizontally, together with the
     * HORIZONTAL fill passed by setSearchPanel, and take a share of extra height.
     */
    private void setGridObj(JPanel panel,
            GridBagLayout gridBagLayout1,
            GridBagConstraints gridBagConstraints1,
            int gridx,
            int gridy,
            int w,
            int h,
            int direction,
            int fill,
            FyiTextField searchField) {
        gridBagConstraints1.weightx = 1;
        gridBagConstraints1.weighty = 1;
        gridBagConstraints1.gridx = gridx;
        gridBagConstraints1.gridy = gridy;
        gridBagConstraints1.gridwidth = w;
        gridBagConstraints1.gridheight = h;
        gridBagConstraints1.anchor = direction;
        gridBagConstraints1.fill = fill;
        gridBagConstraints1.ipadx = 5;
        gridBagConstraints1.ipady = 5;
        gridBagLayout1.setConstraints(searchField, gridBagConstraints1);
        panel.add(searchField);
    }

    /**
     * Button overload. It uses the same weights as the text fields but no internal padding. With
     * HORIZONTAL fill the four paging buttons share the row width evenly.
     */
    private void setGridObj(JPanel panel,
            GridBagLayout gridBagLayout1,
            GridBagConstraints gridBagConstraints1,
            int gridx,
            int gridy,
            int w,
            int h,
            int direction,
            int fill,
            FyiButton searchField) {
        gridBagConstraints1.weightx = 1;
        gridBagConstraints1.weighty = 1;
        gridBagConstraints1.gridx = gridx;
        gridBagConstraints1.gridy = gridy;
        gridBagConstraints1.gridwidth = w;
        gridBagConstraints1.gridheight = h;
        gridBagConstraints1.anchor = direction;
        gridBagConstraints1.fill = fill;
        gridBagConstraints1.ipadx = 0;
        gridBagConstraints1.ipady = 0;
        gridBagLayout1.setConstraints(searchField, gridBagConstraints1);
        panel.add(searchField);
    }

    /**
     *
     * creates the UI components for the Search panel, which includes all of the listeners and
     * dynamic label widgets
     *
     */
    public void setSearchPanel() {
        // These locals only shorten the long setGridObj calls below.
        int west = GridBagConstraints.WEST;
        int east = GridBagConstraints.EAST;
        int horiz = GridBagConstraints.HORIZONTAL;
        int none = GridBagConstraints.NONE;

        GridBagLayout searchGridLayout = new GridBagLayout();
        GridBagConstraints searchGridConstraints = new GridBagConstraints();

        // Captions are rebuilt from the field map as spacer, display name, spacer. getTitle throws
        // at the first missing key, so a failure here leaves every later label as
        // initFieldProperties made it, and the error is only logged.
        try {
            lSearchField1 = new JLabel(
                    spacer + getTitle(controller.getFieldProperties(), "searchField1") + spacer);
            lSearchField2 = new JLabel(
                    spacer + getTitle(controller.getFieldProperties(), "searchField2") + spacer);
           lSearchField3 = new JLabel(
                    spacer + getTitle(controller.getFieldProperties(), "searchField3") + spacer);
            lSearchField4 = new JLabel(
                    spacer + getTitle(controller.getFieldProperties(), "searchField4") + spacer);
            lSearchField5 = new JLabel(
                    spacer + getTitle(controller.getFieldProperties(), "searchField5") + spacer);
            lSearchField6 = new JLabel(
                    spacer + getTitle(controller.getFieldProperties(), "searchField6") + spacer);
            lSearchField7 = new JLabel(
                    spacer + getTitle(controller.getFieldProperties(), "searchField7") + spacer);
            lSearchField8 = new JLabel(
                spacer + getTitle(controller.getFieldProperties(), "searchField8") + spacer);

        } catch (FieldException e1) {
            logger.error("Trouble setting the search Panel, bad Field: " + e1.getMessage());
        }

        // The labels are recoloured after the try block so that fallback labels get the same
        // colour.
        lSearchField1.setForeground(Color.black);
       lSearchField7.setForeground(Color.black);
        lSearchField6.setForeground(Color.black);
        lSearchField5.setForeground(Color.black);
        lSearchField4.setForeground(Color.black);
        lSearchField3.setForeground(Color.black);
        lSearchField2.setForeground(Color.black);
        lSearchField8.setForeground(Color.black);

        // The grid has four rows of two caption/field pairs. Row 0 holds 1 and 2, row 1 holds 3
        // and 4, row 2 holds 5 and 6, row 3 holds 7 and 8. Odd-numbered fields take columns 0–1
        // and even-numbered ones columns 2–3.
        panelSearch.setLayout(searchGridLayout);
        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 0, 0, 1, 1, west, none, lSearchField1);
        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 1, 0, 1, 1, west, horiz, searchField1);

        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 2, 0, 1, 1, west, none, lSearchField2);
        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 3, 0, 1, 1, west, horiz, searchField2);

        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 0, 1, 1, 1, west, none, lSearchField3);
        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 1, 1, 1, 1, west, horiz, searchField3);

        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 2, 1, 1, 1, west,none, lSearchField4);
        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 3, 1, 1, 1, west,horiz, searchField4);

        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 0, 2, 1, 1, west,none, lSearchField5);
        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 1, 2, 1, 1, west,horiz, searchField5);

        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 2, 2, 1, 1, west,none, lSearchField6);
        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 3, 2, 1, 1, west,horiz, searchField6);

        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 0, 3, 1, 1, west,none, lSearchField7);
        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 1, 3, 1, 1, west,horiz, searchField7);

        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 2, 3, 1, 1, west,none, lSearchField8);
        setGridObj(panelSearch, searchGridLayout, searchGridConstraints, 3, 3, 1, 1, west,horiz, searchField8);
        panelSearch.setBorder(BorderFactory.createRaisedBevelBorder());


       // Each field gets its own key and focus listener class, and its caption gets a mouse
       // listener, all built with this frame. They attach to the label objects created earlier in
       // this method, so the labels must be rebuilt before this point.
       searchField1.addKeyListener(new SearchField1KeyListener(this));
       searchField1.addFocusListener(new SearchField1FocusListener(this));
       lSearchField1.addMouseListener(new SearchLabel1MouseListener(this));

       searchField3.addKeyListener(new SearchField3KeyListener(this));
       searchField3.addFocusListener(new SearchField3FocusListener(this));
       lSearchField3.addMouseListener(new SearchLabel3MouseListener(this));

       searchField5.addKeyListener(new SearchField5KeyListener(this));
       searchField5.addFocusListener(new SearchField5FocusListener(this));
       lSearchField5.addMouseListener(new SearchLabel5MouseListener(this));

       searchField7.addKeyListener(new SearchField7KeyListener(this));
       searchField7.addFocusListener(new SearchField7FocusListener(this));
       lSearchField7.addMouseListener(new SearchLabel7MouseListener(this));

       searchField2.addKeyListener(new SearchField2KeyListener(this));
       searchField2.addFocusListener(new SearchField2FocusListener(this));
       lSearchField2.addMouseListener(new SearchLabel2MouseListener(this));

       searchField4.addKeyListener(new SearchField4KeyListener(this));
       searchField4.addFocusListener(new SearchField4FocusListener(this));
       lSearchField4.addMouseListener(new SearchLabel4MouseListener(this));

       searchField6.addKeyListener(new SearchField6KeyListener(this));
       searchField6.addFocusListener(new SearchField6FocusListener(this));
       lSearchField6.addMouseListener(new SearchLabel6MouseListener(this));

       searchField8.addKeyListener(new SearchField8KeyListener(this));
       searchField8.addFocusListener(new SearchField8FocusListener(this));
       lSearchField8.addMouseListener(new SearchLabel8MouseListener(this));
    }

    /**
     * Draws a hover underline on the caption. y is ascent plus max descent, so the line sits at
     * the bottom of the text cell. It is inset by two space widths at each end. With a 4-pixel
     * space on a 100-pixel label it runs from x=8 to x=92.
     */
    final void handleSearchLabelMouseEntered(JLabel label, MouseEvent e) {
       FontMetrics fontMetrics = label.getFontMetrics(label.getFont());
       int lineHeight =  fontMetrics.getMaxDescent() + fontMetrics.getAscent();
       Graphics g = label.getGraphics();
       int offset = fontMetrics.charWidth(' ') * 2;
       int width = label.getWidth();
       // The line is drawn straight onto the label's current Graphics rather than in a paint
       // method, so it lasts only until Swing next repaints the label.
       g.drawLine(offset, lineHeight, width - offset, lineHeight);
       label.setToolTipText("Click to change field.");
    }


    /**
     * Builds a popup of the candidate fields under keys "field1" to "field24" and shows it where
     * the mouse event happened. Each key is tried on its own, so a key that does not resolve is
     * logged at info level and skipped, and the menu lists only the fields that did. Choosing an
     * entry calls handleChangeField with the clicked label, originalField and that candidate.
     */
    final void createSearchFieldPopupMenu(final JLabel label, FyiTextField textField, final Field originalField, MouseEvent e) {
        JMenuItem menuItem = null;
        JPopupMenu popupMenu = null;
        // menuItem is reused for every entry. Each listener captures its own final Field, so
        // reassigning menuItem does not change what an earlier entry selects.
        popupMenu = new JPopupMenu("Change Search Field");

        try {
            // This overload asks the controller for the Field by the bare key and throws
            // FieldException if the controller returns null. That jumps to the catch block before
            // a menu item is created for this key.
            final Field field1 = getSearchField("field1");
            menuItem = new JMenuItem(field1.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field1, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e1) {
            logger.info("Trouble setting the search Panel, bad Field: " + e1.getMessage());
        }

        try {
            final Field field2 = getSearchField("field2");
            menuItem = new JMenuItem(field2.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field2, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e2) {
            logger.info("Trouble setting the search Panel, bad Field: " + e2.getMessage());
        }

        try {
            final Field field3 = getSearchField("field3");
            menuItem = new JMenuItem(field3.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field3, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e3) {
            logger.info("Trouble setting the search Panel, bad Field: " + e3.getMessage());
        }

        try {
            final Field field4 = getSearchField("field4");
            menuItem = new JMenuItem(field4.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field4, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e4) {
            logger.info("Trouble setting the search Panel, bad Field: " + e4.getMessage());
        }

        try {
            final Field field5 = getSearchField("field5");
            menuItem = new JMenuItem(field5.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field5, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e5) {
            logger.info("Trouble setting the search Panel, bad Field: " + e5.getMessage());
        }
        try {
            final Field field6 = getSearchField("field6");
            menuItem = new JMenuItem(field6.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field6, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e6) {
            logger.info("Trouble setting the search Panel, bad Field: " + e6.getMessage());
        }
        try {
            final Field field7 = getSearchField("field7");
            menuItem = new JMenuItem(field7.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field7, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e7) {
            logger.info("Trouble setting the search Panel, bad Field: " + e7.getMessage());
        }
        try {
            final Field field8 = getSearchField("field8");
            menuItem = new JMenuItem(field8.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field8, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e8) {
            logger.info("Trouble setting the search Panel, bad Field: " + e8.getMessage());
        }
        try {
            final Field field9 = getSearchField("field9");
            menuItem = new JMenuItem(field9.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field9, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e9) {
            logger.info("Trouble setting the search Panel, bad Field: " + e9.getMessage());
        }

        try {
            final Field field10 = getSearchField("field10");
            menuItem = new JMenuItem(field10.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field10, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e10) {
            logger.info("Trouble setting the search Panel, bad Field: " + e10.getMessage());
        }
        try {
            final Field field11 = getSearchField("field11");
            menuItem = new JMenuItem(field11.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field11, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e11) {
            logger.info("Trouble setting the search Panel, bad Field: " + e11.getMessage());
        }

        try {
            final Field field12 = getSearchField("field12");
            menuItem = new JMenuItem(field12.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field12, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e12) {
            logger.info("Trouble setting the search Panel, bad Field: " + e12.getMessage());
        }

        try {
            final Field field13 = getSearchField("field13");
            menuItem = new JMenuItem(field13.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field13, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e13) {
            logger.info("Trouble setting the search Panel, bad Field: " + e13.getMessage());
        }
        try {
            final Field field14 = getSearchField("field14");
            menuItem = new JMenuItem(field14.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field14, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e14) {
            logger.info("Trouble setting the search Panel, bad Field: " + e14.getMessage());
        }

        try {
            final Field field15 = getSearchField("field15");
            menuItem = new JMenuItem(field15.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field15, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e15) {
            logger.info("Trouble setting the search Panel, bad Field: " + e15.getMessage());
        }

        try {
            final Field field16 = getSearchField("field16");
            menuItem = new JMenuItem(field16.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field16, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e16) {
            logger.info("Trouble setting the search Panel, bad Field: " + e16.getMessage());
        }

        try {
            final Field field17 = getSearchField("field17");
            menuItem = new JMenuItem(field17.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field17, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e17) {
            logger.info("Trouble setting the search Panel, bad Field: " + e17.getMessage());
        }

        try {
            final Field field18 = getSearchField("field18");
            menuItem = new JMenuItem(field18.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field18, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e18) {
            logger.info("Trouble setting the search Panel, bad Field: " + e18.getMessage());
        }

        try {
            final Field field19 = getSearchField("field19");
            menuItem = new JMenuItem(field19.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field19, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e19) {
            logger.info("Trouble setting the search Panel, bad Field: " + e19.getMessage());
        }

        try {
            final Field field20 = getSearchField("field20");
            menuItem = new JMenuItem(field20.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field20, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e20) {
            logger.info("Trouble setting the search Panel, bad Field: " + e20.getMessage());
        }

        try {
            final Field field21 = getSearchField("field21");
            menuItem = new JMenuItem(field21.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field21, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e21) {
            logger.info("Trouble setting the search Panel, bad Field: " + e21.getMessage());
        }

        try {
            final Field field22 = getSearchField("field22");
            menuItem = new JMenuItem(field22.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field22, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e22) {
            logger.info("Trouble setting the search Panel, bad Field: " + e22.getMessage());
        }

        try {
            final Field field23 = getSearchField("field23");
            menuItem = new JMenuItem(field23.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field23, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e23) {
            logger.info("Trouble setting the search Panel, bad Field: " + e23.getMessage());
        }

        try {
            final Field field24 = getSearchField("field24");
            menuItem = new JMenuItem(field24.getDisplayName());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleChangeField(label, originalField, field24, e);
                }
            });
            popupMenu.add(menuItem);
        } catch (FieldException e24) {
            logger.info("Trouble setting the search Panel, bad Field: " + e24.getMessage());
        }
        // The popup is shown relative to the component that got the mouse event, at the event's
        // coordinates.
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Points one search caption at a different field and re-runs the search so the matches reflect
     * the change at once.
     */
    private void handleChangeField(final JLabel label, final Field originalField, final Field newField, ActionEvent e) {
        logger.debug("Changing value of search field '" + label.getText() + "' to '" + newField.getDisplayName() + "'");

        // This caption is padded with tab characters, not with spacer as setSearchPanel and
        // setSearchFieldLabel pad it.
        label.setText("\t" + newField.getDisplayName() + "\t");

        // originalField is changed in place, so any code that looks up this same Field object
        // later sees the new display name and search key. The search below reads search keys from
        // fieldMap, so this only changes the search if originalField is the object held there.
        originalField.setDisplayName(newField.getDisplayName());
        originalField.setSearchField(newField.getSearchField());


        // Each search pair is a search key resolved from fieldMap plus the field's current text.
        // This path lists searchField1 first, like tfFname_keyReleased. If a key is missing, the
        // matching collection keeps its previous value, but the page is still reset and redrawn.
        try {
            controller.setMatchingRecords((record.doSearch(controller.getRecords(),
                getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                getSearchField(fieldMap, "searchField8"), searchField8.getText()
            )));
        } catch (FieldException e1) {
            logger.error("Error handling field change, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
        }
        // The page goes back to the first match because the old start index may not fit the new
        // result.
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    /**
     * The three FyiKeyListener callbacks do no work in the frame and pass every event straight to
     * the controller.
     */
    public void handleKeyTyped(KeyEvent e) {
        controller.handleKeyTyped(e);
    }
    public void handleKeyPressed(KeyEvent e) {
        controller.handleKeyPressed(e);
    }
    public void handleKeyReleased(KeyEvent e) {
        controller.handleKeyReleased(e);
    }

    /**
     *
     * adds the navigation tabs and browsing buttons to the main panel UI components
     *
     * @throws Exception
     */
    public void setUIelements()  throws Exception
    {
        // panelCursor and panelContacts are locals. They stay reachable only through
        // panelBackground, which setMainFrame adds to the frame.
        JPanel panelCursor = new JPanel();
        JPanel panelContacts = new JPanel(new BorderLayout());
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        int west = GridBagConstraints.WEST;
        int east = GridBagConstraints.EAST;
        int horiz = GridBagConstraints.HORIZONTAL;
        int none = GridBagConstraints.NONE;

        // The paging buttons sit in one row in the order <<, <, >, >>, each with HORIZONTAL fill
        // and weight 1.
        setGridObj(panelCursor, gridBagLayout1, gridBagConstraints1, 0, 0, 1, 1, west, horiz, btBegin);
        setGridObj(panelCursor, gridBagLayout1, gridBagConstraints1, 1, 0, 1, 1, east, horiz, btPrev);
        setGridObj(panelCursor, gridBagLayout1, gridBagConstraints1, 2, 0, 1, 1, west, horiz, btNext);
        setGridObj(panelCursor, gridBagLayout1, gridBagConstraints1, 3, 0, 1, 1, east, horiz, btEnd);

        // Style value 1 is Font.BOLD, so tab titles use 12-point bold serif.
        jTabbedPane.setFont(new java.awt.Font("Serif", 1, 12));
        jTabbedPane.setForeground(Color.black);
        jTabbedPane.setOpaque(true);
        // Every tab starts with a title of ten tab characters. Each RecordPanel is later handed
        // the tabbed pane and its index in setRecordOnTabbedPane.
        jTabbedPane.add(jTab1, "\t\t\t\t\t\t\t\t\t\t");
        jTabbedPane.add(jTab2, "\t\t\t\t\t\t\t\t\t\t");
        jTabbedPane.add(jTab3, "\t\t\t\t\t\t\t\t\t\t");
        jTabbedPane.add(jTab4, "\t\t\t\t\t\t\t\t\t\t");
        jTabbedPane.add(jTab5, "\t\t\t\t\t\t\t\t\t\t");

        // panelBackground stacks the search panel above panelContacts, which puts the paging row
        // above the tabs. setMainFrame places panelBackground in the centre of the frame.
        panelBackground.setLayout(new BorderLayout());

        panelBackground.add(panelSearch, BorderLayout.NORTH);
        panelContacts.add(panelCursor, BorderLayout.NORTH);
        panelContacts.add(jTabbedPane, BorderLayout.CENTER);
        panelBackground.add(panelContacts, BorderLayout.CENTER);

        // The four paging listeners are attached only here, so the buttons do nothing until
        // setUIelements has run.
        btPrev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btPrev_actionPerformed(e);
            }
        });
        btNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btNext_actionPerformed(e);
            }
        });
        btBegin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btBegin_actionPerformed(e);
            }
        });
        btEnd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btEnd_actionPerformed(e);
            }
        });



    }

    /**
     *
     * sets up the UI status bar components
     */
    public void setStatusPanel() {
        // panelButton is an empty flow panel placed at the east of the status bar. The status
        // label on the west side is the one whose text doDisplay replaces with the match count.
        JPanel panelButton = new JPanel(new FlowLayout());

        statusBar.setForeground(Color.black);
        statusBar.setOpaque(true);
        statusBar.setIconTextGap(0);

        panelStatus.setBorder(BorderFactory.createRaisedBevelBorder());
        panelStatus.setLayout(new BorderLayout());
        panelStatus.add(statusBar, BorderLayout.WEST);
        panelStatus.add(panelButton, BorderLayout.EAST);
    }

    /**
     * 
     * puts all of the main window panels together the the JFrame
     */
    public void setMainFrame(ProgressDialog progBar, int startPos, int endPos) {
        // The range is split into five equal integer steps, one per step below. For startPos 20
        // and endPos 73 the interval is 10, so the bar moves to 30, 40, 50, 60 and 70. The
        // remainder of 3 is never reached. A range under 5 gives an interval of 0, so the bar does
        // not move.
        int progBarInterval = (endPos - startPos) / 5;
        int progBarPos = startPos;

        getContentPane().setLayout(new BorderLayout());
        // The window title comes from the full record collection's getGuiTitle, so the controller
        // must have loaded its records before this runs.
        String GuiTitle = controller.getRecords().getGuiTitle();
        setTitle(GuiTitle);
        getContentPane().setBackground(new Color(50, 100, 50));
        // Each add step is followed by a progress update, so the bar moves as the content pane
        // fills. The menu bar is installed last.
        progBarPos += progBarInterval;
        progBar.setProgressBar(progBarPos);
        getContentPane().add(panelToolbar, BorderLayout.NORTH);
        progBarPos += progBarInterval;
        progBar.setProgressBar(progBarPos);
        getContentPane().add(panelBackground, BorderLayout.CENTER);
        progBarPos += progBarInterval;
        progBar.setProgressBar(progBarPos);
        getContentPane().add(panelStatus, BorderLayout.SOUTH);
        progBarPos += progBarInterval;
        progBar.setProgressBar(progBarPos);
        setJMenuBar(menuBar1);
        progBarPos += progBarInterval;
        progBar.setProgressBar(progBarPos);
    }

    // Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The superclass is called first so that normal window-event handling, including the
        // frame's default close operation, still runs. Only WINDOW_CLOSING then goes on to the
        // controller's exit routine.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            controller.exitProgram();
        }
    }

    //-----------------------------------------------------------------------------
    // NAVIGATION
    //-----------------------------------------------------------------------------
    protected void btPrev_actionPerformed(ActionEvent e) {
        Record r = null;

        int numUndeletedRecordsSeen = 0;
        logger.debug("Showing the previous set of matching contacts.");
        // Steps back by up to five undeleted records from the current start. When there are fewer
        // than five undeleted records before displayStartPos, the loop never reaches the count and
        // the page starts again at the first record. The displayEndPos > 4
        // guard means a page that ends at index 4 or earlier is treated as already being the first
        // page.
        if (displayStartPos != 0 && displayEndPos > 4) {
            // Walkthrough with matches 0..12 and index 7 deleted, starting at 10: the walk passes
            // 9, 8, skips 7, then 6, 5, and reaches its fifth undeleted record at 4, so the new
            // page starts at index 4. Starting at 3 instead, only three records are seen and the
            // start falls back to 0.
            for (int i = (displayStartPos - 1); i >= 0; i--) {
                r = (Record) controller.getMatchingRecords().get(i);
                if (!r.isDeleted()) {
                    if (++numUndeletedRecordsSeen == 5) {
                        displayStartPos = i;
                        break;
                    }
                }
            }
            // This covers both a walk that runs off the front of the list and a list holding fewer
            // than five undeleted records before the start.
            if (numUndeletedRecordsSeen < 5)
                displayStartPos = 0;
        }
        doDisplay(controller.getMatchingRecords());
    }

    protected void btNext_actionPerformed(ActionEvent e) {
        logger.debug("Showing the next set of matching contacts.");
        // Advances only when the current page spans at least five positions and at least one
        // undeleted matching record lies past the last one shown. A short page is therefore treated
        // as the last page. Because displayEndPos is only updated when a tab gets a real record, it
        // can hold a value left over from an earlier display.
        if (((displayEndPos - displayStartPos) >= 4) && getCurrentRecordPos(displayEndPos + 1) != -1) {
            // If the page showed indices 5..9, displayEndPos is 9 and the scan from 10 finds a
            // record, so the new start is 10. If index 10 is deleted, doDisplay skips forward from
            // there.
            displayStartPos = displayEndPos + 1;
        }
        doDisplay(controller.getMatchingRecords());
    }

    /**
     * Jumps straight to index 0. doDisplay then skips any deleted records at the front.
     */
    protected void btBegin_actionPerformed(ActionEvent e) {
        logger.debug("Going to the beginning of the matching contacts.");
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    /**
     * Moves to the page that holds the last five undeleted matches. The size counts deleted
     * entries as well, since it is the raw collection size.
     */
    protected void btEnd_actionPerformed(ActionEvent e) {
        Record r = null;
        int numElements = controller.getMatchingRecords().size();
        int numUndeletedRecordsSeen = 0;
        logger.debug("Displaying the last of the matching contacts");
        // The jump happens only from a page spanning at least five positions that does not already
        // end on the last index. Otherwise the current page is just redrawn.
        if (((displayEndPos - displayStartPos) >= 4)) {
            if ((displayEndPos + 1) < numElements) {
                // Reset first so that if fewer than five undeleted records exist, the page starts
                // at the first record.
                displayStartPos = 0;
                // Find the proper tab position by counting backwards until we find 5 undeleted records
                for (int i = (numElements - 1); i >= 0; i--) {
                    // With 13 matches and none deleted, the walk back from 12 reaches its fifth
                    // undeleted record at 8, so the last page shows indices 8 to 12.
                    r = (Record) controller.getMatchingRecords().get(i);
                    if (!r.isDeleted()) {
                        if (++numUndeletedRecordsSeen == 5) {
                            displayStartPos = i;
                            break;
                        }
                    }
                }
            }
        }
        doDisplay(controller.getMatchingRecords());
    }

    //-----------------------------------------------------------------------------
    // Action handlers
    //-----------------------------------------------------------------------------
    /**
     * 
     * Listener methods for the menu and toolbar items relating to record manipulation
     */
    protected void jbtDelete_actionPerformed(ActionEvent e) {
        // The controller carries out the delete; this handler only resets the page start to the
        // first record and does not redraw.
        controller.deleteRecord();
        displayStartPos = 0;
    }

    protected void jbtDuplicate_actionPerformed(ActionEvent e) {
        // The duplicate and modify handlers work on the record shown on the selected tab. The
        // local record hides the field of the same name.
        RecordPanel selectedPanel = (RecordPanel) jTabbedPane.getSelectedComponent();
        Record record = selectedPanel.getRecord();
        // Mode 2 is used by duplicate and mode 3 by modify, and the frame gets both the full and
        // the matching collections.
        MutateFrameFactory.createMutateFrame(this, controller.getRecords(), controller.getMatchingRecords(), record,
            controller.getDatabaseType(), 2);
        // The changed flag is set as soon as createMutateFrame returns, whatever the user then
        // does in that frame.
        controller.setVectorChanged(true);
        displayStartPos = 0;
    }

    protected void jbtModify_actionPerformed(ActionEvent e) {
        RecordPanel selectedPanel = (RecordPanel) jTabbedPane.getSelectedComponent();
        Record record = selectedPanel.getRecord();
        // The same call as the duplicate handler but with mode 3.
        MutateFrameFactory.createMutateFrame(this, controller.getRecords(), controller.getMatchingRecords(), record,
            controller.getDatabaseType(), 3);
        controller.setVectorChanged(true);
        displayStartPos = 0;
    }

    protected void jbtAdd_actionPerformed(ActionEvent e) {
        // Adding goes through the controller, as deleting does, and the next display starts at the
        // first record.
        controller.addRecord();
        displayStartPos = 0;
    }

    /**
     * listener methods for the various UI elements (mostly text fields) that can be manipulated to alter the search
     *
     */

    protected void tfFname_keyReleased(KeyEvent e) {
        // Re-runs the search from the current texts of all eight fields, with the searchField1
        // pair listed first. The seven other ..._keyReleased handlers differ only in which pair
        // they put first. Each one resets to the first page and redraws.
        try {
            controller.setMatchingRecords((record.doSearch(controller.getRecords(),
                getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                getSearchField(fieldMap, "searchField8"), searchField8.getText()
            )));

        } catch (FieldException e1) {
            logger.error("Error handling keyReleased, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
        }

        // The page is reset even after a failed search, because the match count can change with
        // every key.
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    protected void tfLname_keyReleased(KeyEvent e) {
        try {
            // This order, 3, 1, 5, 7, 2, 4, 6, 8, matches the one used by doDisplay(boolean),
            // redisplayContacts and deleteRecord.
            controller.setMatchingRecords((record.doSearch(controller.getRecords(),
                getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                getSearchField(fieldMap, "searchField8"), searchField8.getText()
            )));

        } catch (FieldException e1) {
            logger.error("Error handling keyReleased, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
        }
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    protected void tfTitle_keyReleased(KeyEvent e) {
        try {
            // Here the searchField5 pair is first. The company, city, state, zip and notes
            // handlers below put their own pair first and keep the rest in this order.
            controller.setMatchingRecords((record.doSearch(controller.getRecords(),
                getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                getSearchField(fieldMap, "searchField8"), searchField8.getText()
            )));

        } catch (FieldException e1) {
            logger.error("Error handling keyReleased, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
        }
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    protected void tfCompany_keyReleased(KeyEvent e) {
        try {
            controller.setMatchingRecords((record.doSearch(controller.getRecords(),
                getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                getSearchField(fieldMap, "searchField8"), searchField8.getText()
            )));

        } catch (FieldException e1) {
            logger.error("Error handling keyReleased, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
        }
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    protected void tfCity_keyReleased(KeyEvent e) {
        try {
            controller.setMatchingRecords((record.doSearch(controller.getRecords(),
                getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                getSearchField(fieldMap, "searchField8"), searchField8.getText()
            )));

        } catch (FieldException e1) {
            logger.error("Error handling keyReleased, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
        }
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    protected void tfState_keyReleased(KeyEvent e) {
        try {
            controller.setMatchingRecords((record.doSearch(controller.getRecords(),
                getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                getSearchField(fieldMap, "searchField8"), searchField8.getText()
            )));

        } catch (FieldException e1) {
            logger.error(
                "Error handling keyReleased, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
        }
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    protected void tfZip_keyReleased(KeyEvent e) {
        try {
            controller.setMatchingRecords((record.doSearch(controller.getRecords(),
                getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                getSearchField(fieldMap, "searchField8"), searchField8.getText()
            )));

        } catch (FieldException e1) {
            logger.error(
                "Error handling keyReleased, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
        }
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    protected void tfNotes_keyReleased(KeyEvent e) {
        try {
            controller.setMatchingRecords((record.doSearch(controller.getRecords(),
                getSearchField(fieldMap, "searchField8"), searchField8.getText(),
                getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                getSearchField(fieldMap, "searchField6"), searchField6.getText()
            )));

        } catch (FieldException e1) {
            logger.error(
                "Error handling keyReleased, bad com.solnolio.fyi.database.Field: " + e1.getMessage());
        }
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    /**
     * Delegates to redisplayContacts, which re-runs the search and goes back to the first page.
     */
    public void redisplay() {
        redisplayContacts();
    }

    /**
     * Re-runs the search only when doSearch is true. In both cases the view jumps to the first
     * page of whatever the matching collection then holds.
     */
    public void doDisplay(boolean doSearch) {
        // With false, the matching collection is left as it is, for example after a caller has
        // already changed it.
        if (doSearch) {
        try {
           controller.setMatchingRecords(record.doSearch(controller.getRecords(),
                    getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                    getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                    getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                    getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                    getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                    getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                    getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                    getSearchField(fieldMap, "searchField8"), searchField8.getText()
                ));
        } catch (com.solnolio.fyi.database.FieldException e) {
            logger.error("Error dispaying Records, bad com.solnolio.fyi.database.Field: " + e.getMessage());
        }
        }
        // The reset is outside the if so that a false argument still moves to the first page.
        displayStartPos = 0;
        doDisplay(controller.getMatchingRecords());
    }

    /**
     * The same work as doDisplay(true): search, reset to the first page, redraw.
     */
    public void redisplayContacts() {
    try {
       controller.setMatchingRecords(record.doSearch(controller.getRecords(),
                getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                getSearchField(fieldMap, "searchField8"), searchField8.getText()
            ));
    } catch (com.solnolio.fyi.database.FieldException e) {
        logger.error("Error dispaying Records, bad com.solnolio.fyi.database.Field: " + e.getMessage());
    }
    displayStartPos = 0;
    doDisplay(controller.getMatchingRecords());
    }

    public void prettyPrint() {
        // Each tab paints onto the frame's Graphics. Component.getGraphics returns null while the
        // frame is not displayable.
        jTab1.prettyPrint(getGraphics());
        jTab2.prettyPrint(getGraphics());
        jTab3.prettyPrint(getGraphics());
        jTab4.prettyPrint(getGraphics());
        jTab5.prettyPrint(getGraphics());
    }

    public void doDisplay(FyiCollection records) {
        // The page is filled from the controller's matching collection.
        int currentRecordPos = displayStartPos;
        // The count is the raw collection size, so records marked deleted but still in the
        // collection are included.
        statusBar.setText("Matching records: [" + controller.getMatchingRecords().size() + "]");
        // Each tab gets the next undeleted index after the previous one. With matches [A, B
        // deleted, C, D] and a start of 0, the tabs show A, C, D and then nullRecord twice, and
        // displayEndPos ends at 3.
        currentRecordPos = getCurrentRecordPos(displayStartPos);
        setRecordOnTabbedPane(jTab1, currentRecordPos, 0);
        // Once a position is -1, getNextRecordPos returns -1 at once, so the remaining tabs all
        // get nullRecord without another scan.
        currentRecordPos = getNextRecordPos(currentRecordPos);
        setRecordOnTabbedPane(jTab2, currentRecordPos, 1);
        currentRecordPos = getNextRecordPos(currentRecordPos);
        setRecordOnTabbedPane(jTab3, currentRecordPos, 2);
        currentRecordPos = getNextRecordPos(currentRecordPos);
        setRecordOnTabbedPane(jTab4, currentRecordPos, 3);
        currentRecordPos = getNextRecordPos(currentRecordPos);
        setRecordOnTabbedPane(jTab5, currentRecordPos, 4);
    }

    /**
     * Puts one record, or nullRecord for position -1, on a tab together with the tabbed pane and
     * the tab's index.
     */
    private void setRecordOnTabbedPane(RecordPanel panel, int recordPos, int tabPos) {
        if (recordPos == -1) {
            panel.setRecordOnTabbedPane(nullRecord, jTabbedPane, tabPos);
        } else {
            panel.setRecordOnTabbedPane(
                (Record) controller.getMatchingRecords().get(recordPos), jTabbedPane, tabPos);
            // displayEndPos is updated only for real records, so after doDisplay it holds the
            // index of the last tab that got one.
            displayEndPos = recordPos;
        }
    }

    /**
     * Steps one past the given index and scans from there for the next undeleted match. -1 passes
     * straight through.
     */
    private int getNextRecordPos(int startPos) {
        if (startPos == -1) {
            return -1;
        }
        // The increment comes before the scan so the record already shown is not returned again.
        startPos++;
        return getCurrentRecordPos(startPos);
    }

    /**
     * A linear scan from startPos for the first record not marked deleted. It returns -1 when none
     * remains or when startPos is at or beyond the collection size.
     */
    private int getCurrentRecordPos(int startPos) {
        Record r = null;
        int pos = -1;
        // The loop bound reads the controller's collection size on every pass, and each element is
        // read from that same collection.
        for (int i = startPos; i < controller.getMatchingRecords().size(); i++) {
            r = (Record) controller.getMatchingRecords().get(i);
            if (!r.isDeleted()) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     *
     * brings up the delete confirmation dialog, then deletes a contact
     */

    public void deleteRecord() {
        Component contactToDeletePnl = null;
        DeleteRecordDlg deleteDlg = null;

        // The dialog is built with this frame. Only a return of 1 from showDlg deletes; any other
        // value leaves everything unchanged.
        deleteDlg = new DeleteRecordDlg(this);

        // The changed flag is set before the removal, so it is set even if the record turns out
        // not to be in the collection.
        if (deleteDlg.showDlg() == 1) {
            controller.setVectorChanged(true);
            // The record to delete is the one on the selected tab.
            RecordPanel selectedPanel = (RecordPanel) jTabbedPane.getSelectedComponent();
            Record c = (Record) selectedPanel.getRecord();
            // The record is removed from the full collection. A failed remove is only logged, and
            // the search below still rebuilds the matching collection from the full one.
            if (!controller.getRecords().remove(c)) {
                logger.error("Record not removed, application error--> " + c.toString());
            }
            try {
                // Rebuilding the matches from the full collection drops the removed record from
                // the view.
                controller.setMatchingRecords((record.doSearch(controller.getRecords(),
                    getSearchField(fieldMap, "searchField3"), searchField3.getText(),
                    getSearchField(fieldMap, "searchField1"), searchField1.getText(),
                    getSearchField(fieldMap, "searchField5"), searchField5.getText(),
                    getSearchField(fieldMap, "searchField7"), searchField7.getText(),
                    getSearchField(fieldMap, "searchField2"), searchField2.getText(),
                    getSearchField(fieldMap, "searchField4"), searchField4.getText(),
                    getSearchField(fieldMap, "searchField6"), searchField6.getText(),
                    getSearchField(fieldMap, "searchField8"), searchField8.getText()
                )));
            } catch (FieldException e) {
                logger.error("Error deleting Record, bad com.solnolio.fyi.database.Field: " + e.getMessage());
            }
            // displayStartPos is not reset here, so the redraw shows the page from the same start
            // index against the shortened result.
            doDisplay(controller.getMatchingRecords());
        }
    }

    /**
     * Saving is delegated to controller.saveFile(), which takes no file name.
     */
    public void saveFile(String fileName) {
        controller.saveFile();
    }


    /**
     * Sets the controller's changed flag to the given value; the frame itself holds no such flag.
     */
    public void setChanged(boolean value) {
         controller.setVectorChanged(value);
    }

    /**
     * Hands out the controller through the FrontWindowCtrl type.
     */
    public FrontWindowCtrl getController() {
        return controller;
    }

    /**
     * Returns the display name of the Field stored under template key plus key. For key
     * "searchField1" the lookup is getTemplateKey() + "searchField1".
     */
    private String getTitle(HashMap map, String key) throws FieldException {
        Field field = null;

        // A missing entry throws FieldException, and the message names the composed key. The
        // caller in setSearchPanel stops at the first such failure.
        field = (Field) map.get(controller.getTemplateKey() + key);
        if (field == null) {
            throw new FieldException("There is no field mapping available for " + controller.getTemplateKey() + key);
        }

        return field.getDisplayName();
    }

    /**
     * Returns the Field object itself, looked up through the controller by the bare key. A null
     * result becomes a FieldException, and the message adds the template key.
     */
    public Field getSearchField(String key) throws FieldException {
        Field field = null;

        field = controller.getFieldForKey(key);

        if (field == null) {
            throw new FieldException("There is no field mapping available for "
                    + controller.getTemplateKey() + key);
        }

        return field;
    }

    /**
     * Returns the Field's search key string, which is what doSearch receives, rather than the
     * Field. A missing map entry throws FieldException.
     */
    public String getSearchField(HashMap map, String key) throws FieldException {
        Field field = null;

        field = (Field) map.get(controller.getTemplateKey() + key);
        if (field == null) {
            throw new FieldException(
                    "There is no field mapping available for " + controller.getTemplateKey() + key);
        }
        // Only the search key is returned here; the display name is not used in searching.
        return field.getSearchField();
    }

    /**
     * Refreshes the eight search captions from fieldMap using the current template key.
     */
    public void setSearchFieldLabels() {
        // A key with no entry in fieldMap yields null, which setSearchFieldLabel logs and skips,
        // so that caption keeps its text.
        String templateKey = controller.getTemplateKey();

        setSearchFieldLabel(
                (Field) fieldMap.get(templateKey + "searchField1"),
                lSearchField1);
        setSearchFieldLabel(
                (Field) fieldMap.get(templateKey + "searchField2"),
                lSearchField2);
        setSearchFieldLabel(
                (Field) fieldMap.get(templateKey + "searchField3"),
                lSearchField3);
        setSearchFieldLabel(
                (Field) fieldMap.get(templateKey + "searchField4"),
                lSearchField4);
        setSearchFieldLabel(
                (Field) fieldMap.get(templateKey + "searchField5"),
                lSearchField5);
        setSearchFieldLabel(
                (Field) fieldMap.get(templateKey + "searchField6"),
                lSearchField6);
        setSearchFieldLabel(
                (Field) fieldMap.get(templateKey + "searchField7"),
                lSearchField7);
        setSearchFieldLabel(
                (Field) fieldMap.get(templateKey + "searchField8"),
                lSearchField8);
    }

    /**
     * Applies the same relabelling to each of the five tabs.
     */
    public void setDisplayFieldLabels() {
        setPanelDisplayFieldLabels(jTab1);
        setPanelDisplayFieldLabels(jTab2);
        setPanelDisplayFieldLabels(jTab3);
        setPanelDisplayFieldLabels(jTab4);
        setPanelDisplayFieldLabels(jTab5);
    }

    /**
     * Each tab has thirteen display Field/label pairs. Each pair is relabelled the same way as a
     * search caption, and null pairs are skipped.
     */
    public void setPanelDisplayFieldLabels(RecordPanel tab) {
        String templateKey = controller.getTemplateKey();

        setSearchFieldLabel(tab.getDisplayField1(), tab.getDisplayLabel1());
        setSearchFieldLabel(tab.getDisplayField2(), tab.getDisplayLabel2());
        setSearchFieldLabel(tab.getDisplayField3(), tab.getDisplayLabel3());
        setSearchFieldLabel(tab.getDisplayField4(), tab.getDisplayLabel4());
        setSearchFieldLabel(tab.getDisplayField5(), tab.getDisplayLabel5());
        setSearchFieldLabel(tab.getDisplayField6(), tab.getDisplayLabel6());
        setSearchFieldLabel(tab.getDisplayField7(), tab.getDisplayLabel7());
        setSearchFieldLabel(tab.getDisplayField8(), tab.getDisplayLabel8());
        setSearchFieldLabel(tab.getDisplayField9(), tab.getDisplayLabel9());
        setSearchFieldLabel(tab.getDisplayField10(), tab.getDisplayLabel10());
        setSearchFieldLabel(tab.getDisplayField11(), tab.getDisplayLabel11());
        setSearchFieldLabel(tab.getDisplayField12(), tab.getDisplayLabel12());
        setSearchFieldLabel(tab.getDisplayField13(), tab.getDisplayLabel13());
    }

    /**
     * Renames a caption after the field-map entry that shares its Field's search key. The Field
     * given also has its display name overwritten, so later readers of that Field see the same
     * name.
     */
    private void setSearchFieldLabel(Field searchField, JLabel label) {
        Field tmpField = null;
        String searchStr = null;
        String templateKey = null;
        // If either argument is null, nothing changes and a debug message is logged.
        if (searchField != null && label != null) {
            templateKey = controller.getTemplateKey();

            // The candidates are the entries under template key plus "field1" to "field24". The
            // array is rebuilt on each call from the current template key.
            String[] fields = {
                    templateKey + "field1",
                    templateKey + "field2",
                    templateKey + "field3",
                    templateKey + "field4",
                    templateKey + "field5",
                    templateKey + "field6",
                    templateKey + "field7",
                    templateKey + "field8",
                    templateKey + "field9",
                    templateKey + "field10",
                    templateKey + "field11",
                    templateKey + "field12",
                    templateKey + "field13",
                    templateKey + "field14",
                    templateKey + "field15",
                    templateKey + "field16",
                    templateKey + "field17",
                    templateKey + "field18",
                    templateKey + "field19",
                    templateKey + "field20",
                    templateKey + "field21",
                    templateKey + "field22",
                    templateKey + "field23",
                    templateKey + "field24"
                };
                // Only the search key is compared, so two fields with different display names but
                // the same search key both match.
                searchStr = searchField.getSearchField();
                // The loop does not stop at the first match. If field7 and field12 both match, the
                // caption ends with field12's name.
                for (int i = 0; i < fields.length; i++) {
                    tmpField = (Field) fieldMap.get(fields[i]);
                    if (tmpField != null) {
                        // Entries missing from fieldMap are skipped, so a gap in the numbering
                        // does not stop the loop.
                        if (searchStr.equals(tmpField.getSearchField())) {
                            logger.debug("Switching " + label.getText() + " to " +
                                tmpField.getDisplayName() + " using search field " + searchStr);

                            // Uses spacer padding, as setSearchPanel does.
                            label.setText(spacer + tmpField.getDisplayName() + spacer);
                            searchField.setDisplayName(tmpField.getDisplayName());
                        }
                    }

                }
        } else {
            // Logged at debug level only, because tabs and templates may leave some slots without
            // a Field.
            logger.debug("Skipping null search field.");
        }

    }

    /**
     * Error display goes through the controller, with this frame passed as the parent window.
     */
    public void showErrorMessage(String[] messages) {
        controller.showErrorMessage(this, messages);
    }

    /**
     * Returns the placeholder that doDisplay puts on empty tabs.
     */
    public Record getNullRecord() {
        return nullRecord;
    }

    /**
     * Returns the record whose doSearch runs the searches in this frame.
     */
    public Record getRecord() {
        return record;
    }
    /**
     * Returns this frame through the Window type, as getFrame does through JFrame.
     */
    public Window getWindow() {
        return this;
    }

    /**
     * Set once in the constructor. setMenus reads it to decide which Quit, Preferences and About
     * items are added.
     */
    private boolean isMacOSX = false;

    /**
     * Index into the matching collection where the current page starts. It can point at a deleted
     * record, because doDisplay skips forward from it.
     */
    private int displayStartPos = 0;
    /**
     * Index of the last record placed on a tab by setRecordOnTabbedPane. The paging handlers read
     * it to tell whether the page is full and where the next page starts.
     */
    private int displayEndPos = 0;

    /**
     * Package-private; it is assigned in the constructor and used by every method here that logs.
     */
    Logger logger = null;

    /**
     * Created in initFieldProperties. Until then, doDisplay and the search paths would dereference
     * null.
     */
    private Record nullRecord = null;
    private Record record = null;

    /**
     * Typed as MainFrameCtrl so that this class can use its methods; getController exposes it as
     * FrontWindowCtrl.
     */
    private MainFrameCtrl controller = null;

    /**
     * Read by getSearchField(HashMap, ...), setSearchFieldLabels and setSearchFieldLabel.
     * setSearchPanel asks the controller for the map again rather than reading this field.
     */
    private HashMap fieldMap = null;

    /**
     * A single space placed on both sides of the captions built by setSearchPanel and
     * setSearchFieldLabel.
     */
    private String spacer = " ";

    /**
     * Package-private, so other classes in this package can read them as well as the public
     * getters.
     */
    FyiTextField searchField1 = null;
    FyiTextField searchField2 = null;
    FyiTextField searchField3 = null;
    FyiTextField searchField4 = null;
    FyiTextField searchField5 = null;
    FyiTextField searchField6 = null;
    FyiTextField searchField7 = null;
    FyiTextField searchField8 = null;

    /**
     * Replaced in setSearchPanel, so any reference taken before that call points to a label that
     * is no longer on screen.
     */
    JLabel lSearchField1 = null;
    JLabel lSearchField2 = null;
    JLabel lSearchField3 = null;
    JLabel lSearchField4 = null;
    JLabel lSearchField5 = null;
    JLabel lSearchField6 = null;
    JLabel lSearchField7 = null;
    JLabel lSearchField8 = null;

    /**
     * The five tabs in display order. doDisplay fills them one to five from displayStartPos.
     */
    private RecordPanel jTab1 = null;
    private RecordPanel jTab2 = null;
    private RecordPanel jTab3 = null;
    private RecordPanel jTab4 = null;
    private RecordPanel jTab5 = null;

    JPanel panelSearch = null;
    JPanel panelBackground = null;
    JPanel panelToolbar = null;
    JPanel panelStatus = null;

    JLabel statusBar = null;
    JTabbedPane jTabbedPane = null;

    JToolBar toolBar = null;

    JMenuBar menuBar1 = null;
    /**
     * Created when the field initialisers run, unlike most components here, so their getters
     * return real items at any time.
     */
    JMenuItem miImportDB  = new JMenuItem("Import and Replace Database");
    JMenuItem miImportAndMergeDB = new JMenuItem("Import and Merge Database");
    JMenuItem miShowContacts  = new JMenuItem("Switch to Contacts");
    JMenuItem miShowPasswords  = new JMenuItem("Switch to Passwords");

    /**
     * Created in initFieldProperties and wired in setUIelements.
     */
    FyiButton btPrev = null;
    FyiButton btNext = null;
    FyiButton btBegin = null;
    FyiButton btEnd = null;

    /**
     * Used only as the preferred width of the toolbar panel in setToolbar.
     */
    private static final int MAXWIDTH = 600;
    private static final long serialVersionUID = 1L;
}
