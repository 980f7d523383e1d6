/*
 * Builds a confirmation dialog for removing an email address, with a message chosen by an integer
 * type. show() stores the type and the address. onCreateDialog requires the address, uses the
 * plain message for type 0 and puts the address into the connected message for type 1. Any other
 * type throws. Delete is wired to RemoveEmailClickListener with the address.
 */
package com.zallano.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import cancellisteners.CancelClickListener
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.util.ArgumentUtils
import emaillisteners.RemoveEmailClickListener

class EmailRemoveDialog : AppCompatDialogFragment() {

	companion object {

		fun show(manager: FragmentManager, type: Int, address: String) {
			val fragment = EmailRemoveDialog()
			ArgumentUtils.withArguments(fragment, "extras.type" to type, "extras.email" to address)

			fragment.show(manager, null)
		}

	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val address = arguments?.getString("extras.email") ?: throw IllegalArgumentException("unknown address")
		val message = when (arguments?.getInt("extras.type")) {
			0 -> getString(R.string.email_remove_normal)
			// Phrase fills the email_address placeholder in the resource text with the address.
			1 -> Phrase
				.from(requireContext().resources.getText(R.string.email_remove_connected))
				.put("email_address", address)
				.format()
			else -> throw IllegalArgumentException("unknown type")
		}

		return AlertDialog
			.Builder(requireContext(), theme)
			.apply {
				setTitle(R.string.email_remove_title)
				setMessage(message)

				setPositiveButton(R.string.dialog_button_delete, RemoveEmailClickListener(this@EmailRemoveDialog, address))
				setNegativeButton(R.string.dialog_button_cancel, CancelClickListener(this@EmailRemoveDialog))
			}
			.create()
	}

	interface OnEmailRemoveListener {

		fun onEmailRemove(address: String)

	}

}
