/*
 * Extends the platform animator listener with an extra onAnimationStop callback, so an implementer
 * must supply all five methods, including the four redeclared ones.
 */
package com.zallano.ui.listeners;

import android.animation.Animator;

public interface StopAnimatorListener extends Animator.AnimatorListener {
    void onAnimationStop(Animator animation);

    @Override
    void onAnimationStart(Animator animation);

    @Override
    void onAnimationEnd(Animator animation);

    @Override
    void onAnimationRepeat(Animator animation);

    @Override
    void onAnimationCancel(Animator animation);
}
