/*
 * Holds the one text view of a simple dialog list row; construction only hands its layout and
 * click listener to the base holder.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class SimpleTextDialogHolder extends BaseViewHolder {

    @BindView(R.id.text) public TextView mTextView;

    public SimpleTextDialogHolder(ViewGroup parent, OnItemClickListener clickListener) {
        super(R.layout.list_item_dialog_simple_text, parent, clickListener);
    }
}
