/*
 * Shows the composer's pending attachments as thumbnail rows whose look follows each attachment's
 * upload state. Callers fill items with AdapterItem pairs and then notify the adapter.
 * onCreateViewHolder builds ComposerAttachmentHolder rows sized by the height read once in init.
 * onBindViewHolder sets the title, progress and error views, description and thumbnail from the
 * item's ModelState. Both click listeners are lateinit, so they must be assigned before the first
 * row is created.
 */
package com.zallano.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.model.Attachment
import com.zallano.model.ModelState
import com.zallano.ui.adapters.holders.ComposerAttachmentHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.util.AttachmentUtils
import kotlin.math.roundToInt

class ComposerAttachmentAdapter(
    context: Context,
    val glide: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read by position in getItemCount and onBindViewHolder; rows only update after a
     * notify call following a change.
     */
    internal val items = ArrayList<AdapterItem>()

    private val attachmentHeight: Int
    lateinit var onItemClickListener: OnItemClickListener
    lateinit var onRemoveButtonClickListener: OnItemClickListener

    init {
        // Resolved to pixels once here, so every holder is built with the same row height.
        attachmentHeight = context.resources.getDimensionPixelSize(R.dimen.composer_attachment_height)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ComposerAttachmentHolder(parent, glide, onItemClickListener,
            onRemoveButtonClickListener, attachmentHeight)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var holder = holder as ComposerAttachmentHolder
        // Destructures through the data class's component functions: first the attachment, then
        // its state.
        val (attachment, modelState) = items[position]
        holder.title.text = attachment.title

        when (modelState) {
            // SENDING is shown as uploading: progress visible, thumbnail tinted with the overlay
            // colour.
            ModelState.SENDING -> {
                holder.progressBar.visibility = View.VISIBLE
                holder.errorView.visibility = View.GONE
                holder.thumbnail.setColorFilter(holder.overlayColor)
                holder.description.setText(R.string.composer_attachment_state_uploading_text)
            }

            // FAIL and WAITING share one look: error view shown, progress hidden, thumbnail still
            // tinted, failed text.
            ModelState.FAIL, ModelState.WAITING -> {
                holder.progressBar.visibility = View.GONE
                holder.errorView.visibility = View.VISIBLE
                holder.thumbnail.setColorFilter(holder.overlayColor)
                holder.description.setText(R.string.composer_attachment_state_failed_text)
            }

            else -> {
                holder.progressBar.visibility = View.GONE
                holder.errorView.visibility = View.GONE
                // Holders are recycled, so the tint from an earlier uploading or failed row must
                // be cleared here.
                holder.thumbnail.colorFilter = null

                val fileSize = attachment.fileSize
                val text: CharSequence?

                if (fileSize != null) {
                    val context = holder.itemView.context
                    text = Phrase.from(context.resources, R.string.composer_attachment_size_in_kb)
                        .put("counter", (fileSize / 1024.0).roundToInt())
                        .format()
                } else {
                    // With no known size the description is cleared, not left with a recycled
                    // row's text.
                    text = null
                }

                holder.description.text = text
            }
        }

        val imageUrl: String?
        imageUrl = when (modelState) {
            ModelState.SYNCED -> {
                val size = holder.imageSize
                // Only SYNCED attachments ask for a resized URL, square at the holder's imageSize
                // and told whether the file is a GIF; every other state loads attachment.url as it
                // is.
                AttachmentUtils.getResizedUrl(attachment, AttachmentUtils.isGif(attachment), size, size)
            }
            else -> attachment.url
        }

        // Caches the decoded resource on disk, shows the placeholder until loading ends,
        // cross-fades in and center-crops into the thumbnail.
        holder.glide
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.ic_attachment_placeholder)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(holder.thumbnail)
    }

    data class AdapterItem(val attachment: Attachment, val state: ModelState)
}
