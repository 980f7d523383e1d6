/*
 * Holds the title, subtitle and icon views of one channel information row, inflated by
 * BaseViewHolder, which also receives the given item click listener.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallano.R;

public final class ChannelInfoItemViewHolder extends BaseViewHolder {
  public final TextView titleView;
  public final TextView subtitleView;
  public final ImageView iconView;

  public ChannelInfoItemViewHolder(ViewGroup parent, OnItemClickListener itemClickListener) {
    super(R.layout.list_item_channel_information_item, parent, itemClickListener, null, 8);
    // The views are looked up once at construction, so binding code reuses these fields instead of
    // searching the view tree on every bind.
    this.titleView = (TextView) itemView.findViewById(R.id.title);
    this.subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
    this.iconView = (ImageView) itemView.findViewById(R.id.icon);
  }
}
