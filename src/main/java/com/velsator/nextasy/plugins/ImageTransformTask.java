/*
 * Resizes and reorients the image at a path in one ImageEditor call and returns the Base64 result
 * to the Cordova callback, combining the work of the resize and rotate tasks.
 */
package com.velsator.nextasy.plugins;

import com.velsator.nextasy.util.ResourceHelper;

import java.text.MessageFormat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.LOG;

/**
 * Class for resizing and rotating an image
 */
class ImageTransformTask implements Runnable {

  final ImageEditor editor;
  private final String orientation;
  private final String path;
  private final CallbackContext callbackContext;
  private final int width;
  private final int height;

  ImageTransformTask(ImageEditor editor, String orientation, String path, int width, int height, final CallbackContext callbackContext) {
    this.editor = editor;
    this.orientation = orientation;
    this.path = path;
    this.width = width;
    this.height = height;
    this.callbackContext = callbackContext;
  }

  @Override
  public void run() {
    try {
      // The orientation is parsed first, so an invalid name fails before any resizing; valueOf is
      // exact and case-sensitive.
      ImageOrientation imageOrientation = ImageOrientation.valueOf(orientation);
      LOG.i(ImageEditor.TAG, "Set image orientation: " + orientation);
      String base64Image = ImageEditor.transformImage(editor, path, width, height, imageOrientation);
      this.callbackContext.success(base64Image);
    } catch (Exception e) {
      LOG.d(ImageEditor.TAG, "Exception rotating image: " + e.getMessage(), e);
      // Every failure yields the localized transform error with the path filled in; the exception
      // itself is only logged.
      this.callbackContext.error(
          MessageFormat.format(
          editor.cordova.getActivity().getString(ResourceHelper.getResourceId(editor.cordova.getActivity(), "image_transform_error", "string")), 
          path));
    }
  }

}
