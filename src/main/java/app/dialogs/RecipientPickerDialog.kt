/*
 * Shows recipients in a RecyclerView inside an AlertDialog that has a cancel button. newInstance
 * stores the recipient array and a user map as arguments. onCreateDialog reads them back, casts
 * them to Recipient and Map<Long, User2>, and passes them to RecipientListAdapter along with a
 * Glide request manager tied to this dialog.
 */
package app.dialogs

import androidx.appcompat.app.AppCompatDialogFragment
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Recipient
import app.ui.adapters.RecipientListAdapter
import com.zallano.util.withArguments
import com.bumptech.glide.Glide
import com.zallano.R

class RecipientPickerDialog : AppCompatDialogFragment() {

    companion object {
		private const val ARG_RECIPIENT_ARRAY = "extras.recipient_array"
		private const val ARG_WORKSPACE_USERS = "extras.workspace_users"

		@JvmStatic
		fun newInstance(recipients: Array<Recipient>, users: Map<*, *>): RecipientPickerDialog {
			return RecipientPickerDialog().apply {
				withArguments(
					ARG_RECIPIENT_ARRAY to recipients,
					ARG_WORKSPACE_USERS to users
				)
			}
		}
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing recipient array throws IllegalArgumentException. Any element that is not a
        // Recipient throws ClassCastException when it is mapped.
        val parcelables = arguments?.getParcelableArray(ARG_RECIPIENT_ARRAY) ?:
				throw IllegalArgumentException("invalid argument for $ARG_RECIPIENT_ARRAY")
		@Suppress("UNCHECKED_CAST")
		val recipients = parcelables.map { it as Recipient }.toTypedArray()

		// The safe cast yields null when the value is absent or is not a HashMap, and the adapter
		// then receives a null map.
		val withPrivateMessage = requireNotNull(arguments).getSerializable(ARG_WORKSPACE_USERS) as? HashMap<*, *>

		return requireContext().let { context ->

			val builder = AlertDialog.Builder(context, theme)
			// builder.context carries the dialog theme. Only the top padding is replaced, by the
			// standard dialog margin.
			builder.setView(RecyclerView(builder.context, null).apply {
				val stdMargin = resources.getDimensionPixelSize(R.dimen.dialog_standard_margin)
				setPadding(paddingLeft, stdMargin, paddingRight, paddingBottom)
				layoutManager = LinearLayoutManager(this.context)
				adapter = RecipientListAdapter(
					Glide.with(this@RecipientPickerDialog),
					recipients,
					@Suppress("UNCHECKED_CAST") (withPrivateMessage as Map<Long, app.model.User2>?)
				)
			})
			// The cancel button gets its own ListItemClickListener with this dialog and a numeric
			// code.
			builder.setNegativeButton(
				R.string.dialog_button_cancel, ListItemClickListener(this, 1)
			)
			builder.create()
		}
	}
}
