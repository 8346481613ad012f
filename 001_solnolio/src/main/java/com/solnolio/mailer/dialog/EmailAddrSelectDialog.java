/*
 * Shows a modal dialog with one row for each contact that has several email addresses. Each row
 * holds the contact's name, a More Info button and a combo box of that contact's comma-separated
 * addresses, so the user can pick one address per contact. setMenus and setGUI build the menus and
 * the contact rows, and every listener passes its event on to the controller. Both methods can run
 * in either order, because their listeners only read the final fields lblStatus and info. setGUI
 * fills info with one ContactEmailInfo per row, Continue passes that whole vector to the
 * controller, and closing the window calls the controller's no-argument cancel.
 */
package com.solnolio.mailer.dialog;

import com.solnolio.contact.ContactCollection;
import com.solnolio.contact.ContactRecord;
import com.solnolio.mailer.ContactEmailInfo;
import com.solnolio.mailer.Util;
import com.solnolio.mailer.control.EmailAddrSelectCtrl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** *******************************************************
 * Title:        EmailAddrSelectDialog
 * Description:  This class provides a GUI for selecting
 *                    an appropriate email address for a
 *                    contact.
 ******************************************************** */
public class EmailAddrSelectDialog extends JDialog
{
    /***************************************************
     * Main constructor which sets up the controller for
     * this dialog's activity.
     *
     * * controller - the designated controller for
     *                       all user initiated events.
     *
     * * parent - the frame which called this dialog.
     *******************************************************/
    public EmailAddrSelectDialog(EmailAddrSelectCtrl controller, JFrame parent)
    {
        // Passing true makes the dialog modal, so while it is shown the parent frame gets no input
        // and a setVisible(true) call does not return until the dialog is hidden.
        super(parent, true);
        this.controller = controller;
    }  // END EmailAddrSelectDialog

    /**********************************************
     * Captures window closing events.
     *
     * * e - the event
     *****************************************************/
    protected void processWindowEvent(WindowEvent e)
    {
        // The superclass call runs first so normal window listeners and the dialog's default close
        // operation are handled before the controller reacts. With JDialog's default close
        // operation, the dialog is already hidden when doCancel runs.
        super.processWindowEvent(e);

        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // This uses the no-argument doCancel overload, unlike the Cancel button, which passes
            // the event and status label.
            controller.doCancel();
        }
    }  // END processWindowEvent

    /**********************************************
     * Sets up all the menus for the dialog.
     *****************************************************/
    public void setMenus() throws Exception
    {
        // Builds the File, Edit, Contact and Help menus. Each item's action is forwarded to the
        // controller by the listeners below.
        JMenuBar mbEmailAddrFix = new JMenuBar();
        JMenu mFile = new JMenu("File");
        JMenu mEdit = new JMenu("Edit");
        JMenu mContact = new JMenu("Contact");
        JMenu mHelp = new JMenu("Help");
        JMenuItem miClose = new JMenuItem("Close");
        JMenuItem miCut = new JMenuItem("Cut");
        JMenuItem miCopy = new JMenuItem("Copy");
        JMenuItem miPaste = new JMenuItem("Paste");
        JMenuItem miClear = new JMenuItem("Clear");
        JMenuItem miContinue = new JMenuItem("Continue");
        JMenuItem miCancel = new JMenuItem("Cancel");
        JMenuItem miAbout = new JMenuItem("About Contact");
        JMenuItem miHelp = new JMenuItem("Contact Help");
        JMenuItem miPreferences = new JMenuItem("Preferences");

        mbEmailAddrFix.add(mFile);
        mbEmailAddrFix.add(mEdit);
        mbEmailAddrFix.add(mContact);
        mbEmailAddrFix.add(mHelp);
        mFile.add(miClose);
        mEdit.add(miCut);
        mEdit.add(miCopy);
        mEdit.add(miPaste);
        mEdit.addSeparator();
        mEdit.add(miClear);
        mContact.add(miContinue);
        mContact.addSeparator();
        mContact.add(miPreferences);
        
        mHelp.add(miAbout);
        mHelp.add(miHelp);
        setJMenuBar(mbEmailAddrFix);

        // ======================================
        // Disable these menu items 
        // before I start.
        miCut.setEnabled(false);
        // Disabled menu items fire no action events, so the cut, copy, paste and clear listeners
        // run only if something enables these items later.
        miCopy.setEnabled(false);
        miPaste.setEnabled(false);
        miClear.setEnabled(false);

        // ======================================
        // Add listeners for each menu item
        miClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Most handlers receive lblStatus so the controller can write feedback into this
                // dialog's status line.
                controller.doClose(e, lblStatus);
            }
        });

        miCut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.doCut(e, lblStatus);
            }
        });

        miCopy.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.doCopy(e, lblStatus);
            }
        });

        miPaste.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.doPaste(e, lblStatus);
            }
        });

        miClear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.doClear(e, lblStatus);
            }
        });

        miContinue.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // info is filled by setGUI. If setGUI has not run yet, the controller receives an
                // empty vector.
                controller.doContinue(info);
            }
        });

        miCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.doCancel(e, lblStatus);
            }
        });

        miAbout.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.doAbout(e, lblStatus);
            }
        });

        miHelp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.doHelp(e, lblStatus);
            }
        });

        miPreferences.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Preferences is the only menu action besides Continue that passes neither the
                // event nor the status label.
                controller.doPreferences();
            }
        });
    } // END setMenus ********************

    /**********************************************
     * Sets up the GUI elements for this dialog.
     * * contacts - contact collection with multiple
     * email addresses.
     *****************************************************/
    public void setGUI(ContactCollection contacts)
            throws Exception
    {
        // The count shows how many contacts were passed in. For example, a collection of 3
        // contacts gives "Contacts with multiple email addresses [3]".
        lblStatus.setText("Contacts with multiple email "
                + "addresses ["
                + contacts.size()
                + "]");
        setTitle("Contact: Select email address");
        JPanel pnlGUI = new JPanel();
        JPanel pnlStatus = new JPanel(new GridBagLayout());
        JLabel lblName = new JLabel(" Full name");
        JLabel lblEmailAddr = new JLabel("Email Address");
        JLabel lblMoreInfo = new JLabel("More Info");
        JButton btSkipAll = new JButton("Skip All");
        JButton btCancel = new JButton("Cancel");
        JButton btContinue = new JButton("Continue");
        GridBagLayout gbGuiLayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        int row = 0;

        pnlGUI.setLayout(gbGuiLayout);
        // Row 0 is the header row. Each contact row reuses the column positions and spans passed
        // here (0 spanning 3, 3 spanning 2, 5 spanning 3), so its cells line up under these
        // headings.
        Util.setConstraintParams(c, 0, row, 3, 1, 0.0, 0.0,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        pnlGUI.add(lblName, c);
        Util.setConstraintParams(c, 3, row, 2, 1, 0.0, 0.0,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        pnlGUI.add(lblMoreInfo, c);
        Util.setConstraintParams(c, 5, row, 3, 1, 0.0, 0.0,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        pnlGUI.add(lblEmailAddr, c);

        // =============================================
        // Add listeners for each button
        btSkipAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.doSkipAll(e, lblStatus);
            }
        });

        // ============================================
        // Build the GUI for the email addr for each contact
        // including name label, More Info button and JComboBox.
        Enumeration e = contacts.elements();
        // Builds one grid row per contact in enumeration order. row is increased before the cells
        // are placed, so the first contact lands on row 1 below the headers. An empty collection
        // adds no rows and leaves info empty.
        while (e.hasMoreElements())
        {
            JLabel lblDynName = new JLabel();
            JButton btDynMoreInfo = new JButton("More Info");
            JComboBox cbDynEmailAddr = new JComboBox();
            row++;
            ContactRecord contact = (ContactRecord) e.nextElement();
            lblDynName.setText(contact.getField("fullName"));
            StringTokenizer st =
                    new StringTokenizer(contact.getField("email"), ",");

            // ============================================
            // Create the combobox listing the email addresses
            // for this contact.
            while (st.hasMoreTokens())
            {
                // nextElement returns the token as an Object, which the raw JComboBox accepts as
                // its item.
                cbDynEmailAddr.addItem(st.nextElement());
            }

            Util.setConstraintParams(c, 0, row, 3, 1, 0.0, 0.0,
                    GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
            pnlGUI.add(lblDynName, c);
            Util.setConstraintParams(c, 3, row, 2, 1, 1.0, 0.0,
                    GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
            pnlGUI.add(btDynMoreInfo, c);
            Util.setConstraintParams(c, 5, row, 3, 1, 1.0, 0.0,
                    GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
            pnlGUI.add(cbDynEmailAddr, c);
            // Pairs this row's combo box with its contact record, so the address the user picks
            // can be read back later. The variable is final so the More Info listener below can
            // capture it. Entries in info follow row order.
            final ContactEmailInfo contactInfo = new ContactEmailInfo(cbDynEmailAddr, contact);
            info.addElement(contactInfo);

            // ===========================================
            // Add listener for the MoreInfo button for
            // this contact.
            btDynMoreInfo.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Each More Info button captured its own contactInfo, so the controller gets
                    // the record for the clicked row.
                    controller.doMoreInfo(e, lblStatus, contactInfo);
                }
            });

        }  // END while

        // ==========================================
        // Add the status line and buttons to the display
        row++;
        // The status panel has its own GridBagLayout and starts at its own row 0. The label takes
        // the extra width, leaving Cancel and Continue at the right.
        Util.setConstraintParams(c, 0, 0, 4, 1, 1.0, 0.0,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHWEST);
        pnlStatus.add(lblStatus, c);
        Util.setConstraintParams(c, 4, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHEAST);
        pnlStatus.add(btCancel, c);
        Util.setConstraintParams(c, 6, 0, 2, 1, 0.0, 1.0,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHEAST);
        pnlStatus.add(btContinue, c);

        btCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.doCancel(e, lblStatus);
            }
        });

        btContinue.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The Continue button and the Continue menu item both pass the same shared info
                // vector.
                controller.doContinue(info);
            }
        });

        // =============================================
        // If the contact list fits within the maximum
        // height and width, add the panel directly as
        // "North"; otherwise place it into a ScrollPane.
        JScrollPane scrlPnContactList = new JScrollPane();
        scrlPnContactList.setBorder(BorderFactory.createLoweredBevelBorder());
        scrlPnContactList.setViewportView(pnlGUI);

        // Measures the contact grid's preferred size. If it fits within 800 by 500 pixels, the
        // panel goes straight into the North region with a border. Otherwise the scroll pane fills
        // the Center region. For example, 30 rows of about 20 pixels each need 600 pixels, so they
        // go in the scroll pane.
        if (pnlGUI.getLayout().preferredLayoutSize(scrlPnContactList).height
                <= MAX_HEIGHT
                && pnlGUI.getLayout().preferredLayoutSize(scrlPnContactList).width
                <= MAX_WIDTH)
        {
            pnlGUI.setBorder(BorderFactory.createLoweredBevelBorder());
            // A component can have only one parent, so adding pnlGUI here removes it from the
            // scroll pane's viewport. The unused scroll pane is then simply left out.
            getContentPane().add(pnlGUI, "North");
        }
        else
        {
            getContentPane().add(scrlPnContactList, "Center");
        }

        getContentPane().add(pnlStatus, "South");
        // validate lays out the newly added components. The dialog itself is not sized or shown
        // here.
        getContentPane().validate();
        getContentPane().setVisible(true);
    } // END setGUI

    /**
     * Limits in pixels on the contact grid's preferred size, checked in setGUI to choose between
     * direct placement and scrolling.
     */
    private int MAX_WIDTH = 800;
    private int MAX_HEIGHT = 500;
    private EmailAddrSelectCtrl controller;
    private ContactCollection matchingContacts;
    /**
     * One shared status label, created when the dialog is constructed. Every listener that takes a
     * status label, from both setMenus and setGUI, refers to this same instance.
     */
    private final JLabel lblStatus = new JLabel(" Status: ");
    /**
     * Raw Vector of ContactEmailInfo entries, one per contact row, in the same order as the
     * collection's enumeration. It is only appended to, so calling setGUI again would add
     * duplicate entries.
     */
    private final Vector info = new Vector();
} // END EmailAddrSelectDialog
