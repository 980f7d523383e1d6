/*
 * Holds the avatar, title and radio button of one time-off type row. The item click listener is
 * handed to BaseViewHolder.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

public final class TimeOffTypeViewHolder extends BaseViewHolder {
  public final AvatarView avatarView;
  public final TextView titleView;
  public final RadioButton radioButton;

  public TimeOffTypeViewHolder(ViewGroup parent, OnItemClickListener itemClickListener) {
    super(R.layout.list_item_time_off_type, parent, itemClickListener, null, 8);
    // The avatar gets no Glide manager here, unlike UserAvatarViewHolder and RecipientViewHolder.
    this.avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
    this.titleView = (TextView) itemView.findViewById(R.id.title);
    this.radioButton = (RadioButton) itemView.findViewById(R.id.radio);
  }
}
