package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import com.zallano.viewmodel.LoadInviteViewModel;

/**
 * Restores the content view when accepting an invite fails.
 */
public final class ProgressObserver implements androidx.lifecycle.Observer {
	public final LoadInviteFragment host;
	public final ProgressBar progressBar;
	public final View view;

	public ProgressObserver(LoadInviteFragment loadInviteFragment, ProgressBar progressBar, View view) {
		this.host = loadInviteFragment;
		this.progressBar = progressBar;
		this.view = view;
	}

	@Override
	public final void onChanged(Object obj) {
		LoadInviteFragment this$0 = this.host;
		ProgressBar progressBar = this.progressBar;
		View view = this.view;
		LoadInviteViewModel.AcceptState acceptState = (LoadInviteViewModel.AcceptState) obj;
		int i = LoadInviteFragment.DEFAULT_ARG;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
		// Only AcceptError swaps the views; every other state leaves them as they are.
		if (acceptState instanceof LoadInviteViewModel.AcceptState.AcceptError) {
			this$0.visibilityController.switchViews(progressBar, view);
		}
	}
}
