package com.zallano.ui.fragments;

import android.view.Menu;
import android.view.MenuItem;

import com.zallano.R;
import app.permission.rule.Operation;
import app.ui.bottomsheet.MenuPreparer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import permission.PermissionSet;

public final class MenuItemVisibilityUpdater2 implements MenuPreparer {
    public final boolean downloadAllowed;
    /**
     * Kept as Ref.BooleanRef, not as a boolean, so any change to element made through the shared
     * holder after construction is seen when prepare runs.
     */
    public final Ref.BooleanRef editAllowed;
    public final Ref.BooleanRef markRemovedAllowed;
    public final boolean mine;
    public final boolean todoistHidden;
    public final boolean hasAttachment;
    public final PermissionSet permissions;

    public MenuItemVisibilityUpdater2(boolean postHasAttachment, boolean canDownload, Ref.BooleanRef isEditAllowed, boolean isMine, Ref.BooleanRef isMarkRemovedAllowed, boolean isTodoistHidden, PermissionSet postPermissions) {
        this.hasAttachment = postHasAttachment;
        this.downloadAllowed = canDownload;
        this.editAllowed = isEditAllowed;
        this.mine = isMine;
        this.markRemovedAllowed = isMarkRemovedAllowed;
        this.todoistHidden = isTodoistHidden;
        this.permissions = postPermissions;
    }

    @Override
    public final void prepare(Menu menu) {
        boolean postHasAttachment = this.hasAttachment;
        boolean canDownload = this.downloadAllowed;
        final Ref.BooleanRef isEditAllowed = this.editAllowed;
        final boolean isMine = this.mine;
        final Ref.BooleanRef isMarkRemovedAllowed = this.markRemovedAllowed;
        final boolean isTodoistHidden = this.todoistHidden;
        final PermissionSet postPermissions = this.permissions;

        int noFlags = PostDetailFragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(isEditAllowed, "$isEditAllowed");
        Intrinsics.checkNotNullParameter(isMarkRemovedAllowed, "$isMarkRemovedAllowed");
        Intrinsics.checkNotNullParameter(postPermissions, "$postPermissions");
        Intrinsics.checkNotNullExpressionValue(menu, "menu");
        // The menu must be an androidx MenuBuilder; any other Menu implementation makes this cast
        // throw ClassCastException.
        androidx.appcompat.view.menu.MenuBuilder menuBuilder = (androidx.appcompat.view.menu.MenuBuilder) menu;
        int size = menuBuilder.size();

        // An empty menu skips the loop entirely, since the loop body reads index 0 before testing
        // the bound.
        if (size > 0) {
            int index = 0;

            // Visits indexes 0 to size-1: next is computed first and the loop stops once it
            // reaches size, so a size of 3 visits 0, 1 and 2.
            while (true) {
                int next = index + 1;
                MenuItem item = menuBuilder.getItem(index);
                Intrinsics.checkNotNullExpressionValue(item, "getItem(index)");

                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        // Delete needs ownership and the current value of the shared markRemoved
                        // holder; when isMine is false, every item except the two attachment ones
                        // is hidden.
                        item.setVisible(isMine && isMarkRemovedAllowed.element);
                        break;
                    case R.id.menu_download_attachment:
                        // Example: attachment present, download false, edit true hides download,
                        // while attachment link and remove attachment stay visible.
                        item.setVisible(postHasAttachment && canDownload);
                        break;
                    case R.id.menu_edit:
                        item.setVisible(isMine && isEditAllowed.element);
                        break;
                    case R.id.menu_get_attachment_link:
                        item.setVisible(postHasAttachment);
                        break;
                    case R.id.menu_get_link:
                        item.setVisible(isMine);
                        break;
                    case R.id.menu_mark_unread:
                        // Mark unread depends on the PermissionSet allowing the Archive operation,
                        // checked at the moment prepare runs.
                        item.setVisible(isMine && postPermissions.isAllowed(Operation.Archive.INSTANCE));
                        break;
                    case R.id.menu_remove_attachment:
                        item.setVisible(postHasAttachment && isEditAllowed.element);
                        break;
                    case R.id.menu_todoist_task:
                        item.setVisible(isMine && !isTodoistHidden);
                        break;
                    // Items with any other id keep whatever visibility they already had.
                    default:
                        break;
                }

                if (next >= size) {
                    break;
                }
                index = next;
            }
        }
    }
}
