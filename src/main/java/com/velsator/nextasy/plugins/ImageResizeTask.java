/*
 * Resizes the image at a path to the given width and height via ImageEditor and returns it to the
 * Cordova callback as a Base64 string.
 */
package com.velsator.nextasy.plugins;

import com.velsator.nextasy.util.ResourceHelper;

import java.text.MessageFormat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.LOG;

/**
 * Class for executing an image resize request
 */
class ImageResizeTask implements Runnable {

  final ImageEditor editor;
  private final String path;
  private final int width;
  private final int height;
  private final CallbackContext callbackContext;

  ImageResizeTask(ImageEditor editor, final String path, final int width, final int height,
      final CallbackContext callbackContext) {
    this.editor = editor;
    this.path = path;
    this.width = width;
    this.height = height;
    this.callbackContext = callbackContext;
  }

  @Override
  public void run() {
    // Exactly one of success or error is sent for each run.
    try {
      LOG.i(ImageEditor.TAG, "Resize image");
      String base64Image = ImageEditor.resizeImage(editor, path, width, height);
      this.callbackContext.success(base64Image);
    } catch (Exception e) {
      // Any failure, such as a bad path, becomes a localized error with the path in its first
      // placeholder; the cause is only logged.
      LOG.d(ImageEditor.TAG, "Exception resizing image: " + e.getMessage(), e);
      this.callbackContext.error(
          MessageFormat.format(
          editor.cordova.getActivity().getString(ResourceHelper.getResourceId(editor.cordova.getActivity(), "image_resize_error", "string")), 
          path));
    }
  }

}
