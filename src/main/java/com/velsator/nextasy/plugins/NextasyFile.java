/*
 * Accepts only the download action and starts a FileDownloadTask with the URL, an optional MIME
 * type and a file name. Other actions return false.
 */
package com.velsator.nextasy.plugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plugin for downloading files
 */
public class NextasyFile extends CordovaPlugin {

  static final String TAG = "NextasyFile";

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    if (!action.equals("download")) {
      return false;
    }
    // A JSON null at index 1 is passed on as Java null instead of being read through getString.
    String mimeType = args.isNull(1) ? null : args.getString(1);
    new FileDownloadTask(this).execute(args.getString(0), mimeType, args.getString(2), callbackContext);
    return true;
  }
}
