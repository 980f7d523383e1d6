package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.bumptech.glide.RequestManager
import com.zallano.R

/**
 * View holder for an attachment in the composer. Item clicks go through the base class, and the
 * remove button has its own listener set up in init.
 */
class ComposerAttachmentHolder
/**
 * Constructs a new instance.
 *
 * @param parent            The parent view.
 * @param clickListener     The item click listener.
 * @param removeClickListener The remove item click listener.
 * @param thumbnailSize     The thumbnail size in pixels.
 * @param glide             The Glide instance.
 */
(
        parent: ViewGroup,
        val glide: RequestManager,
        clickListener: OnItemClickListener?,
        removeClickListener: OnItemClickListener?,

        /**
         * Returns the thumbnail size in pixels.
         *
         * @return The thumbnail size.
         */
        val thumbnailSize: Int, ) : BaseViewHolder(R.layout.list_item_composer_attachment,
        parent,
        clickListener) {

    /**
     * Returns the thumbnail view.
     *
     * @return The thumbnail view.
     */
    val thumbnail: ImageView
    val progress: ProgressBar
    val error: ImageView
    val title: TextView
    val description: TextView
    @ColorInt val overlayColor: Int

    /** The views and size under the names the composer's attachment adapter reads them by. */
    val progressBar: ProgressBar get() = progress
    val errorView: ImageView get() = error
    val imageSize: Int get() = thumbnailSize

    init {
        thumbnail = itemView.findViewById(R.id.thumbnail)
        progress = itemView.findViewById(R.id.progress)
        error = itemView.findViewById(R.id.error)
        title = itemView.findViewById(R.id.title)
        description = itemView.findViewById(R.id.description)

        // The overlay color is resolved once, at construction, from the item view's context.
        overlayColor = ContextCompat.getColor(itemView.context, R.color.attachment_overlay)

        // Remove item.
        itemView.findViewById<ImageView>(R.id.remove).setOnClickListener {
            // The remove click is forwarded only when the position is not -1. It does nothing when
            // removeClickListener is null.
            val position = adapterPosition
            if (position != -1) {
                removeClickListener?.onItemClick(position, itemViewType, itemId)
            }
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
