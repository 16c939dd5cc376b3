/* Stand-in for Google Maps, which draws only with Google Play services: called members only. */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

  /**
   * Empty here, unlike Google Maps, which prepares its library.
   */
  public static void initialize(Context context) {
  }
}
