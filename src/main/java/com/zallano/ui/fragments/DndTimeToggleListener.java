/*
 * Reacts to a switch toggle by showing or hiding the start and end time rows, enabling or
 * disabling their time labels, then storing the new state on the fragment and calling
 * saveDndSession.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class DndTimeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SnoozeDndFragment fragment;

    public DndTimeToggleListener(SnoozeDndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        SnoozeDndFragment fragment = this.fragment;

        int defaultValue = SnoozeDndFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // Comparing with the stored flag skips all work when the switch reports the value already
        // held, so a repeated event with the same value neither changes views nor saves again.
        if (fragment.dndEnabled != checked) {
            int startVisibility;

            if (checked) {
                // Hidden rows are GONE, so they take no layout space.
                startVisibility = View.VISIBLE;
            } else {
                startVisibility = View.GONE;
            }

            View startLayout = fragment.startLayout;

            // Each view field is a late-initialized property; reading it before the fragment has
            // bound its views throws an uninitialized-property exception naming that property.
            if (startLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("startTimeLayout");
                throw null;
            }
            startLayout.setVisibility(startVisibility);

            View endLayout = fragment.endLayout;

            if (endLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("endTimeLayout");
                throw null;
            }

            int endVisibility;

            if (checked) {
                endVisibility = View.VISIBLE;
            } else {
                endVisibility = View.GONE;
            }
            endLayout.setVisibility(endVisibility);

            TextView startTimeView = fragment.startTimeView;

            if (startTimeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("startTimeView");
                throw null;
            }
            // Label enablement matters to clicks too: SwitchingClickListener type 0 opens its time
            // picker only while the clicked view is enabled.
            startTimeView.setEnabled(checked);

            TextView endTimeView = fragment.endTimeView;

            if (endTimeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("endTimeView");
                throw null;
            }
            endTimeView.setEnabled(checked);

            // The flag is set before saveDndSession runs, so that call happens with the fragment's
            // state already matching the switch.
            fragment.dndEnabled = checked;
            fragment.saveDndSession();
        }
    }
}
