/*
 * Builds text that opens an activity when tapped. createLinkText appends the whole string and
 * covers it with one ActivityLinkSpan. On click, the span starts its stored intent from the
 * context of the clicked view. When drawn, it paints the text in the paint's link color and in
 * bold.
 */
package com.zallano.ui.widgets.text.style

import android.content.Intent
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.text.buildSpannedString

class ActivityLinkSpan(
    private val intent: Intent
) : ClickableSpan() {
    override fun onClick(widget: View) {
        widget.context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.typeface = Typeface.DEFAULT_BOLD
    }

    companion object {
        fun createLinkText(text: String, intent: Intent): SpannedString =
            buildSpannedString {
                append(text)

                val link = ActivityLinkSpan(intent)
                // The span runs from 0 to the full length, and its exclusive ends keep text
                // inserted at either edge out of the link.
                setSpan(link, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
    }
}
