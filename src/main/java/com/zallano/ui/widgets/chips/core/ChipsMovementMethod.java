/*
 * Turns touches on a chip text view into chip taps and free-space taps, and leaves scrolling to
 * ScrollingMovementMethod. DOWN records the span under the finger and the scroll position. MOVE
 * marks the gesture as moved once the scroll changes. UP fires a click only if nothing scrolled
 * and the same span, or no span, is under the finger.
 */
package com.zallano.ui.widgets.chips.core;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class ChipsMovementMethod extends ScrollingMovementMethod
{
    public interface OnFreeSpaceClickListener
    {
        /**
         * Callback when click occurred in free area, not chips occupied.
         */
        void onFreeSpaceClick();
    }

    public ChipSpan pressedSpan;
    public int downScrollY;
    public boolean moved = false;

    public OnFreeSpaceClickListener freeSpaceClickListener;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: remove padding, then add the scroll
            // offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ChipSpan[] links;

            // getOffsetForHorizontal clamps to the line end, so a touch past the text would
            // otherwise hit the line's last chip. It counts as free space instead.
            if (x > layout.getLineWidth(line))
            {
                links = new ChipSpan[0];
            }
            else
            {
                links = buffer.getSpans(off, off, ChipSpan.class);
            }

            if (action == MotionEvent.ACTION_UP)
            {
                // A changed scroll or any scrolling MOVE means this was a drag, not a tap.
                if (downScrollY == widget.getScrollY() && !moved)
                {
                    if (links.length == 0)
                    {
                        if (freeSpaceClickListener != null)
                        {
                            freeSpaceClickListener.onFreeSpaceClick();
                            // Consumed only when a listener exists; otherwise the event still
                            // reaches super.
                            return true;
                        }
                    }
                    else if (pressedSpan == links[0])
                    {
                        ChipSpan span = links[0];
                        if (span.clickListener != null)
                            span.clickListener.onClick(span.chip);
                        // Consumed even without a listener, so the tap does not fall through to
                        // scrolling.
                        return true;
                    }
                }
            }
            else
            {
                // Each DOWN starts a new gesture and clears state left over from the previous one.
                moved = false;
                downScrollY = widget.getScrollY();

                pressedSpan = links.length != 0 ? links[0] : null;
            }
        }

        if (action == MotionEvent.ACTION_MOVE)
        {
            if (downScrollY != widget.getScrollY())
                moved = true;
        }

        // Every event also reaches the scrolling base class unless consumed above.
        return super.onTouchEvent(widget, buffer, event);
    }
}
