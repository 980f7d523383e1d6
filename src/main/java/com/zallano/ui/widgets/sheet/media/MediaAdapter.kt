/*
 * Shows the media sheet's images and videos in a RecyclerView and loads their thumbnails with
 * Glide. A loaded state from the loader replaces the whole list, and each row's type picks an
 * image holder or a video holder. The click listener and the selector are late-initialized, so
 * both must be set before the first holder is created or bound. Selection is looked up by the
 * holder's item id, which is the media id because ids are stable.
 */
package com.zallano.ui.widgets.sheet.media

import android.text.format.DateUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.widgets.sheet.media.holders.MediaImageHolder
import com.zallano.ui.widgets.sheet.media.holders.MediaVideoHolder
import com.zallano.ui.widgets.sheet.media.holders.scaledWidth
import io.melnolor.recyclerviewext.choice_modes.Selector

class MediaAdapter(private val glide: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<Media> = mutableListOf()

    init {
        // Stable ids must be enabled before the adapter is attached to a RecyclerView, which is
        // why this runs at construction.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size
    override fun getItemId(position: Int) = items[position].id
    /**
     * The sealed type makes this when exhaustive. The numbers 1 and 2 must match the branches in
     * onCreateViewHolder and onBindViewHolder, or creation throws for an unknown type.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Media.Image -> 1
        is Media.Video -> 2
    }


    lateinit var onItemClickListener: OnItemClickListener
    lateinit var selector: Selector

    /** [onItemClickListener] under the name the media sheet sets it by. */
    var itemClickListener: OnItemClickListener
        get() = onItemClickListener
        set(value) { onItemClickListener = value }

    /** Shows the media of a loaded state; a state still loading leaves the list as it is. */
    fun submitList(state: MediaLoaderViewModel.State) {
        if (state is MediaLoaderViewModel.State.Values) {
            items.clear()
            items.addAll(state.media)
            // No diff is computed between the old and new lists, so every visible row is rebound.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        1 -> MediaImageHolder(parent, glide, onItemClickListener)
        2 -> MediaVideoHolder(parent, glide, onItemClickListener)
        else -> throw IllegalArgumentException("unknown view type: $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseViewHolder
        when (holder.itemViewType) {
            1 -> {
                holder as MediaImageHolder
                val media = items[position] as Media.Image
                val selected = selector.isSelected(holder.itemId)
                holder.itemView.isSelected = selected
                val width = scaledWidth(holder.height, media.width, media.height)
                val layoutParams = holder.imageView.layoutParams
                layoutParams.width = width
                // The layout params are assigned back, not only mutated, so the view requests a
                // new layout with the computed width.
                holder.imageView.layoutParams = layoutParams
                // With disk caching turned off, nothing from these loads is written to Glide's
                // disk cache.
                val request = holder.glide.load(media.uri)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(holder.placeholder)
                if (width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // When the width is known, Glide is asked for exactly the cell's width and
                    // height instead of measuring the view.
                    request.override(width, holder.height).into(holder.imageView)
                } else {
                    // Width is only known once the image is loaded.
                    request.into(MediaImageHolder.HolderTarget(holder.imageView, holder.height))
                }
            }
            2 -> {
                holder as MediaVideoHolder
                val media = items[position] as Media.Video
                val selected = selector.isSelected(holder.itemId)
                holder.itemView.isSelected = selected
                // formatElapsedTime turns seconds into clock form, so 90 shows as 01:30.
                holder.durationView.text = DateUtils.formatElapsedTime(media.durationInSec)
                // Video frames are center-cropped into the view, whereas an image's view gets its
                // width set per item.
                holder.glide.load(media.uri)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .centerCrop()
                        .placeholder(holder.placeholder)
                        .into(holder.imageView)
            }
        }
    }
}
