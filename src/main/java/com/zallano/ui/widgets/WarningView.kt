/*
 * Single-line alert text with a tinted warning icon in front. It is shown only for failed or
 * waiting send states. Assigning modelState sets visibility and message together. setModelState
 * converts a ModelState to SendStatus by constant name. Icon, colour and text size are fixed once
 * in init.
 */
package com.zallano.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zallano.R
import app.model.SendStatus
import com.zallano.model.ModelState
import com.zallano.util.ThemeUtils
import com.zallano.util.DrawableUtils

class WarningView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {

    var modelState: SendStatus? = null
        set(value) {
            field = value
            // FAIL and WAITING both show the same non-retryable error message. Any other state,
            // including null, hides the view and clears its text.
            if (value == SendStatus.FAIL || value == SendStatus.WAITING) {
                visibility = View.VISIBLE
                text = context.getString(R.string.error_non_retryable)
            } else {
                visibility = View.GONE
                text = null
            }
        }

    /** The state of a com model row (the same four states as [SendStatus], in the same order). */
    fun setModelState(state: ModelState?) {
        // Conversion is by name, so each ModelState constant must have a SendStatus constant with
        // the same name; otherwise valueOf throws IllegalArgumentException. Null maps to null and
        // hides the view.
        modelState = state?.let { SendStatus.valueOf(it.name) }
    }

    init {
        val warningIcon = DrawableUtils.tintDrawableWithDefaults(context, R.drawable.ic_warning)
        setCompoundDrawablesRelativeWithIntrinsicBounds(warningIcon, null, null, null)
        setLines(1)
        setTextColor(ThemeUtils.resolve(context.theme, R.attr.colorAlert))
        // getDimension already returns pixels, so the size is given in px to avoid scaling it
        // again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.list_item_small_text_size))
    }
}
