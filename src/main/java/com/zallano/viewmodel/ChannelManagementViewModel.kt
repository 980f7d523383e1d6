/*
 * Holds the state of the channel create and edit screen and turns it into the fixed rows the
 * adapter shows. configure picks the working channel from saved state, a new default Channel or
 * the database. It stores that channel in the SavedStateHandle, then rebuilds the rows, which read
 * it back through the channel getter. The caller must set target, workspaceId and the lateinit
 * factory before configure runs.
 */
package com.zallano.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.db.loader.factory.ChannelManagementAdapterItemFactory
import app.engine.Engine
import com.zallano.model.Channel
import com.zallano.ui.activities.ChannelManagementActivity
import com.zallano.ui.adapters.ChannelManagementAdapter
import com.zallano.ui.fragments.ChannelManagementFragment
import com.zallano.util.EmojiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChannelManagementViewModel(
        private val engine: Engine,
        private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    var mode: ChannelManagementFragment.Mode? = null
    /**
     * When this is NAME or DESCRIPTION, the matching row is built with isActive true; it is read
     * only while rows are rebuilt.
     */
    var target: ChannelManagementActivity.Target? = null

    // Copy of the channel as first loaded from the database
    var originalChannel: Channel? = null

    /**
     * Read from the SavedStateHandle on each access, so it reflects the last channel stored under
     * "channel"; it is null until configure stores one.
     */
    val channel: Channel?
        get() = savedStateHandle.get<Channel>("channel")

    /**
     * Supplies the context for string lookups in updateAdapterItems; if it is unassigned when
     * configure's coroutine reaches that call, the access throws.
     */
    lateinit var factory: ChannelManagementAdapterItemFactory

    var channelId = -1L
    var pendingChannelId = -1L
    /**
     * Used as the workspace and as the only entry of both id arrays when a new channel is created
     * in CREATE mode.
     */
    var workspaceId = -1L

    val db: DbAdapter = Twist.getDbAdapter()

    private val mutableItems = MutableLiveData<List<ChannelManagementAdapter.AdapterItem>>()
    /**
     * The mutable list stays private; observers get this read-only view of the same object.
     */
    val items: LiveData<List<ChannelManagementAdapter.AdapterItem>> = mutableItems

    /**
     * Loads the channel to edit or prepares a new one, then refreshes the adapter items.
     */
    fun configure(mode: ChannelManagementFragment.Mode, channelId: Long) {
        viewModelScope.launch {
            // A channel already in saved state wins over both modes, so after recreation the last
            // stored channel is reused instead of a fresh default or a database reload;
            // originalChannel is left untouched in that branch.
            val channel = when {
                // Restore from SavedStateHandle
                savedStateHandle.get<Channel>("channel") != null ->
                    requireNotNull(savedStateHandle.get<Channel>("channel"))
                // New channel
                mode == ChannelManagementFragment.Mode.CREATE -> Channel(
                        this@ChannelManagementViewModel.channelId,
                        null,
                        null,
                        workspaceId,
                        longArrayOf(workspaceId),
                        0,
                        true,
                        true,
                        longArrayOf(workspaceId),
                        Channel.DEFAULT_GROUP_IDS,
                        false
                )
                // In EDIT mode requireNotNull throws if no channel matches channelId, which ends
                // the coroutine before anything is stored or shown.
                mode == ChannelManagementFragment.Mode.EDIT -> withContext(Dispatchers.c) {
                    val channel = requireNotNull(DbMapper.readChannel(db.queryJoinedChannelsByIds(channelId)))
                    // Set only on the first load, so a second configure call in EDIT mode keeps
                    // the first snapshot.
                    if (originalChannel == null) {
                        originalChannel = Channel(
                                channel.modelId,
                                channel.workspaceId,
                                channel.name,
                                channel.description,
                                channel.creator,
                                channel.created,
                                channel.userIds,
                                channel.unread,
                                channel.color,
                                channel.archived,
                                channel.isOpen,
                                channel.version,
                                channel.joined,
                                channel.defaultUserIds,
                                channel.defaultGroupIds,
                                channel.useDefaultRecipients
                        )
                    }
                    channel
                }
                else -> return@launch
            }

            // Must come before updateAdapterItems, which reads the channel through the getter and
            // would otherwise see the previous value or null.
            savedStateHandle["channel"] = channel
            // Update adapter items list for the fragment
            updateAdapterItems()
        }
    }

    /**
     * Rebuilds all five rows with fixed ids -2 to -6 and types 1 to 5. The public and private rows
     * get opposite isSelected values: isOpen true gives public true and private false, and with no
     * channel both are null.
     */
    private fun updateAdapterItems() {
        mutableItems.l(listOf(
                ChannelManagementAdapter.AdapterItem(
                        id = -2L,
                        type = 1,
                        title = channel?.name?.let { EmojiUtils.emojify(it) },
                        isActive = target == ChannelManagementActivity.Target.NAME
                ),
                ChannelManagementAdapter.AdapterItem(
                        id = -3L,
                        type = 2,
                        title = channel?.description?.let { EmojiUtils.emojify(it) },
                        isActive = target == ChannelManagementActivity.Target.DESCRIPTION
                ),
                ChannelManagementAdapter.AdapterItem(
                        id = -4L,
                        type = 3,
                        color = channel?.color
                ),
                ChannelManagementAdapter.AdapterItem(
                        id = -5L,
                        type = 4,
                        title = factory.context.getString(R.string.channel_information_radio_button_public_label),
                        subtitle = factory.context.getString(R.string.channel_information_public_description),
                        icon = R.drawable.ic_channel_create_public,
                        isSelected = channel?.isOpen
                ),
                ChannelManagementAdapter.AdapterItem(
                        id = -6L,
                        type = 5,
                        title = factory.context.getString(R.string.channel_information_radio_button_private_label),
                        subtitle = factory.context.getString(R.string.channel_information_private_description),
                        icon = R.drawable.ic_channel_create_private,
                        isSelected = channel?.isOpen?.let { !it }
                )
        ))
    }
}
