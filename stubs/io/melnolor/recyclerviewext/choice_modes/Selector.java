// Stand-in for the maker's RecyclerView choice-mode library (io.melnolor.recyclerviewext), written from its callers:
// a set of selected item ids over an adapter with stable ids; each change rebinds the rows it touches and tells the listeners.
package io.melnolor.recyclerviewext.choice_modes;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class Selector {
    private static final String KEY_SELECTED_IDS = ":selector_selected_ids";

    public final RecyclerView recyclerView;
    public final RecyclerView.Adapter<?> adapter;
    public final Set<Long> selection = new LinkedHashSet<>();
    public final List<OnSelectionChangedListener> listeners = new ArrayList<>();

    public Selector(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public abstract void setSelected(long id, boolean selected);

    public boolean isSelected(long id) {
        return selection.contains(id);
    }

    public long[] getSelectedIds() {
        long[] ids = new long[selection.size()];
        int i = 0;
        for (long id : selection) {
            ids[i++] = id;
        }
        return ids;
    }

    public int getSelectedCount() {
        return selection.size();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putLongArray(KEY_SELECTED_IDS, getSelectedIds());
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        long[] ids = savedInstanceState.getLongArray(KEY_SELECTED_IDS);
        if (ids != null) {
            for (long id : ids) {
                setSelected(id, true);
            }
        }
    }

    /** Rebinds the row of the item with this id, if the adapter shows it. */
    protected void notifyItemChanged(long id) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (adapter.getItemId(position) == id) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    protected void notifySelectionChanged(long[] previousIds) {
        long[] currentIds = getSelectedIds();
        for (OnSelectionChangedListener listener : new ArrayList<>(listeners)) {
            listener.onSelectionChanged(previousIds, currentIds);
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(long[] previousIds, long[] currentIds);
    }
}
