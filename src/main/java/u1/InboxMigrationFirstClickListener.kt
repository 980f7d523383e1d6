package u1

import android.content.DialogInterface
import com.zallano.ui.fragments.dialogs.InboxMigrationFirstDialog
import com.zallano.viewmodel.InboxMigrationViewModel

/**
 * The first migration dialog's buttons, by kind: 0 next (on to the second step), 1 more (the dialog closes and the
 * step stays, so it shows again on the next start).
 */
class InboxMigrationFirstClickListener(private val dialog: InboxMigrationFirstDialog, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (kind == 0) {
            dialog.viewModel.events.tryEmit(InboxMigrationViewModel.OnFirstStepDoneEvent)
        }
    }
}
