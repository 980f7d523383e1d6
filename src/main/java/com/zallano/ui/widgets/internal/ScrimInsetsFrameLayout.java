/*
 * Paints a drawable over the strips of this frame that the system window insets cover, on top of
 * the children it draws first. onApplyWindowInsets stores the insets in systemInsets, turns
 * drawing on only when a drawable exists, and schedules a redraw; draw then reads those insets.
 * Until insets arrive, draw paints no scrim. The drawable's callback is set on attach and cleared
 * on detach, so it can request redraws only while the view is in a window.
 */
package com.zallano.ui.widgets.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.zallano.R;

public class ScrimInsetsFrameLayout extends FrameLayout {
  public Drawable scrimDrawable;

  public Rect systemInsets;
  public Rect scrimBounds = new Rect();

  public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, 0, 0);
    // Reads the drawable at index 1 of the styleable array; this is null when the attribute is
    // unset, and every later use checks for that.
    scrimDrawable = a.getDrawable(1);
    a.recycle();

    // Drawing stays off until onApplyWindowInsets turns it on, because there is nothing to paint
    // before insets are known.
    setWillNotDraw(true);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    int width = getWidth();
    int height = getHeight();

    // With no insets yet or no drawable, only the children are drawn.
    if (systemInsets != null && scrimDrawable != null) {
      int scrollXOffset = getScrollX();
      int scrollYOffset = getScrollY();

      int sc = canvas.save();

      // Shifting by the scroll offset keeps the strips fixed to the visible edges while the
      // content scrolls.
      canvas.translate(scrollXOffset, scrollYOffset);

      // Top
      scrimBounds.set(0, 0, width, systemInsets.top);
      scrimDrawable.setBounds(scrimBounds);
      scrimDrawable.draw(canvas);

      // Bottom
      scrimBounds.set(0, height - systemInsets.bottom, width, height);
      scrimDrawable.setBounds(scrimBounds);
      scrimDrawable.draw(canvas);

      // Left
      scrimBounds.set(0, systemInsets.top, systemInsets.left, height - systemInsets.bottom);
      scrimDrawable.setBounds(scrimBounds);
      scrimDrawable.draw(canvas);

      // Right
      scrimBounds.set(width - systemInsets.right, systemInsets.top, width,
          height - systemInsets.bottom);
      scrimDrawable.setBounds(scrimBounds);
      scrimDrawable.draw(canvas);

      canvas.restoreToCount(sc);
    }
  }

  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    systemInsets = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    // A null drawable keeps drawing off, since draw would skip the scrim anyway.
    setWillNotDraw(scrimDrawable == null);
    ViewCompat.postInvalidateOnAnimation(this);
    // The insets are passed on as received, without consuming them.
    return insets;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (scrimDrawable != null) {
      scrimDrawable.setCallback(this);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (scrimDrawable != null) {
      scrimDrawable.setCallback(null);
    }
  }
}
