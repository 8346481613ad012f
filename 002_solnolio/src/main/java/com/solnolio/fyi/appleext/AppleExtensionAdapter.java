package com.solnolio.fyi.appleext;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.solnolio.fyi.FyiLogger;
import com.solnolio.fyi.frame.FrontWindow;

import org.apache.log4j.Logger;

/**
 * Routes the Mac OS X application events (quit, about, preferences) to the controller of the
 * current front window.
 */
public class AppleExtensionAdapter extends ApplicationAdapter {

	/**
	 * class constructor
	 * 
	 * @param frontWindow the user interface that gets the Apple OSX events to handle
	 */
	public AppleExtensionAdapter(FrontWindow frontWindow) {
		this.window = frontWindow;
	}
	
	/**
	 * The Apple OSX specific extensions are all managed by a single object, so something has to
	 * direct any Apple specific event to the correct instance of the UI that is currently in front. 
	 * 
	 * @param frontWindow the user interface that should be notified of the Apple OSX events
	 */
	public void setWindow(FrontWindow frontWindow) {
		// The frontWindow must not be null: getClass() is called before the field is set, so a
		// null throws here and keeps the old window.
		logger.debug("Setting front window to " + frontWindow.getClass().getName()); 
		this.window = frontWindow;
	}

	/**
	 * Runs against whichever window was set last, so that window must have a controller with a
	 * root controller, or the quit fails with an exception.
	 */
	public void handleQuit(ApplicationEvent event) {
		
		// With unsaved work, let the program prompt for saves and keep the quit from going through
		if ( window.getController().getRootController().isAnyDirty() ) {
			logger.debug("Unsaved changes detected, not quitting until prompting for saves."); 
			// Leaves the quit to exitProgram, which can prompt for saves; marking the event
			// unhandled stops the platform from quitting underneath the prompts.
			window.getController().getRootController().exitProgram();
			event.setHandled(false);
		}
		// Nothing to save, let the quit go through
		else {
			logger.debug("Received Apple Quit.  Exiting program.");
			event.setHandled(true);
		}
	}
	
    /**
     * The event is cleared before doAbout runs, so the program's own about window is what the user
     * sees.
     */
    public void handleAbout(ApplicationEvent e) {
    	
    	// Mark the event as not handled so the default about box is not shown
    	e.setHandled(false);
    	
    	// Open the appropriate window for the platform
		window.getController().getRootController().doAbout();
    	
    }
    
    public void handlePreferences(ApplicationEvent e) {

		// The event is left as it came; only the program's preferences window is opened.
		window.getController().getRootController().doPreferences();
        
    }
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
    private Logger logger = FyiLogger.getInstance("AppleEventLogger");
	private FrontWindow window = null;
	
}
