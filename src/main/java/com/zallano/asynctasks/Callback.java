package com.zallano.asynctasks;

/**
 * Marker type with no methods; T is not used here.
 */
public interface Callback<T> {
}
