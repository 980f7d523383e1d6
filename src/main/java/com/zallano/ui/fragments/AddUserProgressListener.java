/*
 * On every animation frame, hands the animator's current Integer value to the fragment's
 * applyStatusBarColor.
 */
package com.zallano.ui.fragments;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class AddUserProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final AddUserFragment fragment;

    public AddUserProgressListener(AddUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        AddUserFragment fragment = this.fragment;

        int noFlag = AddUserFragment.NO_FLAG;
        Objects.requireNonNull(fragment);
        // The cast needs an animator that yields Integer values, as ValueAnimator.ofArgb or ofInt
        // do; a Float-valued animator would throw ClassCastException here.
        fragment.applyStatusBarColor((Integer) animator.getAnimatedValue());
    }
}
