/*
 * Inflates a row layout into a RecyclerView holder, optionally wires click and long-click handlers
 * onto the whole row view, and then binds annotated fields with ButterKnife. Each shorter
 * constructor delegates, directly or through another constructor, to the four-argument one and
 * passes null for any absent listener, so no handler is installed for it. Clicks and long clicks
 * report the row's current position, view type and item id, and report nothing while the position
 * is -1.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;


import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE = 0;

    public BaseViewHolder(
            @LayoutRes int layout,
            ViewGroup parent
    ) {
        this(layout, parent, null, null);
    }

    public BaseViewHolder(
            @LayoutRes int layout,
            ViewGroup parent,
            OnItemClickListener clickListener
    ) {
        this(layout, parent, clickListener, null);
    }

    /**
     * Example: mask 6 (binary 110) has the 4 bit set, so clicks are dropped. Mask 3 keeps the
     * click listener.
     */
    public BaseViewHolder(
            @LayoutRes int layout,
            ViewGroup parent,
            OnItemClickListener clickListener,
            OnItemLongClickListener longClickListener,
            int mask
    ) {
        // bit 4 drops the click listener; the long-click listener is never passed on
        this(layout, parent, (mask & 4) != 0 ? null : clickListener, null);
    }

    public BaseViewHolder(
            @LayoutRes int layout,
            @NonNull ViewGroup parent,
            @Nullable OnItemClickListener clickListener,
            @Nullable OnItemLongClickListener longClickListener
    ) {
        // attachToRoot is false: the parent supplies layout params, but RecyclerView adds the view
        // itself, so attaching it here would add it twice.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));

        View view = itemView;

        if (clickListener != null) {
            // A row click reports the row's position, view type and id; none while the position is pending (-1).
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != -1) {
                    clickListener.onItemClick(position, getItemViewType(), getItemId());
                }
            });
        }

        if (longClickListener != null) {
            // Long presses go through ViewLongClickListener, which holds this holder and reads the
            // position at press time.
            view.setOnLongClickListener(new ViewLongClickListener(this, longClickListener));
        }
        // Binding runs at the end of this constructor, before any subclass field initializers
        // execute.
        ButterKnife.bind(this, view);
    }
}
