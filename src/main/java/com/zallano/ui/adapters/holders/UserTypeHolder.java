package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import app.list.holders.BaseViewHolder;
import app.list.holders.ItemClickListener;

/**
 * Row with an icon, a title and a description. clickListener is passed to super together with the
 * layout.
 */
public class UserTypeHolder extends BaseViewHolder {

    @BindView public ImageView mIconView;
    @BindView public TextView mTitleView;
    @BindView public TextView mDescriptionView;

    public UserTypeHolder(ViewGroup parent, ItemClickListener clickListener) {
        super(R.layout.list_item_user_type, parent, clickListener);
    }
}
