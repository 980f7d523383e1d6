/*
 * Gets configuration for a caller-supplied handler, which it casts to Client.FetchResultHandler
 * for every callback. On the first fetch of an instance it loads the cached configuration once and
 * reports it as coming from embedded or local storage. Each fetch then sends a network request. A
 * successful response is checked for a 404 result marker, built into a configuration, written to
 * the cache, and reported together with whether it differs from the earlier cached copy. Each
 * failure goes to the handler with an error category, and parse failures are also sent to the
 * error reporter.
 */
package io.rollout.configuration;

import io.rollout.client.Client;
import io.rollout.client.FetcherError;
import io.rollout.client.FetcherStatus;
import io.rollout.logging.Logging;
import io.rollout.networking.RequestSender;
import io.rollout.networking.Response;
import io.rollout.networking.URLInfo;
import okhttp3.OkHttpClient;
import io.rollout.reporting.ErrorReporter;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fetcher object is in charge of handling configuration retrieval
 * Upon fetch call, the fetcher will invoke cached configuration handling, and then, a network request
 */
public class ConfigurationFetcher {
    private ConfigurationFactory factory;
    private CachedConfigurationLoader cachedLoader;
    private ErrorReporter errorReporter;
    /**
     * True until the first fetch begins, so the cached configuration is applied at most once per
     * fetcher.
     */
    private boolean cacheLoadPending = true;
    private RequestSender requestSender;

    public ConfigurationFetcher(ConfigurationFactory factory, CachedConfigurationLoader cachedLoader, OkHttpClient httpClient, ErrorReporter errorReporter) {
        this.factory = factory;
        this.cachedLoader = cachedLoader;
        this.errorReporter = errorReporter;
        this.requestSender = new RequestSender(httpClient);
    }

    public void fetch(URLInfo url, Handler handler) {
        try {
            if (cacheLoadPending) {
                // Cleared before loading, so a cache load that throws is not tried again on later
                // fetches.
                cacheLoadPending = false;
                Response cachedJsonResponse = cachedLoader.load();
                if (cachedJsonResponse != null) {
                    Configuration configuration = factory.build(cachedJsonResponse);
                    //check if embedded or cached
                    FetcherStatus configurationSource = cachedLoader instanceof EmbeddedCacheConfiguration ? FetcherStatus.AppliedFromEmbedded : FetcherStatus.AppliedFromLocalStorage;
                    ((Client.FetchResultHandler) handler).onConfigurationFetched(configuration, false, configurationSource);
                }
            }
        } catch (Exception e) {
            // A cache failure is reported but does not stop the flow, and the network fetch below
            // still runs; only when reporting the error itself throws is it reported once more and
            // the fetch abandoned.
            try {
                Logging.getLogger().error("Failed to load cached configuration: " + e.getMessage());
                ((Client.FetchResultHandler) handler).onFetchError(e, FetcherError.Unknown);
            } catch (Exception e1) {
                ((Client.FetchResultHandler) handler).onFetchError(e1, FetcherError.Unknown);
                return;
            }
        }

        try {
            // Everything from here is wrapped in a final catch, so exceptions thrown by handler
            // callbacks are also reported as Unknown errors.
            Logging.getLogger().debug("Getting configuration from: " + url.getUrl().toString() + " at " + url.getPath());

            okhttp3.Response result;
            try {
                // No response exists on an IOException, so the handler gets a NetworkError and the
                // method returns without reaching the close below.
                result = requestSender.sendRequest(url);
            } catch (IOException e) {
                try {
                    ((Client.FetchResultHandler) handler).onFetchError(e, FetcherError.NetworkError);
                } catch (Exception e1) {
                    errorReporter.report("Unexpected error. Failed to handle configuration error", e1);
                }
                return;
            }

            try {
                if (result.isSuccessful()) {
                    try {
                        // The body is read fully into memory here, before any parsing, and roxy
                        // mode from the URL is passed on to the wrapper.
                        Response response = new Response(result.code(), result.headers().toMultimap(), result.body().bytes(), url.isRoxyMode());

                        JSONObject jsonResponse = response.getJSONObject();
                        Logging.getLogger().debug("Received configuration: " + jsonResponse.toString());

                        if (jsonResponse.has("result")) {
                            Object res = jsonResponse.get("result");

                            // An HTTP success can still carry a result of 404 in its body; that is
                            // treated as a missing configuration, and the method returns without
                            // building a configuration or touching the cache, though the finally
                            // block still closes the response.
                            if (res instanceof Integer && ((int) res) == 404) {
                                ((Client.FetchResultHandler) handler).onConfigurationNotFound(result);
                                return;
                            }
                        }

                        Configuration configuration = factory.build(response);

                        // The old cached copy must be read before update overwrites it, or the
                        // comparison below would always find the two equal.
                        Response oldCachedConfiguration = cachedLoader.load();

                        cachedLoader.update(response);

                        // Per the equals contract, a null old cache counts as a change, so the
                        // first successful network fetch reports changed as true.
                        boolean configurationChanged = !response.equals(oldCachedConfiguration);

                        ((Client.FetchResultHandler) handler).onConfigurationFetched(configuration, configurationChanged, FetcherStatus.AppliedFromNetwork);

                    } catch (JSONException e) {
                        // Catch order sends JSON, date-parse and signature failures to their own
                        // error categories, and anything else becomes Unknown.
                        errorReporter.report("Failed to parse JSON configuration", e);
                        ((Client.FetchResultHandler) handler).onFetchError(e, FetcherError.CorruptedJson);
                    } catch (ParseException e) {
                        errorReporter.report("Failed to parse configuration signature date", e);
                        ((Client.FetchResultHandler) handler).onFetchError(e, FetcherError.CorruptedJson);
                    } catch (SecurityException e) {
                        errorReporter.report("Failed to validate signature", e);
                        ((Client.FetchResultHandler) handler).onFetchError(e, FetcherError.SignatureVerificationError);
                    } catch (Exception e) {
                        errorReporter.report("Uncaught exception", e);
                        ((Client.FetchResultHandler) handler).onFetchError(e, FetcherError.Unknown);
                    }
                } else {
                    ((Client.FetchResultHandler) handler).onRequestFailed(result, FetcherError.NetworkError);
                }
            } finally {
                // Closes the network response on every path through the block above, the early 404
                // return included.
                result.close();
            }
        } catch (Exception e) {
            ((Client.FetchResultHandler) handler).onFetchError(e, FetcherError.Unknown);
        }
    }


    /**
     * Marker type for fetch callbacks; the fetcher expects a {@link Client.FetchResultHandler}.
     */
    public interface Handler {
    }


}
