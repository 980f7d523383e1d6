package com.melnolor.androist.viewmodel

/**
 * The writable [LiveEvent]: its holder sends events, its observers see each one once.
 */
open class MutableLiveEvent<T> : LiveEvent<T>() {

    public override fun setValue(value: T) {
        super.setValue(value)
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }

    /** Sends an event from the main thread. */
    fun l(value: T) = setValue(value)

    /** Sends an event from any thread. */
    fun j(value: T) = postValue(value)
}
