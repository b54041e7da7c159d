// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.runtime;

/** A component that the host tells when it is removed from its screen. */
public interface Deleteable {
  void onDelete();
}
