/*
 * Measures each touch from its down event to its up event and, past the threshold, asks the linked
 * browser to slide its bars.
 */
package com.velsator.nextasy.ui.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical swipe longer than the threshold slides the browser's bars in (down) or out (up)
 */
public class GestureTouchListener implements View.OnTouchListener {

  private final NextasyInAppBrowserWebView webView;
  private final int swipeThreshold;
  private float startY;

  public GestureTouchListener(NextasyInAppBrowserWebView webView, int swipeThreshold) {
    this.webView = webView;
    this.swipeThreshold = swipeThreshold;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      startY = event.getY();
    } else if (event.getAction() == MotionEvent.ACTION_UP && webView.browser != null) {
      float distance = event.getY() - startY;
      // The comparison is strict. With threshold 50, 300 to 280 (-20) does nothing, 300 to 200
      // (-100) slides the bars out, and 100 to 300 (+200) slides them in.
      if (Math.abs(distance) > swipeThreshold) {
        webView.browser.slideBars(distance > 0);
      }
    }
    // let the page scroll
    return false;
  }
}
