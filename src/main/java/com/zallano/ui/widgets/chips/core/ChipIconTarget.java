package com.zallano.ui.widgets.chips.core;

import android.graphics.drawable.Drawable;

import app.chips.ChipModel;

public class ChipIconTarget extends b6.g_2 {

    public final ChipPopup popup;

    public final ChipModel chip;

    public ChipIconTarget(ChipPopup popup, ChipModel chip) {
        this.popup = popup;
        this.chip = chip;
    }

    @Override
    public void i(Object resource,
                  c6.d_2 transition) {
        // Stored as errorIcon, which bindChip checks first. The rebind then shows it without
        // requesting the icon again.
        chip.errorIcon = (Drawable) resource;
        popup.bindChip(chip);
        popup.popupWindow.update();
    }
}
