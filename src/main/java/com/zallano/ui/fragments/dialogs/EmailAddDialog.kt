/*
 * Builds an AlertDialog for entering a new email address, and carries the existing addresses
 * through arguments and saved state. onCreateDialog restores the list, inflates the input view and
 * enables the positive button only while the address field has text. It attaches the add, cancel
 * and show listeners. onSaveInstanceState writes the list back under the key that onCreateDialog
 * reads, so a recreated dialog keeps it.
 */
package com.zallano.ui.fragments.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import cancellisteners.CancelClickListener
import com.zallano.R
import com.zallano.model.Email
import com.zallano.util.ArgumentUtils
import com.zallano.util.addAfterTextChanged
import com.zallano.util.positiveButton
import emaillisteners.EmailAddShowListener
import emaillisteners.SaveJobClickListener

class EmailAddDialog : AppCompatDialogFragment() {

	companion object {

		fun show(manager: FragmentManager, emails: List<Email>) {
			val fragment = EmailAddDialog()
			ArgumentUtils.withArguments(fragment, "extras.emails" to emails.toTypedArray())

			fragment.show(manager, null)
		}

	}

	/**
	 * The list is filled in onCreateDialog, and mapTo appends to it rather than replacing it.
	 */
	private val emails = mutableListOf<Email>()

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Saved state takes precedence over arguments, so after recreation the list comes from
		// onSaveInstanceState.
		val bundle = savedInstanceState
			?: arguments
			?: throw IllegalStateException("arguments is null")

		// A restored bundle holds a Parcelable[], so each element is cast instead of the array.
		(bundle.getParcelableArray("extras.emails") as Array<Parcelable>).mapTo(emails) { it as Email }

		@SuppressLint("InflateParams")
		val view = LayoutInflater.from(requireContext()).inflate(
			R.layout.dialog_email_add,
			null,
			false
		)

		val addressView = view.findViewById<EditText>(R.id.address)
		// The lambda runs on later text changes, when dialog is the AlertDialog returned below.
		// Null or empty text disables the positive button.
		addressView.addAfterTextChanged {
			(dialog as AlertDialog)
				.positiveButton
				.isEnabled = it.isNullOrEmpty().not()
		}

		val alertDialog = AlertDialog
			.Builder(requireContext(), theme)
			.apply {
				setTitle(R.string.emails_add_address)
				setView(view)

				setPositiveButton(R.string.dialog_button_add, SaveJobClickListener(this@EmailAddDialog, addressView))
				setNegativeButton(R.string.dialog_button_cancel, CancelClickListener(this@EmailAddDialog))
			}
			.create()
			.apply {
				// The show listener gets the created dialog and the address field.
				setOnShowListener(EmailAddShowListener(this, addressView))
			}

		return alertDialog
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		// The key matches the arguments key, so the cast in onCreateDialog handles either source.
		outState.putParcelableArray("extras.emails", emails.toTypedArray())
	}

	interface OnEmailAddListener {

		fun onEmailAdd(address: String)

	}

}
