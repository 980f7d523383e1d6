/*
 * Builds the Success state for one search from local data: stored items are read and sorted by
 * lastPosted, their users are prepared through a UserProvider, and the factory turns them into
 * adapter items. A premium notice goes in front and a load-more item at the end when they apply.
 * Users that fail to prepare are collected during preparation, and once the state is built a user
 * load is requested for each. The model's searchId and searchItemFactory must be set first.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zallano.R
import com.zallano.Twist
import com.zallano.common.users.UserProvider
import com.zallano.db.DbMapper
import com.zallano.db.select
import com.zallano.model.SearchItem
import com.zallano.ui.adapters.SearchItemsAdapter

class LoadDataWithUserProvider(
    private val workspaceId: Long,
    private val viewModel: AndroidViewModel,
    private val model: SearchResultViewModel
) {
    fun load(): SearchResultViewModel.SearchState.Success {
        // Filled by LoadDataUserListener during user preparation and read only after the state is
        // built.
        val missingUsers = mutableSetOf<Long>()
        val dbMap = DbMapper.readUserMap(Twist.getDbAdapter().queryWorkspaceUsers(workspaceId))
        val provider = UserProvider(workspaceId, dbMap)
        provider.listener = LoadDataUserListener(missingUsers)

        // Throws IllegalArgumentException when the model has no searchId.
        val searchId = requireNotNull(model.searchId)
        val dbAdapter = model.dbAdapter
        val cursor = dbAdapter.database.select(
            "search_items",
            selection = "search_id=" + dbAdapter.sqlEscape(searchId)
        )
        // Reads all rows, starting from the cursor's first position.
        val items = try {
            val rows = ArrayList<SearchItem>(cursor.count)
            if (!DbMapper.isEmpty(cursor)) {
                while (!cursor.isAfterLast) {
                    rows.add(SearchItem(cursor))
                    cursor.moveToNext()
                }
            }
            rows
        } finally {
            cursor.close()
        }
        if (items.size > 1) {
            items.sortWith(LoadDataSortByDescending())
        }
        // Each item's last author and user ids go to the provider; failures land in missingUsers.
        items.forEach { item ->
            provider.prepareUser(item.lastAuthor)
            provider.prepareUserList(item.userIds)
        }

        val channelMap =
            DbMapper.readChannelMap(model.dbAdapter.queryJoinedWorkspaceChannels(model.workspaceId))
        val searchResult = DbMapper.readSearchResultWithHits(
            model.dbAdapter.querySearchResults(searchId)
        )
        // Without a stored search result there are no highlights and no load-more item.
        val hits = searchResult?.highlights ?: listOf()
        val hasMore = searchResult?.hasMore ?: false
        // The lock applies only when the first string of the workspace plan is exactly free.
        val isPremiumLock = "free" == DbMapper.readFirstString(
            model.dbAdapter.queryWorkspacePlan(model.workspaceId)
        )
        // Every prepared user goes into the factory before items are built, and the same map ends
        // up in the state.
        val adapterItems = model.searchItemFactory
            .apply { userMap = provider.getAllUsers() }
            .run {
                // Conversations need no channel; other items whose channel is not joined are
                // dropped, so three items with one unknown channel give two.
                items.mapNotNull { r ->
                    if (r.type == "conversation")
                        createItem(r, hits, null)
                    else if (channelMap.containsKey(r.channelId))
                        createItem(
                            r,
                            hits,
                            channelMap[r.channelId]
                        )
                    else null
                }

            }.run {
                // The premium lock notice goes in front of the results.
                if (isPremiumLock && isNotEmpty()) {
                    toMutableList().apply {
                        val text = model.searchItemFactory.context
                            .getString(R.string.premium_lock_search_content)
                        add(0, SearchItemsAdapter.AdapterItem(3, description = text))
                    }
                } else this
            }
            .run {
                // A trailing item marks that more results can be loaded.
                if (hasMore && isNotEmpty()) plus(SearchItemsAdapter.AdapterItem(2)) else this
            }

        val success = SearchResultViewModel.SearchState.Success(
            adapterItems,
            model.searchItemFactory.userMap, hasMore, isPremiumLock
        )
        missingUsers.forEach { userId ->
            val engine = Twist.getEngine(viewModel.getApplication<Application>())
            LoadDataSyncAction(workspaceId, userId).applySync(engine.syncManager)
        }
        return success
    }
}
