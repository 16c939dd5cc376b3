/*
 * Fetches map marker icons in the background and caches each decoded bitmap in the map's icon
 * cache by URL, while a blocking progress dialog is shown. onPreExecute opens the dialog and
 * downloadIcons fills the cache. After every URL has been tried, finishLoading closes the dialog
 * and refreshes the markers.
 */
package com.velsator.nextasy.plugins;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.velsator.nextasy.util.HttpFetcher;
import com.velsator.nextasy.util.HttpResponse;
import com.velsator.nextasy.util.ResourceHelper;

import java.net.HttpURLConnection;

import org.apache.cordova.LOG;

/**
 * AsyncTask for downloading icons 
 */
class IconDownloadTask extends AsyncTask<String, Void, String> {
  
  final EnhancedMap map;
  
  /** Show a "loading map" message */
  private ProgressDialog progressDialog = null;

  @Override
  protected String doInBackground(String... urls) {
    return downloadIcons(urls);
  }
  
  @Override
  protected void onPostExecute(String string) {
    finishLoading(string);
  }

  /**
   * Download icons in background
   * 
   * @param map The EnhancedMap plugin
   */
  IconDownloadTask(EnhancedMap map) {
    this.map = map;
  }
  
  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // The dialog is indeterminate and not cancelable, so the user waits until finishLoading
    // dismisses it.
    progressDialog = ProgressDialog.show(
        map.cordova.getActivity(), 
        "", 
        map.cordova.getActivity().getString(ResourceHelper.getResourceId(map.cordova.getActivity(), "loading_mapactivity_progress_message", "string")), 
        true,
        false);
  }
  
  /**
   * Download the icons
   */
  protected String downloadIcons(String... urls) {
    for (int i = 0; i < urls.length; i++) {
      String url = urls[i];
      // Cached URLs are skipped, so repeated or duplicate URLs are fetched only once.
      if (!map.iconCache.containsKey(url)) {
        HttpResponse rsp = HttpFetcher.fetch(url);
        // Only a 200 response with a non-empty body is decoded. A body that does not decode to a
        // bitmap stays out of the cache, so its URL is tried again on a later run.
        if (rsp != null && rsp.getBody() != null && rsp.getBody().length != 0 && rsp.getStatusCode() == HttpURLConnection.HTTP_OK) {
          Bitmap bmp = null;
          try {
            bmp = BitmapFactory.decodeByteArray(rsp.getBody(), 0, rsp.getBody().length);
          } catch (Exception e) {
            LOG.d(EnhancedMap.TAG, "Exception creating Bitmap from byte array: " + e.getMessage(), e);
          }
          if (bmp != null) {
            map.iconCache.put(url, bmp);
          }
        } else {
          LOG.e(EnhancedMap.TAG, "Error downloading icon " + url);
        }
      }
    }
    // The result is always null; the cache is the real output.
    return null;
  }

  protected void finishLoading(String string) {
    super.onPostExecute(string);
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    // Markers are refreshed even when some icons failed.
    map.updateMarkers();
  }
}
