package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.click.RemoveItemClickListener;

import com.zallano.R;

/**
 * Email row where only the remove view reacts to taps. The row itself gets no click listener
 * because super is called without one.
 */
public final class EmailViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VALUE = 0;

    public final TextView titleView = itemView.findViewById(R.id.title);
    public final View removeView;

    public EmailViewHolder(ViewGroup parent, OnItemClickListener clickListener) {
        super(R.layout.list_item_email, parent);

        removeView = itemView.findViewById(R.id.remove);
        // The holder and clickListener are handed over, so removal reports through the same
        // OnItemClickListener the caller supplied.
        removeView.setOnClickListener(new RemoveItemClickListener(this, clickListener, 1));
    }
}
