/*
 * Resets the browser's showing and closing flags whenever the dialog is dismissed, then fires an
 * exit event to the page.
 */
package com.velsator.nextasy.plugins;

import android.content.DialogInterface;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class BrowserDismissListener implements DialogInterface.OnDismissListener {

  final BrowserDialogSetup setup;
  BrowserDismissListener(BrowserDialogSetup setup) {
    this.setup = setup;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    try {
      setup.browser.dialogShowing = false;
      setup.browser.isClosing = false;
      JSONObject obj = new JSONObject();
      obj.put("type", "exit");
      // Fired on every dismissal, whether from the close button or the back key, with the event
      // object {type: exit}.
      NextasyInAppBrowser.fireEvent(setup.browser, obj, false);
    } catch (JSONException ex) {
      Log.d("NextasyInAppBrowser", "Should never happen");
    }
  }
}
