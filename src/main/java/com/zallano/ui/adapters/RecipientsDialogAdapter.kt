/*
 * Lists a fixed array of recipients in a dialog without selection: every row is bound as enabled
 * and not selected, and the users map is handed to each holder for lookups. The item count never
 * changes after construction.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.model.Recipient
import com.zallano.model.User
import com.zallano.ui.adapters.holders.RecipientHolder

class RecipientsDialogAdapter(
    private val glide: RequestManager,
    private val recipients: Array<Recipient>,
    private val users: Map<Long, User>
) : RecyclerView.Adapter<RecipientHolder>() {

    override fun getItemCount(): Int = recipients.size

    /**
     * Builds the holder directly rather than through create, passing null for two arguments and
     * two dimension resources read from the parent's resources.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecipientHolder(
        parent,
        glide, null, null,
        parent.resources.getDimensionPixelSize(R.dimen.standard_small_spacing),
        parent.resources.getDimensionPixelSize(R.dimen.dialog_standard_margin)
    )

    override fun onBindViewHolder(holder: RecipientHolder, position: Int) {
        holder.update(
            recipients[position],
            recipients[position].email ?: recipients[position].profession,
            true,
            false,
            users
        )
    }
}
