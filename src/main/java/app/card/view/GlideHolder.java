package app.card.view;

import app.holder.BaseHolder;

import java.lang.ref.WeakReference;
import com.bumptech.glide.RequestManager;

public final class GlideHolder extends BaseHolder {
    /**
     * Process-wide static holder; the weak reference still lets the request manager be collected.
     */
    public static WeakReference<RequestManager> glideRequestManager;
    public static final GlideHolder instance = new GlideHolder();
}
