// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.annotations;

/** Marks a method that blocks can call. */
public @interface SimpleFunction {
  String description();
}
