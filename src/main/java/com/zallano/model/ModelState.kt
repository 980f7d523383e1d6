/*
 * Lists four sync states, and allStates caches values() once, since each call to values() returns
 * a new array.
 */
package com.zallano.model

enum class ModelState {
    SENDING,
    WAITING,
    SYNCED,
    FAIL;

    companion object {
        @JvmField val allStates: Array<ModelState> = ModelState.values()
    }
}
