// Stand-in for App Inventor's runtime.
package com.google.appinventor.components.runtime;

/** Hands a component's events to the screen that it was made on. */
public final class EventDispatcher {
  private EventDispatcher() {
  }

  public static boolean dispatchEvent(Component component, String eventName, Object... args) {
    return ((AndroidNonvisibleComponent) component).form.dispatchEvent(component, eventName, args);
  }
}
