/*
 * Reads the device's pressure sensor and exposes the latest reading as an App Inventor component
 * with Pressure, Altitude and a PressureChanged event. The sensor manager calls onSensorChanged,
 * which stores the value in pressure and raises the event with an altitude derived from it. Two
 * flags share the listener state: enabled records whether the user wants readings, and listening
 * records whether the listener is actually registered. Enabled, onPause, onResume and onDelete all
 * register or unregister only through startListening and stopListening.
 */
package com.cyreza;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.Deleteable;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.OnPauseListener;
import com.google.appinventor.components.runtime.OnResumeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Barometer Sensor component. Minimum Android version to be able to use that sensor is Android 2.3 (API Level 9).
 *
 * Version 1 as of 2016-01-19 for App Inventor version ai2extensions6 and Companion version 2.35cdk2.
 *
 */
@DesignerComponent(version = TaifunBarometer.VERSION,
    description = "Barometer Sensor component. Minimum Android version to be able to use that sensor is Android 2.3 (API Level 9). Version 1 as of 2016-01-19 for App Inventor version ai2extensions6 and Companion version 2.35cdk2.",
    category = ComponentCategory.EXTENSION,
    nonVisible = true,
    iconName = "https://extensions.example/images/icon16.png")
@SimpleObject(external = true)
public class TaifunBarometer  extends AndroidNonvisibleComponent
  implements Component, SensorEventListener, Deleteable, OnPauseListener, OnResumeListener {

  private static final String LOG_TAG = "TaifunBarometer";

  public static final int VERSION = 1;

  private ComponentContainer container;
  private Context context;
  private final Activity activity;

  private final SensorManager sensorManager;
  private final Sensor barometerSensor;

  /**
   * Holds the last reading in hPa; it stays 0 until the first sensor event arrives, so Pressure
   * and Altitude report that default before then.
   */
  private float pressure = 0;

  /**
   * Kept apart from listening so that onPause can unregister the listener while the user's enabled
   * choice survives for onResume.
   */
  private boolean enabled;
  private boolean listening;

  public TaifunBarometer(ComponentContainer container) {
    super(container.$form());
    this.container = container;
    context = container.$context();
    activity = container.$context();
    // Registering for pause and resume lets the component release the sensor while the form is in
    // the background.
    form.registerForOnPause(this);
    form.registerForOnResume(this);

    Log.d(LOG_TAG, "TaifunBarometer Created");

    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    barometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    // The listener is registered before Enabled(true) runs, so that call only sets enabled from
    // false to true, and its own startListening is a no-op because listening is already true.
    startListening();
    Enabled(true);
  }

  @SimpleProperty(
    category = PropertyCategory.BEHAVIOR,
    description = "whether sensor is available")
  public boolean Available() {
    // Checks the sensor list on every call rather than reusing barometerSensor, so the answer
    // comes straight from the manager.
    return sensorManager.getSensorList(Sensor.TYPE_PRESSURE).size() > 0;
  }

  @SimpleProperty(category = PropertyCategory.BEHAVIOR)
  public boolean Enabled() {
    return enabled;
  }

  @DesignerProperty(
    editorType = "boolean",
    defaultValue = "True")
  @SimpleProperty(
    category = PropertyCategory.BEHAVIOR,
    description = "whether sensor should be enabled")
  public void Enabled(boolean enabled) {
    // Setting the same value again does nothing, so repeated assignments never register or
    // unregister twice.
    if (this.enabled != enabled) {
      this.enabled = enabled;
      if (enabled) {
        startListening();
      } else {
        stopListening();
      }
    }
  }

  @SimpleProperty(
    category = PropertyCategory.BEHAVIOR,
    description = "Returns the current pressure in hPa (millibar). To return meaningful values the sensor must be enabled.")
  public float Pressure() {
    return pressure;
  }

  @SimpleProperty(
    category = PropertyCategory.BEHAVIOR,
    description = "Computes the Altitude in meters from the atmospheric pressure and the pressure at sea level. To return meaningful values the sensor must be enabled." +
      "This is an approximation, because for the pressure at sea level an average sea-level pressure in hPa (millibar) will be used.")
  public float Altitude() {
    // Uses the standard sea-level pressure of 1013.25 hPa as the reference, so a reading of
    // exactly 1013.25 gives 0 m and lower readings give positive altitudes.
    return SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure);
  }

  @SimpleFunction(
    description = "Returns a list of available seonsors.")
  public Object SensorList() {
    // Lists every sensor type, not only pressure sensors, and returns just their names.
    List<Sensor> sensorCompleteList =
      ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL);
    List<String> sensorList = new ArrayList<>();
    for (Sensor sensor: sensorCompleteList)
      sensorList.add(sensor.getName());
    Log.d(LOG_TAG, "SensorList: " + sensorCompleteList + ", " + sensorList);
    return sensorList;
  }

  @SimpleEvent(
    description = "Event indicating that a pressure change occurred. " +
      "Also calculates the Altitude in meters from the atmospheric pressure and the pressure at sea level. " +
      "This is an approximation, because for the pressure at sea level an average sea-level pressure in hPa (millibar) will be used.")
  public void PressureChanged(float pressure, float altitude) {
    EventDispatcher.dispatchEvent(this, "PressureChanged", pressure, altitude);
  }


  private void startListening() {
    // The guard keeps registration to at most one at a time, whichever of the constructor, Enabled
    // or onResume calls it.
    if (!listening) {
      sensorManager.registerListener(this, barometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
      listening = true;
    }
  }

  private void stopListening() {
    if (listening) {
      // Unregisters this listener from all sensors it was registered for on this manager.
      sensorManager.unregisterListener(this);
      listening = false;
    }
  }

  @Override
  public void onResume() {
    // Resumes only if the user left the sensor enabled; onPause cleared listening, so
    // startListening registers again.
    if (enabled) {
      startListening();
    }
  }

  @Override
  public void onPause() {
    // Stops without touching enabled, so a later onResume can restore the earlier state.
    stopListening();
  }

  @Override
  public void onDelete() {
    stopListening();
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // For a pressure sensor the first value is the atmospheric pressure in hPa, and it is stored
    // before the event fires so Pressure returns the same number inside the handler.
    pressure = event.values[0];
    PressureChanged(pressure, SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure));
  }
}
