/*
 * Turns taps in a scrolling chips text view into chip clicks. ACTION_DOWN records the chip span
 * under the finger and the scroll offset. ACTION_UP fires that span's listener only if the same
 * span is still under the finger and the view has not scrolled. A tap on no chip goes to the
 * ChipsTouchListener, and anything not consumed falls through to scrolling.
 */
package com.zallano.ui.widgets.chips.core;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ChipMovementMethod extends ScrollingMovementMethod {
    public boolean hasScrolled = false;
    public int lastScrollY;
    public ChipImageSpan lastSpan;
    public ChipsTouchListener listener;

    @Override
    public boolean onTouchEvent(TextView view, Spannable text, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by dropping the padding and adding
            // the scroll offset: a tap at y=40 with top padding 8 and scrollY 100 maps to layout
            // y=132.
            x -= view.getTotalPaddingLeft();
            y -= view.getTotalPaddingTop();

            x += view.getScrollX();
            y += view.getScrollY();

            Layout layout = view.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // getOffsetForHorizontal clamps to the line, so a tap right of the text would report
            // the last chip; such taps count as blank space and match no span.
            boolean clickOnBlankSpace = x > layout.getLineWidth(line);

            ChipImageSpan[] link = clickOnBlankSpace ? new ChipImageSpan[]{} : text.getSpans(off, off, ChipImageSpan.class);
            if (action == MotionEvent.ACTION_UP) {
                if (lastScrollY == view.getScrollY() && !hasScrolled) {
                    if (link.length != 0) {
                        // Example: down on chip A, drag to chip B, then up. lastSpan is A and
                        // link[0] is B, so no click fires and the event goes to super.
                        if (lastSpan == link[0]) {
                            ChipImageSpan span = link[0];
                            ChipImageSpan.ChipSpanListener spanListener = span.listener;
                            if (spanListener != null) {
                                // The chips view replaces any open popup with one for the tapped chip.
                                spanListener.onChipSpanClick(span);
                            }
                            return true;
                        }
                    } else if (listener != null) {
                        // x and y are passed in layout coordinates, not view coordinates.
                        return listener.onInsideTap(x, y);
                    }
                }
            } else {
                // A new gesture clears the scroll flag and records scrollY and the chip under the
                // finger, if any.
                hasScrolled = false;
                lastScrollY = view.getScrollY();
                lastSpan = link.length != 0 ? link[0] : null;
            }
        } else if (action == MotionEvent.ACTION_MOVE && lastScrollY != view.getScrollY()) {
            // A move that changes the scroll marks the gesture, so its ACTION_UP fires nothing.
            hasScrolled = true;
        }

        return super.onTouchEvent(view, text, event);
    }

    public interface ChipsTouchListener {
        /** A tap on the text outside any chip; true when it was handled. */
        boolean onInsideTap(float x, float y);
    }

}
