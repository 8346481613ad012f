/*
 * Creates one Application when constructed and returns that same instance from getApplication.
 */
package com.solnolio.fyi.appleext;

import com.solnolio.fyi.frame.FrontWindow;

public class AppleApplication {
  public AppleApplication(FrontWindow window)  {
      this.application = new Application();
  }

  public Application getApplication() {
      return this.application;
  }

  public void setWindow(FrontWindow window) {
  }

  private Application application = null;
 }
