/*
 * Holds an icon, title and description for one list row. The constructor only passes the user type
 * layout and click listener to the base holder, leaving the three views for outside code to fill.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class UserTypeHolder extends BaseViewHolder {

    @BindView(R.id.icon) public ImageView mIconView;
    @BindView(R.id.title) public TextView mTitleView;
    @BindView(R.id.description) public TextView mDescriptionView;

    public UserTypeHolder(ViewGroup parent, OnItemClickListener clickListener) {
        super(R.layout.list_item_user_type, parent, clickListener);
    }
}
