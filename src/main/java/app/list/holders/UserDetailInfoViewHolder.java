/*
 * Holds the single text view of one user detail info row. The item click listener is handed to
 * BaseViewHolder.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;

public final class UserDetailInfoViewHolder extends BaseViewHolder {
    public final TextView textView;

    public UserDetailInfoViewHolder(ViewGroup parent, OnItemClickListener itemClickListener) {
        super(R.layout.list_item_user_detail_info, parent, itemClickListener, null, 8);
        // The lookup is not null-checked, so the layout must contain the text id.
        this.textView = itemView.findViewById(R.id.text);
    }
}
