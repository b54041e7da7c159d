/*
 * Checks the barometer component inside a Robolectric activity whose shadow SensorManager the
 * tests fill. Each test adds sensors and then builds a Screen with setup(), which makes the
 * component in onCreate. It then pushes readings through the shadow manager and checks what
 * reaches Screen.dispatchEvent and the component's properties. Disabling, pausing and deleting are
 * checked by whether the component is still a registered listener.
 */
package com.cyreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class TaifunBarometerTest {

  /** A screen as an App Inventor app has it: it makes the component and handles its events. */
  public static class Screen extends Form {
    /**
     * Set in onCreate, so it stays null until the activity is created.
     */
    TaifunBarometer barometer;
    /**
     * Holds one args array per PressureChanged event, in arrival order; the tests read args[0] as
     * pressure and args[1] as altitude.
     */
    final List<Object[]> pressureChanged = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      barometer = new TaifunBarometer(this);
    }

    @Override
    public boolean dispatchEvent(Component component, String eventName, Object[] args) {
      // The component is matched by identity; returning true marks the event handled, and any
      // other event gets false, as in the base Form.
      if (component == barometer && eventName.equals("PressureChanged")) {
        pressureChanged.add(args);
        return true;
      }
      return false;
    }
  }

  /**
   * Shadow of the application's sensor service; the tests add sensors and send events through it.
   */
  private final ShadowSensorManager sensorManager = shadowOf((SensorManager)
      RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));

  private Sensor addSensor(int type, String name) {
    Sensor sensor = ShadowSensor.newInstance(type);
    shadowOf(sensor).setName(name);
    sensorManager.addSensor(sensor);
    return sensor;
  }

  /**
   * Delivers a one-value event to the sensor's registered listeners before returning, so the
   * assertions that follow already see its effects.
   */
  private void send(Sensor sensor, float pressure) {
    sensorManager.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {pressure}).build());
  }

  /**
   * Uses Android's standard-atmosphere formula against 1013.25 hPa; for example, 899 hPa gives
   * about 1000 m and 1013.25 hPa gives 0 m.
   */
  private static float altitude(float pressure) {
    return SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure);
  }

  @Test
  public void madeOnAPhoneWithABarometerListensAtOnce() {
    addSensor(Sensor.TYPE_PRESSURE, "Barometer");
    Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    assertTrue(screen.barometer.Available());
    assertTrue(screen.barometer.Enabled());
    // Checking the component itself shows that it is the SensorEventListener it registers.
    assertTrue(sensorManager.hasListener(screen.barometer));
  }

  @Test
  public void madeOnAPhoneWithoutABarometerIsNotAvailable() {
    Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    assertFalse(screen.barometer.Available());
  }

  @Test
  public void readingReachesTheScreenAndTheProperties() {
    Sensor sensor = addSensor(Sensor.TYPE_PRESSURE, "Barometer");
    Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    send(sensor, 899f);
    assertEquals(1, screen.pressureChanged.size());
    assertEquals(899f, (Float) screen.pressureChanged.get(0)[0], 0f);
    assertEquals(altitude(899f), (Float) screen.pressureChanged.get(0)[1], 0f);
    // Besides the exact match, this pins the scale: 899 hPa is roughly 1000 m, within 5 m.
    assertEquals(1000f, (Float) screen.pressureChanged.get(0)[1], 5f);
    assertEquals(899f, screen.barometer.Pressure(), 0f);
    assertEquals(altitude(899f), screen.barometer.Altitude(), 0f);

    send(sensor, 1013.25f);
    assertEquals(2, screen.pressureChanged.size());
    assertEquals(1013.25f, screen.barometer.Pressure(), 0f);
    // At standard pressure the altitude is near zero; the tolerance covers float rounding.
    assertEquals(0f, screen.barometer.Altitude(), 0.01f);
  }

  @Test
  public void disabledHearsNoReadingsUntilEnabledAgain() {
    Sensor sensor = addSensor(Sensor.TYPE_PRESSURE, "Barometer");
    Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
    send(sensor, 899f);

    screen.barometer.Enabled(false);
    assertFalse(sensorManager.hasListener(screen.barometer));
    send(sensor, 950f);
    // There is still one event and the old 899 hPa reading, so the 950 sent while disabled was
    // dropped.
    assertEquals(1, screen.pressureChanged.size());
    assertEquals(899f, screen.barometer.Pressure(), 0f);

    screen.barometer.Enabled(true);
    // The same 950 now counts, so re-enabling registers the listener again.
    send(sensor, 950f);
    assertEquals(2, screen.pressureChanged.size());
    assertEquals(950f, screen.barometer.Pressure(), 0f);
  }

  @Test
  public void sensorListNamesEverySensor() {
    addSensor(Sensor.TYPE_PRESSURE, "Barometer");
    addSensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer");
    Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    // Compared as sets so order does not matter; the list names every sensor, not only pressure
    // ones.
    assertEquals(new HashSet<>(Arrays.asList("Barometer", "Accelerometer")),
        new HashSet<>((List<?>) screen.barometer.SensorList()));
  }

  @Test
  public void followsItsScreensPauseAndResume() {
    Sensor sensor = addSensor(Sensor.TYPE_PRESSURE, "Barometer");
    ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
    Screen screen = controller.get();

    // A paused screen should get no readings at all.
    controller.pause();
    send(sensor, 899f);
    assertEquals(0, screen.pressureChanged.size());

    controller.resume();
    send(sensor, 899f);
    assertEquals(1, screen.pressureChanged.size());

    screen.barometer.Enabled(false);
    // A resume must not re-register a component that was disabled.
    controller.pause().resume();
    assertFalse(sensorManager.hasListener(screen.barometer));
  }

  @Test
  public void deletedStopsListening() {
    addSensor(Sensor.TYPE_PRESSURE, "Barometer");
    Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    screen.barometer.onDelete();
    assertFalse(sensorManager.hasListener(screen.barometer));
  }
}
