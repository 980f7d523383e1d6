package com.zallano.asynctasks;

/**
 * Receives the result of an async task on the main thread.
 */
public interface Callback<T> {
    void onResult(T result);
}
