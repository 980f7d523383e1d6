package app.connectivity;

/**
 * Told of the app's screens (ActivityLifecycleTracker): a session screen in front (onLaunch), none left in front
 * (onAppClosed), the sign-in screen (onSyncReady: the sync queue may take the sign-in requests) and the resync
 * screen (onStartRequested). onStart asks the engine to start.
 */
public interface LifecycleListener {

    void onStart();

    void onLaunch();

    void onAppClosed();

    void onSyncReady();

    void onStartRequested();
}
