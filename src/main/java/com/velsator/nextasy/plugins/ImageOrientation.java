/*
 * The enum order matters, because ImageEditor turns an image by the ordinal times 90 degrees.
 */
package com.velsator.nextasy.plugins;

/**
 * Clockwise turns of an image, by quarters
 */
enum ImageOrientation {
  NORMAL, ROTATE_90, ROTATE_180, ROTATE_270
}
