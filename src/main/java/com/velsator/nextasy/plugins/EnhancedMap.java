/*
 * Shows a map layout over the Cordova web view with one marker per item sent from JavaScript, and
 * hides it again. The show action keeps the marker list and collects the icon strings. On the UI
 * thread it then builds the views on first use, sets the title, starts the icon download task and
 * brings the layout to the front. Markers are drawn with bitmaps from iconCache, keyed by icon
 * string, or with the default marker otherwise. The layer spinner's position picks the map type.
 */
package com.velsator.nextasy.plugins;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin showing markers on a map in front of the web view
 */
public class EnhancedMap extends CordovaPlugin implements AdapterView.OnItemSelectedListener {

  static final String TAG = "EnhancedMap";

  /** Map types in the order of layers_array */
  private static final int[] MAP_TYPES = {
      GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID};

  /**
   * Icon bitmaps keyed by a marker's icon string. updateMarkers reads this map, so a marker whose
   * icon is not in it yet is drawn with the default marker.
   */
  final Map<String, Bitmap> iconCache = new HashMap<>();
  GoogleMap googleMap;
  ViewGroup mapContainer;
  MapView mapView;
  RelativeLayout mapLayout;
  RelativeLayout toolbarLayout;
  ViewGroup titleBar;
  TextView titleText;
  ViewGroup mapTypesBar;
  Spinner layersSpinner;
  private JSONArray markers = new JSONArray();

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    if (action.equals("show")) {
      String title = args.getString(0);
      // This replaces the whole list, so markers from an earlier show are dropped at the next
      // updateMarkers.
      markers = args.getJSONArray(1);
      String[] icons = new String[markers.length()];
      for (int i = 0; i < icons.length; i++) {
        // optString never returns null here, so icons keeps one entry per marker, in the same
        // order.
        icons[i] = markers.getJSONObject(i).optString("icon");
      }
      cordova.getActivity().runOnUiThread(() -> {
        // The views are built only on the first show, and later shows reuse them. The lines below
        // therefore rely on titleText and mapLayout having been set by then.
        if (mapView == null) {
          new MapViewInitializer(this, webView, cordova).run();
        }
        titleText.setText(title);
        new IconDownloadTask(this).execute(icons);
        mapLayout.setVisibility(View.VISIBLE);
        mapLayout.bringToFront();
      });
    } else if (action.equals("hide")) {
      cordova.getActivity().runOnUiThread(() -> {
        if (mapLayout != null) {
          mapLayout.setVisibility(View.INVISIBLE);
        }
      });
    } else {
      return false;
    }
    // Success is sent once the UI work is queued, before the map is actually visible.
    callbackContext.success();
    return true;
  }

  /** Puts one marker per item on the map, with its icon where it was downloaded */
  void updateMarkers() {
    if (googleMap == null) {
      return;
    }
    // clear removes every earlier marker, so repeated calls do not stack duplicates.
    googleMap.clear();
    for (int i = 0; i < markers.length(); i++) {
      JSONObject marker = markers.optJSONObject(i);
      Bitmap icon = iconCache.get(marker.optString("icon"));
      googleMap.addMarker(new MarkerOptions()
          .position(new LatLng(marker.optDouble("latitude"), marker.optDouble("longitude")))
          .title(marker.optString("title"))
          .icon(icon != null ? BitmapDescriptorFactory.fromBitmap(icon) : BitmapDescriptorFactory.defaultMarker()));
    }
  }

  void initializeMap() {
    updateMarkers();
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    if (googleMap != null) {
      // The spinner position indexes MAP_TYPES, so position 1 gives MAP_TYPE_SATELLITE.
      googleMap.setMapType(MAP_TYPES[position]);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
