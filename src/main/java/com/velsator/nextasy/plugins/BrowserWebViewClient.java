/*
 * Turns the in-app browser's page-load callbacks into JSON events of type loadstart, loadstop and
 * loaderror. Each event goes to the plugin's open callback, which stays open for more events.
 */
package com.velsator.nextasy.plugins;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

/**
 * Reports the page loads of the in-app browser to its open callback
 */
class BrowserWebViewClient extends WebViewClient {

  final NextasyInAppBrowser browser;

  BrowserWebViewClient(NextasyInAppBrowser browser, CordovaWebView webView) {
    this.browser = browser;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    fire(Map.of("type", "loadstart", "url", url));
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    fire(Map.of("type", "loadstop", "url", url));
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    fire(Map.of("type", "loaderror", "url", failingUrl, "code", errorCode, "message", description));
  }

  private void fire(Map<String, Object> event) {
    // keepCallback true leaves the Cordova callback open, so later events reach the same
    // JavaScript handler. Map.of rejects nulls, so a null url or description throws before
    // anything is sent.
    NextasyInAppBrowser.fireEvent(browser, new JSONObject(event), true);
  }
}
