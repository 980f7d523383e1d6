/*
 * Where the applied configuration came from, or that fetching failed.
 */
package io.rollout.client;

public enum FetcherStatus {
    AppliedFromEmbedded,
    AppliedFromLocalStorage,
    AppliedFromNetwork,
    ErrorFetchedFailed
}
