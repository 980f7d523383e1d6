/*
 * Holds a row built from the fake-item layout, with no fields of its own.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;

import com.zallano.R;

public class FakeItemHolder extends BaseViewHolder {
	public FakeItemHolder(ViewGroup parent) {
		super(R.layout.list_item_fake_item, parent);
	}
}
