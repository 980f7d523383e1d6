/*
 * Holder for a pre-inflated row that acts as its own click and long-click handler and combines an
 * optional UserSelection with optional item listeners. A long click turns on selection mode and
 * selects this row. While the tracker stays selectable, each tap toggles the row in
 * selectedUserIds, keyed by adapter position. Item listeners run after the selection update, and
 * only for positions other than -1. The activatable background lets setActivated show selected
 * rows.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.UserSelection;
import app.util5.AppUtils;

import com.zallano.R;

public class ClickableViewHolder extends RecyclerView.ViewHolder
        implements Selectable, View.OnClickListener, View.OnLongClickListener {
    @Nullable public OnItemClickListener clickListener;
    @Nullable public OnItemLongClickListener longClickListener;
    /**
     * These fields are public and mutable, and the handlers read them at event time, so replacing
     * them changes later events.
     */
    @Nullable public UserSelection selectionTracker;

    public ClickableViewHolder(
            View view,
            @Nullable OnItemClickListener clickListener,
            @Nullable OnItemLongClickListener longClickListener,
            @Nullable UserSelection selectionTracker
    ) {
        super(view);
        this.selectionTracker = selectionTracker;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        Resources.Theme theme = view.getContext().getTheme();
        // The background comes from the activatableItemBackground theme attribute so that an
        // activated row looks different.
        Drawable background = AppUtils.getThemeDrawable(theme, R.attr.activatableItemBackground);
        view.setBackground(background);
        // This clears any foreground the layout set.
        view.setForeground(null);
    }

    @Override
    public void setActivated(boolean value) {
        itemView.setActivated(value);
    }

    /** The key of this row in the selection: its adapter position. */
    @Override
    public int getItemPosition() {
        return getAdapterPosition();
    }

    /**
     * In selection mode a tap toggles this position's selection. The click listener is still
     * called afterwards unless getAdapterPosition() is -1.
     */
    @Override
    public void onClick(View view) {
        UserSelection tracker = selectionTracker;
        if (tracker != null && tracker.selectable) {
            int position = getItemPosition();
            if (tracker.selectable) {
                // Example: if position 3 is already in selectedUserIds, a tap calls
                // setUserSelected(3, false). Otherwise it calls setUserSelected(3, true).
                tracker.setUserSelected(position, !tracker.selectedUserIds.contains(position));
            }
        }
        if (clickListener != null) {
            int position = getAdapterPosition();
            if (position != -1) {
                clickListener.onItemClick(position, getItemViewType(), getItemId());
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        UserSelection tracker = selectionTracker;
        if (tracker != null) {
            // A long press turns on selection mode even if it is already on, so the check below
            // passes whenever a tracker exists.
            tracker.setSelectable(true);
        }
        if (tracker != null && tracker.selectable) {
            tracker.setUserSelected(getItemPosition(), true);
        }
        if (longClickListener != null) {
            int position = getAdapterPosition();
            if (position != -1) {
                longClickListener.onItemLongClick(position, getItemViewType(), getItemId());
            }
        }
        // The press is always consumed, and the long-click listener's own return value is ignored.
        return true;
    }
}
