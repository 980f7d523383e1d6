package app.conversation.detail;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.ui.common.FeedbackHelper;
import com.google.android.material.snackbar.Snackbar;
import app.util2.IntentExtras;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.SearchActivity;

import kotlin.Pair;

/**
 * Handles the search menu item of a fragment and opens {@link SearchActivity} when it is selected.
 */
public class SearchMenuHandler {

    public final Fragment fragment;
    public final long currentUserId;
    public final long workspaceId;

    public SearchMenuHandler(Fragment fragment,
                             long currentUserId,
                             long workspaceId) {
        this.fragment = fragment;
        this.currentUserId = currentUserId;
        this.workspaceId = workspaceId;
        this.fragment.setHasOptionsMenu(true);
    }

    /**
     * Shows or hides the search item in the given menu.
     *
     * @param menu    menu to supply the search item
     * @param visible true to show, false otherwise
     */
    public void setSearchVisible(Menu menu, boolean visible) {
        // findItem gives null when the menu has no menu_search item, so the menu must contain it.
        menu.findItem(R.id.menu_search).setVisible(visible);
    }

    /**
     * Launches the search activity when the search item is selected, or shows a
     * toast when there is no connection.
     *
     * @param item the menu selection
     * @return true if handled
     */
    public boolean onSearchItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            Context context = fragment.requireContext();
            long currentUserId = this.currentUserId;
            long workspaceId = this.workspaceId;
            Context appContext = fragment.requireContext();

            // Connectivity is checked through the Twist application component; offline, only a
            // toast is shown and no activity starts.
            if (!((Twist) appContext.getApplicationContext()).appComponent.isOnline()) {
                FeedbackHelper.showToast(context, context.getString(R.string.no_connection), Snackbar.LENGTH_LONG);
            } else {
                Intent localIntent = new Intent(context, SearchActivity.class);
                // The activity receives the ids fixed at construction as Long extras.
                IntentExtras.putExtras(localIntent, new Pair<>("extras.current_user_id", Long.valueOf(currentUserId)), new Pair<>("extras.workspace_id", Long.valueOf(workspaceId)));
                context.startActivity(localIntent);
            }

            // The search item counts as handled even when only the offline toast was shown.
            return true;
        }
        return false;
    }
}
