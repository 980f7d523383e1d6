/*
 * Holds the icon, title, subtitle and description views of the main channel information block.
 * BaseViewHolder gets null for the click listener.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallano.R;

public final class ChannelInfoMainViewHolder extends BaseViewHolder {
  public final ImageView iconView;
  public final TextView titleView;
  public final TextView subtitleView;
  public final TextView descriptionView;

  public ChannelInfoMainViewHolder(ViewGroup parent) {
    // Unlike the item row holders, no click listener is passed here, so this block carries no row
    // click handling of its own.
    super(R.layout.list_item_channel_information_main_info, parent, null, null, 12);
    this.iconView = (ImageView) itemView.findViewById(R.id.icon);
    this.titleView = (TextView) itemView.findViewById(R.id.title);
    this.subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
    this.descriptionView = (TextView) itemView.findViewById(R.id.description);
  }
}
