/*
 * Base for one list nesting level, linked to the enclosing level through parent.
 */
package org.commonmark.renderer.spannable.internal;

public abstract class ListHolder {

    public final ListHolder parent;

    public ListHolder(ListHolder parent) {
        this.parent = parent;
    }

    public abstract Class getSpanClass();

    public abstract Object getStart();
}
