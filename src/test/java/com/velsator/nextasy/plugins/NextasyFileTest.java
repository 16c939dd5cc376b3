/*
 * Downloads from a local server and checks the saved file's bytes, its size of 5 and its mime
 * type. It then checks that a 404 and a file name leading out of its folder each give an error
 * naming the URL.
 */
package com.velsator.nextasy.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NextasyFileTest {

  private final Host host = new Host();
  private final byte[] data = {1, 2, 3, 4, 5};

  private JSONObject download(String url, String mimeType, String fileName) throws Exception {
    JSONObject file = new JSONObject(host.exec("NextasyFile", "download", url, mimeType, fileName).await().getMessage());
    assertArrayEquals(data, Files.readAllBytes(Paths.get(file.getString("path"))));
    assertEquals("5", file.getString("size"));
    return file;
  }

  @Test
  public void downloadsFilesAndReportsErrorsWithTheUrl() throws Exception {
    String base = Host.serve(Map.of("/data.bin", data, "/image.txt", Base64.getEncoder().encode(data)));
    // A null mime type reaches the plugin as JSON null, which it reads as no mime type.
    download(base + "/data.bin", null, "data.bin");
    // a text body for a non-text mime type is Base64
    assertEquals("image/png", download(base + "/image.txt", "image/png", "image.png").getString("mimetype"));

    // Each pair is a URL and a file name: the first download fails with a 404, the second with a
    // name containing ../.
    for (String[] call : new String[][] {{base + "/missing", "x"}, {base + "/data.bin", "../x"}}) {
      assertEquals("Error downloading file " + call[0], host.exec("NextasyFile", "download", call[0], null, call[1]).message());
    }
  }
}
