/*
 * Draggable bottom sheet: a full-size overlay plus a frame that ViewDragHelper slides vertically
 * between minTop (fully open) and height (fully below the view, which dismisses it).
 * dispatchTouchEvent records the last vertical move and decides whether moves go to the content's
 * own scrolling or to dragging the frame; flings snap open or down based on the direction of that
 * move. Each frame position updates currentTop, the overlay alpha and the layout, and onLayout
 * places the frame at currentTop. setContent must be called before the first size change, because
 * onSizeChanged and dispatchTouchEvent read content.
 */
package com.zallano.ui.widgets.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.zallano.R;

import task.DeleteChannelsTask;

import listener.CategoryClickListener;

import keys.DividerProvider;

import clicks.ProgressObserver;

public class BottomSheetView extends ViewGroup {
  public static final int DEFAULT_FLAG = 0;

  public final ViewDragHelper dragHelper;
  public final GestureDetectorCompat gestureDetector;

  public final View overlay;
  public final ViewGroup frame;
  public BottomSheetContent content;

  public final int statusBarHeight;
  public final int actionBarHeight;
  public final boolean landscape;
  public final int maxWidth;

  /**
   * Highest top the frame may reach; set in onSizeChanged.
   */
  public int minTop;
  public int anchorTop;

  /**
   * True while vertical moves are being passed to the content's scrolling instead of the drag
   * helper.
   */
  public boolean dragging;
  public float lastTouchX;
  public float lastTouchY;
  /**
   * Vertical delta of the last move, or zero when that move was mostly horizontal; its sign picks
   * the direction for flings and for the drag range.
   */
  public float lastDeltaY;

  /**
   * View height, which is also the frame top when the sheet is fully down.
   */
  public int height;
  /**
   * Zero means not yet placed; the first onSizeChanged starts the frame at the view height, off
   * screen.
   */
  public int currentTop;
  public int topInset;
  public int offsetLeft;

  public OnDismissListener dismissListener;

  /**
   * Must run before the first layout, since onSizeChanged reads content's desired height.
   */
  public <T extends View & BottomSheetContent> void setContent(T content) {
    this.content = content;
    frame.addView(content);
  }

  public BottomSheetView(Context context) {
    super(context, null, DEFAULT_FLAG);

    inflate(context, R.layout.view_bottomsheet, this);
    setFitsSystemWindows(true);

    dragHelper = ViewDragHelper.create(this, .5f, new ViewDragCallback());
    gestureDetector = new GestureDetectorCompat(context, new GestureListener());

    int statusId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    // Status bar height from the platform dimension resource, or 0 when that resource is missing.
    statusBarHeight = statusId > 0 ? context.getResources().getDimensionPixelSize(statusId) : 0;

    TypedValue tv = new TypedValue();
    boolean success =
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
    // Zero when the theme does not define an action bar size.
    actionBarHeight = success
        ? TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics())
        : 0;

    int orientation = context.getResources().getConfiguration().orientation;
    landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

    // Width cap is an integer resource times the action bar height, kept at or below
    // Integer.MAX_VALUE >> 2 so it fits in a MeasureSpec size; for example, 5 × 168 gives 840.
    maxWidth = Math.min(context.getResources()
          .getInteger(R.integer.bottomsheet_width_increment) * actionBarHeight, Integer.MAX_VALUE >> 2);

    overlay = findViewById(R.id.bottomsheet_overlay);
    // Starts invisible; onViewPositionChanged fades it in as the frame rises.
    overlay.setAlpha(0);
    overlay.setOnClickListener(new ProgressObserver(this));

    frame = findViewById(R.id.bottomsheet_frame);
    float elevation = context.getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_elevation);
    ViewCompat.setElevation(frame, elevation);

    //noinspection ConstantConditions
    topInset = statusBarHeight;

    // Focus is taken so the key listener receives key events.
    setFocusableInTouchMode(true);
    requestFocus();
    setOnKeyListener(new DividerProvider(this));
  }

  public void settleDown() {
    // Sliding to height moves the frame fully below the view, which onViewPositionChanged treats
    // as a dismiss; the invalidate starts the computeScroll loop that runs the animation.
    if (dragHelper.smoothSlideViewTo(frame, offsetLeft, height)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  public void computeScroll() {
    super.computeScroll();

    // Advances the settle animation one step per frame and keeps invalidating until it ends.
    if (dragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    final int action = ev.getActionMasked();

    boolean fling = gestureDetector.onTouchEvent(ev);
    // A fling the gesture listener acted on is consumed here and reaches neither the drag helper
    // nor the children.
    if (fling) return true;

    if (action == MotionEvent.ACTION_DOWN) {
      // reset
      lastDeltaY = 0;

      lastTouchX = ev.getX();
      lastTouchY = ev.getY();
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      // reset
      lastTouchX = 0;
      lastTouchY = 0;
    } else {
      float deltaX = ev.getX() - lastTouchX;
      float deltaY = ev.getY() - lastTouchY;

      // a move that is more horizontal than vertical is not taken as a vertical drag
      if (Math.abs(deltaX) > Math.abs(deltaY)) {
        lastDeltaY = 0;
      } else {
        lastDeltaY = deltaY;
      }

      lastTouchX = ev.getX();
      lastTouchY = ev.getY();
    }

    float deltaY = this.lastDeltaY;
    if (deltaY != 0) {
      // while the sheet sits at its top, moves the content can scroll go to the content
      boolean contentScrolls = content.getDesiredHeight() != height - minTop
          && currentTop == minTop
          && content.canScrollVertically(-(int) deltaY);

      if (contentScrolls) {

        if (!dragging) {
          dragHelper.abort();
          // The abort drops any drag in progress, and rewriting the event as a down lets the
          // content start a fresh gesture from this point.
          ev.setAction(MotionEvent.ACTION_DOWN);
          dragging = true;
        }

      } else if (dragging) {
        // Handing control back: the event becomes a down so the drag helper can start a new
        // capture from here.
        ev.setAction(MotionEvent.ACTION_DOWN);
        dragging = false;
      }
    }

    if (!dragging && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
        && dragHelper.shouldInterceptTouchEvent(ev)) {
      // intercepted view drags.. cancel the event
      MotionEvent cancel = MotionEvent.obtain(ev);
      cancel.setAction(MotionEvent.ACTION_CANCEL);
      super.dispatchTouchEvent(cancel);
      cancel.recycle();
      return true;
    } else if (dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
      // Once a drag or settle is active, every event goes to the helper and none reach the
      // children.
      dragHelper.processTouchEvent(ev);
      return true;
    }

    return super.dispatchTouchEvent(ev);
  }

  public ViewGroup getFrameView() {
    return frame;
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    overlay.layout(0, 0, overlay.getMeasuredWidth(), overlay.getMeasuredHeight());
    // The frame is placed at currentTop rather than its measured top, so each relayout keeps the
    // dragged position.
    frame.layout(offsetLeft, currentTop, offsetLeft + frame.getMeasuredWidth(), currentTop + frame.getMeasuredHeight());
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    measureChild(overlay, widthMeasureSpec, heightMeasureSpec);

    // The cap applies when it is positive and narrower than the offered width, or when the width
    // is unspecified; with an exact width of 1080, a cap of 840 gives 840 and a cap of 1200 gives
    // 1080.
    int maxWidth = this.maxWidth > 0 && (this.maxWidth < MeasureSpec.getSize(widthMeasureSpec)
        || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
        ? this.maxWidth : MeasureSpec.getSize(widthMeasureSpec);
    int mode = MeasureSpec.getMode(widthMeasureSpec);

    // The frame is measured shorter by topInset, so fully open it cannot cover the reserved top
    // area.
    int heightSpec = MeasureSpec.getSize(heightMeasureSpec) - topInset;
    int mode2 = MeasureSpec.getMode(heightMeasureSpec);

    measureChild(frame,
        MeasureSpec.makeMeasureSpec(Math.min(maxWidth, Integer.MAX_VALUE >> 2), mode),
        MeasureSpec.makeMeasureSpec(heightSpec, mode2));
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (landscape) {
      // Anchor sits below a 16:9 area of the view width under the status bar, using half the width
      // in landscape; in portrait, w 1080 and status bar 63 give 63 + 607.5, rounded to 671.
      anchorTop = Math.round(statusBarHeight + w / 2 / (16f / 9f));
    } else {
      anchorTop = Math.round(statusBarHeight + w / (16f / 9f));
    }

    // Frame top that shows the desired content height, but never above topInset; h 2000, desired
    // 800 and topInset 63 give 1200.
    minTop = Math.max(topInset, h - content.getDesiredHeight());
    height = h;
    currentTop = currentTop == 0 ? h : currentTop;

    if (maxWidth > 0 && maxWidth < w) {
      // Centres the capped frame; w 1080 with a cap of 840 gives a left offset of 120.
      offsetLeft = Math.round((w - maxWidth) / 2.f);
    } else {
      offsetLeft = 0;
    }
  }

  public void setOnDismissListener(OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  /**
   * Only updates topInset; the change applies at the next measure and size change.
   */
  public void setOverlayToolbar(boolean overlayToolbar) {
    //noinspection ConstantConditions
    topInset = statusBarHeight;

    if (!overlayToolbar) {
      topInset += actionBarHeight;
    }
  }

  /**
   * Declares no methods; the drag callback casts the listener to CategoryClickListener to reach
   * its bottomSheet, so only that type works here.
   */
  public interface OnDismissListener {
  }

  public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // Direction comes from the last move, not from the fling velocity; flings are ignored while
      // the content is handling moves.
      float lastDeltaY = BottomSheetView.this.lastDeltaY;
      if (dragging) return false;

      if (lastDeltaY < 0) {
        if (dragHelper.smoothSlideViewTo(frame, offsetLeft, minTop)) {
          ViewCompat.postInvalidateOnAnimation(BottomSheetView.this);
        }
        return true;
      } else if (lastDeltaY > 0) {
        settleDown();
        return true;
      }

      return false;
    }
  }

  public class ViewDragCallback extends ViewDragHelper.Callback {
    @Override
    public int getViewVerticalDragRange(View child) {
      // Range from the frame's top to the end the finger is moving toward; with top 1200 and
      // minTop 400, an upward move gives 800, and a horizontal move gives 0.
      float lastDeltaY = BottomSheetView.this.lastDeltaY;

      if (lastDeltaY < 0) {
        return child.getTop() - minTop;
      } else if (lastDeltaY > 0) {
        return height - child.getTop();
      } else {
        return 0;
      }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
      // Only the frame can be dragged; the overlay is never captured.
      return child.equals(frame);
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
      // Slid fully down: the view removal is posted, and container and sheetView are cleared so
      // later callbacks at the same position do nothing.
      if (top == height) {
        // slid fully down: remove the sheet from its container
        BottomSheet sheet = (BottomSheet) ((CategoryClickListener) dismissListener).bottomSheet;
        if (sheet.container != null && sheet.sheetView != null) {
          sheet.dismiss();
          ViewGroup container = sheet.container;
          BottomSheetView sheetView = sheet.sheetView;
          container.post(new DeleteChannelsTask(container, sheetView));
          sheet.container = null;
          sheet.sheetView = null;
        }
        return;
      } else if (top < minTop) {
        // Positions above minTop are ignored here; clampViewPositionVertical normally keeps the
        // frame from reaching them.
        return;
      } else {
        // Storing the top lets onLayout keep the frame here; otherwise the next layout would move
        // it back.
        currentTop = top;
      }

      // Alpha falls linearly from 1 at minTop to 0 at height; minTop 400, height 2000 and top 1200
      // give 800 / 16 / 100 = 0.5, so the alpha is 0.5.
      float value = 1 - (top - minTop) / ((height - minTop) / 100f) / 100f;
      overlay.setAlpha(value);
      frame.requestLayout();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
      // A release exactly at the anchor leaves the frame where it is; when anchorTop is not below
      // minTop, the midpoint between minTop and height is the anchor.
      int anchor = anchorTop > minTop ? anchorTop : (minTop + height) / 2;
      // Above the anchor the frame opens fully, and below it the sheet settles down and dismisses;
      // anchorTop 671 with minTop 1200 and height 2000 gives an anchor of 1600.
      if (releasedChild.getTop() < anchor) {
        if (dragHelper.smoothSlideViewTo(frame, offsetLeft, minTop)) {
          ViewCompat.postInvalidateOnAnimation(BottomSheetView.this);
        }
      } else if (releasedChild.getTop() > anchor) {
        settleDown();
      }
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
      // Horizontal drags are locked to the centring offset.
      return offsetLeft;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
      // Only the upper limit is clamped; the frame can move down to height, where the sheet
      // dismisses.
      return top < minTop ? minTop : top;
    }
  }
}
