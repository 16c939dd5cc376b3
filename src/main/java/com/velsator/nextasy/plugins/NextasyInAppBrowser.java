/*
 * Opens a URL in a dialog that holds its own web view with title and navigation bars, and reports
 * the dialog's events to JavaScript. open stores the JavaScript callback, parses the option string
 * into fields and runs BrowserDialogSetup on the UI thread. It then links the dialog's web view
 * back to this plugin, so that swipes reach slideBars. show and close act on the dialog that open
 * built, and fireEvent sends events through the stored callback.
 */
package com.velsator.nextasy.plugins;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import com.velsator.nextasy.ui.views.NextasyInAppBrowserWebView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin showing a web page in a dialog with sliding title and navigation bars
 */
public class NextasyInAppBrowser extends CordovaPlugin {

  Dialog dialog;
  /** The dialog's web view; the plugin's CordovaWebView is super.webView */
  WebView webView;
  ViewGroup titleBar;
  ViewGroup navigationBar;
  boolean hasAnimatedBars;
  /**
   * These animation instances are shared and reused for every swipe. Offsets are fractions of the
   * bar's own height, so the title bar enters from above and the navigation bar from below.
   */
  final Animation titleBarSlideIn = slide(-1, 0);
  final Animation titleBarSlideOut = slide(0, -1);
  final Animation navBarSlideIn = slide(1, 0);
  final Animation navBarSlideOut = slide(0, 1);
  boolean titleBarVisible = true;
  boolean navBarVisible = true;
  String title;
  /**
   * Set by the swipethreshold option; it stays 100 when the option is never given.
   */
  int swipeThreshold = 100;
  boolean clearAllCookies;
  boolean clearSessionCookies;
  boolean hideAfterShow;
  boolean dialogShowing;
  boolean isClosing;
  private CallbackContext callbackContext;

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    if (action.equals("open")) {
      // Kept for fireEvent, so each new open sends every later event to the newest caller.
      this.callbackContext = callbackContext;
      // A missing argument gives no options. Fields are not reset first, so an option left out
      // keeps its value from an earlier open.
      parseOptions(args.optString(1));
      BrowserDialogSetup setup = new BrowserDialogSetup(this, super.webView, args.getString(0));
      cordova.getActivity().runOnUiThread(() -> {
        setup.run();
        // Records whether the dialog is on screen: false after an open with hidden=yes, until show
        // runs.
        dialogShowing = !hideAfterShow;
        // Only the custom web view type takes the back link that its touch listener uses to reach
        // slideBars.
        if (webView instanceof NextasyInAppBrowserWebView) {
          ((NextasyInAppBrowserWebView) webView).browser = this;
        }
      });
    } else if (action.equals("show")) {
      cordova.getActivity().runOnUiThread(() -> {
        if (dialog != null) {
          dialog.show();
          dialogShowing = true;
        }
      });
      // Success is sent right away, even when no dialog exists yet and nothing is shown.
      callbackContext.success();
    } else if (action.equals("close")) {
      close();
      callbackContext.success();
    } else {
      return false;
    }
    return true;
  }

  private void parseOptions(String options) {
    for (String option : options.split(",")) {
      // Limit 2 keeps any further equals signs in the value, so title=a=b gives the title a=b.
      // Items without an equals sign are skipped.
      String[] pair = option.split("=", 2);
      if (pair.length < 2) {
        continue;
      }
      String key = pair[0].trim().toLowerCase();
      String value = pair[1].trim();
      // Keys are matched without regard to case, but values are not, so only a lower-case yes
      // switches a flag on.
      boolean yes = value.equals("yes");
      switch (key) {
        case "title": title = value; break;
        case "hidden": hideAfterShow = yes; break;
        case "clearcache": clearAllCookies = yes; break;
        case "clearsessioncache": clearSessionCookies = yes; break;
        // The bar flags default to visible: any value other than no keeps a bar on.
        case "titlebarvisible": titleBarVisible = !value.equals("no"); break;
        case "navbarvisible": navBarVisible = !value.equals("no"); break;
        // A non-numeric value throws NumberFormatException out of execute.
        case "swipethreshold": swipeThreshold = Integer.parseInt(value); break;
        default: break;
      }
    }
  }

  private static Animation slide(float fromY, float toY) {
    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    animation.setDuration(300);
    return animation;
  }

  /** Slides the bars in (a swipe down) or out (a swipe up) */
  public void slideBars(boolean in) {
    if (titleBar != null) {
      titleBar.startAnimation(in ? titleBarSlideIn : titleBarSlideOut);
    }
    if (navigationBar != null) {
      navigationBar.startAnimation(in ? navBarSlideIn : navBarSlideOut);
    }
  }

  void goBack() {
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    }
  }

  void goForward() {
    if (webView != null && webView.canGoForward()) {
      webView.goForward();
    }
  }

  void close() {
    cordova.getActivity().runOnUiThread(() -> {
      if (dialog != null) {
        // isClosing is set before dismiss, so it already reads true while the dismissal is
        // handled.
        isClosing = true;
        dialog.dismiss();
      }
    });
  }

  static void fireEvent(NextasyInAppBrowser browser, JSONObject event, boolean keepCallback) {
    // Events fired before any open are dropped. keepCallback true keeps the JavaScript callback
    // open for more events, and false ends it.
    if (browser.callbackContext != null) {
      PluginResult result = new PluginResult(PluginResult.Status.OK, event);
      result.setKeepCallback(keepCallback);
      browser.callbackContext.sendPluginResult(result);
    }
  }
}
