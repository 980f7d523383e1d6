/*
 * A Glide request builder that overrides inherited option and model methods so each one returns
 * this subclass, checked by a cast, instead of the library base type. Most methods call the super
 * version and cast the result. A few take a different route: C passes true to D, t sends one size
 * as both width and height, a delegates to super.J_2, e_5 goes through clone, o sets O directly,
 * and the model methods feed W. ImageManager creates these builders in a(Class).
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.load.Option;
import i5.k_2;

import java.io.File;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.Transformation;

/**
 * The type parameter is not passed to the raw RequestBuilder supertype, so type checks here rely
 * on the runtime casts.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder {

    public ImageRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class transcodeClass,
            Context context
    ) {
        // All four arguments go straight to the library constructor. ImageManager supplies its own
        // a and b fields, itself, and the requested class.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions A(boolean enabled) {
        // Each cast throws ClassCastException if the inherited method returns something that is
        // not an ImageRequestBuilder, so every step of a chain is checked.
        return (ImageRequestBuilder) super.A(enabled);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions B(Resources.Theme theme) {
        return (ImageRequestBuilder) super.B(theme);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions C(k_2 strategy) {
        // Calls D directly with true as the second argument instead of going through super.C.
        return (ImageRequestBuilder) D(strategy, true);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions H(boolean allow) {
        return (ImageRequestBuilder) super.H(allow);
    }

    @Override
    public RequestBuilder I(com.bumptech.glide.request.RequestListener listener) {
        return (ImageRequestBuilder) super.I(listener);
    }

    @Override
    public RequestBuilder J_2(com.bumptech.glide.request.BaseRequestOptions options) {
        // a below calls super.J_2, and R and ImageManager.n call J_2 on the builder they get back,
        // so options applied through any of them end on a J_2 path.
        return (ImageRequestBuilder) super.J_2(options);
    }

    @Override
    public RequestBuilder Q(com.bumptech.glide.request.RequestListener listener) {
        return (ImageRequestBuilder) super.Q(listener);
    }

    /**
     * S, T, U and V only pass their model to W. The drawable path also applies the options from
     * com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.b) on top.
     */
    @Override
    public RequestBuilder R(Drawable drawable) {
        return (ImageRequestBuilder) W(drawable).J_2(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.b));
    }

    @Override
    public RequestBuilder S(Uri uri) {
        return (ImageRequestBuilder) W(uri);
    }

    @Override
    public RequestBuilder T(File file) {
        return (ImageRequestBuilder) W(file);
    }

    @Override
    public RequestBuilder U(Object model) {
        return (ImageRequestBuilder) W(model);
    }

    @Override
    public RequestBuilder V(String string) {
        return (ImageRequestBuilder) W(string);
    }

    @Override
    public RequestBuilder Y(TransitionOptions transitionOptions) {
        return (ImageRequestBuilder) super.Y(transitionOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // e_5 returns this method's result, so both names share the inherited clone path.
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.request.BaseRequestOptions options) {
        // Calls super.J_2 instead of super.a, so merging options through a follows the library J_2
        // path.
        return (ImageRequestBuilder) super.J_2(options);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions c() {
        return (ImageRequestBuilder) super.c();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions d() {
        return (ImageRequestBuilder) super.d();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions e_5() {
        return clone();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions g(Class resourceClass) {
        return (ImageRequestBuilder) super.g(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions h(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.h(strategy);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions i(Transformation transformation) {
        return (ImageRequestBuilder) super.i(transformation);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions k(int imageRes) {
        return (ImageRequestBuilder) super.k(imageRes);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions l(Drawable drawable) {
        return (ImageRequestBuilder) super.l(drawable);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions m(Drawable drawable) {
        return (ImageRequestBuilder) super.m(drawable);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions o() {
        // Sets the inherited flag O and returns this without calling super.o, so nothing else in
        // the inherited o runs.
        O = true;
        return this;
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions p() {
        return (ImageRequestBuilder) super.p();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions q() {
        return (ImageRequestBuilder) super.q();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions r() {
        return (ImageRequestBuilder) super.r();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions t(int size) {
        // A single size becomes a square request: t(100) becomes u(100, 100).
        return (ImageRequestBuilder) u(size, size);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions u(int width, int height) {
        return (ImageRequestBuilder) super.u(width, height);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions v(Drawable drawable) {
        return (ImageRequestBuilder) super.v(drawable);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions w(Priority priority) {
        return (ImageRequestBuilder) super.w(priority);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions y(Option option, Object value) {
        return (ImageRequestBuilder) super.y(option, value);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions z(com.bumptech.glide.load.Key option) {
        return (ImageRequestBuilder) super.z(option);
    }
}
