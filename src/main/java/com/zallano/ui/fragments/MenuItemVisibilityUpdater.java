/*
 * Adjusts item visibility in a menu before it is shown, based on a send state and an optional
 * attachment captured at construction. The copy-text item is hidden whenever an attachment is set.
 * The try-again item is shown only when the state is WAITING, and all other items are left
 * unchanged.
 */
package com.zallano.ui.fragments;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.zallano.model.Attachment;
import com.zallano.model.ModelState;
import app.ui.bottomsheet.MenuPreparer;
import com.zallano.R;
import kotlin.jvm.internal.Intrinsics;

public final class MenuItemVisibilityUpdater implements MenuPreparer {
    public final ModelState state;
    public final Attachment selection;

    @Override
    public final void prepare(Menu menu) {
        ModelState state = this.state;
        Attachment selectedAttachment = this.selection;
        int noFlags = PostDetailFragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(state, "$state");
        Intrinsics.checkNotNullExpressionValue(menu, "menu");
        // The cast assumes the menu is a MenuBuilder, and any other Menu implementation throws
        // ClassCastException.
        MenuBuilder menuBuilder = (MenuBuilder) menu;
        int size = menuBuilder.size();
        // An empty menu returns at once; otherwise the loop visits indices 0 to size - 1 and exits
        // when nextIndex reaches size.
        if (size > 0) {
            int index = 0;
            while (true) {
                int nextIndex = index + 1;
                MenuItem item = menuBuilder.getItem(index);
                Intrinsics.checkNotNullExpressionValue(item, "getItem(index)");
                int itemId = item.getItemId();
                if (itemId != R.id.menu_copy_text) {
                    if (itemId == R.id.menu_try_again) {
                        // Example: state WAITING makes try-again visible, and any other state
                        // hides it.
                        item.setVisible(state == ModelState.WAITING);
                    }
                } else {
                    boolean showCopy = true;
                    if (selectedAttachment != null) {
                        showCopy = false;
                    }
                    item.setVisible(showCopy);
                }
                if (nextIndex >= size) {
                    return;
                }
                index = nextIndex;
            }
        }
    }

    public MenuItemVisibilityUpdater(ModelState sendStatus, Attachment attachment) {
        this.state = sendStatus;
        this.selection = attachment;
    }
}
