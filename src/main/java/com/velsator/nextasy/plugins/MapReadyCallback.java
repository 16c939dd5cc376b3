/*
 * Receives the Google map once it has been created asynchronously, stores it on the plugin through
 * the initializer, and starts map initialization only when a map was actually delivered.
 */
package com.velsator.nextasy.plugins;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Class for using the google maps when it is ready
 */
class MapReadyCallback implements OnMapReadyCallback {

  final MapViewInitializer initializer;
  
  MapReadyCallback(MapViewInitializer initializer) {
    this.initializer = initializer;
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    initializer.map.googleMap = googleMap;
    if (initializer.map.googleMap != null) {
      initializer.map.initializeMap();
    }
  }

}
