/*
 * Click handler that steps the in-app browser one page back through the shared dialog setup's
 * browser.
 */
package com.velsator.nextasy.plugins;

import android.view.View;

class BrowserBackListener implements View.OnClickListener {

  final BrowserDialogSetup setup;
  BrowserBackListener(BrowserDialogSetup setup) {
    this.setup = setup;
  }
  
  public void onClick(View v) {
    setup.browser.goBack();
  }
}
