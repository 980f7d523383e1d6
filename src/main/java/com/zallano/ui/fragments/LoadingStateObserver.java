/*
 * Observes join-workspace state. For an invalid or not-accepted invite, it shows the state's code
 * in the text view and hands the progress bar and loading view to the crossfader. Any other state,
 * a successful join included, returns without touching the views.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.viewmodel.JoinWorkspaceViewModel;

public final class LoadingStateObserver implements androidx.lifecycle.Observer {
    public final TextView textView;
    public final androidx.lifecycle.ViewCrossfader flipper;
    public final ProgressBar progressBar;
    public final View loadingView;

    public LoadingStateObserver(TextView tv, androidx.lifecycle.ViewCrossfader flipper, ProgressBar pb, View lv) {
        this.textView = tv;
        this.flipper = flipper;
        this.progressBar = pb;
        this.loadingView = lv;
    }

    @Override
    public final void onChanged(Object value) {
        TextView tv = this.textView;
        androidx.lifecycle.ViewCrossfader flipper = this.flipper;
        ProgressBar pb = this.progressBar;
        View lv = this.loadingView;
        JoinWorkspaceViewModel.JoinState state = (JoinWorkspaceViewModel.JoinState) value;

        int defaultIndex = AcceptInviteFragment.DEFAULT_INDEX;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flipper, "$flipper");

        // The two error states share the update at the end; a JoinSuccess state reaches the same
        // early return as every other non-error state.
        boolean isError = state instanceof JoinWorkspaceViewModel.JoinState.InviteInvalid;
        if (!isError) {
            isError = state instanceof JoinWorkspaceViewModel.JoinState.InviteNotAccepted;
            if (!isError) {
                if (state instanceof JoinWorkspaceViewModel.JoinState.JoinSuccess) {

                }
                return;
            }
        }

        tv.setText(state.code);
        // The progress bar is passed first and the loading view second.
        flipper.b(pb, lv);
    }
}
