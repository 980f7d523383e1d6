/*
 * Shows the first inbox migration step: a fixed layout with next and more buttons. Both buttons
 * get an InboxMigrationFirstClickListener built with this fragment and a different integer. The
 * InboxMigrationViewModel is exposed publicly through the parentLocatorViewModels delegate and is
 * not read inside this class.
 */
package com.zallano.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.zallano.R
import com.zallano.util.parentLocatorViewModels
import com.zallano.viewmodel.InboxMigrationViewModel
import u1.InboxMigrationFirstClickListener

class InboxMigrationFirstDialog : AppCompatDialogFragment() {

	/**
	 * Public so other code holding this fragment can reach the same view model instance.
	 */
	val viewModel: InboxMigrationViewModel by parentLocatorViewModels()

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = AlertDialog.Builder(requireContext(), theme)
			.setView(R.layout.dialog_inbox_migration_first)
			.setPositiveButton(R.string.inbox_migration_button_next, InboxMigrationFirstClickListener(this, 0))
			.setNegativeButton(R.string.inbox_migration_button_more, InboxMigrationFirstClickListener(this, 1))
			.create()

		return dialog
	}

	companion object

}
