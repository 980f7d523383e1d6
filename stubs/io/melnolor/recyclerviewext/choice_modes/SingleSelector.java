// Stand-in for the maker's RecyclerView choice-mode library (io.melnolor.recyclerviewext): at most one selected id.
package io.melnolor.recyclerviewext.choice_modes;

import androidx.recyclerview.widget.RecyclerView;

public class SingleSelector extends Selector {
    public SingleSelector(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        super(recyclerView, adapter);
    }

    @Override
    public void setSelected(long id, boolean selected) {
        if (selected == isSelected(id)) {
            return;
        }
        long[] previousIds = getSelectedIds();
        // Selecting an id drops the one selected before it.
        for (long previous : previousIds) {
            selection.remove(previous);
            notifyItemChanged(previous);
        }
        if (selected) {
            selection.add(id);
        }
        notifyItemChanged(id);
        notifySelectionChanged(previousIds);
    }
}
