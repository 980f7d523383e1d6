/*
 * Searches the workspace's users for a query on a background thread, drops removed or restricted
 * ones, turns each into an avatar list item and publishes the list through users. It also trims
 * the channel's default users to those who are channel members. Callers must set channel and
 * workspaceId before calling either method, since both read them.
 */
package app.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.avatars.AvatarPresets
import app.database.readGroupList
import app.engine.Engine
import app.model.Channel
import app.ui.adapters.AvatarListAdapter.AvatarItem
import com.zallano.R
import com.zallano.Twist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddMembersViewModel(
    val engine: Engine
) : ViewModel() {
    private val twistService = Twist.getFileStore()
    private val _users = MutableLiveData<List<AvatarItem>>()
    val users: LiveData<List<AvatarItem>> = _users
    /**
     * Must be assigned before either method runs; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channel: Channel
    /**
     * Stays -1 until the caller sets it, and is passed unchanged to the search.
     */
    var workspaceId: Long = -1
    /**
     * Read when the background search runs, not when the coroutine is launched.
     */
    @JvmField var searchQuery: String = ""

    @SuppressLint("NullSafeMutableLiveData")
    fun loadUsersInWorkspace() {
        // The coroutine is cancelled when the ViewModel is cleared; the list is assigned only
        // after withContext returns to the main dispatcher.
        viewModelScope.launch {
            _users.value = withContext(Dispatchers.IO) {
                twistService.searchUsers(workspaceId, searchQuery)
                    .readGroupList()
                    .filter { !it.removed && !it.restricted }
                    .map { member ->
                        // Users already in the channel are marked as done
                        val typeResId = if (channel.userIds.contains(member.modelId)) {
                            R.drawable.ic_user_type_done
                        } else {
                            // 0 is never a valid Android resource id.
                            0
                        }
                        AvatarItem(
                            -1,
                            member.modelId,
                            member.name,
                            AvatarPresets.fromMember(member),
                            typeResId,
                            member.profession
                        )
                    }
            }
        }
    }

    // Keeps only the default users that are members of the channel
    fun retainDefaultUsersInChannel() {
        // Works on a copy, so channel.defaultUsers changes only at the final assignment.
        val defaultUsersList = channel.defaultUsers.toMutableList()
        val defaultUsersOutOfChannel: MutableList<Long> =
                ArrayList()
        // Ids are collected first and removed afterwards, so the list is not changed while it is
        // being iterated.
        for (defaultUserId in defaultUsersList) {
            if (!channel.userIds.contains(defaultUserId)) {
                defaultUsersOutOfChannel.add(defaultUserId)
            }
        }

        // Example: defaults [1, 2, 3] and userIds [2, 3] collect [1], leaving [2, 3]; removeAll
        // also drops duplicates of a collected id.
        defaultUsersList.removeAll(defaultUsersOutOfChannel)
        channel.defaultUsers = defaultUsersList.toLongArray()
    }
}
