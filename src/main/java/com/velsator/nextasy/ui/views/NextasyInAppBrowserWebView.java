/*
 * A WebView that carries a public link to the in-app browser plugin, so its touch handling can
 * reach the plugin.
 */
package com.velsator.nextasy.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.velsator.nextasy.plugins.NextasyInAppBrowser;

/**
 * The web view of the in-app browser, which its swipes slide the browser's bars
 */
public class NextasyInAppBrowserWebView extends WebView {

  /**
   * Null until the plugin's open sets it.
   */
  public NextasyInAppBrowser browser;

  public NextasyInAppBrowserWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
