/*
 * Decodes an image file, scales it, turns it or does both, and returns the result as single-line
 * Base64 JPEG text. execute maps each action to a task run on Cordova's thread pool, and the tasks
 * go through resizeImage, rotateImage and transformImage. These share readImage for input and
 * toBase64 for output. Transform scales first and rotates afterwards, so a 40x20 image sized to
 * 30x10 and turned by ROTATE_270 ends up 10x30.
 */
package com.velsator.nextasy.plugins;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plugin for resizing and rotating images
 */
public class ImageEditor extends CordovaPlugin {

  static final String TAG = "ImageEditor";

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    Runnable task;
    if (action.equals("resize")) {
      task = new ImageResizeTask(this, args.getString(0), args.getInt(1), args.getInt(2), callbackContext);
    } else if (action.equals("rotate")) {
      // The orientation name comes first and the path second, unlike resize, where the path comes
      // first.
      task = new ImageRotateTask(this, args.getString(0), args.getString(1), callbackContext);
    } else if (action.equals("transform")) {
      task = new ImageTransformTask(this, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), callbackContext);
    } else {
      return false;
    }
    // Returning true only means the action was accepted; the result arrives later through
    // callbackContext.
    cordova.getThreadPool().execute(task);
    return true;
  }

  static String resizeImage(ImageEditor editor, String path, int width, int height) throws IOException {
    // Width and height are taken exactly, so the aspect ratio is not kept: 40x20 becomes 30x10.
    return toBase64(Bitmap.createScaledBitmap(readImage(path), width, height, true));
  }

  static String rotateImage(ImageEditor editor, String path, ImageOrientation orientation) throws IOException {
    return toBase64(rotate(readImage(path), orientation));
  }

  static String transformImage(ImageEditor editor, String path, int width, int height, ImageOrientation orientation) throws IOException {
    return toBase64(rotate(Bitmap.createScaledBitmap(readImage(path), width, height, true), orientation));
  }

  /** Reads a file path or a file:// URI */
  private static Bitmap readImage(String path) throws IOException {
    String file = path.startsWith("file:") ? Uri.parse(path).getPath() : path;
    Bitmap bitmap = BitmapFactory.decodeFile(file);
    if (bitmap == null) {
      throw new IOException("Unreadable image " + path);
    }
    return bitmap;
  }

  private static Bitmap rotate(Bitmap bitmap, ImageOrientation orientation) {
    Matrix matrix = new Matrix();
    // The ordinal counts quarter turns: ROTATE_90 is 1, so 90 degrees. Width and height swap for
    // odd turns, so 40x20 becomes 20x40.
    matrix.postRotate(orientation.ordinal() * 90);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  private static String toBase64(Bitmap bitmap) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // JPEG at quality 90 drops any alpha channel, and NO_WRAP keeps the Base64 on one line.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
  }
}
