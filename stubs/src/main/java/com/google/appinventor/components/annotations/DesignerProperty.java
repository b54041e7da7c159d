// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.annotations;

/** Marks a property setter that the designer shows. */
public @interface DesignerProperty {
  String editorType();

  String defaultValue();
}
