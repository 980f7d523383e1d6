/*
 * Holds a title row from the title layout and exposes its title TextView so callers can set the
 * text.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

public class TitleHolder extends BaseViewHolder {
	@BindView(R.id.tv_title) public TextView mTitle;

	public TitleHolder(ViewGroup parent) {
		super(R.layout.list_item_title, parent);
	}
}
