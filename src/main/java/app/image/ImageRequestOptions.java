package app.image;

import a6.i_2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

import i5.f_2;
import i5.k_2;

import k5.e_2;

import r5.l_2;

/**
 * Each override returns the superclass result cast back to ImageRequestOptions, so chained calls
 * keep this type. A result of any other type fails the cast with ClassCastException.
 */
public final class ImageRequestOptions extends i_2 {

    @Override
    public a6.a_2 A(boolean enabled) {
        return (ImageRequestOptions) super.A(enabled);
    }

    @Override
    public a6.a_2 B(Resources.Theme theme) {
        return (ImageRequestOptions) super.B(theme);
    }

    /**
     * Calls D with true directly instead of going through super.C.
     */
    @Override
    public a6.a_2 C(k_2 strategy) {
        return (ImageRequestOptions) D(strategy, true);
    }

    @Override
    public a6.a_2 H(boolean allow) {
        return (ImageRequestOptions) super.H(allow);
    }

    /**
     * Typed alias for a(options), so callers get ImageRequestOptions without casting.
     */
    public ImageRequestOptions apply(a6.a_2<?> options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public a6.a_2 a(a6.a_2 options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public a6.a_2 b() {
        return (ImageRequestOptions) super.b();
    }

    /**
     * Delegates to e_5, so clone() and e_5() produce the same copy.
     */
    @Override
    public Object clone() {
        return (ImageRequestOptions) super.e_5();
    }

    @Override
    public a6.a_2 e_5() {
        return (ImageRequestOptions) super.e_5();
    }

    @Override
    public a6.a_2 g(Class resourceClass) {
        return (ImageRequestOptions) super.g(resourceClass);
    }

    @Override
    public a6.a_2 h(e_2 strategy) {
        return (ImageRequestOptions) super.h(strategy);
    }

    @Override
    public a6.a_2 i(l_2 transformation) {
        return (ImageRequestOptions) super.i(transformation);
    }

    @Override
    public a6.a_2 k(int imageRes) {
        return (ImageRequestOptions) super.k(imageRes);
    }

    @Override
    public a6.a_2 l(Drawable drawable) {
        return (ImageRequestOptions) super.l(drawable);
    }

    @Override
    public a6.a_2 m(Drawable drawable) {
        return (ImageRequestOptions) super.m(drawable);
    }

    /**
     * Sets O and returns this itself, without calling the superclass method.
     */
    @Override
    public a6.a_2 o() {
        O = true;
        return this;
    }

    @Override
    public a6.a_2 p() {
        return (ImageRequestOptions) super.p();
    }

    @Override
    public a6.a_2 q() {
        return (ImageRequestOptions) super.q();
    }

    @Override
    public a6.a_2 r() {
        return (ImageRequestOptions) super.r();
    }

    @Override
    public a6.a_2 u(int width, int height) {
        return (ImageRequestOptions) super.u(width, height);
    }

    @Override
    public a6.a_2 v(Drawable drawable) {
        return (ImageRequestOptions) super.v(drawable);
    }

    @Override
    public a6.a_2 w(Priority priority) {
        return (ImageRequestOptions) super.w(priority);
    }

    @Override
    public a6.a_2 y(f_2 option, Object value) {
        return (ImageRequestOptions) super.y(option, value);
    }

    @Override
    public a6.a_2 z(i5.e_2 option) {
        return (ImageRequestOptions) super.z(option);
    }
}
