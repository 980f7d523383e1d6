/*
 * Shows the last inbox migration step: a fixed layout with a single done button. That button is
 * wired to CancelClickListener with this fragment. The InboxMigrationViewModel is exposed publicly
 * through the same parentLocatorViewModels delegate as the first step.
 */
package com.zallano.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.zallano.R
import com.zallano.util.parentLocatorViewModels
import com.zallano.viewmodel.InboxMigrationViewModel
import r1.CancelClickListener

class InboxMigrationSecondDialog : AppCompatDialogFragment() {

	val viewModel: InboxMigrationViewModel by parentLocatorViewModels()

	/**
	 * No instance state is saved, since the dialog is rebuilt entirely from the layout and string
	 * resources.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = AlertDialog.Builder(requireContext(), theme)
			.setView(R.layout.dialog_inbox_migration_second)
			.setPositiveButton(R.string.inbox_migration_button_done, CancelClickListener(this))
			.create()

		return dialog
	}

	companion object

}
