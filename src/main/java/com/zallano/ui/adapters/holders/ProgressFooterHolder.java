/*
 * Holds a footer row built from the progress-footer layout, with no extra fields.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;

import com.zallano.R;

public class ProgressFooterHolder extends BaseViewHolder {
	public ProgressFooterHolder(ViewGroup parent) {
		super(R.layout.list_item_progress_footer, parent);
	}
}
