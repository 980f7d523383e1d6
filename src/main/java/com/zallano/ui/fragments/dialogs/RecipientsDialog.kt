/*
 * Shows a list of message recipients in an alert dialog that has only a cancel button. newInstance
 * packs the recipients and an optional user map into the fragment arguments, and onCreateDialog
 * reads them back under the same keys to build a RecipientsDialogAdapter inside a RecyclerView.
 */
package com.zallano.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.model.Recipient
import com.zallano.model.User
import com.zallano.ui.adapters.RecipientsDialogAdapter
import com.zallano.util.ArgumentUtils

class RecipientsDialog : AppCompatDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(recipients: Array<out Recipient?>, users: Map<Long, User>?): RecipientsDialog {
            val fragment = RecipientsDialog()
            val arguments = arrayOf(
                "extras.recipient_array" to recipients,
                "extras.workspace_users" to users
            )
            ArgumentUtils.withArguments(fragment, *arguments)
            return fragment
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing recipient array throws here, and requireNoNulls below throws if any element is
        // null, so every recipient passed to newInstance must be non-null.
        val recipients = (arguments?.getParcelableArray("extras.recipient_array")
            ?: throw IllegalArgumentException("invalid argument for extras.recipient_array")).map { it as Recipient? }.toTypedArray()

        @Suppress("UNCHECKED_CAST")
        val users = requireNotNull(arguments).getSerializable("extras.workspace_users") as? HashMap<Long, User>

        // Passing the fragment's theme gives the builder a themed context, which the list below
        // reuses.
        val builder = AlertDialog.Builder(requireContext(), theme)

        val adapter = RecipientsDialogAdapter(
            Glide.with(this),
            recipients.requireNoNulls(),
            users ?: emptyMap()
        )

        // Uses the dialog's themed context so the list picks up the dialog styling
        val recycler = RecyclerView(builder.context).apply {
            val padding = context.resources.getDimensionPixelSize(R.dimen.dialog_standard_margin)
            // Only the top padding changes to the margin; left, right and bottom keep the view's
            // current values.
            val topPadding = padding
            updatePadding(
                left = paddingLeft,
                top = topPadding,
                right = paddingRight,
                bottom = paddingBottom,
            )
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        // Cancel only dismisses the dialog; there is no positive action.
        return builder
            .setView(recycler)
            .setNegativeButton(R.string.dialog_button_cancel) { _, _ -> dismiss() }
            .create()
    }

}
