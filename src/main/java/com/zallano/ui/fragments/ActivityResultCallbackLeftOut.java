package com.zallano.ui.fragments;

import com.zallano.model.Message;
import app.sync.SyncService;
import app.viewmodel.ComposeViewModel;

/**
 * Left out of the build: the case of ActivityResultCallback whose kind nothing creates; it
 * stands on app.viewmodel.ComposeViewModel, which is nowhere.
 */
public class ActivityResultCallbackLeftOut extends ActivityResultCallback {

    public ActivityResultCallbackLeftOut(Object obj, int kind) {
        super(obj, kind);
    }

    @Override
    public void perform(SyncService syncService) {
        switch (kind) {
            case 0:
                super.perform(syncService);
                return;
            default: {
                ComposeViewModel viewModel = (ComposeViewModel) target;
                Message message = viewModel.getMessage();
                // A null message throws instead of sending, so a message must exist before this
                // runs.
                if (message == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                syncService.sendMessage(message, 1);
                return;
            }
        }
    }
}
