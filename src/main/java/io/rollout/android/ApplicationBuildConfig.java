/*
 * Looks up the app's BuildConfig class by reflection and returns the embedded configuration string
 * as UTF-8 bytes, or null.
 */
package io.rollout.android;

import android.content.Context;
import java.nio.charset.StandardCharsets;

/**
 * Reads the Rollout configuration that the app's BuildConfig may embed (a String field
 * ROLLOUT_EMBEDDED_CONFIGURATION).
 */
public class ApplicationBuildConfig {
    private final Context context;

    public ApplicationBuildConfig(Context context) {
        this.context = context;
    }

    public byte[] getEmbeddedConfiguration() {
        try {
            Class<?> buildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            Object value = buildConfig.getField("ROLLOUT_EMBEDDED_CONFIGURATION").get(null);
            // A field holding null or a non-String also gives null; a missing class or field is
            // caught below and gives null too.
            return value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
