/*
 * Reports the tapped snooze row's position to the parent fragment, then dismisses the
 * SnoozeDialog.
 */
package app.dialogs;

import com.zallano.ui.adapters.holders.OnItemClickListener;

import com.zallano.ui.fragments.dialogs.SnoozeDialog;

public final class SnoozeDurationClickListener implements OnItemClickListener {
    public final SnoozeDialog dialog;

    public SnoozeDurationClickListener(SnoozeDialog snoozeDialog) {
        this.dialog = snoozeDialog;
    }

    @Override // app.list.holders.ItemClickListener
    public final void onItemClick(int position, int type, long id) {
        // The parent fragment must implement OnSnoozeSelectedListener, otherwise the cast on the
        // next line throws. Dismissal happens only after the parent has been told.
        SnoozeDialog snoozeDialog = this.dialog;
        ((SnoozeDialog.OnSnoozeSelectedListener) snoozeDialog.getParentFragment()).onSnoozeSelected(position);
        snoozeDialog.dismiss();
    }
}
