/*
 * Makes a list row clickable and long-clickable. Both gestures go through an optional ItemSelector
 * for multi-selection, then to optional listeners with the row's position, view type and id. A
 * long press switches the selector into selection mode and selects the row. Later plain clicks
 * then toggle rows as well as reporting them.
 */
package com.zallano.ui.adapters.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;
import com.zallano.ui.util.ItemSelector;
import com.zallano.util.ThemeUtils;

public class SwappingHolder extends RecyclerView.ViewHolder
        implements SelectableHolder, View.OnClickListener, View.OnLongClickListener {
    @Nullable public OnItemClickListener itemClickListener;
    @Nullable public OnItemLongClickListener itemLongClickListener;

    @Nullable public ItemSelector selector;

    public SwappingHolder(View itemView, @Nullable OnItemClickListener itemClickListener,
                          @Nullable OnItemLongClickListener itemLongClickListener,
                          @Nullable ItemSelector selector) {
        super(itemView);
        this.selector = selector;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        Context ctx = itemView.getContext();
        Drawable background = ThemeUtils.getThemeDrawable(ctx.getTheme(),
                R.attr.activatableItemBackground);
        itemView.setBackground(background);
        itemView.setForeground(null);
    }

    @Override public void setActivatedState(boolean activated) {
        itemView.setActivated(activated);
    }

    @Override public void onClick(View view) {
        if (selector != null && selector.selectable) {
            // Toggles the selection of this item.
            int position = getAdapterPosition();
            if (selector.selectable) {
                // Toggle example: if position 3 is in selectedPositions it is deselected,
                // otherwise it is selected.
                selector.setSelected(position, !selector.selectedPositions.contains(position));
            }
        }

        if (itemClickListener != null) {
            int position = getAdapterPosition();
            // NO_POSITION means the row is being removed or is not yet laid out, so no click is
            // reported.
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(position, getItemViewType(), getItemId());
            }
        }
    }

    @Override public boolean onLongClick(View view) {
        if (selector != null) {
            // Unlike a click, a long press turns selection mode on first, so the row it lands on
            // is selected rather than toggled.
            selector.setSelectable(true);
        }

        if (selector != null && selector.selectable) {
            selector.setSelected(getAdapterPosition(), true);
        }

        if (itemLongClickListener != null) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                itemLongClickListener.onItemLongClick(position, getItemViewType(), getItemId());
            }
        }

        // Returning true consumes the long press, so Android does not also deliver a click for it.
        return true;
    }
}
