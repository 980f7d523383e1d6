/*
 * Abstract FrameLayout that sends each added child either to itself or into contentContainerView,
 * depending on whether the child's id is in selfViewIdList.
 */
package com.zallano.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class ContentWrapperFrameLayout : FrameLayout, ContentWrapperLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // Only children kept by the frame keep the requested index; the rest are appended to the
        // content container.
        addView2(child, params) {
            super.addView(child, index, params)
        }
    }
}
