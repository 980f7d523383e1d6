/*
 * Computes one identifier by hashing four chosen device properties with MD5, once, in the
 * constructor. toString returns that hash. getQueryStringParts turns it into request parameters:
 * the list of property types used, the hash itself, and a relative cache-miss path built from the
 * rollout key and the hash. Properties that change after construction do not alter the stored
 * value.
 */
package io.rollout.configuration;

import io.rollout.client.Settings;
import io.rollout.reporting.DeviceProperties;
import io.rollout.utils.MD5Generator;
import io.rollout.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a unique identifier as an MD5 of a fixed set of device properties.
 */
public class BUID {
    private final Settings settings;
    private final DeviceProperties deviceProperties;
    private String buid;

    /**
     * The same array drives both the hash and the reported generator list, so the list sent always
     * names exactly the properties that were hashed.
     */
    private static DeviceProperties.PropertyType[] generatorTypes = {
            DeviceProperties.PropertyType.PLATFORM,
            DeviceProperties.PropertyType.APP_KEY,
            DeviceProperties.PropertyType.LIB,
            DeviceProperties.PropertyType.API};


    public BUID(DeviceProperties deviceProperties, Settings settings) {
        this.deviceProperties = deviceProperties;
        this.settings = settings;

        // Hashed from a snapshot of all properties taken at construction time, so this value stays
        // fixed for the life of the object.
        buid = MD5Generator.createMD5(deviceProperties.getAllProperties(), generatorTypes);

    }

    public Map<String, String> getQueryStringParts() {
        Map<String, String> mappedProperties = new HashMap<>();


        List<String> generatorList = new ArrayList<>();

        for (DeviceProperties.PropertyType generator : generatorTypes) {
            generatorList.add(generator.toString());
        }

        // Generator names are joined with commas in array order, so the result has four entries
        // with no trailing separator.
        mappedProperties.put(DeviceProperties.PropertyType.buidGeneratorsList.toString(), StringUtils.join(",", generatorList));

        String buid = this.buid;
        mappedProperties.put(DeviceProperties.PropertyType.BUID.toString(), buid);

        // The path is the rollout key, then a slash, then the hash: key "k1" with hash "ab12"
        // gives "k1/ab12".
        String cacheMissRelativeUrl = deviceProperties.getRolloutKey() + "/" + buid;
        mappedProperties.put(DeviceProperties.PropertyType.CACHE_MISS_RELATIVE_URL.toString(), cacheMissRelativeUrl);

        return mappedProperties;
    }

    @Override
    public String toString() {
        return this.buid;
    }
}
