/*
 * A horizontal, non-reversed RecyclerView for the composer's attachments. On construction it sets
 * equal start and end padding from a dimension, lets items scroll under that padding, and adds an
 * item decoration built from the micro spacing.
 */
package com.zallano.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.attachments.LastPositionMapper
import com.zallano.R
import com.zallano.ui.util.decoration.EmptySpaceItemDecoration

class AttachmentsView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {

    init {
        val horizontalPaddingPx = resources.getDimensionPixelSize(R.dimen.composer_attachments_horizontal_padding)
        clipToPadding = false
        setPaddingRelative(horizontalPaddingPx, paddingTop, horizontalPaddingPx, paddingBottom)
        addItemDecoration(EmptySpaceItemDecoration(false, false, LastPositionMapper(this, resources.getDimensionPixelSize(R.dimen.standard_micro_spacing))))
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
}
