/*
 * Performs each pending action as soon as the observed data delivers it, through one shared
 * instance.
 */
package com.zallano.ui.fragments;

import androidx.lifecycle.Observer;

import app.pending.PendingAction;

public final class ResultObserver implements Observer {
    public static final ResultObserver INSTANCE = new ResultObserver();

    @Override
    public final void onChanged(Object obj) {
        PendingAction pendingAction = (PendingAction) obj;
        int zero = HomeFragment.ZERO;
        // The value must be a PendingAction; any other type throws ClassCastException before
        // perform runs.
        pendingAction.perform();
    }
}
