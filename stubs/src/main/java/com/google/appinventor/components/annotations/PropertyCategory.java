// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.annotations;

/** The group of a property in the designer. */
public enum PropertyCategory {
  BEHAVIOR
}
