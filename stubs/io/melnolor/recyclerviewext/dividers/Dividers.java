// Stand-in for the maker's RecyclerView divider library (io.melnolor.recyclerviewext), written from its callers.
package io.melnolor.recyclerviewext.dividers;

/** Says which adapter positions get a divider below them. */
public interface Dividers {
    boolean hasDivider(int position);
}
