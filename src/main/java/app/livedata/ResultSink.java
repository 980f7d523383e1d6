package app.livedata;

import com.melnolor.androist.viewmodel.MutableLiveEvent;

/**
 * The one-shot result events that the Java view models send to their screens.
 */
public class ResultSink<T> extends MutableLiveEvent<T> {
}
