// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.runtime;

/** Told when its screen resumes. */
public interface OnResumeListener {
  void onResume();
}
