/*
 * Cordova plugin that exposes a private SharedPreferences store to JavaScript through set, get,
 * remove and clear actions. Values can be stored encrypted with the application's crypto key.
 * Because get always tries to decrypt, callers read plain and encrypted entries the same way.
 */
package com.velsator.nextasy.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsator.nextasy.application.NextasyCordovaApplication;
import com.velsator.nextasy.util.CryptoUtil;
import com.velsator.nextasy.util.ResourceHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class NextasyPreferences extends CordovaPlugin {

    private SharedPreferences preferences = null;
    
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Created once in initialize; execute relies on it being non-null.
        preferences = cordova.getActivity().getSharedPreferences("NextasyPreferences", Context.MODE_PRIVATE);
    }

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {

        boolean valid = false;

        if(action.equals("set")) {
            String key = data.getString(0);
            String value = data.getString(1);
            // The third argument chooses encryption when true; it is required, since getBoolean
            // throws when it is missing.
            if (!data.getBoolean(2)) {
                // commit writes synchronously, so the success callback follows a finished write.
                preferences.edit().putString(key, value).commit();
            } else {
                String encrypted = CryptoUtil.encrypt(value, ResourceHelper.getCryptoKey(NextasyCordovaApplication.getContext()));
                preferences.edit().putString(key, encrypted).commit();
            }
            callbackContext.success();
            valid = true;

        } else if(action.equals("get")) {
            String key = data.getString(0);
            String value = preferences.getString(key, null);

            // A missing key returns null to the caller.
            if (value != null) {
                String token = ResourceHelper.getCryptoKey(NextasyCordovaApplication.getContext());
                try {
                    // A value that fails to decrypt is returned exactly as stored.
                    value = CryptoUtil.decrypt(value, token);
                } catch (Exception e) {
                    // value was not encrypted with crypto, so it is plain value
                }
            }

            callbackContext.success(value);
            valid = true;
        } else if(action.equals("remove")) {
            String key = data.getString(0);
            preferences.edit().remove(key).commit();
            callbackContext.success();
            valid = true;

        } else if (action.equals("clear")) {
            preferences.edit().clear().commit();
            callbackContext.success();
            valid = true;
        }

        // Unknown actions return false, which Cordova reports as an invalid action.
        return valid;
    }

}
