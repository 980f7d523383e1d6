package r1

import android.content.DialogInterface
import com.zallano.ui.fragments.dialogs.InboxMigrationSecondDialog
import com.zallano.viewmodel.InboxMigrationViewModel

/** The second migration dialog's done button: the migration completes and the new inbox is activated (inbox/activate). */
class CancelClickListener(private val dialog: InboxMigrationSecondDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialog.viewModel.events.tryEmit(InboxMigrationViewModel.OnSecondStepDoneEvent)
    }
}
