package app.search;

import app.model.SearchItem;

import java.util.List;

/**
 * One page of search results as stored with the query (search_results row): whether more pages follow, the cursor
 * of the next page, whether the plan hides older history, and the page's items when it comes from the server.
 */
public final class SearchPage {
    public final boolean hasMore;
    public final String nextCursorMark;
    public final boolean premiumLocked;
    public final List<SearchItem> items;

    public SearchPage(boolean hasMore, String nextCursorMark, boolean premiumLocked, List<SearchItem> items) {
        this.hasMore = hasMore;
        this.nextCursorMark = nextCursorMark;
        this.premiumLocked = premiumLocked;
        this.items = items;
    }
}
