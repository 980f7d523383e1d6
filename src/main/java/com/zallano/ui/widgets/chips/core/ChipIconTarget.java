/*
 * Glide target that stores a loaded drawable on a chip and refreshes that chip's popup. Putting
 * the image in errorIcon makes bindChip show it first and skip starting another load.
 */
package com.zallano.ui.widgets.chips.core;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.Drawable;

import app.chips.ChipModel;

public class ChipIconTarget extends SimpleTarget {

    public final ChipPopup popup;

    public final ChipModel chip;

    public ChipIconTarget(ChipPopup popup, ChipModel chip) {
        this.popup = popup;
        this.chip = chip;
    }

    @Override
    public void onResourceReady(Object resource,
                  Transition transition) {
        // Because bindChip checks errorIcon before iconUri, this rebind shows the loaded image
        // without starting a new request.
        chip.errorIcon = (Drawable) resource;
        popup.bindChip(chip);
        // Applies any change in content size to the popup window that is already showing.
        popup.popupWindow.update();
    }
}
