package com.zallano.db.loader.factory.util

// Reuses the ids of the previous models by key; new keys get an id from idProvider.
class IdHolder<T : Any>(
    private val idProvider: (Any) -> Long,
    keyModelSelector: (T) -> Any?,
    idExtractor: (T) -> Long,
    previous: List<T>?,
) {

    /**
     * Null when there are no previous models, so every key goes to idProvider. If two models share
     * a key, associateBy keeps the id of the last one.
     */
    private val idMap = previous?.associateBy(keyModelSelector, idExtractor)

    fun getId(any: Any): Long {
        // Ids from idProvider are not stored, so a key missing from the previous models calls
        // idProvider again on every lookup.
        return idMap?.get(any) ?: idProvider.invoke(any)
    }
}
