/*
 * Header queries made by StickyHeaderHelper. The helper treats -1 from the position lookups as "no
 * header".
 */
package ui.sticky;

public interface StickyAdapter {

	int getHeaderStart(int position);

	int findHeaderPositionForId(long itemId);

	boolean isHeaderPosition(int position);

	boolean isPinnedPosition(int position);

	int getItemCount();

	int getHeaderPositionAbove(int position);
}
