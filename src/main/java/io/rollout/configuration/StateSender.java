/*
 * Reports the current state to the service when flags or custom properties are added. A pubsub
 * flag-added event and a custom-property-added subscription both go through one Debouncer, built
 * with 3000 and the given executor, which runs send. send builds the request parameters once.
 * Self-managed environments send straight to the API. All others try the cache endpoint first and
 * fall back to the API only when the cache reports failure.
 */
package io.rollout.configuration;

import io.rollout.client.Settings;
import io.rollout.events.Pubsub;
import io.rollout.flags.RoxStringBase;
import io.rollout.logging.Logging;
import io.rollout.networking.RequestSender;
import io.rollout.networking.Response;
import io.rollout.networking.URLBuilder;
import io.rollout.networking.URLInfo;
import okhttp3.OkHttpClient;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.reporting.DeviceProperties;
import io.rollout.reporting.ErrorReporter;
import io.rollout.utils.Debouncer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for sending the current state to the cloud.
 */
public class StateSender {

    public URLBuilder urlBuilder;
    public OkHttpClient httpClient;
    public RequestSender requestSender;
    public ErrorReporter errorReporter;
    public Settings settings;
    public DeviceProperties deviceProperties;
    public Debouncer sendDebouncer;


    public StateSender(OkHttpClient httpClient,
                       URLBuilder urlBuilder,
                       DeviceProperties deviceProperties,
                       Pubsub<RoxStringBase> pubsub,
                       CustomPropertiesRepository customPropertiesRepository,
                       ErrorReporter errorReporter,
                       ScheduledExecutorService executor,
                       Settings settings) {

        // Triggers call the debouncer rather than send directly, so every send runs through the
        // executor passed in.
        this.sendDebouncer = new Debouncer(3000, () -> this.send(), executor);
        this.httpClient = httpClient;
        this.deviceProperties = deviceProperties;
        this.urlBuilder = urlBuilder;
        this.requestSender = new RequestSender(httpClient);
        this.errorReporter = errorReporter;
        this.settings = settings;


        // The event name and element are ignored; any flag-added event only schedules a send.
        pubsub.addListener("io.rollout.flags.flagAddedEvent", (eventName, elem) -> sendDebouncer.Invoke());
        customPropertiesRepository.subscribeToPropertyAdded(() -> sendDebouncer.Invoke());
    }


    public void send() {
        try {
            // Parameters are built once and reused, so a fallback to the API sends the same state
            // the cache attempt did.
            Map<String, Object> requestParameters = this.urlBuilder.prepareSendStateParameters();
            if (settings.getRolloutEnvironment().getIsSelfManaged()) {
                sendToApi(requestParameters);
                return;
            }
            // True means the cache endpoint rejected the state and the API should be tried.
            Boolean cacheFailed = sendToCache(requestParameters);
            if (cacheFailed) {
                Logging.getLogger().debug("Failed to send state to cache. Trying to send state to Api");
                sendToApi(requestParameters);
            }
        } catch (Exception e) {
            // Every exception, network and URL errors included, is reported here and never thrown
            // back to the debouncer.
            this.errorReporter.report("Failed to send state", e);
        }
    }

    /**
     * Returns true only on an HTTP 403 or 404, or on a success whose body has result 404. Other
     * HTTP errors and unreadable bodies return false, so they do not cause an API fallback; a 500
     * status, for example, is only logged.
     */
    private Boolean sendToCache(Map<String, Object> requestParameters) throws MalformedURLException {
        Boolean failedToSendToCache = false;
        URLInfo url = this.urlBuilder.buildStateForCaching(requestParameters);
        okhttp3.Response response = this.requestSender.sendRequest(url);
        try {
            // The wrapper is built before the status check so its code and body are available for
            // the failure log.
            Response res = Response.createFromNetworkResponse(response, url.isRoxyMode());
            if (!response.isSuccessful()) {
                if (response.code() == 404 || response.code() == 403) {
                    failedToSendToCache = true;
                    return failedToSendToCache;
                }
                Logging.getLogger().debug("Send State failed. response: " + formatResponse(res));
                return failedToSendToCache;
            }
            JSONObject jsonResponse = res.getJSONObject();
            if (jsonResponse.has("result")) {
                Object resultData = jsonResponse.get("result");
                if (resultData instanceof Integer && ((int) resultData) == 404) {
                    failedToSendToCache = true;
                }
            }
            if (!failedToSendToCache) {
                Logging.getLogger().debug("Send State call to Cache succeeded");
            }
        } catch (JSONException e) {
            this.errorReporter.report("Failed to parse send state response to JSON", e);
            return false;
        } catch (IOException e) {
            this.errorReporter.report("Failed to process send state response", e);
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return failedToSendToCache;
    }

    /**
     * Success logs at debug level; a failure logs the code and body as an error, or only the
     * status code when the body cannot be read.
     */
    private void sendToApi(Map<String, Object> requestParameters) throws MalformedURLException {
        URLInfo url = this.urlBuilder.buildStateForApi(requestParameters);
        okhttp3.Response response = this.requestSender.sendRequest(url);
        try {
            if (response.isSuccessful()) {
                Logging.getLogger().debug("Send State call to Api succeeded");
                return;
            }
            try {
                Response res = Response.createFromNetworkResponse(response, url.isRoxyMode());
                Logging.getLogger().error(String.format("Send State to api failed with error. response: %s", formatResponse(res)));
            } catch (IOException e) {
                int responseCode = response.code();
                Logging.getLogger().debug("Could not parse send state to api response body, status code:" + responseCode, e);
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Produces text such as "code:500 body:..." from the wrapped response.
     */
    private static String formatResponse(Response responseObj) {
        return String.format("code:%s body:%s", responseObj.getStatusCode(), responseObj.getString());
    }
}
