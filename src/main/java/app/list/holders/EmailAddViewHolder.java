/*
 * Fixed-layout row whose whole view reports taps to clickListener through BaseViewHolder, with no
 * views bound.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;

import com.zallano.R;

public final class EmailAddViewHolder extends BaseViewHolder {

    public EmailAddViewHolder(ViewGroup parent, OnItemClickListener clickListener) {
        super(R.layout.list_item_email_add, parent, clickListener);
    }
}
