/*
 * Turns touches on a TextView into actions on the span under the finger, checking ClickableSpan
 * first, then ReferenceSpan, then UrlImageSpan. A DOWN on a span posts a delayed runnable that
 * performs a long click on rootView. An UP before the long-press timeout cancels that runnable and
 * fires the span's action. Horizontal movement past the touch slop, or any other action, also
 * cancels it. startX, handler and longPressRunnable carry state between the events of one gesture.
 */
package com.zallano.ui.listeners

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import com.zallano.markup.span.UrlImageSpan
import com.zallano.ui.adapters.listeners.OnReferenceClickListener
import com.zallano.ui.widgets.OnInlineImageClickListener
import com.zallano.ui.widgets.text.style.ReferenceSpan
import com.zallano.util.createMainHandler as createDefaultHandler
import kotlin.math.abs

class TextTouchListener(
        private val rootView: View,
        private val referenceClickListener: OnReferenceClickListener? = null,
        private val inlineImageClickListener: OnInlineImageClickListener? = null) : View.OnTouchListener {

    private var startX = 0f
    private val handler = createDefaultHandler()
    /**
     * The device's touch slop in pixels, used as the horizontal distance that cancels a pending
     * long press.
     */
    private val touchSlop = ViewConfiguration.get(rootView.context).scaledTouchSlop

    private val longPressRunnable = Runnable { rootView.performLongClick() }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Throws ClassCastException if the listener is attached to a view that is not a TextView.
        v as TextView
        val text = v.text
        // Wraps the text as a Spannable so getSpans can query the spans at the touched offset.
        val  buffer = Spannable.Factory.getInstance().newSpannable(text)
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN -> {
                // An UP cancels the pending long press and resets startX before the hit test.
                if (event.action == MotionEvent.ACTION_DOWN) startX = event.rawX else cancelLongPress()

                var x = event.x
                var y = event.y

                // Converts the touch point to text-layout coordinates: subtract padding, add
                // scroll, then map to a line and character offset. For example, y = 60 with top
                // padding 10 and scrollY 20 looks up the line at vertical 70.
                x -= v.totalPaddingLeft
                y -= v.totalPaddingTop

                x += v.scrollX
                y += v.scrollY
                val layout = v.layout
                val line = layout.getLineForVertical(y.toInt())
                val off = layout.getOffsetForHorizontal(line, x)

                // Only the first span of each type at the offset is used.
                val row = buffer.getSpans(off, off, ClickableSpan::class.java).firstOrNull()
                val reference = buffer.getSpans(off, off, ReferenceSpan::class.java).firstOrNull()
                val image = buffer.getSpans(off, off, UrlImageSpan::class.java).firstOrNull()
                // Each branch returns true to consume the event, and the elvis chain moves on only
                // when the earlier span is null; if none is found, control falls through to return
                // false.
                row?.apply {
                    when {
                        (event.action == MotionEvent.ACTION_DOWN) -> handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                        (event.action == MotionEvent.ACTION_UP) && !isLongPress(this@TextTouchListener, event) -> {
                            cancelLongPress()
                            onClick(v)
                        }
                        else -> cancelLongPress()
                    }
                    return true
                } ?: reference?.apply {
                    when {
                        (event.action == MotionEvent.ACTION_DOWN) -> handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                        (event.action == MotionEvent.ACTION_UP) && !isLongPress(this@TextTouchListener, event) -> {
                            cancelLongPress()
                            // Both listeners are optional; when one is null the touch is still
                            // consumed but nothing is called.
                            referenceClickListener?.onReferenceClick(reference.reference)
                        }
                        else -> cancelLongPress()
                    }
                    return true
                } ?: image?.apply {
                    when {
                        (event.action == MotionEvent.ACTION_DOWN) -> handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                        (event.action == MotionEvent.ACTION_UP) && !isLongPress(this@TextTouchListener, event) -> {
                            cancelLongPress()
                            inlineImageClickListener?.onImageClick(image.url, image.title)
                        }
                        else -> cancelLongPress()
                    }
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Only horizontal movement is measured, using rawX (screen coordinates), so
                // scrolling the view does not change the distance.
                if (abs(startX - event.rawX) >= touchSlop) {
                    cancelLongPress()
                }
            }
            else -> cancelLongPress()
        }
        // Returning false lets the TextView handle touches that hit no span.
        return false
    }

    private fun cancelLongPress() {
        // startX is cleared here and set again by the next DOWN.
        startX = 0f
        handler.removeCallbacks(longPressRunnable)
    }

    private companion object {

        private fun isLongPress(listener: TextTouchListener, event: MotionEvent) =
                event.eventTime - event.downTime >= ViewConfiguration.getLongPressTimeout()
    }
}
