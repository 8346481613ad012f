/*
 * Stand-in for the Mac OS X application menu API (com.apple.eawt), which only
 * Apple's Java on Mac OS X has. It holds the one Application and its listeners
 * so that the program's Mac extension compiles and can be run with events made
 * by hand; nothing here talks to a real menu bar.
 */
package com.apple.eawt;

import java.util.ArrayList;
import java.util.List;

public class Application {

	private static Application application = null;

	private final List listeners = new ArrayList();
	private boolean aboutMenuEnabled = false;
	private boolean preferencesMenuEnabled = false;

	public static synchronized Application getApplication() {
		if (application == null) {
			application = new Application();
		}
		return application;
	}

	public void setEnabledAboutMenu(boolean enabled) {
		aboutMenuEnabled = enabled;
	}

	public void setEnabledPreferencesMenu(boolean enabled) {
		preferencesMenuEnabled = enabled;
	}

	/**
	 * Stored only; Apple's class calls these on menu events.
	 */
	public void addApplicationListener(ApplicationAdapter listener) {
		listeners.add(listener);
	}
}
