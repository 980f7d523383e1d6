/*
 * Row that inflates a fixed progress layout and exposes its ProgressBar, which is found after
 * inflation.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zallano.R;

public final class ProgressViewHolder extends BaseViewHolder {

    public final ProgressBar progressBar = itemView.findViewById(R.id.progress);

    public ProgressViewHolder(ViewGroup parent) {
        super(R.layout.list_item_progress, parent);
    }
}
