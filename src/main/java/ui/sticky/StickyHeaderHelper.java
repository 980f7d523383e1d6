/*
 * Captures and restores a RecyclerView's scroll position relative to section headers supplied by a
 * StickyAdapter. A scroll listener sets isDirty when the list is empty, when no position is
 * visible, or when the edge item is a header (reverse layout) or a pinned item (normal layout). In
 * reverse layouts that are not dirty, the listener also records nextHeader. updateHeader stores
 * either a placeholder or the anchor from findStickyHeader, and scrollToHeader brings a stored
 * anchor back into view.
 */
package ui.sticky;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.LayoutListener;

import java.util.Objects;

public class StickyHeaderHelper {

	public final RecyclerView recyclerView;
	public final LinearLayoutManager layoutManager;
	public final StickyAdapter adapter;
	public ScrollPosition currentHeader;
	public ScrollPosition nextHeader;
	public final boolean reverseLayout;
	public int stickyHeaderTop;
	public int stickyHeaderBottom;
	public boolean isDirty;

	public StickyHeaderHelper(RecyclerView view, LinearLayoutManager layoutManager, StickyAdapter adapter) {
		this.recyclerView = view;
		this.layoutManager = layoutManager;
		this.adapter = adapter;
		this.reverseLayout = layoutManager.getReverseLayout();
		view.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				int startPosition = reverseLayout ? layoutManager.findFirstVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();
				isDirty = adapter.getItemCount() == 0 || startPosition == RecyclerView.NO_POSITION ? true : (reverseLayout ? adapter.isHeaderPosition(startPosition) : adapter.isPinnedPosition(startPosition));
				if (reverseLayout && !isDirty) {
					nextHeader = findStickyHeader();
				}
			}
		});
		view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 1));
	}

	public final ScrollPosition findStickyHeader() {
		// Reverse layouts take the start of the header group containing the first fully visible
		// item. Normal layouts take the header above that item.
		int headerPosition = reverseLayout ? adapter.getHeaderStart(layoutManager.findFirstCompletelyVisibleItemPosition()) : adapter.getHeaderPositionAbove(layoutManager.findFirstCompletelyVisibleItemPosition());
		if (headerPosition == -1) {
			return null;
		}
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(headerPosition);
		// A header without a stable item id could not be found again later, so no anchor is
		// returned.
		if (holder == null || holder.getItemId() == RecyclerView.NO_ID) {
			return null;
		}
		int offset;
		RecyclerView view = recyclerView;
		View stickyView = layoutManager.findViewByPosition(headerPosition);
		if (stickyView == null) {
			offset = 0;
		} else {
			Rect bounds = new Rect();
			Objects.requireNonNull(view);
			layoutManager.getDecoratedBoundsWithMargins(stickyView, bounds);
			if (reverseLayout) {
				// Measures the distance from the bottom padding edge to the header's lower edge.
				// For example, height 1000, bottom padding 20 and bounds.bottom 900 give an offset
				// of 80.
				offset = view.getHeight() - view.getPaddingBottom() - bounds.bottom;
			} else {
				offset = bounds.top;
			}
		}
		long itemId = holder.getItemId();
		return new ScrollPosition(itemId, offset, headerPosition, false);
	}

	public final void scrollToHeader(ScrollPosition header) {
		int position = adapter.findHeaderPositionForId(header.itemId);
		// The header is looked up by item id, so inserted or removed items do not shift it. The
		// saved position is used only when that id is no longer found.
		layoutManager.scrollToPositionWithOffset(position == -1 ? header.position : position, header.offset);
	}

	public void updateHeader() {
		if (isDirty) {
			currentHeader = new ScrollPosition(0L, 0, 0, true);
		} else {
			currentHeader = findStickyHeader();
		}
	}

	public void restoreScroll() {
		// Scrolls to position 0 in reverse layout and to the last index otherwise, for example 9
		// for 10 items. An empty list passes -1.
		layoutManager.scrollToPosition(adapter.getItemCount() == 0 ? -1 : (reverseLayout ? 0 : -1 + adapter.getItemCount()));
		isDirty = true;
	}
}
