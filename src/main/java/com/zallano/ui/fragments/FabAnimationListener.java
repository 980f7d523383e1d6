package com.zallano.ui.fragments;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zallano.ui.listeners.StopAnimatorListener;

import animators.StopAnimatorListenerDefaults;

/**
 * Runs once the FAB animation stops: when showing, it sets the icon of the tab at position, which
 * must be a valid index into tabs; when hiding, it hides the button.
 */
public final class FabAnimationListener implements StopAnimatorListener {
	public final AbsTabFragment tab;
	public final boolean visible;
	public final int position;

	public FabAnimationListener(AbsTabFragment absTabFragment, boolean showing, int tabPosition) {
		this.tab = absTabFragment;
		this.visible = showing;
		this.position = tabPosition;
	}

	@Override
	public final void onAnimationStop(Animator animator) {
		AbsTabFragment tabFragment = tab;
		boolean showing = visible;
		int tabPosition = position;
		FloatingActionButton floatingActionButton = tabFragment.mFab;
		// mFab can be null once the view is gone; the stop callback is then ignored.
		if (floatingActionButton != null) {
			if (showing) {
				floatingActionButton.setImageResource(tabFragment.tabs.get(tabPosition).getIconRes());
			} else {
				floatingActionButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		StopAnimatorListenerDefaults.onAnimationCancel(this, animator);
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		StopAnimatorListenerDefaults.onAnimationEnd(this, animator);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		StopAnimatorListenerDefaults.onAnimationRepeat(this, animator);
	}

	@Override
	public void onAnimationStart(Animator animator) {
		StopAnimatorListenerDefaults.onAnimationStart(this, animator);
	}
}
