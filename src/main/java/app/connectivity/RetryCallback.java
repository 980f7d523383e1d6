package app.connectivity;

/**
 * Asks the engine for its periodic heartbeat (DelayedAction).
 */
public interface RetryCallback {

    void onHeartbeat();
}
