/*
 * Holds a search screen's configuration and its observable result state. Callers set the fields
 * before loading, and the loaders and the sync action read them. The loaders publish a SearchState
 * through mutableSearchState: Loading carries a query, and Success carries the built items, the
 * users and the flags.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.db.loader.factory.SearchItemAdapterItemFactory
import com.zallano.model.User
import com.zallano.ui.adapters.SearchItemsAdapter

class SearchResultViewModel(application: Application) : AndroidViewModel(application) {
    val dbAdapter: DbAdapter = Twist.getDbAdapter()

    var searchRequestId: String? = null
    /**
     * -1 marks that no workspace has been set.
     */
    var workspaceId: Long = -1L
    var useNewSearch: Boolean = false
    var searchId: String? = null
    var searchFilter: String? = null
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, so it must be set
     * before any load.
     */
    lateinit var searchItemFactory: SearchItemAdapterItemFactory
    val mutableSearchState = MutableLiveData<SearchState>()
    /**
     * This is the same object as mutableSearchState and keeps the mutable type, so observers can
     * also write to it.
     */
    val searchState: MutableLiveData<SearchState> = mutableSearchState

    sealed class SearchState {
        class Loading(val query: String) : SearchState() {
            /**
             * Two Loading states are equal when their queries are equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Loading) return false
                if (query != other.query) return false
                return true
            }

            override fun hashCode(): Int {
                return query.hashCode()
            }

            override fun toString(): String {
                return "Loading(query=$query)"
            }
        }

        class Success(
            val items: List<SearchItemsAdapter.AdapterItem>,
            val users: Map<Long, User?>,
            val hasMore: Boolean,
            val premiumLock: Boolean
        ) : SearchState() {
            /**
             * Lists and maps compare by content, so rebuilt but identical results are equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Success) return false
                if (items != other.items) return false
                if (users != other.users) return false
                if (hasMore != other.hasMore) return false
                if (premiumLock != other.premiumLock) return false
                return true
            }

            override fun hashCode(): Int {
                // Booleans add 1 or 0 after each multiplication by 31, so states that differ only
                // in premiumLock differ in hash by exactly 1.
                var result = items.hashCode()
                result = 31 * result + users.hashCode()
                result = 31 * result + (if (hasMore) 1 else 0)
                result = 31 * result + (if (premiumLock) 1 else 0)
                return result
            }

            override fun toString(): String {
                return "Success(items=$items, users=$users, hasMore=$hasMore, premiumLock=$premiumLock)"
            }
        }

    }
}
