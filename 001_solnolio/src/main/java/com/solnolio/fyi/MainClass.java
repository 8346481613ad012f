package com.solnolio.fyi;

import com.solnolio.fyi.control.MainFrameCtrl;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Class MainClass is the main entrance to the application.
 */
public class MainClass
{

    /**
     * Create the main frame controller.
     */
    public MainClass()
    {
        // The controller is stored in the static frame field, so getTestInstance can return it
        // after construction.
        frame = new MainFrameCtrl();
    }

    /**
     * Main entrance method for the application.
     * 
     * @param args
     *            Arguments to this method.
     */
    public static void main(String[] args)
    {
        try
        {
            // The system look and feel must be set before any Swing component is created, or those
            // components keep the default look.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            new MainClass();
        }
        catch (Exception e)
        {
            // Any startup failure is only printed, and the application then ends without a window.
            e.printStackTrace();
        }
    }

    public static MainFrameCtrl getTestInstance() throws ClassNotFoundException, InstantiationException, IllegalAccessException,
            UnsupportedLookAndFeelException
    {
        MainClass mc = null;

        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        mc = new MainClass();
        // This returns the static frame that the MainClass constructor just assigned.
        return frame;
    }

    public static MainFrameCtrl frame = null;

} // class MainClass
