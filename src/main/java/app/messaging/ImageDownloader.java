/*
 * Downloads an image from a fixed URL and decodes it into a Bitmap. Bodies over 1048576 bytes are
 * rejected both from the header and after reading. close() cancels the future in pending, which
 * must be set before close() is called or it throws NullPointerException.
 */
package app.messaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.concurrent.Future;

public class ImageDownloader implements Closeable {
    /**
     * Volatile so that a future stored by one thread is seen by close() on another.
     */
    public volatile Future<?> pending;
    public com.google.android.gms.tasks.Task<Bitmap> bitmapTask;
    public final URL url;

    public ImageDownloader(URL url) {
        this.url = url;
    }

    public Bitmap fetchBitmap() throws IOException {
        byte[] readBytes;
        if (Log.isLoggable("FirebaseMessaging", 4)) {
            Objects.toString(this.url);
        }
        URLConnection openConnection = this.url.openConnection();
        // getContentLength returns -1 when the length is unknown, so such responses pass this
        // check and rely on the read limit below.
        if (openConnection.getContentLength() > 1048576) {
            throw new IOException("Content-Length exceeds max size of 1048576");
        }
        // Reads one byte past the limit so that oversized bodies can be detected.
        try (InputStream inputStream = openConnection.getInputStream()) {
            readBytes = Attachment.readBytes(new Attachment.LimitedInputStream(inputStream, 1048577L));
        }
        if (Log.isLoggable("FirebaseMessaging", 2)) {
            int length = readBytes.length;
            Objects.toString(this.url);
        }
        // Exactly 1048576 bytes passes; a result of 1048577 bytes can only mean the stream held
        // more than the limit.
        if (readBytes.length > 1048576) {
            throw new IOException("Image exceeds max size of 1048576");
        }
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(readBytes, 0, readBytes.length);
        // decodeByteArray returns null for data it cannot decode, and that case is turned into an
        // IOException so callers handle a single failure type.
        if (decodeByteArray == null) {
            StringBuilder sb3 = new StringBuilder(30);
            sb3.append("Failed to decode image: ");
            sb3.append(this.url);
            throw new IOException(sb3.toString());
        }
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Objects.toString(this.url);
        }
        return decodeByteArray;
    }

    @Override
    public void close() {
        // cancel(true) also interrupts the running download if it has started.
        this.pending.cancel(true);
    }
}
