/*
 * Contract BottomSheetLayout queries for content height and scrollability.
 */
package ui.bottomsheet;

public interface ScrollableContent {
  boolean canScrollVertically(int direction);

  int getDesiredHeight();
}
