/*
 * Builds a selectable row by inflating the given layout against its parent, then binding the
 * holder's annotated view fields to that view. Subclasses only name a layout and declare their
 * fields.
 */
package com.zallano.ui.adapters.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zallano.ui.util.ItemSelector;

public abstract class BaseSelectableViewHolder extends SwappingHolder {
    public BaseSelectableViewHolder(@LayoutRes int layoutResId, ViewGroup parent,
                                    @Nullable OnItemClickListener itemClickListener,
                                    @Nullable OnItemLongClickListener itemLongClickListener,
                                    @Nullable ItemSelector itemSelector) {
        // attachToRoot is false: the parent supplies the layout params, and RecyclerView attaches
        // the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false),
                itemClickListener,
                itemLongClickListener,
                itemSelector);
        ButterKnife.bind(this, itemView);
    }
}
