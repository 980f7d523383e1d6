package app.views;

import androidx.core.view.ViewCompat;

import ui.bottomsheet.BottomSheetLayout;

/**
 * A posted step on one view. Action 4 slides a bottom sheet that was just added up to its
 * collapsed position.
 */
public final class ViewTask implements Runnable {
    public final Object target;
    public final int action;

    public ViewTask(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 4) {
            BottomSheetLayout sheet = (BottomSheetLayout) target;
            if (sheet.dragHelper.smoothSlideViewTo(sheet.frame, sheet.contentLeft, sheet.collapsedTop)) {
                ViewCompat.postInvalidateOnAnimation(sheet);
            }
        }
    }
}
