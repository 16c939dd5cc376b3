package com.velsator.nextasy.plugins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Cordova's own activity under Robolectric, whose PluginManager creates the plugins of config.xml */
class Host {

  final CordovaActivity activity;
  final CordovaWebView webView;

  Host() {
    ActivityController<CordovaActivity> controller = Robolectric.buildActivity(CordovaActivity.class).create();
    activity = controller.get();
    activity.loadUrl("about:blank");
    controller.start().resume().visible();
    webView = ((SystemWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getCordovaWebView();
    // the page does not load here: clear its load timeout as a page start would
    webView.stopLoading();
  }

  CordovaPlugin plugin(String name) {
    return webView.getPluginManager().getPlugin(name);
  }

  Result exec(String plugin, String action, Object... args) throws Exception {
    Result result = new Result();
    assertTrue(plugin(plugin).execute(action, new JSONArray((Object) args), result));
    return result;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Keeps what the plugin sends back */
  class Result extends CallbackContext {

    final List<PluginResult> results = new CopyOnWriteArrayList<>();

    Result() {
      super("test", webView);
    }

    @Override
    public void sendPluginResult(PluginResult pluginResult) {
      results.add(pluginResult);
    }

    /** The first result, once background work and the main looper have run */
    PluginResult await() throws InterruptedException {
      for (int i = 0; results.isEmpty() && i < 1000; i++) {
        idle();
        Thread.sleep(10);
      }
      assertTrue("no result", !results.isEmpty());
      return results.get(0);
    }
  }
}
