/*
 * Stand-in for the Mac OS X application menu API (com.apple.eawt): the
 * listener of the application's Quit, About and Preferences events, which
 * does nothing unless a subclass handles the event.
 */
package com.apple.eawt;

public class ApplicationAdapter {

	public void handleQuit(ApplicationEvent event) {
	}

	public void handleAbout(ApplicationEvent event) {
	}

	public void handlePreferences(ApplicationEvent event) {
	}
}
