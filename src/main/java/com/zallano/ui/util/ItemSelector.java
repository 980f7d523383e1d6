package com.zallano.ui.util;

import android.os.Bundle;
import android.util.SparseArray;

import com.zallano.ui.adapters.holders.SelectableHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Selection of list rows by adapter position, mirrored into the activated state of the rows that
 * are bound. selectionEnabled allows selection at all; selectable is the selection mode, which
 * only turns on while selection is enabled.
 */
public class ItemSelector {
    public final Set<Integer> selectedPositions = new LinkedHashSet<>();
    public final HolderCache holderCache = new HolderCache();

    public boolean selectable;
    public boolean selectionEnabled;

    public void setSelectable(boolean selectable) {
        if (!selectionEnabled) {
            return;
        }
        this.selectable = selectable;
        for (int i = 0; i < holderCache.holders.size(); i++) {
            SelectableHolder holder = holderCache.holders.valueAt(i).get();
            if (holder != null) {
                bindSelection(holder);
            }
        }
    }

    public void setSelected(int position, boolean selected) {
        if (selected) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
        WeakReference<SelectableHolder> reference = holderCache.holders.get(position);
        SelectableHolder holder = reference != null ? reference.get() : null;
        if (holder != null) {
            bindSelection(holder);
        }
    }

    /** Shows on the row whether its position is selected. */
    public void bindSelection(SelectableHolder holder) {
        holder.setActivatedState(selectedPositions.contains(holder.getAdapterPosition()));
    }

    public void saveState(Bundle outState) {
        outState.putIntegerArrayList("extras.selected_positions", new ArrayList<>(selectedPositions));
        outState.putBoolean("extras.selectable", selectable);
        outState.putBoolean("extras.selection_enabled", selectionEnabled);
    }

    /** The rows last bound at each position, held weakly so recycled rows can go. */
    public static class HolderCache {
        public final SparseArray<WeakReference<SelectableHolder>> holders = new SparseArray<>();
    }
}
