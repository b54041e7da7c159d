/*
 * Runs Screen1 on a Robolectric phone with one pressure sensor, sends it each hPa reading given on
 * the command line, then prints the final pressure and altitude. main cannot hand arguments to the
 * test, so it passes them as the readings system property and runs the class through JUnitCore.
 */
package com.cyreza.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts Screen1 on Robolectric's phone, which has one pressure sensor, and sends it each reading
 * (hPa) given on the command line. Robolectric runs only under a JUnit runner, hence the @Test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  public static void main(String[] args) {
    // Joined with spaces here and split on spaces in run(); with no arguments the property is an
    // empty string.
    System.setProperty("readings", String.join(" ", args));
    Result result = JUnitCore.runClasses(Start.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    // Exits with 0 only if the test passed; a reading that is not a number makes parseFloat throw,
    // which fails the test.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() {
    SensorManager sensorManager =
        (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
    shadowOf(sensor).setName("Example Barometer");
    shadowOf(sensorManager).addSensor(sensor);

    Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
    for (String reading : System.getProperty("readings").split(" ")) {
      // Skips empty pieces, such as the one from an empty argument list or from doubled spaces.
      if (!reading.isEmpty()) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(sensor).setValues(new float[] {Float.parseFloat(reading)}).build());
      }
    }
    System.out.println("Pressure: " + screen.barometer.Pressure() + " hPa, Altitude: "
        + screen.barometer.Altitude() + " m");
  }
}
