/*
 * Raises the menu view's header while the grid is scrolled. On each scroll event it sets the
 * toolbar's elevation from the view's elevation value, or to 0 when position 0 is the first
 * visible item.
 */
package app.ui.bottomsheet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ElevationScrollListener extends RecyclerView.OnScrollListener {
    public final GridLayoutManager layoutManager;

    public final BottomSheetMenuView menuView;

    public ElevationScrollListener(BottomSheetMenuView menuView, GridLayoutManager layoutManager) {
        this.menuView = menuView;
        this.layoutManager = layoutManager;
    }

    /**
     * findFirstVisibleItemPosition returns -1 when no item is visible, and that case also raises
     * the header.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // the header is raised once the list is scrolled away from its first item
        this.menuView.toolbar.setElevation(this.layoutManager.findFirstVisibleItemPosition() != 0 ? this.menuView.elevation : 0);
    }
}
