/*
 * Abstract RegistersComponents base whose registerComponents does nothing, so subclasses override
 * it only when they add registry components.
 */
package app.glide.modules;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class BaseLibraryGlideModule implements RegistersComponents {

    @Override public void registerComponents(Context context, Glide glide, Registry registry) {
        // No op default implementation.
    }
}
