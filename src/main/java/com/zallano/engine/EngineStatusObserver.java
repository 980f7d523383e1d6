/*
 * Callbacks for engine readiness, connection changes and sync-state changes.
 */
package com.zallano.engine;

public interface EngineStatusObserver {

    void onEngineReady();

    void onConnectionChanged(boolean connected);

    void onSyncStateChanged(boolean syncing);

}
