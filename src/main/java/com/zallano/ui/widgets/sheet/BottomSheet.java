/*
 * Shows a BottomSheetView over the activity's content view. The constructor finds the content
 * container and gives the sheet a CategoryClickListener that holds this object. show hides the
 * keyboard, adds the sheet at full size and then posts a FocusRunnable. BottomSheetView's drag
 * callback reads container and sheetView back through that listener.
 */
package com.zallano.ui.widgets.sheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallano.util.KeyboardUtils;

import focus.FocusRunnable;

import listener.CategoryClickListener;

public class BottomSheet {
  public ViewGroup container;
  public BottomSheetView sheetView;

  public BottomSheet(Activity activity) {
    container =  activity.getWindow().getDecorView().findViewById(android.R.id.content);
    sheetView = new BottomSheetView(activity);
    sheetView.setOnDismissListener(new CategoryClickListener(this));
  }

  @SuppressLint("ViewConstructor")
  public class BaseContentView extends FrameLayout implements BottomSheetContent {
    public final View content;

    /**
     * Wraps any view as sheet content; the desired height is the wrapped view's measured height,
     * so it is only meaningful after a measure pass.
     */
    public BaseContentView(View content) {
      super(content.getContext());

      addView(content);
      this.content = content;
    }

    @Override
    public int getDesiredHeight() {
      return content.getMeasuredHeight();
    }

    @Override
    public boolean canScrollVertically(int direction) {
      return content.canScrollVertically(direction);
    }
  }

  public void show() {
    KeyboardUtils.hideKeyboard(container);
    // The sheet covers the whole content area.
    container.addView(sheetView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Posted so it runs on a later turn of the main loop, after the view has been added.
    sheetView.post(new FocusRunnable(sheetView));
  }

  /**
   * BottomSheetView's drag callback calls this when the sheet slides fully down, just before it
   * posts the view's removal and clears container and sheetView.
   */
  public void dismiss() {
  }

}
