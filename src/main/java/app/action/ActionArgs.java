package app.action;

import app.engine.EventSink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's shared store that every response handler receives (Engine.badgeManager): values
 * kept between requests, and a state that a screen may reset. Written from its callers, which
 * clear the cache (a conversation screen) and reset the state (the inbox on retry).
 */
public final class ActionArgs {

    public final EventSink eventSink;

    /** Values kept between requests, by key. */
    public final Map<Object, Object> cache = new ConcurrentHashMap<>();

    public final State state = new State();

    public ActionArgs(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    /** Values that hold until the next reset. */
    public static final class State {
        public final Map<Object, Object> values = new ConcurrentHashMap<>();

        public void reset() {
            values.clear();
        }
    }
}
