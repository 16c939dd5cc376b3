/*
 * Builds and shows the in-app browser dialog in one pass. It inflates the layout, finds the
 * optional title bar, navigation bar and buttons, and wires their listeners. It then configures
 * the embedded web view and loads the requested URL. All results are written into fields of the
 * shared browser object, which the listeners created here later read back through this setup
 * instance. Every view lookup is optional, so a layout missing a bar, a button or the web view
 * still yields a dialog, just without that part. The dialog is always shown at the end and, when
 * requested, hidden again at once.
 */
package com.velsator.nextasy.plugins;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.velsator.nextasy.session.SessionManager;
import com.velsator.nextasy.ui.views.GestureTouchListener;
import com.velsator.nextasy.ui.views.NextasyInAppBrowserWebView;
import com.velsator.nextasy.util.ResourceHelper;
import com.velsator.nextasy.util.ServerConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;

class BrowserDialogSetup implements Runnable {

  final NextasyInAppBrowser browser;
  /**
   * Host Cordova web view, handed to the chrome and page clients; it is distinct from the
   * browser's own embedded web view.
   */
  private final CordovaWebView webView;
  private final String url;
  
  BrowserDialogSetup(NextasyInAppBrowser browser, CordovaWebView webView, String url) {
    this.browser = browser;
    this.webView = webView;
    this.url = url;
  }

  /**
   * Order matters: the content view must be set before any findViewById, and the dialog must be
   * shown before it can be hidden.
   */
  @SuppressLint("NewApi")
  public void run() {
    // Let's create the main dialog
    browser.dialog = new Dialog(browser.cordova.getActivity(), android.R.style.Theme_NoTitleBar);
    
    // The layout is looked up by its resource name rather than a generated constant.
    int resId = ResourceHelper.getResourceId(browser.cordova.getActivity(), "inapp_browserview", "layout");
    
    // No-title must be requested before setContentView, because Android rejects window features
    // requested after content is set.
    browser.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    browser.dialog.setContentView(resId);
    browser.dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
    // Cancelable lets the back key dismiss the dialog, which goes through the dismiss listener and
    // fires the exit event.
    browser.dialog.setCancelable(true);
    browser.dialog.setOnDismissListener(new BrowserDismissListener(this));

    // Title and navigation bars
    browser.titleBar = browser.dialog.findViewById(ResourceHelper.getResourceId(browser.cordova.getActivity(), "titlebar", "id"));
    browser.navigationBar = browser.dialog.findViewById(ResourceHelper.getResourceId(browser.cordova.getActivity(), "navigationbar", "id"));
    // True when at least one of the two bars is present; it also decides below whether swipe
    // gestures are attached.
    browser.hasAnimatedBars = browser.titleBar != null || browser.navigationBar != null;
    
    if (browser.hasAnimatedBars) {
      // Slide-in listeners get the visibility flag and the matching slide-out animation, while
      // slide-out listeners get only the bar view; the animation objects already exist on the
      // browser.
      browser.titleBarSlideIn.setAnimationListener(new SlideInAnimationListener(browser, browser.titleBarVisible, browser.titleBar, browser.titleBarSlideOut));
      browser.titleBarSlideOut.setAnimationListener(new SlideOutAnimationListener(browser, browser.titleBar));

      browser.navBarSlideIn.setAnimationListener(new SlideInAnimationListener(browser, browser.navBarVisible, browser.navigationBar, browser.navBarSlideOut));
      browser.navBarSlideOut.setAnimationListener(new SlideOutAnimationListener(browser, browser.navigationBar));
    }

    TextView titleText = browser.dialog.findViewById(ResourceHelper.getResourceId(browser.cordova.getActivity(), "title", "id"));
    // The title is only set when both the view exists and a title was supplied; otherwise the
    // layout's own text stays.
    if (titleText != null && browser.title != null) {
      titleText.setText(browser.title);
    }
    
    // Each navigation button is optional, and a missing one simply gets no listener.
    Button backButton = browser.dialog.findViewById(ResourceHelper.getResourceId(browser.cordova.getActivity(), "back", "id"));
    if (backButton != null) {
      backButton.setOnClickListener(new BrowserBackListener(this));
    }
    
    Button forwardButton = browser.dialog.findViewById(ResourceHelper.getResourceId(browser.cordova.getActivity(), "forward", "id"));
    if (forwardButton != null) {
      forwardButton.setOnClickListener(new BrowserForwardListener(this));
    }

    Button closeButton = browser.dialog.findViewById(ResourceHelper.getResourceId(browser.cordova.getActivity(), "close", "id"));
    if (closeButton != null) {
      closeButton.setOnClickListener(new BrowserCloseListener(this));
    }

    // WebView
    browser.webView = browser.dialog.findViewById(ResourceHelper.getResourceId(browser.cordova.getActivity(), "webview", "id"));
    // Everything below, including loading the URL, runs only when the view is the custom web view
    // type; otherwise the dialog opens without a page.
    if (browser.webView != null && browser.webView instanceof NextasyInAppBrowserWebView) {
      // Swipe detection uses the browser's swipe threshold and is attached only when there are
      // bars to slide.
      if (browser.hasAnimatedBars) {
        //Gesture detection
        browser.webView.setOnTouchListener(new GestureTouchListener((NextasyInAppBrowserWebView) browser.webView, browser.swipeThreshold));
      }
      
      // Both clients receive the host Cordova web view held by this setup, not the embedded
      // browser view.
      browser.webView.setWebChromeClient(new BrowserChromeClient(this.browser, webView));
      BrowserWebViewClient client = new BrowserWebViewClient(this.browser, webView);
      browser.webView.setWebViewClient(client);
      WebSettings settings = browser.webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      // Pinch zoom stays on while the on-screen zoom buttons are hidden. From Honeycomb on this is
      // done directly; on older releases it uses a reflective lookup of the zoom controller, where
      // any failure is only logged.
      settings.setBuiltInZoomControls(true);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        settings.setDisplayZoomControls(false);
      } else {
        //get rid of ZoomButtonsController for pre-3.0 builds
        try {
          ((ZoomButtonsController) browser.webView.getClass().getMethod("getZoomButtonsController")
              .invoke(browser.webView, null)).getContainer().setVisibility(View.GONE);
        } catch (Exception e) {
          LOG.d("NextasyInAppBrowser", "Exception hiding ZoomButtonsController: " + e.getMessage(), e);
        }
      }

      settings.setPluginState(WebSettings.PluginState.ON);

      Bundle bundle = browser.cordova.getActivity().getIntent().getExtras();
      // Storage is enabled by default: with no intent extras, or no InAppBrowserStorageEnabled
      // extra, the value is true.
      boolean appCacheEnabled = bundle == null ? true : bundle.getBoolean("InAppBrowserStorageEnabled", true);

      // The database path is a private app directory for the in-app browser, which getDir creates
      // if it is absent.
      if (appCacheEnabled) {
        //Set the path to the web database storage
        settings.setDatabasePath(browser.cordova.getActivity().getApplicationContext().getDir("nextasyInAppBrowserDB", Context.MODE_PRIVATE).getPath());
        settings.setDatabaseEnabled(true);
      }

      // DOM storage is turned on whatever the storage extra says.
      settings.setDomStorageEnabled(true);
      
      // Clearing all cookies takes precedence; session cookies are cleared only when a full clear
      // was not requested.
      if (browser.clearAllCookies) {
        CookieManager.getInstance().removeAllCookie();
      } else if (browser.clearSessionCookies) {
        CookieManager.getInstance().removeSessionCookie();
      }
      
      // Only URLs beginning with the configured base URL get the session header, so the session id
      // is not sent to URLs outside that prefix.
      if (this.url.startsWith(ServerConfig.getInstance().getBaseUrl())) {
        // add session id to request header
        SessionManager sm = SessionManager.getInstance();
        String sessionId = sm.getSessionId();
        try {
          // The id is URL-encoded for the header; if encoding fails, the unencoded value from the
          // session manager is sent instead.
          sessionId = URLEncoder.encode(sessionId, "UTF-8");
        } catch (Exception e) {
          LOG.d("NextasyInAppBrowser", "Exception encoding sessionId: " + e.getMessage(), e);
        }
        Map<String,String> headers = new HashMap<>();
        headers.put("SessionId", sessionId);
        browser.webView.loadUrl(this.url, headers);
      } else {
        browser.webView.loadUrl(this.url);
      }
      // Overview mode together with a wide viewport makes pages load zoomed out to fit the screen
      // width.
      browser.webView.getSettings().setLoadWithOverviewMode(true);
      browser.webView.getSettings().setUseWideViewPort(true);
      // Focus is requested both normally and from touch mode so the web view receives input once
      // shown.
      browser.webView.requestFocus();
      browser.webView.requestFocusFromTouch();
    }

    browser.dialog.show();

    // Hide the dialog right away if requested
    if (browser.hideAfterShow) {
      // Showing and then hiding creates the window and keeps the page loading while nothing is
      // visible.
      browser.dialog.hide();
    }
  }
}
