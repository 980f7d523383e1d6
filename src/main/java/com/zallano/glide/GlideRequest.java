/*
 * Narrows Glide's request builder so option calls and load calls can be chained while each step
 * still returns a GlideRequest. Builder methods forward to a parent method, to W for loads, to E
 * for transform, or to another method of this class, and cast the result to GlideRequest, which
 * raises ClassCastException if that object is of another class; lock instead returns this.
 * Instances are made by GlideRequests.as.
 */
package com.zallano.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Extension of {@link RequestBuilder} returning {@link GlideRequest} from its builder methods
 */
public class GlideRequest<TranscodeType> extends RequestBuilder {

    public GlideRequest(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context
    ) {
        // Arguments go to the parent unchanged; GlideRequests.as creates instances and passes
        // itself as requestManager.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public BaseRequestOptions signature(Key key) {
        return (GlideRequest) super.signature(key);
    }

    @Override
    public BaseRequestOptions B(boolean value) {
        return (GlideRequest) super.B(value);
    }

    @Override
    public BaseRequestOptions theme(Resources.Theme theme) {
        return (GlideRequest) super.theme(theme);
    }

    @Override
    public BaseRequestOptions transform(Transformation transformation) {
        // Uses E with true directly, as GlideOptions.transform does, rather than the parent's
        // transform.
        return (GlideRequest) E(transformation, true);
    }

    @Override
    public BaseRequestOptions H(boolean value) {
        return (GlideRequest) super.H(value);
    }

    @Override
    public RequestBuilder I(RequestListener listener) {
        return (GlideRequest) super.I(listener);
    }

    @Override
    public RequestBuilder J_2(BaseRequestOptions options) {
        return (GlideRequest) super.J_2(options);
    }

    @Override
    public RequestBuilder Q(RequestListener listener) {
        return (GlideRequest) super.Q(listener);
    }

    /**
     * The only load overload that adds options: after W, it applies
     * diskCacheStrategyOf(DiskCacheStrategy.b) through J_2 and casts the result.
     */
    @Override
    public RequestBuilder load(Drawable drawable) {
        // drawables are not cached on disk
        return (GlideRequest) W(drawable).J_2(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.b));
    }

    @Override
    public RequestBuilder load(Uri uri) {
        // The Uri, File, Object and String loads all hand the model to W unchanged.
        return (GlideRequest) W(uri);
    }

    @Override
    public RequestBuilder load(File file) {
        return (GlideRequest) W(file);
    }

    @Override
    public RequestBuilder load(Object model) {
        return (GlideRequest) W(model);
    }

    @Override
    public RequestBuilder load(String string) {
        return (GlideRequest) W(string);
    }

    @Override
    public RequestBuilder transition(TransitionOptions options) {
        return (GlideRequest) super.transition(options);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // The parent's clone cast to GlideRequest; f_4 below reuses this method.
        return (GlideRequest) super.clone();
    }

    @Override
    public BaseRequestOptions apply(BaseRequestOptions options) {
        // Forwards to the parent's J_2, not its apply, so apply and J_2 share one path.
        return (GlideRequest) super.J_2(options);
    }

    @Override
    public BaseRequestOptions d() {
        return (GlideRequest) super.d();
    }

    @Override
    public BaseRequestOptions e() {
        return (GlideRequest) super.e();
    }

    @Override
    public BaseRequestOptions f_4() {
        // Calls this class's clone, so the copy comes back already cast to GlideRequest.
        return clone();
    }

    @Override
    public BaseRequestOptions decode(Class resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequest) super.downsample(strategy);
    }

    @Override
    public BaseRequestOptions k(int value) {
        return (GlideRequest) super.k(value);
    }

    @Override
    public BaseRequestOptions l(Drawable drawable) {
        return (GlideRequest) super.l(drawable);
    }

    @Override
    public BaseRequestOptions m(Drawable drawable) {
        return (GlideRequest) super.m(drawable);
    }

    @Override
    public BaseRequestOptions lock() {
        // marks this request as locked
        O = true;
        // Returns this same instance without a parent call, so the chain keeps the very object it
        // was called on.
        return this;
    }

    @Override
    public BaseRequestOptions p() {
        return (GlideRequest) super.p();
    }

    @Override
    public BaseRequestOptions q() {
        return (GlideRequest) super.q();
    }

    @Override
    public BaseRequestOptions r() {
        return (GlideRequest) super.r();
    }

    @Override
    public BaseRequestOptions override(int size) {
        // One size is used for both sides, e.g. override(100) becomes override(100, 100), which is
        // then cast like the two-argument form.
        return (GlideRequest) override(size, size);
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        return (GlideRequest) super.override(width, height);
    }

    @Override
    public BaseRequestOptions v(Drawable drawable) {
        return (GlideRequest) super.v(drawable);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @Override
    public BaseRequestOptions set(Option option, Object value) {
        // Option and value reach the parent unchanged; only the returned type is narrowed.
        return (GlideRequest) super.set(option, value);
    }
}
