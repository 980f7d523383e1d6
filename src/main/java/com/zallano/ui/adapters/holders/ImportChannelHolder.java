/*
 * Holds the name, icon and description views of a channel import row. It extends
 * InflatingViewHolder and passes it a long-click listener and a UserSelection as well as the click
 * listener.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import app.ui.common.UserSelection;

import app.list.holders.InflatingViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.adapters.holders.OnItemLongClickListener;

public class ImportChannelHolder extends InflatingViewHolder {

  @BindView(R.id.tv_name)
  public TextView mName;

  @BindView(R.id.iv_icon)
  public ImageView mIcon;

  @BindView(R.id.description)
  public TextView mDescription;

  public ImportChannelHolder(
      ViewGroup parent,
      OnItemClickListener listener,
      OnItemLongClickListener longClickListener,
      UserSelection userSelection) {
    // Uses list_item_import_users, the same layout as ImportGroupHolder, so both holders bind the
    // same ids.
    super(
        R.layout.list_item_import_users, parent,
        listener, longClickListener,
        userSelection
    );
  }
}
