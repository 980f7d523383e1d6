/*
 * Feeds observed search states into SearchResultFragment for observer type 5 and passes every
 * other type to ScreenObserver. On Loading, onSearchState empties the adapter and sets the empty
 * view's title from the query. On Success, it fills the adapter's items and users maps, stores
 * hasMore and resets the scroll listener's paging position.
 */
package app.signin2;

import com.squareup.phrase.Phrase;
import com.zallano.R;
import com.zallano.ui.fragments.SearchResultFragment;
import com.zallano.ui.widgets.IllustrationEmptyView;

import app.model.User2;
import app.ui.adapters.UserListAdapter;
import app.ui.listeners.EndlessScrollListener;
import app.viewmodel.SearchViewModel;

import java.util.List;
import java.util.Map;

/**
 * The case of ScreenObserver that nothing creates (kind 5: SearchResultFragment's search-state observer; the screen
 * observes its state with its own lambda) and that stands on the maker's pagination listener under a scrambled name
 * (EndlessScrollListener's offset/cursor): kept here unchanged and left out of the build (build/excluded.txt, README).
 */
public class ScreenObserverLeftOut extends ScreenObserver {

    public ScreenObserverLeftOut(Object object, int n) {
        super(object, n);
    }

    @Override
    public void onChanged(Object t) {
        // Only type 5 casts target and t to the search types, so other observer types never reach
        // onSearchState.
        switch (this.type) {
            case 5:
                onSearchState((SearchResultFragment) target, (SearchViewModel.SearchState) t);
                break;
            default:
                super.onChanged(t);
        }
    }

    public static void onSearchState(SearchResultFragment searchResultFragment, SearchViewModel.SearchState searchState) {
        if (searchState instanceof SearchViewModel.SearchState.Loading) {
            SearchViewModel.SearchState.Loading loading = (SearchViewModel.SearchState.Loading) searchState;
            // The old results go before the new query loads, so rows from an earlier search never
            // show under the new title.
            searchResultFragment.adapter.items.clear();
            searchResultFragment.adapter.notifyDataSetChanged();
            io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper flipper = searchResultFragment.flipper;
            flipper.l(true, false);
            IllustrationEmptyView illustrationEmptyView = searchResultFragment.emptyView;
            CharSequence text = searchResultFragment.requireContext().getResources().getText(R.string.empty_text_search_results);
            // The string resource needs a query placeholder, because Phrase rejects a put key that
            // its pattern lacks; for query "ann" the title shows "ann" in that place.
            Phrase counterFormatter = Phrase.from(text);
            counterFormatter.put("query", loading.query);
            illustrationEmptyView.setTitle(counterFormatter.format());
        } else if (searchState instanceof SearchViewModel.SearchState.Success) {
            SearchViewModel.SearchState.Success success = (SearchViewModel.SearchState.Success) searchState;
            // The premium body is set even when items are empty, so the empty view can explain why
            // nothing was found.
            if (success.premiumLock) {
                searchResultFragment.emptyView.setBody(searchResultFragment.getString(R.string.premium_lock_search_content));
            }
            // An empty result keeps canLoadMore and the paging position as they were, and the
            // adapter stays as Loading left it.
            if (!success.items.isEmpty()) {
                searchResultFragment.canLoadMore = success.hasMore;
                UserListAdapter userListAdapter = searchResultFragment.adapter;
                List<UserListAdapter.UserListItem> items = success.items;
                Map<Long, User2> users = success.users;
                // If either users or items is null, the adapter keeps its contents, but paging
                // below is still reset.
                if (users != null && items != null) {
                    List<UserListAdapter.UserListItem> adapterItems = userListAdapter.items;
                    adapterItems.clear();
                    adapterItems.addAll(items);
                    Map<Long, User2> adapterUsers = userListAdapter.users;
                    adapterUsers.clear();
                    adapterUsers.putAll(users);
                    userListAdapter.notifyDataSetChanged();
                }
                EndlessScrollListener endlessScrollListener = searchResultFragment.scrollListener;
                // Offset 0 and a null cursor make the next page load start at the top of the new
                // results.
                endlessScrollListener.offset = 0;
                endlessScrollListener.cursor = null;
            }
            io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper flipper = searchResultFragment.flipper;
            flipper.l(false, false);
        }
    }
}
