/*
 * Downloads a URL in the background, writes the body into a per-package download directory on
 * external storage and reports the saved file to a Cordova callback. Arguments arrive as an
 * untyped array of URL, MIME type, file name and callback. downloadFile unpacks them into fields
 * so that reportResult, which runs afterwards on the UI thread, can read the MIME type, URL and
 * callback. A null file stands for any failure and becomes a localized error message.
 */
package com.velsator.nextasy.plugins;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;

import com.velsator.nextasy.util.HttpFetcher;
import com.velsator.nextasy.util.HttpResponse;
import com.velsator.nextasy.util.ResourceHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask for downloading a file
 */
class FileDownloadTask extends AsyncTask<Object, Void, File> {
  
  final NextasyFile nextasyFile;
  
  private String url = null;
  private String mimeType = null;
  private CallbackContext callbackContext = null;

  @Override
  protected File doInBackground(Object... params) {
    return downloadFile(params);
  }
  
  @Override
  protected void onPostExecute(File result) {
    reportResult(result);
  }
  
  /**
   * Download file in background
   * 
   * @param nextasyFile The NextasyFile plugin
   */
  FileDownloadTask(NextasyFile nextasyFile) {
    this.nextasyFile = nextasyFile;
  }
  
  /**
   * Download the file
   */
  protected File downloadFile(Object... params) {
    // Argument order is fixed: a wrong type at any index throws a ClassCastException before
    // anything is fetched.
    url = (String) params[0];
    mimeType = (String) params[1];
    String fileName = (String) params[2];
    callbackContext = (CallbackContext) params[3];

    HttpResponse rsp = HttpFetcher.fetch(url);
    // Unsuccessful responses skip writing entirely and fall through to the null result.
    if (rsp.isSuccessful()) {
      File file = null;
      FileOutputStream fos = null;
      ByteArrayInputStream is = null;
      try {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + nextasyFile.cordova.getActivity().getPackageName() + "/nextasy/file/download";
        File dir = new File(path);
        // Missing parent directories are created on demand.
        if (!dir.exists()) dir.mkdirs();
        
        byte[] data = rsp.getBody();
        
        String contentType = rsp.getContentType();
        // A text content type with a non-text requested MIME type means the body is Base64 text.
        // For example, text/plain for application/pdf gets decoded, while text/plain for text/csv,
        // or with no MIME type, is written as is.
        boolean base64EncodingRequired = (contentType != null 
            && contentType.startsWith("text") 
            && mimeType != null 
            && !mimeType.startsWith("text"));
        
        if (base64EncodingRequired) {
          LOG.d(NextasyFile.TAG, "Resource is Base64 encoded");
          data = Base64.decode(data, Base64.DEFAULT);
        }
        
        file = new File(dir, fileName);
        // Canonical paths reject names that leave the directory, such as ../x; the finally block
        // still runs with no streams open.
        if (!isInsideDirectory(dir, file)) {
          LOG.e(NextasyFile.TAG, "Invalid file name " + fileName);
          return null;
        }
        is = new ByteArrayInputStream(data);
        fos = new FileOutputStream(file);
        int read = 0;
        byte[] bytes = new byte[512];
        while ((read = is.read(bytes, 0, bytes.length)) > 0) {
          fos.write(bytes, 0, read);
        }
        fos.flush();
        
        return file;
      } catch (Exception e) {
        LOG.d(NextasyFile.TAG, "Exception writing downloaded resource in local filesystem: " + e.getMessage(), e);
      } finally {
        try {
          is.close();
        } catch (Exception e) {
        }
        try {
          fos.close();
        } catch (Exception e) {
        }
      }
    }
    return null;
  }

  private static boolean isInsideDirectory(File dir, File file) throws IOException {
    String base = dir.getCanonicalPath();
    String target = file.getCanonicalPath();
    // The trailing separator stops a sibling such as download2 from matching the download prefix,
    // and it also rejects the directory itself as a target.
    return target.startsWith(base + File.separator);
  }

  protected void reportResult(File result) {
    if (result != null) {
      try {
        // Size is the length on disk, sent as a string; mimetype is left out when none was given.
        long bytes = result.length();
        String absolutePath = result.getPath();
        JSONObject json = new JSONObject();
        json.put("path", absolutePath);
        if (mimeType != null) {
          json.put("mimetype", mimeType);
        }
        json.put("size", String.valueOf(bytes));
        callbackContext.success(json);
      } catch (JSONException e) {
        LOG.e(NextasyFile.TAG, "Error parsing json response: " + e.getMessage());
      }
    } else {
      LOG.e(NextasyFile.TAG, "Error downloading resource " + url);
      // The URL fills the first placeholder of the localized error text.
      callbackContext.error(
          MessageFormat.format(
          nextasyFile.cordova.getActivity().getString(ResourceHelper.getResourceId(nextasyFile.cordova.getActivity(), "file_download_error", "string")), 
          url));
    }
  }
}
