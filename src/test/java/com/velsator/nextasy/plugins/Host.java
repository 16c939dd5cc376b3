/*
 * Starts Cordova's activity under Robolectric, finds its web view and plugins, and calls plugins
 * as JavaScript would. exec returns a Result that records every PluginResult. await and idle pump
 * the main looper so that work posted with runOnUiThread actually runs, while background tasks
 * finish on their own threads. serve starts a local HTTP server for download tests.
 */
package com.velsator.nextasy.plugins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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
    // The Cordova SystemWebView is the first child of the content view.
    webView = ((SystemWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getCordovaWebView();
    // no page loads here: clear the load timeout as a page start does
    webView.stopLoading();
  }

  CordovaPlugin plugin(String name) {
    return webView.getPluginManager().getPlugin(name);
  }

  Result exec(String plugin, String action, Object... args) throws Exception {
    Result result = new Result();
    // Fails the test when the plugin does not accept the action. The varargs become the JSON
    // argument array, with null as JSON null.
    assertTrue(plugin(plugin).execute(action, new JSONArray((Object) args), result));
    return result;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until background work is done */
  static void await(BooleanSupplier done) throws Exception {
    // Polls at most 1000 times with a 10 ms sleep, about 10 seconds, and runs posted main-thread
    // work between checks.
    for (int i = 0; !done.getAsBoolean() && i < 1000; i++) {
      idle();
      Thread.sleep(10);
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  /** Serves each path's bytes on 127.0.0.1, 404 for others; gives the base url */
  static String serve(Map<String, byte[]> files) throws Exception {
    // Port 0 lets the system pick a free port, which the returned URL carries.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      byte[] body = files.get(exchange.getRequestURI().getPath());
      // For a name with no known type, the header is the text null.
      exchange.getResponseHeaders().set("Content-Type", "" + URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath()));
      // A length of -1 sends the 404 with no body.
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      if (body != null) {
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** Keeps what the plugin sends back */
  class Result extends CallbackContext {

    /**
     * Copy-on-write, because plugin threads add results while the test thread reads them.
     */
    final List<PluginResult> results = new CopyOnWriteArrayList<>();

    Result() {
      super("test", webView);
    }

    @Override
    public void sendPluginResult(PluginResult pluginResult) {
      results.add(pluginResult);
    }

    PluginResult await() throws Exception {
      Host.await(() -> !results.isEmpty());
      // Only the first result is returned; later ones stay in results.
      return results.get(0);
    }

    String message() throws Exception {
      return await().getStrMessage();
    }
  }
}
