/*
 * Stand-in for the Mac OS X application menu API (com.apple.eawt): an
 * application event, which its handler marks handled or not.
 */
package com.apple.eawt;

public class ApplicationEvent {

	private boolean handled = false;

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public boolean isHandled() {
		return handled;
	}
}
