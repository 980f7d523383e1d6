// Stand-in for the maker's RecyclerView choice-mode library (io.melnolor.recyclerviewext): any number of selected ids.
package io.melnolor.recyclerviewext.choice_modes;

import androidx.recyclerview.widget.RecyclerView;

public class MultiSelector extends Selector {
    public MultiSelector(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        super(recyclerView, adapter);
    }

    @Override
    public void setSelected(long id, boolean selected) {
        if (selected == isSelected(id)) {
            return;
        }
        long[] previousIds = getSelectedIds();
        if (selected) {
            selection.add(id);
        } else {
            selection.remove(id);
        }
        notifyItemChanged(id);
        notifySelectionChanged(previousIds);
    }
}
