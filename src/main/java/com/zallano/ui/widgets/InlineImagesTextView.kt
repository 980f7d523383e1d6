/*
 * Text view that redraws itself when drawables inside its inline image spans change. setText makes
 * the view the callback of every UrlImageSpan drawable in spannable text. When such a drawable
 * invalidates itself, invalidateDrawable receives it and, for a UrlDrawable, redraws the whole
 * view.
 */
package com.zallano.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.zallano.ui.widgets.drawables.UrlDrawable
import com.zallano.markup.span.UrlImageSpan

open class InlineImagesTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {

    override fun invalidateDrawable(drawable: Drawable) {
        super.invalidateDrawable(drawable)
        // These drawables are not the view's own background or compound drawables, so the whole
        // view is invalidated to redraw the text.
        if (drawable is UrlDrawable) invalidate()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Plain text has no spans to hook up.
        if (text !is Spannable) return
        // Spans are looked up in the passed text over the view's current text length, after
        // super.setText has run.
        val spans = text.getSpans(0, length(), UrlImageSpan::class.java) ?: return
        for (span in spans) {
            span.drawable.callback = this
        }
    }
}
