/*
 * Tracks which users are selected, keyed by int user id, and mirrors that into the activated state
 * of the list items held in userItems. The selected ids and the two flags survive recreation
 * through saveState and restoreState, which share the same bundle keys.
 */
package app.ui.common;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.compose.ui.platform.SparseItemArray;

import app.list.holders.Selectable;

import java.util.ArrayList;
import java.util.List;

public class UserSelection {
    public List<Integer> selectedUserIds = new ArrayList<>();

    public boolean selectable;
    public boolean selectionEnabled;

    /**
     * All user items that are managed by the selection.
     */
    public SparseItemArray userItems = new SparseItemArray(4);

    public int getSelectedCount() {
        return selectedUserIds.size();
    }

    /**
     * Looks up each selected id in userItems and returns the item ids in selection order, so every
     * selected id must have an item there.
     */
    public long[] getSelectedItemIds() {
        long[] selection = new long[selectedUserIds.size()];
        for (int i = 0; i < selectedUserIds.size(); i++) {
            final int userId = selectedUserIds.get(i);
            final Selectable item = userItems.get(userId);
            selection[i] = item.getItemId();
        }
        return selection;
    }

    public void restoreState(Bundle savedState) {
        selectedUserIds = savedState.getIntegerArrayList("extras.users_selection");
        selectable = savedState.getBoolean("extras.users_selectable", false);
        selectionEnabled = savedState.getBoolean("extras.users_selection_enabled", false);
    }

    public void saveState(Bundle outState) {
        outState.putIntegerArrayList("extras.users_selection",
                (ArrayList<Integer>) selectedUserIds);
        outState.putBoolean("extras.users_selectable", selectable);
        outState.putBoolean("extras.users_selection_enabled", selectionEnabled);
    }

    public final void updateAllCheckedStates() {
        final SparseItemArray items = userItems;
        final ArrayList<Selectable> selectables = new ArrayList<>();
        // Items are collected first, skipping null entries, and their checked states are updated
        // in a second pass.
        for (int i = 0; i < ((SparseArray) items.array).size(); i++) {
            final Selectable item = items.get(((SparseArray) items.array).keyAt(i));
            if (item != null) {
                selectables.add(item);
            }
        }
        for (Selectable item : selectables) {
            updateCheckedState(item);
        }
    }

    public final void updateCheckedState(Selectable item) {
        if (item == null) {
            return;
        }
        // An item is activated when its position is among the selected ids, so item positions and
        // user ids must use the same numbers.
        item.setActivated(selectedUserIds.contains(item.getItemPosition()));
    }

    public void setSelectable(boolean selectable) {
        // Ignored until selectionEnabled is set; after that the flag is stored and every item's
        // checked state is refreshed.
        if (!selectionEnabled) {
            return;
        }

        this.selectable = selectable;
        updateAllCheckedStates();
    }

    public void setUserSelected(int userId, boolean selected) {
        if (selected) {
            // Adding is idempotent, so each user id appears at most once; the Integer cast makes
            // the removal go by value rather than by index.
            if (!selectedUserIds.contains(userId)) {
                selectedUserIds.add(userId);
            }
        } else {
            selectedUserIds.remove((Integer) userId);
        }
        Selectable selectable = userItems.get(userId);
        updateCheckedState(selectable);
    }
}
