/*
 * A coroutine body that builds the search screen's Success state for the view model's pending
 * query. It loads the workspace's users, reads the stored search_items rows for the query, and
 * passes each item's user ids to a UserResolver. Each item becomes a row through the paginator's
 * ConversationRowFactory, and extra rows are added depending on the stored page info. User ids the
 * resolver could not find are collected by an IdCollector, and loadUser is called for them only
 * after the state is built. W and f each make a fresh copy bound to the given scope; l does the
 * work.
 */
package app.viewmodel;

import android.database.Cursor;

import kotlinx.coroutines.CoroutineScope;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.feed.items.ConversationRowFactory;
import app.files.AppUtils;
import app.model.Channel;
import app.model.SearchItem;
import app.model.User2;
import app.sync.SyncService;
import app.ui.adapters.UserListAdapter;
import kotlin.coroutines.Continuation;
import com.zallano.Twist;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import fg.SearchPage;
import kotlin.jvm.internal.Intrinsics;
import users.UserResolver;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@DebugMetadata(c = "com.zallano.viewmodel.SearchResultViewModel$loadNewData$$inlined$withUserProvider$1", f = "SearchResultViewModel.kt", l = {}, m = "invokeSuspend")
public final class SearchResultsLoader extends ek.i_2 implements kk.p_2 {
    // Set by W or f on each fresh copy before l runs.
    public Object scope;
    public final long workspaceId;
    public final androidx.lifecycle.AndroidViewModel androidViewModel;
    public final SearchViewModel viewModel;

    // Builds a new instance with the same workspace id and view models, binds the scope, and runs
    // l at once, returning its result.
    @Override
    public Object W(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        SearchResultsLoader searchResultsLoader = new SearchResultsLoader(this.workspaceId, this.androidViewModel, continuation, this.viewModel);
        searchResultsLoader.scope = coroutineScope;
        return searchResultsLoader.l(Unit.INSTANCE);
    }

    public SearchResultsLoader(long workspaceId, androidx.lifecycle.AndroidViewModel androidViewModel, Continuation continuation, SearchViewModel searchViewModel) {
        super(2, continuation);
        this.workspaceId = workspaceId;
        this.androidViewModel = androidViewModel;
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object l(Object obj) {
        AppUtils.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ChatRepository fileStore = Twist.getFileStore();
        // Insertion-ordered, so missing users are later requested in the order the resolver first
        // reported them.
        LinkedHashSet<Long> missingUserIds = new LinkedHashSet<>();
        long workspaceId = this.workspaceId;
        Map<Long, User2> users = CursorReader.readUserMap(fileStore.queryWorkspaceUsers(workspaceId));
        UserResolver userResolver = new UserResolver(workspaceId, users);
        // With the IdCollector attached, every user id the resolver reports as missing ends up in
        // missingUserIds.
        userResolver.listener = new IdCollector(missingUserIds);
        SearchViewModel searchViewModel = viewModel;
        String query = searchViewModel.pendingQuery;
        // A null pending query fails with IllegalArgumentException before search_items is read.
        if (query == null) {
            String message = "Required value was null.".toString();
            throw new IllegalArgumentException(message);
        }
        ChatRepository repository = searchViewModel.repository;
        Objects.requireNonNull(repository);
        // The query is escaped by the repository before being put into the search_id selection.
        Cursor cursor = DatabaseHelper.query(repository.database, "search_items", null,
                Intrinsics.stringPlus("search_id=", repository.escape(query)), null, null, null, null, 0, 250);
        ArrayList<SearchItem> searchItems;
        // The cursor is closed in finally, so it is released even if a SearchItem constructor
        // throws.
        try {
            int count = cursor.getCount();
            searchItems = new ArrayList<>(count);
            if (!CursorReader.isEmpty(cursor)) {
                while (!cursor.isAfterLast()) {
                    searchItems.add(new SearchItem(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        // j0 is applied only when there are at least two items, each time with a new
        // BannerTracker.
        if (searchItems.size() > 1) {
            zj.s_2.j0(searchItems, new BannerTracker<>());
        }
        // Each item's userId and userIds go to the resolver; any ids it lacks reach missingUserIds
        // through the IdCollector.
        for (SearchItem searchItem : searchItems) {
            userResolver.addUserId(searchItem.userId);
            userResolver.addUserIds(searchItem.userIds);
        }
        SearchViewModel currentViewModel = viewModel;
        // Joined channels are read for the view model's lastWorkspaceId and keyed by id. A
        // non-conversation item becomes a row only if its channelId is a key here.
        Map<Long, Channel> channels = CursorReader.readItemMapById(currentViewModel.repository.queryJoinedChannels(currentViewModel.lastWorkspaceId));
        // The stored page info for the query supplies hasMore and premiumLocked. When no page info
        // is stored, both stay false.
        SearchPage searchPage = CursorReader.readSearchPageInfo(viewModel.repository.querySearchResults(query));
        List listOfNullable = AppUtils.listOfNullable(viewModel.currentQuery);
        boolean premiumLocked = false;
        boolean hasMore;
        if (searchPage == null) {
            hasMore = false;
        } else {
            hasMore = searchPage.hasMore;
        }
        if (searchPage != null) {
            premiumLocked = searchPage.premiumLocked;
        }
        // An unset paginator throws UninitializedPropertyAccessException naming
        // "searchItemFactory". The following throw null is never reached.
        ConversationRowFactory itemFactory = viewModel.paginator;
        if (itemFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchItemFactory");
            throw null;
        }
        // The factory's user map is replaced with every user the resolver now knows, before any
        // row is built with this factory.
        itemFactory.userMap = userResolver.getAllUsers();
        ConversationRowFactory itemFactory2 = viewModel.paginator;
        if (itemFactory2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchItemFactory");
            throw null;
        }
        ArrayList<UserListAdapter.UserListItem> listItems = new ArrayList<>();
        List results = listItems;
        for (SearchItem searchItem : searchItems) {
            UserListAdapter.UserListItem listItem;
            // Items of type "conversation" get a row with no channel. Other items get a row with
            // their joined channel, or are dropped when that channel is not in the map.
            if (Intrinsics.areEqual(searchItem.type, "conversation")) {
                listItem = itemFactory2.createConversationItem(searchItem, listOfNullable, null);
            } else {
                Long channelId = searchItem.channelId;
                if (channels.containsKey(channelId)) {
                    listItem = itemFactory2.createConversationItem(searchItem, listOfNullable, channels.get(searchItem.channelId));
                } else {
                    listItem = null;
                }
            }
            // A null row from the factory also drops the item.
            if (listItem == null) {
                continue;
            }
            listItems.add(listItem);
        }
        // The lock row is added only when the page is locked and at least one row was built. It is
        // inserted at the old size, so five rows put it at index 5, after all of them.
        if (premiumLocked && !listItems.isEmpty()) {
            results = zj.v_2.f1(results);
            String string = itemFactory2.context.getString(com.zallano.R.string.premium_lock_search_content);
            UserListAdapter.UserListItem lockItem = new UserListAdapter.UserListItem(3, null, null, null, string, null, null, null, null, false, null, null,
                    null, null, null, 32750);
            int size = listItems.size();
            ((ArrayList) results).add(size, lockItem);
        }
        // The type-2 item is passed to P0 only when hasMore is set and results is non-empty, so an
        // empty result never gets it.
        if (hasMore && !results.isEmpty()) {
            results = zj.v_2.P0(results,
                    new UserListAdapter.UserListItem(2, null, null, null, null, null, null, null, null, false, null, null, null, null,
                    null, 32766));
        }
        ConversationRowFactory itemFactory3 = viewModel.paginator;
        if (itemFactory3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchItemFactory");
            throw null;
        }
        // The Success state takes the factory's user map, which is the resolver's map assigned
        // above.
        Map userMap = itemFactory3.userMap;
        if (userMap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userMap");
            throw null;
        }
        SearchViewModel.State.Success state = new SearchViewModel.State.Success(results, userMap, hasMore, premiumLocked);
        androidx.lifecycle.AndroidViewModel owner = androidViewModel;
        long currentWorkspaceId = this.workspaceId;
        // Each missing id triggers its own loadUser call on the app component's SyncService, using
        // this loader's workspaceId. An empty set makes no calls.
        for (Long userId : missingUserIds) {
            long longValue = userId.longValue();
            SyncService manager = Twist.getAppComponent(owner.c).apiClient;
            Intrinsics.checkNotNullExpressionValue(manager, "manager");
            manager.loadUser(currentWorkspaceId, longValue, null, 2);
        }
        return state;
    }

    // Like W, it builds a copy and binds obj as its scope, but it does not run l.
    @Override
    public final Continuation<Unit> f(Object obj, Continuation<?> continuation) {
        SearchResultsLoader searchResultsLoader = new SearchResultsLoader(this.workspaceId, this.androidViewModel, continuation, this.viewModel);
        searchResultsLoader.scope = obj;
        return (Continuation<Unit>) (Continuation) searchResultsLoader;
    }
}
