/*
 * Transformation that returns the resource it is given untouched and writes nothing to the disk
 * cache key, so applying it changes neither the image nor its cache entry; IDENTITY is one shared
 * instance.
 */
package app.imagedecode;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation<T> implements Transformation<T> {
    public static final Transformation<?> IDENTITY = new IdentityTransformation<>();

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }
}
