/*
 * Shared singleton plus a static weak reference slot that lets its referent be garbage collected.
 */
package app.card.view;

import app.holder.BaseHolder;

import java.lang.ref.WeakReference;

public final class GlideHolder extends BaseHolder {
    public static WeakReference<com.bumptech.glide.i_2> glideRequestManager;
    public static final GlideHolder instance = new GlideHolder();
}
