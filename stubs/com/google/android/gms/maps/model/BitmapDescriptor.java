/* Stand-in for Google Maps, which draws only with Google Play services: called members only. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker's image: a bitmap, or null for the default marker. */
public class BitmapDescriptor {

  /**
   * Google Maps exposes no such field.
   */
  public final Bitmap bitmap;

  BitmapDescriptor(Bitmap bitmap) {
    this.bitmap = bitmap;
  }
}
