package com.zallano.ui.fragments;

import app.sync.SyncService;

/**
 * Left out of the build: DraftActionCallback's case 4, moved here unchanged. Nothing creates kind 4, and
 * it stands on SyncService.moveToDestination and SelectDestinationFragment.destinationId, which no file holds.
 */
public class DraftActionCallbackLeftOut extends DraftActionCallback {

    public DraftActionCallbackLeftOut(Object obj, int kind) {
        super(obj, kind);
    }

    @Override
    public void perform(SyncService syncService) {
        switch (kind) {
            case 4: {
                SelectDestinationFragment fragment = (SelectDestinationFragment) target;
                syncService.moveToDestination(fragment.workspaceId, fragment.destinationId, 1);
                return;
            }
            default:
                super.perform(syncService);
        }
    }
}
