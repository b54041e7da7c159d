// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.common;

/** The palette group of a component. */
public enum ComponentCategory {
  EXTENSION
}
