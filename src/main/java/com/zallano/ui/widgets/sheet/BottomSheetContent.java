package com.zallano.ui.widgets.sheet;

/**
 * Sheet content contract: whether the content can scroll in a direction, and its desired height in
 * pixels.
 */
public interface BottomSheetContent {
  boolean canScrollVertically(int direction);
  int getDesiredHeight();
}
