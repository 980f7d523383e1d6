/*
 * Zero-argument Kotlin function that clears the pending-reset flag on its SnoozeDndFragment and
 * returns Unit; calling it again has the same effect.
 */
package com.zallano.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetFlagAction extends Lambda implements Function0 {
    public final SnoozeDndFragment fragment;

    public ResetFlagAction(SnoozeDndFragment snoozeDndFragment) {
        super(0);
        this.fragment = snoozeDndFragment;
    }

    @Override
    public Object invoke() {
        this.fragment.hasPendingReset = false;
        return Unit.INSTANCE;
    }
}
