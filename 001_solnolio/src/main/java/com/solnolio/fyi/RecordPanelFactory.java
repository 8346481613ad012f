package com.solnolio.fyi;

import com.solnolio.contact.ContactPanel;
import com.solnolio.fyi.control.MainFrameCtrl;
import com.solnolio.fyi.frame.MainFrame;
import com.solnolio.pwd.PwdPanel;

import org.apache.log4j.Logger;

/**
 * Class RecordPanelFactory is a GoF Factory to create Record Panels for JavaFyi.
 * <p>
 * 
 * @see com.solnolio.contact.ContactPanel
 */
public class RecordPanelFactory
{

    /**
     * No instances; use the static factory method.
     */
    private RecordPanelFactory()
    {
    }

    /**
     * Create Record panel appropriate for the current database.
     * 
     * @param mainFrame
     *            the controller whose database type selects the panel.
     * @param frame
     *            the frame to pass to the created record panel.
     * @param isEditable
     *            is the created record panel editable?
     * 
     * @return A RecordPanel as matched in the method with the supplied argument.
     */
    public static RecordPanel createRecordPanel(MainFrameCtrl mainFrame, MainFrame frame, boolean isEditable)
    {
        RecordPanel retObj = null;
        Logger logger = FyiLogger.getInstance(FyiLogger.GUI_LOGGER);

        // Only database types 0 and 3 have a panel here. Type 1 creates a record in RecordFactory
        // but has no panel.
        switch (mainFrame.getDatabaseType())
        {

        case 0:
            // The panels share the controller's static field list, not a copy per panel.
            retObj = new ContactPanel(frame, MainFrameCtrl.getFields());
            break;

        case 3:
            retObj = new PwdPanel(frame, MainFrameCtrl.getFields());
            break;

        default:
            // Callers get null here and must handle it.
            logger.error("Unwnown database type, can't create RecordPanel");
            retObj = null;
        }

        return retObj;
    }

} // class RecordPanelFactory
