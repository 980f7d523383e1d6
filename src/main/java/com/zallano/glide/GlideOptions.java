/*
 * Narrows Glide's request options so a chain of builder calls on a GlideOptions keeps that type
 * throughout. Apart from transform, lock and clone, each override calls the parent method of the
 * same name and casts what it returns, which raises ClassCastException if that object is of
 * another class. GlideRequests relies on this class when it stores default options, wrapping plain
 * RequestOptions through applyOptions.
 */
package com.zallano.glide;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extension of {@link RequestOptions} returning {@link GlideOptions} from its builder methods
 */
public final class GlideOptions extends RequestOptions {

    @Override
    public BaseRequestOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    @Override
    public BaseRequestOptions B(boolean value) {
        return (GlideOptions) super.B(value);
    }

    @Override
    public BaseRequestOptions theme(Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @Override
    public BaseRequestOptions transform(Transformation transformation) {
        // Goes to E with true instead of the parent's transform, then casts like the rest.
        return (GlideOptions) E(transformation, true);
    }

    @Override
    public BaseRequestOptions H(boolean value) {
        return (GlideOptions) super.H(value);
    }

    /**
     * Same parent call as apply, but typed to return GlideOptions, which lets
     * GlideRequests.setRequestOptions use the result without a cast.
     */
    public GlideOptions applyOptions(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }

    @Override
    public BaseRequestOptions apply(BaseRequestOptions options) {
        return (GlideOptions) super.apply(options);
    }

    @Override
    public BaseRequestOptions c() {
        return (GlideOptions) super.c();
    }

    /**
     * Answered by the parent's f_4 rather than the parent's clone; the result still passes through
     * the GlideOptions cast.
     */
    @Override
    public Object clone() {
        return (GlideOptions) super.f_4();
    }

    /**
     * With this override as well, both clone and f_4 on a GlideOptions yield the parent's f_4
     * result cast to GlideOptions.
     */
    @Override
    public BaseRequestOptions f_4() {
        return (GlideOptions) super.f_4();
    }

    @Override
    public BaseRequestOptions decode(Class resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public BaseRequestOptions k(int value) {
        return (GlideOptions) super.k(value);
    }

    @Override
    public BaseRequestOptions l(Drawable drawable) {
        return (GlideOptions) super.l(drawable);
    }

    @Override
    public BaseRequestOptions m(Drawable drawable) {
        return (GlideOptions) super.m(drawable);
    }

    @Override
    public BaseRequestOptions lock() {
        // marks these options as locked
        O = true;
        // Returns this same instance without any parent call, so unlike the other builders here no
        // cast is involved.
        return this;
    }

    @Override
    public BaseRequestOptions p() {
        return (GlideOptions) super.p();
    }

    @Override
    public BaseRequestOptions q() {
        return (GlideOptions) super.q();
    }

    @Override
    public BaseRequestOptions r() {
        return (GlideOptions) super.r();
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public BaseRequestOptions v(Drawable drawable) {
        return (GlideOptions) super.v(drawable);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public BaseRequestOptions set(Option option, Object value) {
        // Option and value are handed to the parent as given; the cast alone narrows the return
        // type.
        return (GlideOptions) super.set(option, value);
    }
}
