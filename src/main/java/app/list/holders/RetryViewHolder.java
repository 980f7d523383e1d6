/*
 * Retry row in which only the button, not the whole row, reacts to taps. It uses a
 * RecipientClickListener given this holder, clickListener and the constant 3.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;
import android.view.ViewGroup;

import app.ui.click.RecipientClickListener;

import com.zallano.R;

public final class RetryViewHolder extends BaseViewHolder {

    public static final int DEFAULT_TYPE = 0;

    public RetryViewHolder(ViewGroup parent, OnItemClickListener clickListener) {
        super(R.layout.list_item_retry, parent);

        View button = itemView.findViewById(R.id.button);
        button.setOnClickListener(new RecipientClickListener(this, clickListener, 3));
    }
}
