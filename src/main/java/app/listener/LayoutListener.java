package app.listener;

import android.view.ViewTreeObserver;

import ui.sticky.ScrollPosition;
import ui.sticky.StickyHeaderHelper;

/**
 * A global-layout handler bound to a target. Action 1: after a list's layout, a StickyHeaderHelper
 * scrolls back to the header it recorded before the change (a placeholder means there is none)
 * and forgets it.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int action;

    public LayoutListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onGlobalLayout() {
        if (action == 1) {
            StickyHeaderHelper helper = (StickyHeaderHelper) target;
            ScrollPosition header = helper.currentHeader;
            if (header != null) {
                helper.currentHeader = null;
                if (!header.placeholder) {
                    helper.scrollToHeader(header);
                }
            }
        }
    }
}
