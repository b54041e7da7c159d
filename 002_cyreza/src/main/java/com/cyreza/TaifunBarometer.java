/*
 * Wraps the device's default pressure sensor as an App Inventor non-visible component that keeps
 * the latest reading and raises PressureChanged events. The constructor registers for the form's
 * pause and resume callbacks and starts listening. onSensorChanged stores each new value in
 * pressure and dispatches it together with a derived altitude. The listening flag guards
 * registration, so startListening and stopListening can be called repeatedly. The enabled flag
 * records the user's choice, so onResume re-registers only when the component is enabled.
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

@DesignerComponent(version = TaifunBarometer.VERSION, description = "Barometer Sensor component. Minimum Android version to be able to use that sensor is Android 2.3 (API Level 9). " +
			"Version 1 as of 2016-01-19 for App Inventor version ai2extensions6 and Companion version 2.35cdk2.",
		category = ComponentCategory.EXTENSION,
		nonVisible = true,
		iconName = "https://extensions.example/images/icon16.png")
@SimpleObject(external = true)

public class TaifunBarometer extends AndroidNonvisibleComponent implements Component, SensorEventListener, Deleteable, OnPauseListener, OnResumeListener {
	public static final int VERSION = 1;
	private ComponentContainer container;
	private Context context;
	private final Activity activity;
	private static final String LOG_TAG = "TaifunBarometer";
	/**
	 * Starts false, so the constructor's Enabled(true) call passes the change check and records
	 * the state.
	 */
	private boolean enabled;
	/**
	 * Holds the last reading in hPa and stays 0 until the first sensor event arrives.
	 */
	private float pressure = 0.0f;

	// Sensor related variables
	private final SensorManager sensorManager;
	private final Sensor barometerSensor;
	/**
	 * True while this object is registered with sensorManager; it prevents double registration and
	 * needless unregister calls.
	 */
	private boolean listening;

	public TaifunBarometer(ComponentContainer container) {
		super(container.$form());
		this.container = container;
		context = container.$context();
		activity = container.$context();
		form.registerForOnPause(this);
		form.registerForOnResume(this);
		Log.d(LOG_TAG, "TaifunBarometer Created");
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		barometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE); // default pressure sensor, may be null if none is built in
		// The listener is registered here first, so the following Enabled(true) only sets enabled,
		// because its startListening call finds listening already true and does nothing.
		startListening();
		Enabled(true); // also default property.
	}


	@SimpleProperty(
			category = PropertyCategory.BEHAVIOR,
			description = "whether sensor is available")
	public boolean Available() {
		// Checks the manager's list of pressure sensors rather than barometerSensor, and is true
		// when at least one exists.
		return sensorManager.getSensorList(Sensor.TYPE_PRESSURE).size() > 0;
	}

	@SimpleProperty(category = PropertyCategory.BEHAVIOR)
	public boolean Enabled() {
		return enabled;
	}

	@DesignerProperty(editorType = "boolean", defaultValue = "True")
	@SimpleProperty(category = PropertyCategory.BEHAVIOR,
			description = "whether sensor should be enabled")
	public void Enabled(boolean enabled) {
		// Acts only on an actual change, so setting the same value twice neither re-registers nor
		// unregisters.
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
			description = "Computes the Altitude in meters from the atmospheric pressure and the pressure at sea level. " +
					"To return meaningful values the sensor must be enabled." +
					"This is an approximation, because for the pressure at sea level an average sea-level pressure in hPa (millibar) will be used."
	)
	public float Altitude() {

		// Uses the standard sea-level pressure of 1013.25 hPa as the reference: a reading of
		// 1013.25 gives 0 m, and lower readings give positive heights. Before any reading,
		// pressure is 0, which yields about 44330 m.
		return SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure);
	}

	@SimpleFunction(description = "Returns a list of available seonsors.")
	public Object SensorList() {
		// Looks up the sensor service again from the activity instead of using the field. Names
		// are collected in the order the manager returns them.
		SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorCompleteList = sensorManager.getSensorList(Sensor.TYPE_ALL);
		List<String> sensorList = new ArrayList<String>();
		for (Sensor sensor : sensorCompleteList) {
			sensorList.add(sensor.getName());
		}
		Log.d(LOG_TAG, "SensorList: " + sensorCompleteList + ", " + sensorList);
		return sensorList;
	}

	@SimpleEvent(
			description = "Event indicating that a pressure change occurred. "
					+ "Also calculates the Altitude in meters from the atmospheric pressure and the pressure at sea level. "
					+ "This is an approximation, because for the pressure at sea level an average sea-level pressure in hPa (millibar) will be used."
	)
	public void PressureChanged(float pressure, float altitude) {

		// Raises the block event in the App Inventor runtime with both values.
		EventDispatcher.dispatchEvent(this, "PressureChanged", pressure, altitude);

	}


	// Helper to start/stop listening for sensor data
	private void startListening() {
		if (!listening) {
			sensorManager.registerListener(this, barometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
			listening = true;
		}
	}

	private void stopListening() {
		if (listening) {
			// Removes this listener from every sensor it was registered for.
			sensorManager.unregisterListener(this);
			listening = false;
		}
	}


	// OnResumeListener implementation
	@Override
	public void onResume() {
		// Restarts only if the user left the component enabled, so a component set to Enabled
		// false stays silent after resume.
		if (enabled) {
			startListening();
		}
	}

	// OnPauseListener implementation
	@Override
	public void onPause() {
		// Stops delivery while the form is paused but leaves enabled unchanged, so onResume can
		// restart it.
		stopListening();
	}

	// Deleteable implementation
	public void onDelete() {
		stopListening();
	}

	/**
	 * Accuracy changes are ignored; only the values delivered to onSensorChanged are used.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] of a pressure event is the atmospheric pressure in hPa. It is stored before
		// dispatching, so the Pressure and Altitude properties already return the new value inside
		// event handlers.
		pressure = event.values[0];
		// The altitude passed here is computed the same way as the Altitude property.
		PressureChanged(pressure, SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure));


	}

}
