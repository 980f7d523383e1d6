/*
 * Forwards a tap on an error row's discard button to the adapter's ErrorActionListener, passing
 * the ErrorItem at the holder's current adapter position.
 */
package com.zallano.ui.adapters;

import android.view.View;

public final class DiscardClickListener implements View.OnClickListener {
    public final ErrorsAdapter.ErrorHolder holder;

    public DiscardClickListener(ErrorsAdapter.ErrorHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ErrorsAdapter.ErrorHolder errorHolder = this.holder;
        ErrorsAdapter.ErrorActionListener errorActionListener = errorHolder.adapter.listener;
        // With no listener set the click is ignored.
        if (errorActionListener != null) {
            // The position is read at click time, not when the listener is made, so the item
            // matches the row's current place in items.
            errorActionListener.onErrorClick(errorHolder.adapter.items.get(errorHolder.getAdapterPosition()));
        }
    }
}
