// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.annotations;

/** Marks a class whose members blocks can use; external for an extension. */
public @interface SimpleObject {
  boolean external();
}
