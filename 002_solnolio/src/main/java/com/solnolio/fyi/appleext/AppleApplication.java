package com.solnolio.fyi.appleext;

import com.apple.eawt.Application;
import com.solnolio.fyi.frame.FrontWindow;

/**
 * Used to encapsulate access to all Mac OS X specific specializations of the program and to serve
 * as a bootstrap for setting up all the stuff that's specific to OSX.  The program calls the
 * <code>setWindow</code> method to set the current front window in the OSX platform extension.
 * 
 * @see #setWindow
 * 
 */
public class AppleApplication {

	/**
	 * class constructor, sets up other OSX specific things
	 */
	public AppleApplication(FrontWindow frontWindow) {
		
		// This sets up the main hooks that get us access to OSX extensions
		application = Application.getApplication();
		// Both menu items are switched on here so that the about and preferences events reach the
		// adapter; the handlers there replace the platform defaults.
		application.setEnabledPreferencesMenu( true );
		application.setEnabledAboutMenu( true );

		// This is to respond to OSX-specific events
		appleExtensionAdapter = new AppleExtensionAdapter(frontWindow);
		// One adapter serves the whole program, so setWindow must be called whenever another
		// window comes to the front, or events go to the window given here.
		application.addApplicationListener( appleExtensionAdapter );
		
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * getter for the OSX application wrapper object for this program
	 * 
	 * @return Application the OSX wrapper for this program
	 */
	public Application getApplication() {
		// Stays the same object for the life of this instance; it is set once in the constructor.
		return application;
	}

	/**
	 * <code>setter</code> for the frontwindow for OSX extensions.
	 * 
	 * @param frontWindow the UI that currently claims to be the top window of the program
	 */
	public void setWindow(FrontWindow frontWindow) {
		// Forwards to the single adapter; the window passed must not be null, since the adapter
		// logs its class name.
		appleExtensionAdapter.setWindow(frontWindow);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private Application application         = null;
	private AppleExtensionAdapter appleExtensionAdapter  = null;
	
}
