/*
 * Static helper that fingerprints a chosen, ordered subset of device properties as one MD5.
 */
package io.rollout.utils;

import io.rollout.hashing.MD5;
import io.rollout.reporting.DeviceProperties;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MD5Generator {
    private MD5Generator() {}

    /**
     * MD5 (upper-case hex) of the given properties' values joined with "|", in the given order.
     */
    public static String createMD5(Map<String, String> properties, DeviceProperties.PropertyType[] generators) {
        List<String> values = new ArrayList<>();
        for (DeviceProperties.PropertyType generator : generators) {
            String value = properties.get(generator.toString());
            // Missing keys are skipped rather than joined as empty, so values a and b for three
            // generators, one of them missing, hash a|b.
            if (value != null) {
                values.add(value);
            }
        }
        return MD5.hashAsHex(StringUtils.join("|", values)).toUpperCase(java.util.Locale.ROOT);
    }
}
