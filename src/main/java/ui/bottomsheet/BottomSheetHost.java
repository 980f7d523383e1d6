/*
 * Places a BottomSheetLayout over an Activity's content view and removes it again. The constructor
 * finds the window's android.R.id.content group, builds the sheet and registers a CallbackAdapter
 * wrapping this host as its dismiss listener. When the sheet's frame is dragged to the layout's
 * full height, the layout reads this host back from that adapter, calls dismiss, posts the sheet's
 * removal and sets contentView and sheet to null.
 */
package ui.bottomsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.telemetry2.CallbackAdapter;

import app.util4.CommonUtils;

import app.views.ViewTask;

/**
 * Hosts a bottom sheet that can be dismissed.
 */
public class BottomSheetHost {
  /**
   * Set to null by BottomSheetLayout once the sheet has slid fully out.
   */
  public ViewGroup contentView;
  public BottomSheetLayout sheet;
  /**
   * A FrameLayout wrapper; its scroll check asks the wrapped view.
   */
  @SuppressLint("ViewConstructor")
  public class ContentContainer extends FrameLayout implements ScrollableContent{
    public final View content;

    public ContentContainer(View content) {
      super(content.getContext());
      addView(content);
      this.content = content;
    }

    /**
     * Uses the wrapped view's last measured height; BottomSheetLayout computes collapsedTop from
     * it in onSizeChanged.
     */
    @Override public int getDesiredHeight() {
      return content.getMeasuredHeight();
    }

    @Override public boolean canScrollVertically(int direction) {
      return content.canScrollVertically(direction);
    }
  }

  public BottomSheetHost(Activity activity) {
    contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    sheet = new BottomSheetLayout(activity);
    sheet.setOnDismissListener(new CallbackAdapter(this));
  }

  public void show() {
    CommonUtils.hideKeyboard(contentView);
    // The sheet fills the content view; its overlay starts transparent.
    contentView.addView(sheet, new ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    sheet.post(new ViewTask(sheet, 4));
  }

  // called right before the sheet is removed from the content view
  public void dismiss() {

  }
}
