/*
 * Turns a Drawable resource into bytes by checking the drawable's runtime type. Bitmap drawables
 * go to the bitmap encoder and GIF drawables to the GIF encoder. Any other drawable returns null,
 * which callers must handle.
 */
package image.encoding;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.engine.Resource;

/**
 * 编码器，把Drawable编码为字节数组。
 */
public final class DrawableBytesEncoder implements ResourceTranscoder<Drawable, byte[]> {

    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapEncoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifEncoder;

    public DrawableBytesEncoder(
            BitmapPool bitmapPool,
            ResourceTranscoder<Bitmap, byte[]> bitmapEncoder,
            ResourceTranscoder<GifDrawable, byte[]> gifEncoder
    ) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Drawable> resource, Options options) {
        Drawable drawable = resource.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is rewrapped in a BitmapResource bound to the pool, so recycling it in
            // the bitmap encoder hands the bitmap back to that pool.
            return bitmapEncoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            @SuppressWarnings("unchecked")
            Resource<GifDrawable> gifResource = (Resource<GifDrawable>) (Resource<?>) resource;
            return gifEncoder.transcode(gifResource, options);
        }
        return null;
    }
}
