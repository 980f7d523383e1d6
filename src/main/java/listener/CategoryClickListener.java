package listener;

import com.zallano.ui.widgets.sheet.BottomSheet;
import com.zallano.ui.widgets.sheet.BottomSheetView;

/**
 * The dismiss listener a BottomSheet gives its sheet view. It carries the sheet, which the view
 * takes off the screen once it has been dragged fully down.
 */
public final class CategoryClickListener implements BottomSheetView.OnDismissListener {
    public final BottomSheet bottomSheet;

    public CategoryClickListener(BottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }
}
