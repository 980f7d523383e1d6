/*
 * Reads text lines from an input stream through an 8192-byte buffer, where pos and end mark the
 * unread bytes. readLine scans the buffer for '\n'; when a line runs past the buffer, it copies
 * the pieces into a growing ByteArrayOutputStream and refills until the terminator appears. Reads
 * and close lock on the stream, and close drops the buffer, which marks the reader closed.
 */
package app.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public final Charset charset;
    public final InputStream stream;
    public byte[] buffer;
    public int pos;
    public int end;

    public LineReader(InputStream in, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        // Only a charset equal to ApiError.ASCII_CHARSET is accepted.
        if (!charset.equals(ApiError.ASCII_CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = in;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    /**
     * Throws EOFException when the stream is exhausted, leaving pos and end untouched; otherwise
     * the buffer holds valid bytes from 0 up to end.
     */
    public final void fill() throws IOException {
        int result = this.stream.read(this.buffer, 0, this.buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        this.pos = 0;
        this.end = result;
    }

    // Returns the next line without its '\n' terminator and without a '\r' directly before it.
    public String readLine() throws IOException {
        synchronized (this.stream) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }
            if (this.pos >= this.end) {
                fill();
            }
            // Fast path, e.g. with buffer 'ab\r\ncd' and pos 0: '\n' is found at 3 and '\r' at 2,
            // so it returns 'ab' and sets pos to 4.
            for (int i = this.pos; i != this.end; i++) {
                if (this.buffer[i] == 10) {
                    String res;
                    // When '\n' is the first unread byte, the line is empty, and the byte before
                    // it belongs to an earlier line, so it is not checked for '\r'.
                    if (i != this.pos) {
                        if (this.buffer[i - 1] == 13) {
                            res = new String(this.buffer, this.pos, (i - 1) - this.pos, this.charset.name());
                        } else {
                            res = new String(this.buffer, this.pos, i - this.pos, this.charset.name());
                        }
                    } else {
                        res = new String(this.buffer, this.pos, i - this.pos, this.charset.name());
                    }
                    this.pos = i + 1;
                    return res;
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream((this.end - this.pos) + 80) {
                @Override
                public String toString() {
                    int length;
                    // A trailing '\r' is dropped here because, on this path, the '\r' may have
                    // arrived in an earlier fill than its '\n'.
                    if (this.count > 0 && this.buf[this.count - 1] == 13) {
                        length = this.count - 1;
                    } else {
                        length = this.count;
                    }
                    try {
                        return new String(this.buf, 0, length, LineReader.this.charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError((Object) e);
                    }
                }
            };
            while (true) {
                out.write(this.buffer, this.pos, this.end - this.pos);
                // Setting end to -1 first keeps pos >= end true if fill throws, so a later call
                // refills instead of rereading bytes already copied.
                this.end = -1;
                // At end of stream, fill throws EOFException, so bytes read without a final '\n'
                // are not returned as a line.
                fill();
                for (int i2 = this.pos; i2 != this.end; i2++) {
                    if (this.buffer[i2] == 10) {
                        if (i2 != this.pos) {
                            out.write(this.buffer, this.pos, i2 - this.pos);
                        }
                        this.pos = i2 + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (this.stream) {
            // Checking buffer first makes close idempotent: the stream is closed only once.
            if (this.buffer != null) {
                this.buffer = null;
                this.stream.close();
            }
        }
    }
}
