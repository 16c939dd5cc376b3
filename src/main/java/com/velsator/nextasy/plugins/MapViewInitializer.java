/*
 * Builds the native map UI and inserts it beneath the Cordova web view: a MapView filling a new
 * RelativeLayout, with an inflated toolbar layered on top. The plugin's view fields are filled in
 * here. The GoogleMap itself arrives later through MapReadyCallback, so code that uses googleMap
 * must wait for that callback. The whole layout starts invisible.
 */
package com.velsator.nextasy.plugins;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.velsator.nextasy.util.ResourceHelper;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;

/**
 * Class for initializing the MapView
 */
class MapViewInitializer implements Runnable {

  final EnhancedMap map;
  
  /**
   * Initialize the MapView
   * 
   * @param cordova A reference to the current Cordova implementation used in this application.
   * @param webView A reference to the current CordovaWebView used in this application.
   * @param map The EnhancedMap plugin
   */
  MapViewInitializer(EnhancedMap map, CordovaWebView webView, CordovaInterface cordova) {
    this.map = map;
    this.webView = webView;
    this.cordova = cordova;
  }
  private final CordovaWebView webView;
  private final CordovaInterface cordova;
  
  @Override
  public void run() {
    // The map is placed in the web view's parent, so that parent must be a ViewGroup or this cast
    // fails.
    map.mapContainer = (ViewGroup) webView.getView().getParent();
    GoogleMapOptions options = new GoogleMapOptions();
    
    map.mapView = new MapView(cordova.getActivity(), options);
    // MapView only works once lifecycle calls are forwarded to it by hand; null means there is no
    // saved state to restore.
    map.mapView.onCreate(null);
    map.mapView.onResume();
    try {
      // A failed initialization is only logged, and the map request below still goes ahead.
      MapsInitializer.initialize(cordova.getActivity());
    } catch (Exception e) {
      LOG.d(EnhancedMap.TAG, "Exception in MapsInitializer: " + e.getMessage(), e);
    }
    map.mapView.getMapAsync(new MapReadyCallback(this));

    map.mapLayout = new RelativeLayout(cordova.getActivity());
    map.mapView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    // The map is added first and the toolbar later, so the toolbar draws above it.
    map.mapLayout.addView(map.mapView);
    
    map.toolbarLayout = (RelativeLayout) cordova.getActivity().getLayoutInflater().inflate(ResourceHelper.getResourceId(cordova.getActivity(), "mapview_animated_bars", "layout"), null, false);

    map.titleBar = map.toolbarLayout.findViewById(ResourceHelper.getResourceId(cordova.getActivity(), "titlebar", "id"));
    map.titleText = map.toolbarLayout.findViewById(ResourceHelper.getResourceId(cordova.getActivity(), "title", "id"));
    map.mapTypesBar = map.toolbarLayout.findViewById(ResourceHelper.getResourceId(cordova.getActivity(), "mapTypesBar", "id"));
    map.layersSpinner = map.toolbarLayout.findViewById(ResourceHelper.getResourceId(cordova.getActivity(), "layers_spinner", "id"));

    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(cordova.getActivity(), 
        ResourceHelper.getResourceId(cordova.getActivity(), "layers_array", "array"), android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    map.layersSpinner.setAdapter(adapter);
    // The plugin itself handles layer selections from the spinner.
    map.layersSpinner.setOnItemSelectedListener(map);

    map.mapLayout.addView(map.toolbarLayout);

    map.mapLayout.setVisibility(View.INVISIBLE);
    // Index 0 makes it the first child of the container, drawn beneath the web view and any other
    // existing children.
    map.mapContainer.addView(map.mapLayout, 0);
  }

}
