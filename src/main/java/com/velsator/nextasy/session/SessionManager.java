/*
 * Reads the stored session id on every call, from the private NextasyPreferences shared
 * preferences, through the application's static context.
 */
package com.velsator.nextasy.session;

import android.content.Context;

import com.velsator.nextasy.application.NextasyCordovaApplication;

/**
 * The session of the web app, whose id it stores with NextasyPreferences under "sessionId"
 */
public class SessionManager {

  private static final SessionManager INSTANCE = new SessionManager();

  public static SessionManager getInstance() {
    return INSTANCE;
  }

  public String getSessionId() {
    // Returns null when no id was stored. The application's onCreate must have run first, or the
    // context is null.
    return NextasyCordovaApplication.getContext()
        .getSharedPreferences("NextasyPreferences", Context.MODE_PRIVATE).getString("sessionId", null);
  }
}
