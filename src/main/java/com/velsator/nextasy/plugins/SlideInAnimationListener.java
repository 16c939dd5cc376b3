/*
 * Listens to a bar's slide-in. It makes the bar visible as the slide starts, and for a bar meant
 * to stay hidden it starts the slide-out as soon as the slide-in ends.
 */
package com.velsator.nextasy.plugins;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows a bar as it slides in; slides it out again at the end when it is not to stay visible
 */
class SlideInAnimationListener implements Animation.AnimationListener {

  private final boolean visible;
  private final View bar;
  private final Animation slideOut;

  SlideInAnimationListener(NextasyInAppBrowser browser, boolean visible, View bar, Animation slideOut) {
    this.visible = visible;
    this.bar = bar;
    this.slideOut = slideOut;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Without this, a bar left GONE by a slide-out would animate unseen.
    bar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (!visible) {
      bar.startAnimation(slideOut);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
