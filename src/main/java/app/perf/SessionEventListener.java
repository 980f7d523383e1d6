/*
 * Forwards each update notification to PerfTracker's static notifyUpdate.
 */
package app.perf;

import app.monitor.UpdateNotifier;

public final class SessionEventListener implements UpdateNotifier.Listener {
    @Override
    public void onUpdate() {
        PerfTracker.notifyUpdate();
    }
}
