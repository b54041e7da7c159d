// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.annotations;

/** Marks an event that blocks can handle. */
public @interface SimpleEvent {
  String description();
}
