/*
 * Shows a single-choice list of email addresses with the one flagged primary preselected. The save
 * button's listener is given the active account id from the application session. show() stores the
 * list in arguments, onCreateDialog reads it back from the saved state or the arguments, and
 * onSaveInstanceState writes it out again under the same key.
 */
package com.zallano.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.Email
import com.zallano.util.ArgumentUtils
import u1.PrimaryEmailClickListener
import u1.PrimaryEmailSaveListener

class EmailSelectPrimaryDialog : AppCompatDialogFragment() {

	/**
	 * Filled by addAll in onCreateDialog. It is the list that onSaveInstanceState persists.
	 */
	private val emails = mutableListOf<Email>()

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		emails.apply {
			// The saved state takes priority. If both bundles are null, checkNotNull throws
			// IllegalStateException, and a missing array key then fails at the !! with a
			// NullPointerException.
			val state = checkNotNull(savedInstanceState ?: arguments) { "arguments is null" }
			@Suppress("UNCHECKED_CAST")
			addAll(state.getParcelableArray("extras.emails")!!.map { it as Email })
		}

		// The cast requires the application object to be Twist, otherwise it throws
		// ClassCastException. The id is read once here and captured by the save listener.
		val accountId = (requireContext().applicationContext as Twist).session.activeAccountId

		val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireContext(), theme)
		dialogBuilder.setTitle(R.string.emails_primary_email_header)

		val items = emails.map { it.address }.toTypedArray()

		// The first primary entry wins. For example, [x, y(primary), z(primary)] gives 1, and no
		// primary gives -1, so no row is checked.
		val selectedEmailIndex = emails.indexOfFirst { it.primary }

		dialogBuilder.setSingleChoiceItems(items, selectedEmailIndex, PrimaryEmailClickListener(this, 0))
		dialogBuilder.setPositiveButton(R.string.dialog_button_save, PrimaryEmailSaveListener(this, accountId))
		dialogBuilder.setNegativeButton(R.string.dialog_button_cancel, PrimaryEmailClickListener(this, 1))

		return dialogBuilder.create()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		outState.putParcelableArray("extras.emails", emails.toTypedArray())
	}

	interface OnPrimaryEmailAddressSelectedListener {
		fun onPrimaryEmailAddressSelected(address: String)
	}

	companion object {
		/**
		 * The list is converted to an array because onCreateDialog reads it with
		 * getParcelableArray under "extras.emails". The dialog is shown with a null tag.
		 */
		fun show(fm: FragmentManager, emails: List<Email>) {
			val fragment = EmailSelectPrimaryDialog()
			ArgumentUtils.withArguments(fragment, "extras.emails" to emails.toTypedArray())
			fragment.show(fm, null)
		}
	}

}
