// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** A screen: an Activity that holds its components. An app's screens extend it. */
public class Form extends Activity implements ComponentContainer {
  @Override
  public Activity $context() {
    return this;
  }

  @Override
  public Form $form() {
    return this;
  }

  /** Where a screen handles a component's events; true when it handled this one. */
  public boolean dispatchEvent(Component component, String eventName, Object[] args) {
    return false;
  }
}
