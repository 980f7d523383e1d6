/*
 * Builds a single-choice dialog that lists email addresses with one of them checked. The list and
 * the checked email come from the fragment arguments on first creation, or from the saved state
 * after recreation. onSaveInstanceState writes both back under the same keys, so they survive
 * recreation. The list and the two buttons each get a DisplayEmailClickListener built with this
 * fragment and a different integer.
 */
package com.zallano.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.zallano.R
import com.zallano.model.Email
import u1.DisplayEmailClickListener

class EmailSelectDisplayDialog : AppCompatDialogFragment() {

	/**
	 * Filled from the "extras.email" key. It is compared by equality against the entries of emails
	 * to find which row starts checked.
	 */
	var selectedEmail: Email? = null
	var emails: Array<Email>? = null

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// The saved state is read first, so that values written by onSaveInstanceState win over
		// the original arguments.
		if (savedInstanceState != null) {
			selectedEmail = savedInstanceState.getParcelable("extras.email")
			@Suppress("UNCHECKED_CAST")
			emails = savedInstanceState.getParcelableArray("extras.emails")?.map { it as Email }?.toTypedArray()
		} else {
			selectedEmail = requireArguments().getParcelable("extras.email")
			@Suppress("UNCHECKED_CAST")
			emails = requireArguments().getParcelableArray("extras.emails")?.map { it as Email }?.toTypedArray()
		}

		val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireContext(), theme)

		dialogBuilder.setTitle(R.string.emails_workspace_header)

		// requireNotNull throws IllegalArgumentException if neither bundle held the
		// "extras.emails" array.
		val items = requireNotNull(emails).map { it.address }.toTypedArray()

		// Uses Email equality. For example, [a, b] with b selected gives index 1, and a selected
		// email not in the list gives -1, which leaves no row checked.
		val selectedEmailIndex = requireNotNull(emails).indexOfFirst { it == selectedEmail }

		dialogBuilder.setSingleChoiceItems(items, selectedEmailIndex, DisplayEmailClickListener(this, 0))
		dialogBuilder.setPositiveButton(R.string.dialog_button_save, DisplayEmailClickListener(this, 1))
		dialogBuilder.setNegativeButton(R.string.dialog_button_cancel, DisplayEmailClickListener(this, 2))

		return dialogBuilder.create()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		outState.putParcelable("extras.email", selectedEmail)
		outState.putParcelableArray("extras.emails", emails)
	}

	interface OnDisplayEmailAddressSelectedListener {
		fun onEmailAddressSelected(email: Email)
	}

	companion object {

		const val DEFAULT_INDEX = 0
	}

}
