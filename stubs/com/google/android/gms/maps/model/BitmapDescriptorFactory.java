/* Stand-in for Google Maps, which draws only with Google Play services: called members only. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

  /**
   * Needs no earlier initialization here, unlike Google Maps.
   */
  public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
    return new BitmapDescriptor(bitmap);
  }

  public static BitmapDescriptor defaultMarker() {
    return new BitmapDescriptor(null);
  }
}
