/*
 * Footer row that inflates a fixed progress layout, with no listeners or bound views.
 */
package app.list.holders;

import android.view.ViewGroup;

import com.zallano.R;

public class ProgressFooterViewHolder extends BaseViewHolder {
    public ProgressFooterViewHolder(ViewGroup parent) {
        super(R.layout.list_item_progress_footer, parent);
    }
}
