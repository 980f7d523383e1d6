/*
 * Glide transcoder that compresses a Bitmap resource to JPEG bytes at quality 100 and returns them
 * as a BytesResource.
 */
package image.encoding;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * 编码器，把Bitmap编码为字节数组。
 */
public class BitmapBytesEncoder implements ResourceTranscoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public final int quality = 100;

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        bitmap.compress(format, quality, streamOut);
        // Recycled only after compress, because the bytes already sit in the stream; the input
        // resource must not be used after this call.
        resource.recycle();
        return new BytesResource(streamOut.toByteArray());
    }
}
