/*
 * Glide app module base that applies no builder options and reports manifest parsing disabled only
 * when the instance is an OkHttpGlideModule.
 */
package app.glide.modules;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.zallano.glide.OkHttpGlideModule;

public abstract class BaseAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    public boolean isManifestParsingEnabled() {
        return !(this instanceof OkHttpGlideModule);
    }

    @Override public void applyOptions(Context context, GlideBuilder builder) {}
}
