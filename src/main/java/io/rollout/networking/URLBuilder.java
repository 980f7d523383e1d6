/*
 * Turns SDK state into request descriptions (URLInfo) for the configuration fetch and for the
 * state upload. Configuration requests share one parameter map from
 * prepareConfigurationParameters; they then go to the API server as a POST, or to a Roxy proxy or
 * the cache-miss host as a GET. The state upload first builds a sorted parameter map that carries
 * an MD5 of its own contents. The state URLs take their path from that map's app key and md5, so
 * prepareSendStateParameters must run before buildStateForCaching or buildStateForApi. Server
 * hosts are read from the environment in Settings on each call.
 */
package io.rollout.networking;

import io.rollout.client.IEnvironment;
import io.rollout.client.Settings;
import io.rollout.configuration.BUID;
import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.flags.RoxStringBase;
import io.rollout.hashing.MD5;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.properties.CustomProperty;
import io.rollout.reporting.DeviceProperties;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the configuration and state requests from the device properties, the BUID, the
 * registered flags and the custom properties.
 */
public class URLBuilder {
    private final Settings settings;
    private final DeviceProperties deviceProperties;
    private final BUID buid;
    private final FeatureFlagsRepository featureFlagsRepository;
    private final CustomPropertiesRepository customPropertiesRepository;

    public URLBuilder(Settings settings, DeviceProperties deviceProperties, BUID buid,
            FeatureFlagsRepository featureFlagsRepository, CustomPropertiesRepository customPropertiesRepository) {
        this.settings = settings;
        this.deviceProperties = deviceProperties;
        this.buid = buid;
        this.featureFlagsRepository = featureFlagsRepository;
        this.customPropertiesRepository = customPropertiesRepository;
    }

    private IEnvironment environment() {
        return settings.getRolloutEnvironment();
    }

    /**
     * Merges the device and BUID query parts; BUID entries win on duplicate keys because they are
     * put later. When the environment has a cache-miss host, cache_miss_url is that host, a slash,
     * and the cache_miss_relative_url value already in the map, so host H and relative path a/b
     * give H/a/b.
     */
    public Map<String, Object> prepareConfigurationParameters() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.putAll(deviceProperties.getQueryStringParts());
        parameters.putAll(buid.getQueryStringParts());
        URL cacheMiss = environment().getCacheMissURL();
        if (cacheMiss != null) {
            parameters.put("cache_miss_url", cacheMiss + "/"
                    + parameters.get(DeviceProperties.PropertyType.CACHE_MISS_RELATIVE_URL.toString()));
        }
        return parameters;
    }

    public URLInfo buildForAPI(Map<String, Object> parameters) {
        return new URLInfo(environment().getServerURL(), "", parameters, false, false);
    }

    /**
     * Resolves the fixed path against roxyURL by URL rules, so a base ending in a slash keeps its
     * path and a base without one has its last segment replaced. A malformed result surfaces as an
     * unchecked IllegalArgumentException, and the roxy flag makes the request a GET.
     */
    public URLInfo buildForRoxy(URL roxyURL, Map<String, Object> parameters) {
        try {
            return new URLInfo(new URL(roxyURL, "device/request_configuration"), "device/request_configuration", parameters, true, false);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public URLInfo buildForCaching(Map<String, Object> parameters) {
        // Uses the same relative path as cache_miss_url; String.valueOf turns a missing entry into
        // the text null. The fromCache flag makes the request a GET.
        String path = String.valueOf(parameters.get(DeviceProperties.PropertyType.CACHE_MISS_RELATIVE_URL.toString()));
        try {
            return new URLInfo(new URL(environment().getCacheMissURL() + "/" + path), path, parameters, false, true);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Map<String, Object> prepareSendStateParameters() {
        // A TreeMap keeps the keys sorted, so parameters.toString(), and with it the md5, is the
        // same for the same content whatever the insertion order.
        Map<String, Object> parameters = new TreeMap<>();
        parameters.put(DeviceProperties.PropertyType.APP_KEY.toString(), deviceProperties.getRolloutKey());
        parameters.put(DeviceProperties.PropertyType.PLATFORM.toString(), deviceProperties.getAllProperties()
                .get(DeviceProperties.PropertyType.PLATFORM.toString()));
        JSONArray flags = new JSONArray();
        // Flags and properties are copied into TreeMaps so the JSON arrays list them in key order,
        // which keeps the hash stable between runs.
        for (RoxStringBase flag : new TreeMap<>(featureFlagsRepository.getAllFlags()).values()) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", flag.getName());
                json.put("defaultValue", flag.getDefaultValue());
                json.put("options", new JSONArray(java.util.Arrays.asList(flag.getVariations())));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            flags.put(json);
        }
        JSONArray properties = new JSONArray();
        for (CustomProperty<?> property : new TreeMap<>(customPropertiesRepository.getAllCustomProperties()).values()) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", property.getName());
                json.put("type", property.getType().toString());
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            properties.put(json);
        }
        parameters.put("feature_flags", flags.toString());
        parameters.put("custom_properties", properties.toString());
        parameters.put("remoteVariables", "[]");
        // The md5 is hashed over the map's text before md5 itself is added, covering app_key,
        // custom_properties, feature_flags, platform and remoteVariables in key order. It is
        // upper-cased with Locale.ROOT so the result does not depend on the default locale.
        parameters.put("md5", MD5.hashAsHex(parameters.toString()).toUpperCase(java.util.Locale.ROOT));
        return parameters;
    }

    private String statePath(Map<String, Object> parameters) {
        // For app key k1 and md5 H the path is k1/H; buildStateForApi prefixes it with
        // device/update_state_store/.
        return parameters.get(DeviceProperties.PropertyType.APP_KEY.toString()) + "/" + parameters.get("md5");
    }

    /**
     * Reading a state from the cache is a GET and the API upload is a POST, both on the state
     * host. Unlike the configuration builders, these pass MalformedURLException on to the caller.
     */
    public URLInfo buildStateForCaching(Map<String, Object> parameters) throws MalformedURLException {
        String path = statePath(parameters);
        return new URLInfo(new URL(environment().getStateURL() + "/" + path), path, parameters, false, true);
    }

    public URLInfo buildStateForApi(Map<String, Object> parameters) throws MalformedURLException {
        String path = "device/update_state_store/" + statePath(parameters);
        return new URLInfo(new URL(environment().getStateURL() + "/" + path), path, parameters, false, false);
    }
}
