/*
 * A WebChromeClient for the in-app browser that overrides no callbacks, so its web view gets the
 * default handling.
 */
package com.velsator.nextasy.plugins;

import android.webkit.WebChromeClient;

import org.apache.cordova.CordovaWebView;

/**
 * The in-app browser's WebChromeClient
 */
class BrowserChromeClient extends WebChromeClient {

  BrowserChromeClient(NextasyInAppBrowser browser, CordovaWebView webView) {
  }
}
