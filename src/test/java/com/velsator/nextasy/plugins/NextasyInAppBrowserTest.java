/*
 * Opens the in-app browser through Host and checks the title, the loaded URL and session header,
 * the page events, swipes on the bars and closing. A second test checks a hidden open outside the
 * base URL.
 */
package com.velsator.nextasy.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velsator.nextasy.R;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NextasyInAppBrowserTest {

  private final Host host = new Host();
  private final NextasyInAppBrowser browser = (NextasyInAppBrowser) host.plugin("NextasyInAppBrowser");

  private Host.Result open(String url, String options) throws Exception {
    Host.Result result = host.exec("NextasyInAppBrowser", "open", url, options);
    // open only queues the dialog setup on the UI thread, so the looper runs before the test looks
    // at the dialog.
    Host.idle();
    return result;
  }

  private static void assertEvent(String type, boolean kept, PluginResult result) throws Exception {
    assertEquals(type, new JSONObject(result.getMessage()).getString("type"));
    assertEquals(kept, result.getKeepCallback());
  }

  /**
   * Sends a down event and then an up event at the given heights; only their difference matters to
   * the gesture listener.
   */
  private void swipe(float fromY, float toY) {
    browser.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
    browser.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, toY, 0));
  }

  @Test
  public void opensBaseUrlWithSessionAndReportsEvents() throws Exception {
    // Stores a session id with a space and a slash, to see how the header encodes it.
    host.exec("NextasyPreferences", "set", "sessionId", "id 1/2", false);
    String url = "http://localhost/page";
    Host.Result result = open(url, "title=Orders,swipethreshold=50");
    assertEquals("Orders", ((TextView) browser.dialog.findViewById(R.id.title)).getText().toString());
    ShadowWebView web = shadowOf(browser.webView);
    assertEquals(url, web.getLastLoadedUrl());
    // The id is expected form-encoded, with the space as + and the slash as %2F.
    assertEquals("id+1%2F2", web.getLastAdditionalHttpHeaders().get("SessionId"));

    web.getWebViewClient().onPageStarted(browser.webView, url, null);
    web.getWebViewClient().onPageFinished(browser.webView, url);
    // Both events keep the callback open for more.
    assertEvent("loadstart", true, result.results.get(0));
    assertEvent("loadstop", true, result.results.get(1));

    // With a threshold of 50, a 20-pixel swipe up starts no animation.
    swipe(300, 280);
    assertNull(browser.titleBar.getAnimation());
    // A 100-pixel swipe up slides both bars out.
    swipe(300, 200);
    assertSame(browser.titleBarSlideOut, browser.titleBar.getAnimation());
    assertSame(browser.navBarSlideOut, browser.navigationBar.getAnimation());
    // A 200-pixel swipe down slides the bars in.
    swipe(100, 300);
    assertSame(browser.navBarSlideIn, browser.navigationBar.getAnimation());

    browser.dialog.findViewById(R.id.close).performClick();
    Host.idle();
    assertFalse(browser.dialog.isShowing());
    // Closing sends a third event, exit, which ends the callback.
    assertEvent("exit", false, result.results.get(2));
  }

  @Test
  public void opensHiddenWithoutSessionOutsideBaseUrl() throws Exception {
    // A base URL inside the query does not count, so no session header is sent.
    open("https://example.org/?next=http://localhost/", "hidden=yes");
    assertNull(shadowOf(browser.webView).getLastAdditionalHttpHeaders());
    View decor = browser.dialog.getWindow().getDecorView();
    // hidden=yes leaves the dialog's window hidden until show runs.
    assertEquals(View.GONE, decor.getVisibility());
    host.exec("NextasyInAppBrowser", "show");
    Host.idle();
    assertEquals(View.VISIBLE, decor.getVisibility());
  }
}
