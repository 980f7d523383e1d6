/*
 * One item-click listener shared by two dialogs, chosen by kind. Kind 0 toggles the clicked id in
 * a MultiSelectDialog's selector. Any other kind picks a time zone in a TimeZonesDialog, updates
 * the adapter's highlighted zone, reports the choice to the parent fragment and dismisses the
 * dialog.
 */
package app.dialogs;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import io.melnolor.recyclerviewext.choice_modes.MultiSelector;

import com.zallano.ui.adapters.TimeZonesAdapter;
import com.zallano.ui.fragments.dialogs.TimeZonesDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public final class ItemSelectionListener implements OnItemClickListener {
    public final int kind;
    public final Object dialogFragment;

    public ItemSelectionListener(AppCompatDialogFragment dialog, int i) {
        this.kind = i;
        this.dialogFragment = dialog;
    }

    @Override // app.list.holders.ItemClickListener
    public final void onItemClick(int position, int type, long id) {
        switch (this.kind) {
            case 0: {
                // The kind must match the fragment that was passed in, otherwise this cast throws
                // ClassCastException.
                MultiSelector selector = ((MultiSelectDialog) this.dialogFragment).selector;
                // Toggles by id, not by position. A selected id becomes unselected, and an
                // unselected id becomes selected.
                if (!selector.selection.contains(id)) {
                    selector.setSelected(id, true);
                } else {
                    selector.setSelected(id, false);
                }
                return;
            }
            default: {
                TimeZonesDialog dialog = (TimeZonesDialog) this.dialogFragment;
                TimeZonesAdapter adapter = dialog.adapter;
                String[][] timeZones = adapter.zones;
                String timeZone;
                // When the adapter has no zones, null is stored and reported.
                if (timeZones == null) {
                    timeZone = null;
                } else {
                    // Uses the first string of the clicked row as the zone value.
                    timeZone = timeZones[position][0];
                }
                dialog.selectedTimeZone = timeZone;
                adapter.selectedZone = timeZone;
                // Redraws the clicked row. The next call reports the choice to the parent
                // fragment, which must implement OnTimeZoneSelectedListener or a
                // ClassCastException is thrown.
                adapter.notifyItemChanged(position);
                ((TimeZonesDialog.OnTimeZoneSelectedListener) dialog.getParentFragment()).onTimeZoneSelected(dialog.selectedTimeZone);
                // Dismisses only after the parent has been told about the choice.
                dialog.dismiss();
                return;
            }
        }
    }
}
