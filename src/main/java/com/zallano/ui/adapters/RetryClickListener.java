package com.zallano.ui.adapters;

import android.view.View;

import app.telemetry2.CallbackHandler;

public final class RetryClickListener implements View.OnClickListener {
    public final ErrorsAdapter.StateHolder holder;

    public RetryClickListener(ErrorsAdapter.StateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ErrorsAdapter.StateHolder stateHolder = this.holder;
        ErrorsAdapter.ErrorActionListener errorActionListener = stateHolder.adapter.listener;
        // Clicks do nothing until a listener is set. The listener must also be a CallbackHandler,
        // since it is cast to one to dispatch.
        if (errorActionListener != null) {
            View button = stateHolder.mButtonRetry;
            ((CallbackHandler) errorActionListener).onItemClick(button, stateHolder.getAdapterPosition(), stateHolder.getItemId());
        }
    }
}
