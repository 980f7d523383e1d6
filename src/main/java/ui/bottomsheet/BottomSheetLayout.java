package ui.bottomsheet;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.chips.ChipKeyListener;

import app.layouts.ViewPairTask;

import app.reaction2.ClickAdapter;

import app.telemetry2.CallbackAdapter;

import com.zallano.R;

/**
 * A layout that shows its content as a draggable sheet above a dimming overlay.
 */
public class BottomSheetLayout extends ViewGroup {
  public interface DismissListener {
  }

  public static final int DEFAULT_STATE = 0;

  /**
   * Aspect ratio for anchorTop: a portrait width of 1080 gives 1080 / (16/9) = 607.5, rounded to
   * 608, plus the status bar height.
   */
  private static final float WIDTH_16x9 = 16 / 9f;

  public final View overlay;
  public final ViewGroup frame;

  public int anchorTop;
  public int collapsedTop;
  public int contentLeft;

  /**
   * The top offset of the content.
   */
  public int contentTop;

  public float dragDelta;

  public final ViewDragHelper dragHelper;

  public final GestureDetectorCompat gestureDetector;

  public boolean isDragging;
  public float lastTouchX;
  public float lastTouchY;

  /**
   * The offset of the top edge of the frame view ({@link #frame}) from the top of this view:
   * the status bar height, plus the action bar height unless the toolbar overlays the content.
   */
  public int toolbarOffset;

  public final boolean isLandscape;
  public final int maxWidth;
  public final int statusBarHeight;
  public final int actionBarHeight;

  public int viewHeight;

  public ScrollableContent scrollableContent;
  public DismissListener dismissListener;

  public BottomSheetLayout(Context context) {
    super(context, null, 0);
    // Inflating with this as root adds the overlay and frame found below as children.
    inflate(context, R.layout.view_bottomsheet, this);

    // request insets so that we can react to them
    setFitsSystemWindows(true);

    dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback());

    gestureDetector = new GestureDetectorCompat(context, new FlingGestureListener());

    final Resources resources = context.getResources();
    final int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
    int statusBarHeight = 0;
    // getIdentifier returns 0 when the resource is absent, leaving the height at 0.
    if (statusBarHeightId > 0) {
      statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId);
    }
    this.statusBarHeight = statusBarHeight;

    int actionBarHeight = 0;
    final TypedValue typedValue = new TypedValue();
    // Without an actionBarSize in the theme the height stays 0, which makes maxWidth 0 and lets
    // onMeasure use the full width.
    if (context.getTheme().resolveAttribute(
        android.R.attr.actionBarSize, typedValue, true)) {
      actionBarHeight = TypedValue.complexToDimensionPixelSize(
          typedValue.data, context.getResources().getDisplayMetrics());
    }
    this.actionBarHeight = actionBarHeight;
    isLandscape
        = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    int bottomSheetLimitWidth
        = context.getResources().getInteger(R.integer.bottomsheet_width_increment);
    // An increment of 5 and an action bar of 168 px give 840 px. The cap keeps the value within
    // the size bits of a MeasureSpec.
    maxWidth = Math.min(bottomSheetLimitWidth * actionBarHeight, Integer.MAX_VALUE / 4);

    overlay = findViewById(R.id.bottomsheet_overlay);
    // Starts transparent; the drag callback raises it as the sheet rises.
    overlay.setAlpha(0f);
    overlay.setOnClickListener(new ClickAdapter(this, 5));

    frame = (ViewGroup) findViewById(R.id.bottomsheet_frame);
    float elevation = context.getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_elevation);
    ViewCompat.setElevation(frame, elevation);

    // Same result as setOverlayToolbar(true) until that method is called.
    toolbarOffset = this.statusBarHeight;

    // making sure this is registered for key events
    setFocusableInTouchMode(true);
    // Focus is needed for the key listener below to receive key events.
    requestFocus();
    setOnKeyListener(new ChipKeyListener(this, 1));
  }

  /**
   * Slides the bottom sheet out of view.
   */
  public void hide() {
    if (dragHelper.smoothSlideViewTo(frame, contentLeft, viewHeight)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override public void computeScroll() {
    super.computeScroll();
    if (dragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    final int action = ev.getActionMasked();
    // When the gesture detector consumes the event, as onFling does for any nonzero dragDelta
    // unless the content is scrolling, nothing else sees it.
    if (gestureDetector.onTouchEvent(ev)) {
      return true;
    }

    // dragDelta is the vertical step since the previous event, and a mostly horizontal step counts
    // as 0: dx 3, dy -10 gives -10; dx 12, dy 5 gives 0.
    if (action == MotionEvent.ACTION_DOWN) {
      dragDelta = 0;
      lastTouchX = ev.getX();
      lastTouchY = ev.getY();
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      lastTouchX = 0;
      lastTouchY = 0;
    } else {
      final float dx = ev.getX() - lastTouchX;
      final float dy = ev.getY() - lastTouchY;
      if (Math.abs(dx) > Math.abs(dy)) {
        dragDelta = 0; // horizontal drag - ignore
      } else {
        dragDelta = dy;
      }
      lastTouchX = ev.getX();
      lastTouchY = ev.getY();
    }

    // A zero step keeps the content-or-sheet choice made on an earlier event.
    if (dragDelta != 0f) {
      // The sheet rests at collapsedTop while the content's desired height differs from the room
      // below it, as when collapsedTop was clamped to toolbarOffset.
      final boolean partiallyExpanded
          = scrollableContent.getDesiredHeight() != viewHeight - collapsedTop
          && contentTop == collapsedTop;
      final boolean canScrollVertically
          = partiallyExpanded && scrollableContent.canScrollVertically(-(int) dragDelta);
      if (partiallyExpanded && canScrollVertically) {
        if (!isDragging) {
          // cancel drag of frame if it is ongoing
          // also stops a running settle animation where it currently is
          dragHelper.abort();

          // hijack event to not move bottom sheet
          ev.setAction(MotionEvent.ACTION_DOWN);
          isDragging = true;
        }
      } else {
        if (isDragging) {
          // switch back to touching bottom sheet
          ev.setAction(MotionEvent.ACTION_DOWN);
          isDragging = false;
        }
      }
    }

    if (!isDragging) {
      if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && dragHelper.shouldInterceptTouchEvent(ev)) {
        // the drag helper takes over, so cancel the gesture for the children
        MotionEvent cancelEvent = MotionEvent.obtain(ev);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancelEvent);
        cancelEvent.recycle();

        return true;
      }
    }

    if (dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
      dragHelper.processTouchEvent(ev);
      return true;
    }

    return super.dispatchTouchEvent(ev);
  }

  public ViewGroup getFrameView() {
    return frame;
  }

  @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
    // Only the frame moves: dragging changes contentTop and requests a new layout.
    overlay.layout(0, 0, overlay.getMeasuredWidth(), overlay.getMeasuredHeight());

    frame.layout(
        contentLeft, contentTop, contentLeft + frame.getMeasuredWidth(),
        contentTop + frame.getMeasuredHeight());
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    measureChild(overlay, widthMeasureSpec, heightMeasureSpec);

    // A maxWidth of 0 or less means no width limit.
    final int maxWidth = this.maxWidth > 0 && (this.maxWidth < MeasureSpec.getSize(widthMeasureSpec)
        || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
        ? this.maxWidth : MeasureSpec.getSize(widthMeasureSpec);
    final int frameMode = MeasureSpec.getMode(widthMeasureSpec);
    // The frame never extends into the space reserved by toolbarOffset.
    final int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - toolbarOffset;
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    measureChild(frame, MeasureSpec.makeMeasureSpec(Math.min(maxWidth, Integer.MAX_VALUE / 4), frameMode),
        MeasureSpec.makeMeasureSpec(maxHeight, heightMode));
  }

  @Override public void onSizeChanged(int width, int height, int oldW, int oldH) {
    super.onSizeChanged(width, height, oldW, oldH);

    if (isLandscape) {
      // width / 2 is integer division before the float divide: 1920 / 2 = 960, and 960 / (16/9) =
      // 540.
      anchorTop = Math.round(width / 2 / WIDTH_16x9 + statusBarHeight);
    } else {
      anchorTop = Math.round(width / WIDTH_16x9 + statusBarHeight);
    }

    // setContent must have been called first. The result never lies above toolbarOffset: a height
    // of 1600 and a desired height of 500 give 1100.
    collapsedTop = Math.max(toolbarOffset, height - scrollableContent.getDesiredHeight());

    viewHeight = height;

    // 0 means the sheet has not been placed yet, so it starts below the bottom edge and can slide
    // in.
    if (contentTop == 0) {
      contentTop = height;
    }

    final int maxWidth = this.maxWidth;
    if (maxWidth > 0 && maxWidth < width) {
      // Centers a narrower sheet: a width of 1920 and a maxWidth of 840 give a contentLeft of 540.
      contentLeft = Math.round((width - maxWidth) / 2f);
    } else {
      contentLeft = 0;
    }
  }

  public <T extends View & ScrollableContent> void
  setContent(T content) {
    scrollableContent = content;
    frame.addView(content);
  }

  public void setOnDismissListener(DismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  /**
   * Starts again from the status bar height on every call, so repeated calls never add the action
   * bar twice. Takes effect on the next measure.
   */
  public void setOverlayToolbar(boolean overlayToolbar) {
    toolbarOffset = statusBarHeight;
    if (!overlayToolbar) {
      toolbarOffset += actionBarHeight;
    }
  }

  public class DragCallback extends ViewDragHelper.Callback {
    // horizontal position of the dragged view
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
      // The sheet is locked horizontally.
      return contentLeft;
    }

    // vertical position of the dragged view
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
      // The sheet cannot be dragged above collapsedTop.
      if (top < collapsedTop) {
        return collapsedTop;
      } else {
        return top;
      }
    }

    // vertical drag range
    @Override
    public int getViewVerticalDragRange(View child) {
      // The range follows the direction of the last step: up is the distance to collapsedTop, down
      // is the distance to the bottom edge.
      if (dragDelta < 0) {
        return child.getTop() - collapsedTop;
      } else if (dragDelta > 0) {
        return viewHeight - child.getTop();
      } else {
        return 0;
      }
    }

    // position of the dragged view changed
    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
      if (top == viewHeight) {
        // the sheet has left the screen: remove it from the host
        BottomSheetHost host = (BottomSheetHost) ((CallbackAdapter) dismissListener).target;
        // The null checks make this run once. The removal is posted so it happens after this
        // callback returns.
        if (host.contentView != null && host.sheet != null) {
          host.dismiss();
          ViewGroup contentView = host.contentView;
          BottomSheetLayout sheet = host.sheet;
          contentView.post(new ViewPairTask(contentView, sheet, 1));
          host.contentView = null;
          host.sheet = null;
        }
        return;
      } else if (top < collapsedTop) {
        return;
      }
      contentTop = top;

      // Alpha is 1 at collapsedTop and 0 at viewHeight: collapsedTop 400, viewHeight 1600 and top
      // 1000 give 1 - 600 / 12 / 100 = 0.5.
      overlay.setAlpha(1f - (top - collapsedTop)
          / ((viewHeight - collapsedTop) / 100f) / 100f);

      frame.requestLayout();
    }

    // dragged view was released
    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
      final int top = releasedChild.getTop();
      // A release above the anchor settles collapsed and one below it hides; exactly at the anchor
      // nothing starts. When anchorTop is not below collapsedTop, the anchor is the midpoint
      // between collapsedTop and viewHeight.
      final int anchor = anchorTop > collapsedTop ? anchorTop : (collapsedTop + viewHeight) / 2;
      if (top < anchor) {
        if (dragHelper.smoothSlideViewTo(frame, contentLeft, collapsedTop)) {
          ViewCompat.postInvalidateOnAnimation(BottomSheetLayout.this);
        }
      } else if (top > anchor) {
        hide();
      }
    }

    // only the frame can be dragged
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
      return child.equals(frame);
    }

    public DragCallback() {
    }
  }

  public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float dx, float dy) {
      // The direction comes from the last drag step, not the fling velocity; with no step the
      // fling is not consumed, nor is one the content owns.
      if (isDragging) return false;
      if (dragDelta < 0) {
        if (dragHelper.smoothSlideViewTo(frame, contentLeft, collapsedTop)) {
          ViewCompat.postInvalidateOnAnimation(BottomSheetLayout.this);
        }
        return true;
      } else if (dragDelta > 0) {
        hide();
        return true;
      }

      return false;
    }

    public FlingGestureListener() {
    }
  }
}
