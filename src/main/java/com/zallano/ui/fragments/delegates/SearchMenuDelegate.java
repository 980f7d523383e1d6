package com.zallano.ui.fragments.delegates;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.SearchActivity;
import com.zallano.ui.util.SnackbarHandler;
import com.zallano.util.ArgumentUtils;

import kotlin.Pair;

/**
 * Handles search menu item selection.
 */
public class SearchMenuDelegate {

    /**
     * Both ids are fixed at construction and passed unchanged to every search launch.
     */
    public final long userId;
    public final long workspaceId;
    public final Fragment fragment;

    public SearchMenuDelegate(Fragment fragment, long userId, long workspaceId) {
        this.fragment = fragment;
        this.userId = userId;
        this.workspaceId = workspaceId;
        fragment.setHasOptionsMenu(true);
    }

    /**
     * Handles search menu item selection.
     *
     * @param item The selected menu item.
     * @return Whether this instance handled the menu item selection.
     */
    public boolean onSearchMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            Context context = fragment.requireContext();
            long currentUserId = userId;
            long currentWorkspaceid = workspaceId;

            Context ctx = fragment.requireContext();
            // Search opens only while the network monitor reports a connection; otherwise a
            // no-connection snackbar is shown instead.
            if (((Twist) ctx.getApplicationContext()).isOnline()) {
                Intent intent = new Intent(context, SearchActivity.class);
                // SearchActivity receives these two extras under the "extras.current_user_id" and
                // "extras.workspace_id" keys.
                ArgumentUtils.putExtras(intent, new Pair[]{
                        new Pair<>("extras.current_user_id", currentUserId),
                        new Pair<>("extras.workspace_id", currentWorkspaceid)});
                context.startActivity(intent);
            } else {
                SnackbarHandler.show(context, context.getString(R.string.no_connection), 0);
            }

            // The item counts as handled whether or not search opened, so callers should not fall
            // back to other handling when offline.
            return true;
        }

        return false;
    }

    /**
     * Sets whether the search menu item is visible.
     *
     * @param menu The menu.
     * @param visible Whether the search menu item should be visible.
     */
    public void setSearchMenuVisible(Menu menu, boolean visible) {
        // The menu must already contain R.id.menu_search.
        menu.findItem(R.id.menu_search).setVisible(visible);
    }

}
