/*
 * Builds the Success state for one new-style search: stored items are read and sorted by
 * snippetLastUpdated, their users are prepared through a UserProvider, and the factory turns them
 * into adapter items. The search filter is the only highlight. The plan restriction and hasMore
 * flags come from the stored search result. A premium notice and then a load-more item are
 * appended when they apply. Users that fail to prepare are requested through the sync manager
 * after the state is built.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zallano.R
import com.zallano.Twist
import com.zallano.common.users.UserProvider
import com.zallano.db.DbMapper
import com.zallano.db.select
import com.zallano.model.NewSearchItem
import com.zallano.ui.adapters.SearchItemsAdapter

class LoadNewDataWithUserProvider(
    private val workspaceId: Long,
    private val viewModel: AndroidViewModel,
    private val model: SearchResultViewModel
) {
    fun load(): SearchResultViewModel.SearchState.Success {
        // Filled by LoadNewDataUserListener during preparation and read only after the state is
        // built.
        val missingUsers = mutableSetOf<Long>()
        val dbMap = DbMapper.readUserMap(Twist.getDbAdapter().queryWorkspaceUsers(workspaceId))
        val provider = UserProvider(workspaceId, dbMap)
        provider.listener = LoadNewDataUserListener(missingUsers)

        // Throws IllegalArgumentException when the model has no searchId.
        val searchId = requireNotNull(model.searchId)
        val dbAdapter = model.dbAdapter
        val cursor = dbAdapter.database.select(
            "new_search_items",
            selection = "search_id=" + dbAdapter.sqlEscape(searchId)
        )
        // Reads all rows, starting from the cursor's first position.
        val items = try {
            val rows = ArrayList<NewSearchItem>(cursor.count)
            if (!DbMapper.isEmpty(cursor)) {
                while (!cursor.isAfterLast) {
                    rows.add(NewSearchItem(cursor))
                    cursor.moveToNext()
                }
            }
            rows
        } finally {
            cursor.close()
        }
        if (items.size > 1) {
            items.sortWith(LoadNewDataSortByDescending())
        }
        // Each item's snippet creator and user ids go to the provider; failures land in
        // missingUsers.
        items.forEach { item ->
            provider.prepareUser(item.snippetCreatorId)
            provider.prepareUserList(item.userIds)
        }

        val channelMap =
            DbMapper.readChannelMap(model.dbAdapter.queryJoinedWorkspaceChannels(model.workspaceId))
        val searchResult = DbMapper.readSearchResult(model.dbAdapter.queryNewSearchResults(searchId))
        // A null filter gives an empty list; otherwise the filter is the single highlight.
        val hits = listOfNotNull(model.searchFilter)
        // Without a stored result both flags are false, so neither the notice nor the load-more
        // item is added.
        val hasMore = searchResult?.hasMore ?: false
        val isPremiumLock = searchResult?.isPlanRestricted ?: false
        val adapterItems = model.searchItemFactory
            .apply { userMap = provider.getAllUsers() }
            .run {
                // Conversations need no channel; items in channels that are not joined are
                // dropped.
                items.mapNotNull { r ->
                    if (r.itemType == "conversation")
                        createNewItem(r, hits, null)
                    else if (channelMap.containsKey(r.channelId))
                        createNewItem(
                            r,
                            hits,
                            channelMap[r.channelId]
                        )
                    else null
                }

            }.run {
                // The premium lock notice goes after the results.
                if (isPremiumLock && isNotEmpty()) {
                    toMutableList().apply {
                        val text = model.searchItemFactory.context
                            .getString(R.string.premium_lock_new_search_content)
                        val item = SearchItemsAdapter.AdapterItem(3, description = text)
                        // this@run is the mapped list, so the notice lands after all results; two
                        // results plus hasMore give results, notice, load-more.
                        add(this@run.size, item)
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
            LoadNewDataSyncAction(workspaceId, userId).applySync(engine.syncManager)
        }
        return success
    }
}
