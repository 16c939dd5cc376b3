/*
 * Sets a bar to GONE when its slide-out ends.
 */
package com.velsator.nextasy.plugins;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a bar once it has slid out
 */
class SlideOutAnimationListener implements Animation.AnimationListener {

  private final View bar;

  SlideOutAnimationListener(NextasyInAppBrowser browser, View bar) {
    this.bar = bar;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The slide only moves the bar's drawing, so without this the bar would reappear in place and
    // still take its layout space.
    bar.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
