// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.annotations;

/** Marks a property getter or setter that blocks can use. */
public @interface SimpleProperty {
  PropertyCategory category();

  String description() default "";
}
