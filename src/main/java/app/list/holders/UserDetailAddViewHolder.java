package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;

/**
 * UserDetailAddViewHolder
 * wrapper for user detail add item layout
 * <p>
 * acts as view wrapper between button text data and screen representation
 * allows data binding with view bindings
 * <p>
 * sets up on-click listeners
 */
public final class UserDetailAddViewHolder extends BaseViewHolder {

    /**
     * Field initialisers run after the super constructor, so itemView is already inflated here.
     */
    public final TextView titleView = itemView.findViewById(R.id.title);

    /**
     * Constructor
     * @param parent - layout parent
     * @param clickListener - on action tap handler
     */
    public UserDetailAddViewHolder(ViewGroup parent, OnItemClickListener clickListener) {
        // Only a tap listener is registered; the long-tap slot is null.
        super(R.layout.list_item_user_detail_add, parent, clickListener, null, 8);
    }
}
