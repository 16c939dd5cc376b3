/*
 * Captures the application context once the process starts and hands it out statically to classes
 * that have no context of their own.
 */
package com.velsator.nextasy.application;

import android.app.Application;
import android.content.Context;

/**
 * The application: gives its context to classes that have none
 */
public class NextasyCordovaApplication extends Application {

  private static Context context;

  @Override
  public void onCreate() {
    super.onCreate();
    // This is set once per process, so getContext returns null to anything that runs before this
    // onCreate.
    context = getApplicationContext();
  }

  public static Context getContext() {
    return context;
  }
}
