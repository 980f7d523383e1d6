/*
 * Read-only view of device and app facts. PropertyType gives the snake-case keys under which the
 * properties appear in getAllProperties and in the query maps, and URLBuilder and MD5Generator
 * look them up through toString.
 */
package io.rollout.reporting;

import io.rollout.properties.CustomProperty;
import java.util.List;
import java.util.Map;

/**
 * What the SDK tells the server about the device and app.
 */
public interface DeviceProperties {

    enum PropertyType {
        PLATFORM("platform"),
        APP_KEY("app_key"),
        LIB("lib_version"),
        API("api_version"),
        APP_RELEASE("app_release"),
        LANG("language"),
        DISTINCT_ID("distinct_id"),
        buidGeneratorsList("buid_generators_list"),
        BUID("buid"),
        CACHE_MISS_RELATIVE_URL("cache_miss_relative_url");

        private final String value;

        PropertyType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Returns the key text, not the constant name, so PropertyType.LIB reads as
            // lib_version.
            return value;
        }
    }

    Map<String, String> getAllProperties();

    String getApiVersion();

    List<CustomProperty<?>> getCustomProperties();

    String getDistinctId();

    String getLibVersion();

    String getOriginalPlatform();

    Map<String, String> getQueryStringParts();

    String getRolloutKey();
}
