/*
 * A single shared instance that reads the base_url string resource on every call, through the
 * application's static context.
 */
package com.velsator.nextasy.util;

import com.velsator.nextasy.application.NextasyCordovaApplication;

/**
 * The server settings, string resources of the app
 */
public class ServerConfig {

  private static final ServerConfig INSTANCE = new ServerConfig();

  public static ServerConfig getInstance() {
    return INSTANCE;
  }

  public String getBaseUrl() {
    // This throws if base_url is absent, because the lookup id is then 0.
    return NextasyCordovaApplication.getContext().getString(
        ResourceHelper.getResourceId(NextasyCordovaApplication.getContext(), "base_url", "string"));
  }
}
