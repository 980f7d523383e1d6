/*
 * Shrinks an image file in place. It reads only the dimensions, picks a power-of-two sample size,
 * decodes at that size and rewrites the file as JPEG through a temporary file.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    // Halves the image until both sides fit maxSize and rewrites the file as JPEG when it was larger
    public static void downsampleToFile(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds into options, not the pixels; if the file can't be decoded the
        // sizes stay -1 and the file is left alone.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // For 4000x3000 with maxSize 1024 the loop runs twice, giving 2000x1500 and then 1000x750,
        // which leaves sampleSize at 4.
        while (width > maxSize || height > maxSize) {
            width /= 2;
            height /= 2;
            sampleSize *= 2;
        }
        if (sampleSize > 1) {
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options2);
            if (bitmap == null) {
                return;
            }
            File tmpFile = new File(file.getPath() + ".tmp");
            try {
                // Writes a temporary file and renames it over the original, so a failed write
                // leaves the original intact.
                FileOutputStream stream = SentryFileOutputStream.Factory.create(new FileOutputStream(tmpFile), tmpFile);
                boolean written;
                try {
                    // Quality 90; the output is JPEG whatever format the file had, and the path
                    // keeps its name.
                    written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                } catch (Throwable e) {
                    // Closes the stream before rethrowing and attaches any close failure as
                    // suppressed, so the compress error is the one reported.
                    try {
                        stream.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                stream.close();
                // A false compress result or a failed rename removes the temporary file.
                if (!written || !tmpFile.renameTo(file)) {
                    tmpFile.delete();
                }
            } catch (IOException unused) {
                tmpFile.delete();
            }
        }
    }
}
