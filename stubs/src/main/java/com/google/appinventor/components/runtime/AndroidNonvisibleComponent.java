// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.runtime;

/** A component with no view, made on a screen that it keeps. */
public abstract class AndroidNonvisibleComponent implements Component {
  protected final Form form;

  protected AndroidNonvisibleComponent(Form form) {
    this.form = form;
  }
}
