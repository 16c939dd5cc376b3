/*
 * Drives the NextasyPreferences plugin through Host actions, checking that a value stored with the
 * flag true is not kept as plain text yet reads back unchanged, that missing keys give null, that
 * remove and clear drop entries, and that an unknown action is refused.
 */
package com.velsator.nextasy.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NextasyPreferencesTest {

  private final Host host = new Host();

  private String get(String key) throws Exception {
    return host.exec("NextasyPreferences", "get", key).message();
  }

  @Test
  public void storesPlainAndEncryptedValues() throws Exception {
    host.exec("NextasyPreferences", "set", "plain", "visible", false);
    host.exec("NextasyPreferences", "set", "secret", "hidden value", true);
    // The raw entry in the plugin's shared preferences file must differ from the text given, which
    // shows the true flag changes how it is stored.
    assertNotEquals("hidden value", host.activity.getSharedPreferences("NextasyPreferences", 0).getString("secret", null));
    assertEquals("visible", get("plain"));
    assertEquals("hidden value", get("secret"));
    assertNull(get("absent"));

    host.exec("NextasyPreferences", "remove", "plain");
    assertNull(get("plain"));
    assertEquals("hidden value", get("secret"));
    host.exec("NextasyPreferences", "clear");
    assertNull(get("secret"));
    // An unknown action makes execute return false, even with a null callback.
    assertFalse(host.plugin("NextasyPreferences").execute("unknown", new JSONArray(), null));
  }
}
