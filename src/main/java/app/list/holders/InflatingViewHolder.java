/*
 * Inflates a layout into the parent without attaching it, then hands the view to
 * ClickableViewHolder, so selection and item listeners behave the same as for pre-inflated rows.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import app.ui.common.UserSelection;

import butterknife.ButterKnife;

/**
 * A ViewHolder that inflates layout resource and behaves
 * just like {@link ClickableViewHolder}
 */
public abstract class InflatingViewHolder extends ClickableViewHolder {

    public InflatingViewHolder(
            @LayoutRes int layout, ViewGroup parent,
            OnItemClickListener clickListener, OnItemLongClickListener longClickListener,
            UserSelection selectionTracker
    ) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false),
                clickListener, longClickListener, selectionTracker);

        // Binding runs after the ClickableViewHolder constructor has set itemView and installed
        // its handlers.
        ButterKnife.bind(this, itemView);
    }
}
