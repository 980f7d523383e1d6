package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallano.R;
import com.zallano.ui.widgets.SmartListTextView;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * UserDetailViewHolder
 * wrapper for user detail item layout
 * <p>
 * acts as view wrapper between text data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 * <p>
 * sets up on-click listeners and tuning views
 */
public final class UserDetailViewHolder extends BaseViewHolder {

    /**
     * Field initialisers run after the super constructor, so itemView is already inflated when
     * these lookups run.
     */
    public final ImageView iconView = itemView.findViewById(R.id.icon);
    public final TextView titleView = itemView.findViewById(R.id.title);
    public final SmartListTextView descriptionView = itemView.findViewById(R.id.description);
    public final TextView actionTextView = itemView.findViewById(R.id.action_text);

    /**
     * Constructor
     * @param parent - layout parent group
     * @param onClickListener - handler when tapped on layout
     * @param marker - default constructor marker
     */
    public UserDetailViewHolder(ViewGroup parent, OnItemClickListener onClickListener, DefaultConstructorMarker marker) {
        super(R.layout.list_item_user_detail, parent, onClickListener, null, 8);
    }

    /**
     * Creates a holder with the action text hidden
     * @param parent - layout parent group
     * @param onClickListener - handler when tapped on layout
     *
     * @return holder
     */
    public static final UserDetailViewHolder create(ViewGroup parent, OnItemClickListener onClickListener) {
        UserDetailViewHolder holder =  new UserDetailViewHolder(parent, onClickListener, null);
        View actionTextView = holder.actionTextView;
        // 8 is View.GONE, so the hidden action text also takes no layout space. Callers that need
        // the action text use the constructor directly.
        actionTextView.setVisibility(View.GONE);
        return holder;
    }
}
