/*
 * Relays a PopupWindow dismissal to the popup's current dismiss callback, if one is set.
 */
package com.zallano.ui.widgets.chips.core;

import android.widget.PopupWindow;

public final class ChipPopupDismissListener implements PopupWindow.OnDismissListener {

    public final ChipPopup popup;

    public ChipPopupDismissListener(ChipPopup popup) {
        this.popup = popup;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onDismiss() {
        // Read at dismiss time; dismissPopup nulls it before dismissing, so programmatic
        // dismissals make no callback.
        ChipPopup.PopupDismissCallback dismissCallback = popup.dismissListener;
        if (dismissCallback != null) {
            dismissCallback.onPopupDismiss();
        }
    }
}
