/*
 * Writes a 40x20 PNG with a red left half and a blue right half to the cache folder and runs
 * resize, rotate and transform on it. It then checks the reported error text for a bad orientation
 * and for a missing file.
 */
package com.velsator.nextasy.plugins;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

  private final Host host = new Host();

  private Bitmap edit(String size, String action, Object... args) throws Exception {
    byte[] jpeg = Base64.decode(host.exec("ImageEditor", action, args).message(), Base64.NO_WRAP);
    // A JPEG starts with FF D8, so the second byte shows the output format.
    assertEquals((byte) 0xD8, jpeg[1]);
    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    // The size is compared as a WxH string, for example 30x10.
    assertEquals(size, bitmap.getWidth() + "x" + bitmap.getHeight());
    return bitmap;
  }

  @Test
  public void resizesRotatesAndTransforms() throws Exception {
    // 40 x 20: red left half, blue right half
    Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    image.eraseColor(Color.BLUE);
    Paint red = new Paint();
    red.setColor(Color.RED);
    new Canvas(image).drawRect(0, 0, 20, 20, red);
    String path = new File(host.activity.getCacheDir(), "image.png").getPath();
    try (FileOutputStream out = new FileOutputStream(path)) {
      image.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    edit("30x10", "resize", path, 30, 10);
    // Rotate takes the orientation name first, and the path here is a file: URI.
    Bitmap turned = edit("20x40", "rotate", "ROTATE_90", "file://" + path);
    // clockwise: the left half comes to the top
    assertEquals(255, Color.red(turned.getPixel(10, 5)), 30);
    assertEquals(255, Color.blue(turned.getPixel(10, 35)), 30);
    // Scaling to 30x10 and then turning 270 degrees gives 10x30.
    edit("10x30", "transform", "ROTATE_270", path, 30, 10);

    // SIDEWAYS is not an ImageOrientation, so the rotate reports an error naming the path.
    assertEquals("Error rotating image " + path, host.exec("ImageEditor", "rotate", "SIDEWAYS", path).message());
    String missing = path + ".missing";
    assertEquals("Error resizing image " + missing, host.exec("ImageEditor", "resize", missing, 5, 5).message());
    assertEquals("Error transforming image " + missing, host.exec("ImageEditor", "transform", "NORMAL", missing, 5, 5).message());
  }
}
