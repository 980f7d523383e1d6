package com.zallano.engine.action;

import com.zallano.engine.sync.SyncManager;

/**
 * Action with a step that applies sync changes.
 */
public interface SyncAction extends EngineAction {

    void applySync(SyncManager manager);

}
