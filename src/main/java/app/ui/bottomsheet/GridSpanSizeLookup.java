/*
 * Tells the grid how many columns each bottom-sheet row spans, based on the row's type as reported
 * by the menu view's adapter.
 */
package app.ui.bottomsheet;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final GridLayoutManager layoutManager;

    public final BottomSheetMenuView menuView;

    public GridSpanSizeLookup(BottomSheetMenuView menuView, GridLayoutManager layoutManager) {
        this.menuView = menuView;
        this.layoutManager = layoutManager;
    }

    // plain menu items take one cell, alerts and separators the whole row
    @Override
    public int getSpanSize(int position) {
        if (this.menuView.adapter.getItemViewType(position) == 0) {
            return 1;
        } else {
            // With a span count of 3, an alert or separator row fills all 3 columns, so the next
            // item starts a new row.
            return this.layoutManager.getSpanCount();
        }
    }
}
