package com.zallano.ui.fragments;

import app.model.AwayMode;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

/**
 * The case of DisableActionRunner that nothing in the build creates (id 1: saving the away mode of a time-off screen
 * that holds the app AwayMode; only AwayModeFragment, which stays out, creates it, and TimeOffEditFragment keeps the
 * com AwayMode and saves it through the com engine): kept here unchanged and left out of the build
 * (build/excluded.txt, README).
 */
public class DisableActionRunnerLeftOut extends DisableActionRunner {

    public DisableActionRunnerLeftOut(Object obj, int id) {
        super(obj, id);
    }

    @Override
    public void execute(SyncService syncService) {
        switch (this.id) {
            case 1:
                TimeOffEditFragment timeOffEditFragment = (TimeOffEditFragment) this.target;
                int defaultIndex = TimeOffEditFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(timeOffEditFragment, "this$0");
                AwayMode awayMode = timeOffEditFragment.awayMode;
                // awayMode must be set before this runs. Otherwise it throws an uninitialized
                // property error instead of sending a null session value.
                if (awayMode != null) {
                    syncService.updateSession("away_mode", awayMode, 1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("awayMode");
                    throw null;
                }
            default:
                super.execute(syncService);
        }
    }
}
