/*
 * Shrinks an image file in place when either side exceeds maxSize. It decodes at a power-of-two
 * sample size and rewrites the result as JPEG through a temporary file.
 */
package com.zallano.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

  public static void downscaleImage(File imageFile, int maxSize) {

    BitmapFactory.Options options = new BitmapFactory.Options();
    // Reads only the size, with no pixels decoded. An unreadable file leaves both sides at -1, so
    // the loop is skipped and the method returns.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imageFile.getPath(), options);

    int w = options.outWidth;
    int h = options.outHeight;
    int inSampleSize = 1;

    // Halves both sides until they fit. Example: 4000x3000 with maxSize 1024 passes 2000x1500,
    // then 1000x750, giving inSampleSize 4. maxSize must not be negative, or sides of 0 never fit.
    while (w > maxSize || h > maxSize) {
      w /= 2;
      h /= 2;
      inSampleSize *= 2;
    }

    if (inSampleSize <= 1) {
      return;
    }

    BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
    sampleOptions.inSampleSize = inSampleSize;
    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), sampleOptions);
    if (bitmap == null) {
      return;
    }
    File tmpFile = new File(imageFile.getPath() + ".tmp");
    boolean ok;
    // Writes a quality-90 JPEG to the .tmp file, whatever the input format. The original is
    // replaced only after a finished write, and on any failure the temp file is removed.
    try (FileOutputStream fos = new FileOutputStream(tmpFile)) {
      ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
    } catch (IOException ignore) {
      ok = false;
    }
    if (!ok || !tmpFile.renameTo(imageFile)) {
      tmpFile.delete();
    }
  }

}
