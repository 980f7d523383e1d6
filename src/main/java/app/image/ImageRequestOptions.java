/*
 * Glide request options whose inherited setters return this subclass, checked by a cast, so chains
 * that start from ImageRequestOptions stay on it. ImageManager.v wraps plain options by passing
 * them through apply on a new instance. Like ImageRequestBuilder, it calls D with true from C and
 * sets O directly in o.
 */
package app.image;

import com.bumptech.glide.request.RequestOptions;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.Option;
import i5.k_2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.Transformation;

/**
 * Because the class is final, each cast here succeeds only when the inherited method returns an
 * instance of exactly this class.
 */
public final class ImageRequestOptions extends RequestOptions {

    @Override
    public com.bumptech.glide.request.BaseRequestOptions A(boolean enabled) {
        return (ImageRequestOptions) super.A(enabled);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions B(Resources.Theme theme) {
        return (ImageRequestOptions) super.B(theme);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions C(k_2 strategy) {
        // Calls D with true directly and skips super.C.
        return (ImageRequestOptions) D(strategy, true);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions H(boolean allow) {
        return (ImageRequestOptions) super.H(allow);
    }

    /**
     * Makes the same super.a call as a, but declares ImageRequestOptions as the result, so callers
     * such as ImageManager.v get this type without another cast.
     */
    public ImageRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.request.BaseRequestOptions options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public Object clone() {
        // clone and e_5 both go through super.e_5, so either name gives the same path and result
        // type.
        return (ImageRequestOptions) super.e_5();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions e_5() {
        return (ImageRequestOptions) super.e_5();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions g(Class resourceClass) {
        return (ImageRequestOptions) super.g(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions h(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.h(strategy);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions i(Transformation transformation) {
        return (ImageRequestOptions) super.i(transformation);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions k(int imageRes) {
        return (ImageRequestOptions) super.k(imageRes);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions l(Drawable drawable) {
        return (ImageRequestOptions) super.l(drawable);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions m(Drawable drawable) {
        return (ImageRequestOptions) super.m(drawable);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions o() {
        // Sets the inherited O flag and returns this; super.o is not called.
        O = true;
        return this;
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions p() {
        return (ImageRequestOptions) super.p();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions q() {
        return (ImageRequestOptions) super.q();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions r() {
        return (ImageRequestOptions) super.r();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions u(int width, int height) {
        return (ImageRequestOptions) super.u(width, height);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions v(Drawable drawable) {
        return (ImageRequestOptions) super.v(drawable);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions w(Priority priority) {
        return (ImageRequestOptions) super.w(priority);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions y(Option option, Object value) {
        // The option and value are passed on unchanged; only the returned object is cast.
        return (ImageRequestOptions) super.y(option, value);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions z(com.bumptech.glide.load.Key option) {
        return (ImageRequestOptions) super.z(option);
    }
}
