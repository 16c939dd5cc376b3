/*
 * Click handler that closes the in-app browser held by the shared dialog setup, whatever view was
 * clicked.
 */
package com.velsator.nextasy.plugins;

import android.view.View;

class BrowserCloseListener implements View.OnClickListener {

  final BrowserDialogSetup setup;
  BrowserCloseListener(BrowserDialogSetup setup) {
    this.setup = setup;
  }
  
  public void onClick(View v) {
    setup.browser.close();
  }
}
