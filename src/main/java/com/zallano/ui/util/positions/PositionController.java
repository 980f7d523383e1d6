/*
 * Tracks and restores the scroll position of a RecyclerView laid out by a LinearLayoutManager, and
 * takes account of the layout's reverseLayout flag. The scroll listener added in the constructor
 * recomputes atEnd on every scroll-state change by comparing the layout manager's chosen position
 * with computeEndPosition. In a reversed layout that is away from the end, the listener also
 * records scrollAnchor. An anchor is either an item id plus a pixel offset from findAnchor, or an
 * at-end marker from saveAnchor, and restoreAnchor maps it back through the adapter's id lookup. A
 * PositionLayoutListener holding this controller is also attached to global layout passes.
 */
package com.zallano.ui.util.positions;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import positions.PositionLayoutListener;

public class PositionController {

    public final PositionControllerAdapter adapter;

    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final boolean reverseLayout;
    /**
     * Updated by the scroll listener and set to true by scrollToEnd; saveAnchor reads it to choose
     * between the at-end marker and a measured anchor.
     */
    public boolean atEnd;

    public int pendingIndex;
    public int pendingOffset;
    /**
     * Written by saveAnchor; it is null when findAnchor finds no usable item.
     */
    public PositionData pendingAnchor;

    public PositionData scrollAnchor;

    public PositionController(
            RecyclerView recyclerView,
            LinearLayoutManager layoutManager,
            PositionControllerAdapter adapter) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.adapter = adapter;

        this.reverseLayout = layoutManager.u;

        recyclerView.h(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePosition =
                        PositionController.this.reverseLayout
                                ? layoutManager.b1()
                                : layoutManager.f1();
                // With an empty adapter the target is NO_POSITION, so atEnd then holds only when
                // lastVisiblePosition is also NO_POSITION.
                atEnd = lastVisiblePosition == computeEndPosition(PositionController.this.adapter);
                if (PositionController.this.reverseLayout && !atEnd) {
                    scrollAnchor = findAnchor();
                }
            }
        });

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new PositionLayoutListener(this));
    }

    public final PositionData findAnchor() {
        int position =
                reverseLayout ? layoutManager.e1() : layoutManager.g1();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        final RecyclerView.ViewHolder holder = recyclerView.I(position, false);
        // A missing holder, or one without a stable id, cannot be matched later through
        // getPositionForItemId, so no anchor is produced.
        if (holder == null || holder.e == RecyclerView.NO_ID) {
            return null;
        } else {
            final ViewGroup parent = recyclerView;
            final View child = layoutManager.v(position);
            final int offset;
            if (child == null) {
                offset = 0;
            } else {
                Rect rect = new Rect();
                RecyclerView.O(child, rect);
                // In a reversed layout the offset is the gap from the child's bottom to the padded
                // bottom edge; for example, height 1000, bottom padding 20 and rect.bottom 900
                // give 80. Otherwise the offset is the child's top.
                if (reverseLayout) {
                    offset = parent.getHeight() - parent.getPaddingBottom() - rect.bottom;
                } else {
                    offset = rect.top;
                }
            }
            final long itemId = holder.e;
            return new PositionData(itemId, offset, position, false);
        }
    }

    public final int computeEndPosition(final PositionControllerAdapter adapter) {
        if (adapter.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        } else {
            // For 5 items this gives 0 when reversed and 4 otherwise; an empty adapter yields
            // NO_POSITION (-1).
            return reverseLayout ? 0 : adapter.getItemCount() - 1;
        }
    }

    public final void restoreAnchor(final PositionData anchor) {
        // If the item that was the anchor is gone, fall back to the
        // position stored in the anchor.
        int position = adapter.getPositionForItemId(anchor.itemId);
        if (position == RecyclerView.NO_POSITION) {
            // Falling back to the stored position keeps the list near the same place even when the
            // anchor item was removed.
            position = anchor.position;
        }
        // Scroll to the position, keeping the stored offset.
        layoutManager.w1(position, anchor.offset);
    }

    public void saveAnchor() {
        if (atEnd) {
            // A zero id, offset and position with the flag set to true mark the end case, unlike
            // findAnchor's measured data, which carries false.
            pendingAnchor = new PositionData(0, 0, 0, true);
        } else {
            pendingAnchor = findAnchor();
        }
    }

    public void scrollToEnd() {
        layoutManager.G0(computeEndPosition(adapter));
        // atEnd is set at once, before any scrolling has happened; with an empty adapter the
        // requested position is NO_POSITION.
        atEnd = true;
    }

}
