/*
 * Single-method contract for adding components to a Glide Registry, given the Context and Glide
 * instance.
 */
package app.glide.modules;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface RegistersComponents {

    void registerComponents(Context context, Glide glide, Registry registry);
}
