/*
 * Builds the rows of a channel information screen for one user, workspace and channel. It reads
 * the channel, the user's type, the workspace's active channels and its default channel from the
 * local database. Those values feed a ChannelPermissionManager, whose flags decide which action
 * rows follow the fixed information row. The finished list is returned as LoaderData, with the
 * channel and an edit flag in extras. Broadcasts for the same workspace and channel make the base
 * loader reload, so loadData runs again whenever channel data or the connection changes.
 */
package com.zallano.db.loader

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.db.loader.factory.ChannelInformationAdapterItemFactory
import com.zallano.model.util.ChannelPermissionManager
import com.zallano.ui.adapters.ChannelInformationAdapter.AdapterItem
import com.zallano.util.ChannelColorUtils
import com.zallano.util.EmojiUtils
import com.zallano.util.ModelUtils
import helpers.IntentFilterUtils

/**
 * All three ids are fixed at construction, and loadData refuses -1 for any of them, so a screen
 * opened without a real id fails at load time instead of showing an empty list.
 */
class ChannelInformationLoader(
        context: Context,
        private val userId: Long,
        private val workspaceId: Long,
        private val channelId: Long
) : AbsContentChangedDataLoader<AdapterItem>(context) {
    /**
     * Taken from the app-wide Twist accessor once per loader and reused by every loadData call.
     */
    val dbAdapter = Twist.getDbAdapter()
    /**
     * Used here only for its context, which resolves every string resource below.
     */
    val adapterItemFactory = ChannelInformationAdapterItemFactory(context)

    override fun loadData(): LoaderData<AdapterItem>? {
        // require throws IllegalArgumentException, so a -1 id ends the load with an exception
        // rather than a null result.
        require(userId != -1L)
        require(workspaceId != -1L)
        require(channelId != -1L)

        val channel = DbMapper.readChannel(dbAdapter.queryJoinedChannelsByIds(channelId))
        // When the joined-channel query yields no channel, the result is null and no rows are
        // built.
        if (channel == null) {
            return null
        }

        // Used for ChannelPermissionManager
        val userType = DbMapper.readFirstString(dbAdapter.queryUserType(workspaceId, userId))
        // Without a user type the permission manager can't be built, so the load also stops here
        // with null.
        if (userType == null) {
            return null
        }
        val channels = DbMapper.readChannels(dbAdapter.queryActiveChannels(workspaceId))
        val activeChannelIds = ModelUtils.getUserIds(channels)
        // When the workspace has no default channel this becomes 0, not null, so the manager
        // always receives a number.
        val defaultChannelId = DbMapper.readLongOrZero(dbAdapter.queryWorkspaceDefaultChannel(workspaceId))
        // The final false argument is passed as is; every row after the first is gated by one of
        // this manager's flags.
        val permissionManager = ChannelPermissionManager(
                context,
                userId,
                userType,
                activeChannelIds,
                defaultChannelId,
                channel,
                false
        )


        // Row order on screen follows the order of the add calls, not the order of the negative
        // ids.
        val adapterItems = mutableListOf<AdapterItem>()

        // Information
        adapterItems.add(
                if (channel.open) {
                    // Public and private channels share id -2 and type 1 and differ only in the
                    // subtitle string and icon; name and description pass through
                    // replaceEmojiSpans first.
                    AdapterItem(
                            -2L,
                            1,
                            EmojiUtils.replaceEmojiSpans(channel.name),
                            adapterItemFactory.context.getString(R.string.channel_information_public),
                            EmojiUtils.replaceEmojiSpans(channel.description),
                            R.drawable.ic_channel_public,
                            ChannelColorUtils.getChannelColor(channel)
                    )
                } else {
                    AdapterItem(
                            -2L,
                            1,
                            EmojiUtils.replaceEmojiSpans(channel.name),
                            adapterItemFactory.context.getString(R.string.channel_information_private),
                            EmojiUtils.replaceEmojiSpans(channel.description),
                            R.drawable.ic_channel_private,
                            ChannelColorUtils.getChannelColor(channel)
                    )
                }
        )

        // The add-description row (-3) appears only when editing is allowed and the description is
        // null, empty or whitespace; a filled description leaves it out.
        if (permissionManager.isMemberNotPublic) {
            run {
                if (channel.description.isNullOrBlank()) {
                    // Add description item
                    adapterItems.add(
                            AdapterItem(
                                    -3L,
                                    3,
                                    adapterItemFactory.context.getString(R.string.channel_information_add_description),
                                    icon = R.drawable.ic_channel_description
                            )
                    )
                }
            }
        }

        if (permissionManager.isNotPreviewOrPublicAlt) {
            // Members count
            val memberCount = channel.userIds.size
            // getQuantityString picks the plural form for memberCount and Phrase then fills its
            // counter key; for example, 3 user ids select the form for 3 and the title shows 3.
            val quantityString = adapterItemFactory.context.resources
                    .getQuantityString(R.plurals.channel_information_members_counter, memberCount)
            val phrase = Phrase.from(quantityString)
            phrase.d("counter", memberCount)
            val title = phrase.format()
            adapterItems.add(
                    AdapterItem(
                            -4L,
                            3,
                            title,
                            icon = R.drawable.ic_channel_members
                    )
            )
        }

        // The subtitle names custom default participants when useDefaultRecipients is true and
        // everyone in the channel otherwise, under the same edit flag.
        if (permissionManager.isMemberNotPublic) {
            // Default participants item
            val defaultParticipants = if (channel.useDefaultRecipients) {
                adapterItemFactory.context.getString(R.string.group_name_custom_default_participants)
            } else {
                adapterItemFactory.context.getString(R.string.group_name_everyone_in_channel)
            }
            adapterItems.add(
                    AdapterItem(
                            -5L,
                            3,
                            adapterItemFactory.context.getString(R.string.channel_information_set_default_participants),
                            defaultParticipants,
                            icon = R.drawable.ic_channel_bell
                    )
            )
        }

        // The add-participants row needs both the edit flag and useDefaultRecipients, so it only
        // appears alongside custom default recipients.
        if (permissionManager.isMemberNotPublic && channel.useDefaultRecipients) {
            // Add participants item
            adapterItems.add(
                    AdapterItem(
                            -6L,
                            3,
                            adapterItemFactory.context.getString(R.string.channel_information_add_participants),
                            icon = R.drawable.ic_action_add
                    )
            )
        }

        // The email row needs the channel to be neither preview nor public, and the manager's
        // engine must report email as enabled.
        if (!permissionManager.isPreviewOrPublic && permissionManager.engine.isEmailEnabled()) {
            // Email item
            adapterItems.add(
                    AdapterItem(
                            -7L,
                            3,
                            adapterItemFactory.context.getString(R.string.channel_information_get_email),
                            icon = R.drawable.ic_channel_email
                    )
            )
        }

        if (permissionManager.hasChannelId) {
            // Link item
            adapterItems.add(
                    AdapterItem(
                            -8L,
                            3,
                            adapterItemFactory.context.getString(R.string.channel_information_get_link),
                            icon = R.drawable.ic_channel_link
                    )
            )
        }

        // Archiving
        if (permissionManager.isMemberPublic) {
            //Unarchive channel item
            adapterItems.add(
                    AdapterItem(
                            -10L,
                            3,
                            adapterItemFactory.context.getString(R.string.channel_information_unarchive),
                            icon = R.drawable.ic_channel_unarchive
                    )
            )
        }

        // The unarchive row (-10) is added before the archive row (-9), so when both flags hold,
        // unarchive appears first despite its lower id.
        if (permissionManager.isNonDefaultMember) {
            // Archive channel item
            adapterItems.add(
                    AdapterItem(
                            -9L,
                            3,
                            adapterItemFactory.context.getString(R.string.channel_information_archive),
                            icon = R.drawable.ic_channel_archive
                    )
            )
        }

        // The permanent delete row depends on isSoloMemberPublic alone.
        if (permissionManager.isSoloMemberPublic) {
            // PermanentlyDelete channel item
            adapterItems.add(
                    AdapterItem(
                            -11L,
                            3,
                            adapterItemFactory.context.getString(R.string.channel_information_delete),
                            icon = R.drawable.ic_channel_delete
                    )
            )
        }


        // The leave row is added last, so when canAccessChannel is true it is always the final
        // row.
        if (permissionManager.canAccessChannel) {
            // Leave channel item
            adapterItems.add(
                    AdapterItem(
                            -12L,
                            3,
                            adapterItemFactory.context.getString(R.string.channel_information_leave),
                            icon = R.drawable.ic_channel_leave
                    )
            )
        }

        // extras.allow_edit repeats isMemberNotPublic so the screen can gate editing with the same
        // rule that chose the editable rows; extras.channel hands over the loaded channel object.
        val extras = mapOf(
                "extras.channel" to channel,
                "extras.allow_edit" to permissionManager.isMemberNotPublic
        )

        // The two null arguments leave the lists and objects slots of LoaderData empty.
        return LoaderData(adapterItems, null, null, extras)
    }

    /**
     * Each action named here is a broadcast this loader listens for: channel API actions,
     * membership changes and the local channel_updated and connection_updated events all reach
     * onBroadcastReceived.
     */
    override fun createIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("/v3.9/channels/getone")
        intentFilter.addAction("/v3.9/channels/add")
        intentFilter.addAction("/v3.9/channels/update")
        intentFilter.addAction("/v3.9/channels/archive")
        intentFilter.addAction("/v3.9/channels/unarchive")
        // addActions registers the four membership actions on the same filter in one call.
        IntentFilterUtils.addActions(
                intentFilter,
                "/v3.9/channels/add_user",
                "/v3.9/channels/add_users",
                "/v3.9/channels/remove_user",
                "/v3.9/channels/remove_users"
        )
        intentFilter.addAction("channel_updated")
        intentFilter.addAction("connection_updated")
        return intentFilter
    }

    override fun onBroadcastReceived(intent: Intent?) {
        when {
            // A null intent does nothing.
            intent == null -> {
            }
            // A missing extra reads as -1, which never equals ids that passed loadData's require
            // checks, so such broadcasts are ignored; only a broadcast whose workspace and channel
            // both match schedules a refresh.
            intent.getLongExtra("extras.workspace_id", -1L) != workspaceId ||
                    intent.getLongExtra("extras.channel_id", -1L) != channelId-> {
            }
            else -> scheduleRefresh()
        }
    }
}
