package glide;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.zallano.ui.widgets.avatar.drawables.AvatarDrawable;

/**
 * Ends an avatar's Glide request in the drawable itself: a loaded image, or none when the load
 * failed, goes to AvatarDrawable.applyLoadedImage. Both return true, so Glide puts nothing on the
 * target.
 */
public final class GlideRequestEndHandler {
    private GlideRequestEndHandler() {
    }

    public static boolean onLoadFailed(AvatarDrawable drawable, GlideException e, Object model, Target target,
                                       boolean isFirstResource) {
        drawable.applyLoadedImage(null, target, false);
        return true;
    }

    /** An image from the memory cache counts as cached. */
    public static boolean onResourceReady(AvatarDrawable drawable, Object resource, Object model, Target target,
                                          DataSource dataSource, boolean isFirstResource) {
        drawable.applyLoadedImage(resource, target, dataSource == DataSource.MEMORY_CACHE);
        return true;
    }
}
