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

import i5.f_2;
import i5.k_2;

import java.io.File;

import k5.e_2;

import r5.l_2;

/**
 * Mirrors ImageRequestOptions: every override casts the superclass result back to
 * ImageRequestBuilder, so chains keep this type. A result of another type fails the cast with
 * ClassCastException.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder {

    public ImageRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class transcodeClass,
            Context context
    ) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public a6.a_2 A(boolean enabled) {
        return (ImageRequestBuilder) super.A(enabled);
    }

    @Override
    public a6.a_2 B(Resources.Theme theme) {
        return (ImageRequestBuilder) super.B(theme);
    }

    /**
     * Calls D with true directly rather than super.C.
     */
    @Override
    public a6.a_2 C(k_2 strategy) {
        return (ImageRequestBuilder) D(strategy, true);
    }

    @Override
    public a6.a_2 H(boolean allow) {
        return (ImageRequestBuilder) super.H(allow);
    }

    @Override
    public RequestBuilder I(a6.h_2 listener) {
        return (ImageRequestBuilder) super.I(listener);
    }

    @Override
    public RequestBuilder J_2(a6.a_2 options) {
        return (ImageRequestBuilder) super.J_2(options);
    }

    @Override
    public RequestBuilder Q(a6.h_2 listener) {
        return (ImageRequestBuilder) super.Q(listener);
    }

    /**
     * S, T, U and V only pass their model to W. The drawable path also applies the options from
     * a6.i_2.I(e_2.b) on top.
     */
    @Override
    public RequestBuilder R(Drawable drawable) {
        return (ImageRequestBuilder) W(drawable).J_2(a6.i_2.I(e_2.b));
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

    /**
     * Narrows the return type, so callers cloning this builder need no cast.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder) super.clone();
    }

    /**
     * Routed through J_2 rather than super.a, so both entry points apply options the same way.
     */
    @Override
    public a6.a_2 a(a6.a_2 options) {
        return (ImageRequestBuilder) super.J_2(options);
    }

    @Override
    public a6.a_2 c() {
        return (ImageRequestBuilder) super.c();
    }

    @Override
    public a6.a_2 d() {
        return (ImageRequestBuilder) super.d();
    }

    /**
     * Returns the same copy that clone() makes.
     */
    @Override
    public a6.a_2 e_5() {
        return clone();
    }

    @Override
    public a6.a_2 g(Class resourceClass) {
        return (ImageRequestBuilder) super.g(resourceClass);
    }

    @Override
    public a6.a_2 h(e_2 strategy) {
        return (ImageRequestBuilder) super.h(strategy);
    }

    @Override
    public a6.a_2 i(l_2 transformation) {
        return (ImageRequestBuilder) super.i(transformation);
    }

    @Override
    public a6.a_2 k(int imageRes) {
        return (ImageRequestBuilder) super.k(imageRes);
    }

    @Override
    public a6.a_2 l(Drawable drawable) {
        return (ImageRequestBuilder) super.l(drawable);
    }

    @Override
    public a6.a_2 m(Drawable drawable) {
        return (ImageRequestBuilder) super.m(drawable);
    }

    /**
     * Sets O and returns this directly, bypassing the superclass.
     */
    @Override
    public a6.a_2 o() {
        O = true;
        return this;
    }

    @Override
    public a6.a_2 p() {
        return (ImageRequestBuilder) super.p();
    }

    @Override
    public a6.a_2 q() {
        return (ImageRequestBuilder) super.q();
    }

    @Override
    public a6.a_2 r() {
        return (ImageRequestBuilder) super.r();
    }

    /**
     * Square size: t(100) requests u(100, 100).
     */
    @Override
    public a6.a_2 t(int size) {
        return (ImageRequestBuilder) u(size, size);
    }

    @Override
    public a6.a_2 u(int width, int height) {
        return (ImageRequestBuilder) super.u(width, height);
    }

    @Override
    public a6.a_2 v(Drawable drawable) {
        return (ImageRequestBuilder) super.v(drawable);
    }

    @Override
    public a6.a_2 w(Priority priority) {
        return (ImageRequestBuilder) super.w(priority);
    }

    @Override
    public a6.a_2 y(f_2 option, Object value) {
        return (ImageRequestBuilder) super.y(option, value);
    }

    @Override
    public a6.a_2 z(i5.e_2 option) {
        return (ImageRequestBuilder) super.z(option);
    }
}
