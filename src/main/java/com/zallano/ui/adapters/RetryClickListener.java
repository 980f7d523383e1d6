/*
 * Sends a tap on the state row's retry button to the adapter's ErrorActionListener, passing the
 * ErrorItem at the holder's position.
 */
package com.zallano.ui.adapters;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final ErrorsAdapter.StateHolder holder;

    public RetryClickListener(ErrorsAdapter.StateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ErrorsAdapter.StateHolder stateHolder = this.holder;
        ErrorsAdapter.ErrorActionListener errorActionListener = stateHolder.adapter.listener;
        // Clicks do nothing until a listener is set.
        if (errorActionListener != null) {
            // The item is looked up at click time through getAdapterPosition, so it reflects the
            // row's current place in items.
            errorActionListener.onErrorClick(stateHolder.adapter.items.get(stateHolder.getAdapterPosition()));
        }
    }
}
