package app.connectivity;

import android.os.Handler;

/**
 * The heartbeat while the app is in the foreground: Engine.start sends the first one and posts task, which sends
 * the next one every two minutes until the engine stops (it removes task and clears running).
 */
public final class DelayedAction {

    public static final long INTERVAL_MILLIS = 120000L;

    public final Handler handler;
    public final RetryCallback callbacks;
    public boolean running;

    public final Runnable task = new Runnable() {
        @Override
        public void run() {
            callbacks.onHeartbeat();
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public DelayedAction(Handler handler, RetryCallback callbacks) {
        this.handler = handler;
        this.callbacks = callbacks;
    }
}
