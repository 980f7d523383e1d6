/*
 * Click handler for the popup's icon that passes the chip's item to the popup's open listener.
 */
package com.zallano.ui.widgets.chips.core;

import android.view.View;

import app.chips.ChipModel;

public final class ChipOpenClickListener implements View.OnClickListener {

    public final ChipPopup popup;

    public final ChipModel chip;

    public ChipOpenClickListener(ChipPopup popup, ChipModel chip) {
        this.popup = popup;
        this.chip = chip;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(View view) {
        // The listener is read at click time, so after dismissPopup has nulled it the click does
        // nothing.
        AbstractChipsView.DataOpenListener dataOpenListener = popup.openListener;
        if (dataOpenListener != null) {
            dataOpenListener.onChipOpened(chip.item);
        }
    }
}
