/*
 * Maps a class to the SpannableProvider used for it, looked up by exact class key.
 */
package org.commonmark.renderer.spannable.internal;

import java.util.HashMap;
import java.util.Map;

import org.commonmark.renderer.spannable.SpannableProvider;

public class SpannableProviderMap {

    public final Map<Class<?>, SpannableProvider> providers = new HashMap<>(16);

    public SpannableProvider getProvider(Class<?> clazz) {

        SpannableProvider provider = providers.get(clazz);

        // A missing provider fails fast with an exception rather than handing null back to the
        // caller.
        if(provider == null) {
            throw new IllegalStateException("provider for '" + clazz + "' not found");
        }

        return provider;
    }
}
