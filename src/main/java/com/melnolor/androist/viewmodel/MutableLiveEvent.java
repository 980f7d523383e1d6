package com.melnolor.androist.viewmodel;

/**
 * The writable {@link LiveEvent}: its holder sends events, its observers see each one once.
 * (Java, so that Kotlin callers can set {@code value} as on a MutableLiveData.)
 */
public class MutableLiveEvent<T> extends LiveEvent<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    /** Sends an event from the main thread. */
    public void l(T value) {
        setValue(value);
    }

    /** Sends an event from any thread. */
    public void j(T value) {
        postValue(value);
    }
}
