/*
 * Drives the map plugin through Host with two markers: one icon the local server serves, and one
 * that gets a 404. It then checks the layout, the markers, the layer switch and hiding.
 */
package com.velsator.nextasy.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnhancedMapTest {

  private final Host host = new Host();

  @Test
  public void showsMarkersWithIconsAndSwitchesLayers() throws Exception {
    Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    icon.eraseColor(Color.GREEN);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    icon.compress(Bitmap.CompressFormat.PNG, 100, png);
    // The icon is an 8x8 green PNG, so it can be compared with sameAs after the round trip.
    String base = Host.serve(Map.of("/icon.png", png.toByteArray()));
    host.exec("EnhancedMap", "show", "Stores", new JSONArray("[{latitude: 48.1, longitude: 11.5, title: 'A', icon: '"
        + base + "/icon.png'}, {latitude: -33.9, longitude: 18.4, title: 'B', icon: '" + base + "/missing.png'}]")).await();
    EnhancedMap map = (EnhancedMap) host.plugin("EnhancedMap");
    // Icons arrive in the background, so the test waits until the first marker carries a bitmap,
    // not merely until it exists.
    Host.await(() -> map.googleMap != null && !map.googleMap.getMarkers().isEmpty()
        && map.googleMap.getMarkers().get(0).getIcon().bitmap != null);

    assertEquals(View.VISIBLE, map.mapLayout.getVisibility());
    // bringToFront makes the layout the last child of its container.
    assertSame(map.mapLayout, map.mapContainer.getChildAt(map.mapContainer.getChildCount() - 1));
    assertEquals("Stores", map.titleText.getText().toString());
    List<MarkerOptions> placed = map.googleMap.getMarkers();
    assertEquals(2, placed.size());
    assertEquals(48.1, placed.get(0).getPosition().latitude, 0);
    assertEquals(18.4, placed.get(1).getPosition().longitude, 0);
    assertEquals("B", placed.get(1).getTitle());
    assertTrue(icon.sameAs(placed.get(0).getIcon().bitmap));
    // The second marker's icon got a 404, so it is expected to keep the default marker.
    assertNull(placed.get(1).getIcon().bitmap);

    map.layersSpinner.setSelection(1);
    // The spinner notifies its listener through the main looper, so the looper runs before the
    // check.
    Host.idle();
    assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.googleMap.getMapType());
    host.exec("EnhancedMap", "hide");
    Host.idle();
    assertEquals(View.INVISIBLE, map.mapLayout.getVisibility());
  }
}
