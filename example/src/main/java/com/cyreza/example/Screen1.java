package com.cyreza.example;

import android.os.Bundle;

import com.cyreza.TaifunBarometer;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

/** An App Inventor screen that holds the barometer and prints what it reports, as blocks would set labels. */
public class Screen1 extends Form {
  TaifunBarometer barometer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    barometer = new TaifunBarometer(this);
    System.out.println("Available: " + barometer.Available());
    System.out.println("SensorList: " + barometer.SensorList());
  }

  @Override
  public boolean dispatchEvent(Component component, String eventName, Object[] args) {
    if (component == barometer && eventName.equals("PressureChanged")) {
      System.out.println("PressureChanged: " + args[0] + " hPa, altitude " + args[1] + " m");
      return true;
    }
    return false;
  }
}
