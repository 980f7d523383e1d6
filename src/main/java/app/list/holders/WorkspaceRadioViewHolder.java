/*
 * Workspace choice row with a radio button and a title. A tap on the row reports to clickListener
 * through BaseViewHolder, and this class never sets the radio's checked state.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallano.R;

public final class WorkspaceRadioViewHolder extends BaseViewHolder {

    public final RadioButton radioButton = itemView.findViewById(R.id.radio);
    public final TextView titleView = itemView.findViewById(R.id.title);

    public WorkspaceRadioViewHolder(ViewGroup parent, OnItemClickListener clickListener) {
        super(R.layout.list_item_email_workspace, parent, clickListener);
    }
}
