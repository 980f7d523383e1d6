/*
 * Describes one numbered list level whose items get OrderedListItemSpan markers, with the start
 * value returned as a boxed Integer.
 */
package org.commonmark.renderer.spannable.internal;

import org.commonmark.node.OrderedList;
import org.commonmark.renderer.spannable.text.style.OrderedListItemSpan;

public class OrderedListHolder extends ListHolder {

    public int start;

    public OrderedListHolder(ListHolder parent, OrderedList node, boolean verbatim) {
        super(parent);
        // Without verbatim, the node's own start number is ignored and numbering begins from 0.
        this.start = verbatim ? node.getStartNumber() : 0;
    }

    @Override
    public Class getSpanClass() {
        return OrderedListItemSpan.class;
    }

    @Override
    public Object getStart() {
        return start;
    }
}
