package com.zallano.ui.adapters.holders

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.drawable.TintAwareDrawable
import com.zallano.R
import com.zallano.util.ThemeUtils

/**
 * Expander row with a label and a progress bar.
 */
class CommentExpanderHolder(
    parent: ViewGroup,
    onItemClickListener: OnItemClickListener?,
) : BaseViewHolder(R.layout.list_item_expander, parent, onItemClickListener) {

    val textView: TextView = itemView.findViewById(R.id.tv_text)
    val progressBar: ProgressBar = itemView.findViewById(R.id.pb_progress)

    /** [progressBar] under the name the comments adapter reads it by. */
    val progressView: ProgressBar get() = progressBar

    /**
     * Applies or removes tint to the given container layer.
     *
     * @param isActive if it is true then tint will get `?attr/colorHighlight` color,
     *                 otherwise it will get `null` color.
     */
    fun applyTint(context: Context, drawable: LayerDrawable, layerId: Int, isActive: Boolean) {
        // If the layer id is not in the drawable, return without changing anything.
        val container = drawable.findDrawableByLayerId(layerId)?.let { container ->
            if (container is TintAwareDrawable) {
                container
            } else {
                // Drawables that are not TintAwareDrawable get SRC_OVER tint mode and are written
                // back under the same layer id.
                container.apply {
                    setTintMode(PorterDuff.Mode.SRC_OVER)
                }.also { drawable.setDrawableByLayerId(layerId, it) }
            }
        } ?: return

        val highlightColor = ThemeUtils.resolveColor(context, "context.theme", R.attr.colorHighlight)
        if (isActive) {
            // With SRC_OVER, the highlight color is drawn over the layer's content.
            container.setTint(highlightColor)
        } else {
            // A null tint list removes any earlier highlight, so recycled rows don't keep it.
            container.setTintList(null)
        }
    }

}
