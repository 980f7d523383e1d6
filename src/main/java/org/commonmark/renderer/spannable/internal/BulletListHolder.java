/*
 * Describes one bullet list level. Its items get UnorderedListItemSpan markers, and it has no
 * start number, so getStart returns null.
 */
package org.commonmark.renderer.spannable.internal;

import org.commonmark.renderer.spannable.text.style.UnorderedListItemSpan;

public class BulletListHolder extends ListHolder {

    public BulletListHolder(ListHolder parent) {
        super(parent);
    }

    @Override
    public Class getSpanClass() {
        return UnorderedListItemSpan.class;
    }

    @Override
    public Object getStart() {
        return null;
    }
}
