/*
 * Click handler that moves the in-app browser one page forward through the shared dialog setup's
 * browser.
 */
package com.velsator.nextasy.plugins;

import android.view.View;

class BrowserForwardListener implements View.OnClickListener {

  final BrowserDialogSetup setup;
  BrowserForwardListener(BrowserDialogSetup setup) {
    this.setup = setup;
  }
  
  public void onClick(View v) {
    setup.browser.goForward();
  }
}
