package io.rollout.client;

/**
 * Reasons a configuration fetch failed, with NoError for a fetch that did not fail.
 */
public enum FetcherError {
    CorruptedJson,
    EmptyJson,
    SignatureVerificationError,
    NetworkError,
    MismatchAppKey,
    Unknown,
    NoError
}
