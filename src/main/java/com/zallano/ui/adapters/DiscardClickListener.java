package com.zallano.ui.adapters;

import android.view.View;

import app.telemetry2.CallbackHandler;

public final class DiscardClickListener implements View.OnClickListener {
    public final ErrorsAdapter.ErrorHolder holder;

    public DiscardClickListener(ErrorsAdapter.ErrorHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ErrorsAdapter.ErrorHolder errorHolder = this.holder;
        ErrorsAdapter.ErrorActionListener errorActionListener = errorHolder.adapter.listener;
        // With no listener set the click is ignored. ErrorActionListener declares no methods, so
        // the listener must be a CallbackHandler, or this cast throws.
        if (errorActionListener != null) {
            View button = errorHolder.mButtonDiscard;
            ((CallbackHandler) errorActionListener).onItemClick(button, errorHolder.getAdapterPosition(), errorHolder.getItemId());
        }
    }
}
