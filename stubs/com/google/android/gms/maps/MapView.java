/* Stand-in for Google Maps, which draws only with Google Play services: called members only. */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A blank view whose map is ready on the main thread after getMapAsync. */
public class MapView extends FrameLayout {

  private final GoogleMap map = new GoogleMap();

  /**
   * Options are ignored here, unlike Google Maps, which applies them to the map.
   */
  public MapView(Context context, GoogleMapOptions options) {
    super(context);
  }

  public void onCreate(Bundle savedInstanceState) {
  }

  public void onResume() {
  }

  public void getMapAsync(OnMapReadyCallback callback) {
    new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
  }
}
