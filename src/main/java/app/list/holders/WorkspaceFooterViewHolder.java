/*
 * Footer row with a description whose links react to touch and a switch whose toggles are reported
 * as item clicks. The row itself gets no click listener. Instead, a local function wraps
 * clickListener and is handed, together with the switch, to SafeCheckedChangeListener. Each
 * reported toggle passes the row's current position, view type and item id.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.links.LinkTouchListener;
import app.util2.SafeCheckedChangeListener;

import com.zallano.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class WorkspaceFooterViewHolder extends BaseViewHolder {

    public final TextView descriptionView;
    public final SwitchCompat switchButton;

    public WorkspaceFooterViewHolder(ViewGroup parent, OnItemClickListener clickListener) {
        super(R.layout.list_item_email_workspace_footer, parent);

        descriptionView = itemView.findViewById(R.id.description);
        // The link handler gets the row view and a null recipient visitor, unlike
        // ContentViewHolder, which passes the caller's visitor.
        descriptionView.setOnTouchListener(new LinkTouchListener(itemView, null, null));

        SwitchCompat switchButton = itemView.findViewById(R.id.switch_button);
        final class CheckedChangeAction extends Lambda<Unit> implements Function2<CompoundButton, Boolean, Unit> {

            CheckedChangeAction() {
                super(2);
            }

            @Override
            public Unit invoke(CompoundButton button, Boolean checked) {
                WorkspaceFooterViewHolder viewHolder = WorkspaceFooterViewHolder.this;
                OnItemClickListener itemClickListener = clickListener;

                // No click is reported while getAdapterPosition() is -1. A toggle in that state changes the switch
                // but notifies nobody.
                int position = viewHolder.getAdapterPosition();
                if (position != -1) {
                    // The checked value itself is not passed on. Listeners see only the position,
                    // view type and id and must read the switch state themselves.
                    itemClickListener.onItemClick(position, viewHolder.getItemViewType(), viewHolder.getItemId());
                }
                return Unit.INSTANCE;
            }
        }

        final var checkedListener = new CheckedChangeAction();
        // The switch is passed along with the function, so the wrapper has the button it is
        // attached to.
        switchButton.setOnCheckedChangeListener(new SafeCheckedChangeListener(switchButton, checkedListener));

        // The field is assigned only after the listener is installed, and the local variable is
        // used until then.
        this.switchButton = switchButton;
    }
}
