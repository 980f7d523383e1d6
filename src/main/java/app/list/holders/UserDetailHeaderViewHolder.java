/*
 * Holds the title and description views of a user detail header. BaseViewHolder gets null for the
 * click listener.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;

/**
 * A display-only header: the holder sets up no click handling of its own.
 */
public final class UserDetailHeaderViewHolder extends BaseViewHolder {
  public final TextView titleView;
  public final TextView descriptionView;

  public UserDetailHeaderViewHolder(ViewGroup parent) {
    super(R.layout.list_item_user_detail_header, parent, null, null, 12);
    this.titleView = (TextView) itemView.findViewById(R.id.title);
    this.descriptionView = (TextView) itemView.findViewById(R.id.description);
  }
}
