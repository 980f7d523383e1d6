/*
 * Shows the MediaItem entries in items and picks a holder kind per item. Image items map to view
 * type 1 and video items to 2. The type, create and bind overrides all switch on these two
 * numbers, so they must stay in step. Binding reads the selected state from selector and builds an
 * image request through glide from the item's uri and placeholder. selector and
 * onItemClickListener are lateinit and must be assigned before the first holder is created or
 * bound, or access throws.
 */
package app.media

import android.text.format.DateUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.media2.MediaImageViewHolder
import app.media2.MediaVideoViewHolder
import app.selection.SelectionTracker
import app.util.AppUtils
import com.bumptech.glide.i_2

class MediaAdapter(val glide: i_2) :
  RecyclerView.e_2<RecyclerView.b0_2>() {

  /**
   * Indexed by position in the count, id, type and bind overrides.
   */
  val items = ArrayList<MediaItem>()
  lateinit var selector: SelectionTracker
  lateinit var onItemClickListener: ItemClickListener

  init {
    r(true)
  }

  override fun g(): Int = items.size

  /**
   * The item's own id is returned as the long id for its position.
   */
  override fun j(position: Int): Long = items[position].id

  /**
   * The when has no else branch, so MediaItem has only these two direct subtypes, and a new
   * subtype would fail to compile here.
   */
  override fun k(position: Int): Int {
    return when (items[position]) {
      is MediaItem.ImageItem -> 1
      is MediaItem.VideoItem -> 2
    }
  }

  override fun o(holder: RecyclerView.b0_2, position: Int) {
    holder as BaseViewHolder
    // Branches on holder.A using the same numbers k returns. Each branch casts both holder and
    // item, which throws ClassCastException if they disagree.
    when (holder.A) {
      1 -> {
        val imageHolder = holder as MediaImageViewHolder
        val item = items[position] as MediaItem.ImageItem
        val isSelected = selector.isSelected(imageHolder.mediaId)
        imageHolder.a.isSelected = isSelected

        val imageWidth = AppUtils.scaleDimension(
          targetHeight = imageHolder.mediaHeight,
          imageWidth = item.width,
          imageHeight = item.height
        )
        // The params object is assigned back after its width is set, so the view picks up the
        // change.
        imageHolder.imageView.layoutParams = imageHolder.imageView.layoutParams.also {
          it.width = imageWidth
        }

        val request = imageHolder.glide
          .q(item.uri)
          .h(com.bumptech.glide.load.engine.DiskCacheStrategy.b)
          .Y(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
          .v(imageHolder.placeholder)
        // A concrete width sizes the request to that width by mediaHeight. A WRAP_CONTENT result
        // loads into a DrawableImageTarget built with the holder height instead.
        if (imageWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
          request.u(imageWidth, imageHolder.mediaHeight).P(imageHolder.imageView)
        } else {
          request.O(
            MediaImageViewHolder.DrawableImageTarget(imageHolder.imageView, imageHolder.mediaHeight),
            null,
            request,
            com.bumptech.glide.util.Executors.mainThreadExecutor
          )
        }
      }
      2 -> {
        val videoHolder = holder as MediaVideoViewHolder
        val item = items[position] as MediaItem.VideoItem
        val isSelected = selector.isSelected(videoHolder.mediaId)
        videoHolder.a.isSelected = isSelected

        // formatElapsedTime renders seconds as MM:SS, or H:MM:SS from one hour up, so 75 seconds
        // shows as 01:15.
        videoHolder.durationText.text = DateUtils.formatElapsedTime(item.durationSec)
        videoHolder.glide
          .q(item.uri)
          .h(com.bumptech.glide.load.engine.DiskCacheStrategy.b)
          .Y(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
          .c()
          .v(videoHolder.placeholder)
          .P(videoHolder.imageView)
      }
    }
  }

  /**
   * Both holder kinds share the adapter's glide and click listener, and any other view type
   * throws.
   */
  override fun p(parent: ViewGroup, viewType: Int): RecyclerView.b0_2 {
    return when (viewType) {
      1 -> MediaImageViewHolder(
        parent = parent,
        glide = glide,
        itemClickListener = onItemClickListener
      )
      2 -> MediaVideoViewHolder(
        parent = parent,
        glide = glide,
        itemClickListener = onItemClickListener
      )
      else -> {
        throw IllegalArgumentException("unknown view type: $viewType")
      }
    }
  }

}
