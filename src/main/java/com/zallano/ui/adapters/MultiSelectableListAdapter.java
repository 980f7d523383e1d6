/*
 * Shows a list of models with stable ids. Each row's title and icon come from a pluggable
 * presenter, and rows are marked selected according to an optional MultiSelector keyed by item id.
 * Callers fill mItems and set the presenter before rows are bound.
 */
package com.zallano.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.model.base.BaseModel;
import com.zallano.ui.adapters.holders.MultiSelectableHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.fragments.dialogs.MultiSelectableListDialog;

import io.melnolor.recyclerviewext.choice_modes.MultiSelector;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectableListAdapter<I extends BaseModel>
        extends RecyclerView.Adapter<MultiSelectableHolder> {
    public final List<I> mItems = new ArrayList<>();

    @Nullable public OnItemClickListener mItemClickListener;
    @Nullable public MultiSelectableListDialog.ItemPresenter<I> mItemPresenter;
    @Nullable public MultiSelector mMultiSelector;

    public MultiSelectableListAdapter() {
        // Stable ids let RecyclerView give each holder its model's id, which onBindViewHolder then
        // uses for the selection lookup.
        setHasStableIds(true);
    }

    @Override public MultiSelectableHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MultiSelectableHolder(viewGroup, mItemClickListener);
    }

    @Override public void onBindViewHolder(MultiSelectableHolder viewHolder, int position) {
        I item = mItems.get(position);

        CharSequence title = mItemPresenter.getItemTitle(item);
        Drawable icon = mItemPresenter.getItemIcon(item);

        // Selection is looked up by id, not by position, so it stays with the item when the list
        // order changes. With no selector, every row shows as unselected.
        boolean activated = mMultiSelector != null && mMultiSelector.isSelected(viewHolder.getItemId());

        viewHolder.mIconView.setImageDrawable(icon);
        viewHolder.mNameView.setText(title);
        viewHolder.itemView.setSelected(activated);
    }

    @Override public long getItemId(int position) {
        // Each modelId must be unique within the list for the ids to stay stable.
        return mItems.get(position).modelId;
    }

    @Override public int getItemCount() {
        return mItems.size();
    }
}
