package com.zallano.ui.fragments.delegates

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.zallano.ui.fragments.dialogs.InboxMigrationFirstDialog
import com.zallano.ui.fragments.dialogs.InboxMigrationSecondDialog
import com.zallano.viewmodel.InboxMigrationViewModel

/** Shows the migration step the view model is in over the host fragment: the first dialog, then the second. */
class InboxMigrationStateObserver(private val delegate: InboxMigrationDelegate) : Observer<InboxMigrationViewModel.State> {

    override fun onChanged(value: InboxMigrationViewModel.State) {
        when (value) {
            InboxMigrationViewModel.FirstStep -> show(InboxMigrationFirstDialog(), TAG_FIRST)
            InboxMigrationViewModel.SecondStep -> show(InboxMigrationSecondDialog(), TAG_SECOND)
        }
    }

    private fun show(dialog: DialogFragment, tag: String) {
        val fragmentManager = delegate.fragment.childFragmentManager
        // A recreated host finds the step's dialog restored already.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            dialog.show(fragmentManager, tag)
        }
    }

    companion object {
        const val TAG_FIRST = "inbox_migration_first"
        const val TAG_SECOND = "inbox_migration_second"
    }
}
