/* Stand-in for Google Maps, which draws only with Google Play services: called members only. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and the map type it is given. */
public class GoogleMap {

  public static final int MAP_TYPE_NORMAL = 1;
  public static final int MAP_TYPE_SATELLITE = 2;
  public static final int MAP_TYPE_TERRAIN = 3;
  public static final int MAP_TYPE_HYBRID = 4;

  private final List<MarkerOptions> markers = new ArrayList<>();
  private int mapType = MAP_TYPE_NORMAL;

  /**
   * Returns nothing here, unlike Google Maps, where addMarker returns a Marker.
   */
  public void addMarker(MarkerOptions options) {
    markers.add(options);
  }

  public void clear() {
    markers.clear();
  }

  public List<MarkerOptions> getMarkers() {
    return markers;
  }

  public void setMapType(int type) {
    mapType = type;
  }

  public int getMapType() {
    return mapType;
  }
}
