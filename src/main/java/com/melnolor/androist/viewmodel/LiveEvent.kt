package com.melnolor.androist.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-shot events: each value is delivered once to every observer that was registered
 * when it was set, and never replayed to an observer that registers later.
 */
open class LiveEvent<T> : LiveData<T>() {

    private var version = 0

    private val wrappers = mutableMapOf<Observer<in T>, EventObserver>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // LiveData itself removes the wrapper when the owner is destroyed: drop its entry too.
        wrappers.values.removeAll { it === observer }
        val registered: Observer<in T> = wrappers.remove(observer) ?: observer
        super.removeObserver(registered)
    }

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    private fun wrap(observer: Observer<in T>): EventObserver =
        EventObserver(observer, version).also { wrappers[observer] = it }

    inner class EventObserver(private val observer: Observer<in T>, private var seenVersion: Int) : Observer<T> {
        override fun onChanged(t: T) {
            if (seenVersion < version) {
                seenVersion = version
                observer.onChanged(t)
            }
        }
    }
}
