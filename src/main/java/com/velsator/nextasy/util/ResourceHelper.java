/*
 * Finds the app's resources by name at run time, in the context's own package.
 */
package com.velsator.nextasy.util;

import android.content.Context;

/**
 * Looks up the app's resources by name
 */
public class ResourceHelper {

  public static int getResourceId(Context context, String name, String type) {
    // getIdentifier returns 0 for an unknown name.
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  public static String getCryptoKey(Context context) {
    // If the crypto_key string resource is absent, getString throws Resources.NotFoundException.
    return context.getString(getResourceId(context, "crypto_key", "string"));
  }
}
