/*
 * Callback the app supplies through OptionsBase; Core.setup hands it to the Client, which reports
 * fetch outcomes to it.
 */
package io.rollout.client;

public interface ConfigurationFetchedHandler {
    void onConfigurationFetched(FetcherResults results);
}
