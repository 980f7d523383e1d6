/*
 * One-shot pre-draw check that decides whether a ChipSearchView shows its text ellipsized.
 * Ellipsis is applied only when the measured text is wider than textWidth and the owning chips
 * view already holds at least one chip.
 */
package com.zallano.ui.widgets.chips.core;

import android.view.ViewTreeObserver;

public class ChipSearchPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ChipSearchView searchView;

    public ChipSearchPreDrawListener(ChipSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so it runs once per registration.
        searchView.getViewTreeObserver().removeOnPreDrawListener(this);
        if (searchView.chipSearchListener != null && searchView.textWidth != 0) {
            final String searchText = searchView.getText().toString();
            final float stringWidth = searchView.getPaint().measureText(searchText);
            if (stringWidth > searchView.textWidth) {
                // The chips view that owns this search view is its nearest AbstractChipsView parent.
                final AbstractChipsView chipsView = ChipSearchView.findChipsView(searchView);
                if (chipsView.chipSpans.size() > 0) {
                    ChipSearchView.applyEllipsized(searchView, true);
                } else {
                    ChipSearchView.applyEllipsized(searchView, false);
                }
            } else {
                ChipSearchView.applyEllipsized(searchView, false);
            }
            // False cancels this frame so the view redraws with the new ellipsis state; with no
            // listener or a textWidth of 0 it draws unchanged.
            return false;
        }
        return true;
    }
}
