// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.runtime;

/** Told when its screen pauses. */
public interface OnPauseListener {
  void onPause();
}
