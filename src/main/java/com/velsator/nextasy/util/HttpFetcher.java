/*
 * Runs one GET per call on the calling thread and packs the status, content type and body into an
 * HttpResponse. Any failure becomes status 0.
 */
package com.velsator.nextasy.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.cordova.LOG;

/**
 * HTTP GET requests
 */
public class HttpFetcher {

  private static final String TAG = "HttpFetcher";

  /** Never null: a failed connection gives status code 0 and no body */
  public static HttpResponse fetch(String url) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      int status = connection.getResponseCode();
      // Statuses from 400 up carry their body on the error stream, which may be null; that gives a
      // null body.
      InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
      byte[] body = in == null ? null : in.readAllBytes();
      return new HttpResponse(status, connection.getContentType(), body);
    } catch (Exception e) {
      LOG.e(TAG, "Exception fetching " + url + ": " + e.getMessage());
      return new HttpResponse(0, null, null);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
