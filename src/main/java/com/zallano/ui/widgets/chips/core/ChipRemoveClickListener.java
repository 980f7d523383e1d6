/*
 * Click handler for the popup's remove button that hands the chip to the popup's remove listener.
 */
package com.zallano.ui.widgets.chips.core;

import android.view.View;

import app.chips.ChipModel;

public final class ChipRemoveClickListener implements View.OnClickListener {

    public final ChipPopup popup;

    public final ChipModel chip;

    public ChipRemoveClickListener(ChipPopup popup, ChipModel chip) {
        this.popup = popup;
        this.chip = chip;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(View view) {
        // Looked up at click time, so once the popup's listeners have been cleared the click has
        // no effect.
        ChipPopup.ChipRemoveListener removeListener = popup.removeListener;
        if (removeListener != null) {
            removeListener.onChipRemove(chip);
        }
    }
}
