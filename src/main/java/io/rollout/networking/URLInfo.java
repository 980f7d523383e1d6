/*
 * Immutable description of one request that URLBuilder produces: the target URL, the relative
 * path, the parameters and two mode flags, from which isGet picks the HTTP method.
 */
package io.rollout.networking;

import java.net.URL;
import java.util.Map;

/**
 * Where and how to send one request: GET for cache and Roxy reads, else a POST of the parameters.
 */
public class URLInfo {
    private final URL url;
    private final String path;
    private final Map<String, Object> parameters;
    private final boolean roxyMode;
    private final boolean fromCache;

    public URLInfo(URL url, String path, Map<String, Object> parameters, boolean roxyMode, boolean fromCache) {
        this.url = url;
        this.path = path;
        this.parameters = parameters;
        this.roxyMode = roxyMode;
        this.fromCache = fromCache;
    }

    public URL getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public boolean isRoxyMode() {
        return roxyMode;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * Both flags are false for buildForAPI and buildStateForApi, so those requests are sent as
     * POSTs.
     */
    public boolean isGet() {
        return roxyMode || fromCache;
    }
}
