/*
 * Builds the user detail screen state from database reads and the given user. It reads the
 * workspace and role and returns null when either is missing. It then derives flags, loads channel
 * and group maps where allowed, and appends adapter items in a fixed order: avatar, name, time
 * off, progress, email, about, time zone and contact, then role, channels and groups for
 * unrestricted non-bot users. The same maps and id lists feed both the list items and the dialog
 * data passed to buildDialogData.
 */
package com.zallano.viewmodel

import com.squareup.phrase.Phrase
import com.zallano.db.DbMapper
import com.zallano.model.User
import com.zallano.R
import com.zallano.ui.adapters.UserDetailAdapter.AdapterItem
import com.zallano.ui.util.text.smart.ChannelItemFactory
import com.zallano.ui.util.text.smart.RecipientItemFactory
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.EmojiUtils
import com.zallano.util.TimeOffUtils
import com.zallano.util.getDisplayProfession
import com.zallano.util.isValidAdminChange
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

internal fun UserDetailViewModel.loadState(currentUser: User): UserDetailViewModel.State? {
    // requireNotNull throws IllegalArgumentException when there is no current session, so a
    // missing session fails loudly rather than returning null.
    val session = requireNotNull(sessionStorage.currentSession())

    val workspace = DbMapper.readWorkspace(dbAdapter.queryWorkspace(userId))
    val userRole = DbMapper.readFirstString(dbAdapter.queryUserRole(userId, workspaceId))

    // A missing workspace or role stops the build before any item is created, and the caller gets
    // null instead of a partial state.
    if (workspace == null || userRole == null) {
        return null
    }

    // Both this flag and isCurrentUser are false once dataLoaded is set, which changes the second
    // argument of the role, channel and group items and the completion prompts below.
    val isUser = !dataLoaded && "ADMIN" == userRole
    val isCurrentUser = !dataLoaded && groupId == workspaceId
    val isTimeOffActive = TimeOffUtils.isTimeOffActive(currentUser.awayMode, currentUser.timeZone)
    val isWorkspaceProfileEditable = isCurrentUser && DbMapper
        .readWorkspaceProfile(dbAdapter.queryWorkspaceProfile(userId)) != null

    val canLeaveWorkspace = currentUser.userType.isValidAdminChange(
        DbMapper.readUsers(
            dbAdapter.queryUsers(userId)
        )
    )

    // Maps are read only when isCurrentUser holds or the role is not "GUEST"; otherwise null
    // suppresses the channel item and reaches buildDialogData as null.
    val channelMap = when {
        isCurrentUser || "GUEST" != userRole ->
            DbMapper.readChannelMap(dbAdapter.queryChannels(userId))
        else ->
            null
    }

    // Keeps the ids of channels whose userIds contain currentUser.id; the result is null when the
    // map is null and an empty list when the user belongs to none.
    val channelIds = channelMap?.let { map ->
        ArrayList<Long>().also { channelIds ->
            map.forEach {
                if (it.value.userIds.contains(currentUser.id)) {
                    channelIds.add(it.value.id)
                }
            }
        }
    }

    val groupMap = when {
        isCurrentUser || "GUEST" != userRole ->
            DbMapper.readGroupMap(dbAdapter.queryGroupsByWorkspace(userId))
        else ->
            null
    }

    // Same membership filter as for channels, applied to the group map.
    val groupIds = groupMap?.let {
        ArrayList<Long>().apply {
            it.forEach {
                if (it.value.userIds.contains(currentUser.id)) {
                    add(it.value.id)
                }
            }
        }
    }

    // item factories
    val itemFactory = itemFactory

    // adapter items
    val items = ArrayList<AdapterItem>()

    // avatar
    val avatar = AvatarFactory.fromUser(currentUser)
    items.add(AdapterItem(0, 0, avatar = avatar))

    // name, profession
    items.add(AdapterItem(1, 1, title = currentUser.name, description = currentUser.getDisplayProfession()))

    // time off
    if (isTimeOffActive) {
        items.add(
            AdapterItem(
                2,
                if (isCurrentUser) 3 else 2,
                title = TimeOffUtils.buildTimeOffChipTitle(itemFactory.context, currentUser.awayMode, currentUser.timeZone)
            )
        )
    }

    // progress
    if (isWorkspaceProfileEditable) {
        // determine completion
        var completion = when (TimeOffUtils.isTimeOffActive(session.awayMode, session.timeZone)) {
            // Both branches give the same value, so completion starts at 2 when avatarId is
            // non-empty and at 1 otherwise, whatever the session's time-off state.
            true -> when {
                !currentUser.avatarId.isNullOrEmpty() -> 1 + 1
                else -> 1
            }
            else -> when {
                !currentUser.avatarId.isNullOrEmpty() -> 1 + 1
                else -> 1
            }
        }

        if (!session.timeZone.isNullOrEmpty()) {
            completion++
        }

        if (!currentUser.contactInfo.isNullOrEmpty()) {
            completion++
        }

        if (!currentUser.profession.isNullOrEmpty()) {
            completion++
        }

        // The maximum is 5, which hides the item; for example, avatar set, session time zone set,
        // contact set and profession empty gives 2+1+1 = 4, so a progress item with 4 is added.
        if (completion < 5) {
            items.add(AdapterItem(3, 4, profileProgress = completion))
        }
    }

    // email
    if (!currentUser.email.isNullOrEmpty()) {
        items.add(
            AdapterItem(
                10,
                5,
                iconResId = R.drawable.ic_user_detail_email,
                title = itemFactory.context.getString(R.string.user_detail_email),
                description = currentUser.email
            )
        )
    }

    // profession / about
    if (!currentUser.profession.isNullOrEmpty()) {
        items.add(
            AdapterItem(
                7,
                5,
                iconResId = R.drawable.ic_user_detail_about,
                title = itemFactory.context.getString(R.string.user_detail_about),
                description = currentUser.profession
            )
        )
    } else if (isWorkspaceProfileEditable) {
        // An empty profession shows an "add about" prompt only when the workspace profile is
        // editable; otherwise nothing is added.
        items.add(AdapterItem(7, 8, title = itemFactory.context.getString(R.string.user_detail_complete_profile_add_about)))
    }

    // time zone
    if (!currentUser.timeZone.isNullOrEmpty()) {
        // Formats the current wall-clock time in the user's zone, using the default locale's SHORT
        // time style.
        // getTimeZone answers GMT for an id it does not know, so that id is shown as raw text.
        val dateFormat = TimeZone.getTimeZone(currentUser.timeZone)
            .takeUnless { it.id == "GMT" && currentUser.timeZone != "GMT" }?.let {
            DateFormat.getTimeInstance(DateFormat.SHORT).apply {
                timeZone = it
            }
        }

        val description = when {
            dateFormat != null -> {
                // Phrase substitutes the formatted current time for the "time" key in the string
                // resource; Phrase throws if that key is absent from the pattern.
                itemFactory.context.resources.getText(R.string.user_detail_timezone_description)
                    .let { Phrase.from(it) }
                    .put("time", dateFormat.format(Date()))
                    .format()
            }
            else -> currentUser.timeZone
        }

        items.add(
            AdapterItem(
                9,
                5,
                iconResId = R.drawable.ic_user_detail_time_zone,
                title = itemFactory.context.getString(R.string.user_detail_timezone),
                description = description
            )
        )
    } else if (isCurrentUser) {
        // Unlike the about and contact prompts, this prompt depends on isCurrentUser alone, not on
        // isWorkspaceProfileEditable.
        items.add(AdapterItem(9, 8, title = itemFactory.context.getString(R.string.user_detail_complete_profile_add_time_zone)))
    }

    // contact info
    if (!currentUser.contactInfo.isNullOrEmpty()) {
        items.add(
            AdapterItem(
                8,
                5,
                iconResId = R.drawable.ic_user_detail_contact,
                title = itemFactory.context.getString(R.string.user_detail_contact),
                description = currentUser.contactInfo
            )
        )
    } else if (isWorkspaceProfileEditable) {
        items.add(AdapterItem(8, 8, title = itemFactory.context.getString(R.string.user_detail_complete_profile_add_contact)))
    }

    // The role description maps "USER", "ADMIN" and "GUEST" to strings and throws
    // IllegalArgumentException for any other userType, so an unknown type aborts the whole build
    // for these users.
    if (!currentUser.isRestricted && !currentUser.isBot) {
        // role
        items.add(
            AdapterItem(
                4,
                if (isUser) 7 else 5,
                iconResId = R.drawable.ic_user_detail_role,
                title = itemFactory.context.getString(R.string.user_detail_user_role),
                description = when (currentUser.userType) {
                    "USER" -> itemFactory.context.getString(R.string.invite_user_user)
                    "ADMIN" -> itemFactory.context.getString(R.string.invite_user_admin)
                    "GUEST" -> itemFactory.context.getString(R.string.invite_user_guest)
                    else -> throw IllegalArgumentException("unknown user type: ${currentUser.userType}")
                },
                action = itemFactory.context.getString(R.string.user_detail_button_edit)
            )
        )

        // channels
        when {
            // The channel item needs a loaded map and either at least one shared channel or
            // isUser; for example, no shared channels with isUser false adds nothing.
            channelMap != null &&
                channelIds != null &&
                (channelIds.isNotEmpty() || isUser) -> {
                items.add(
                    AdapterItem(
                        5,
                        if (isUser) 7 else 6,
                        iconResId = itemFactory.iconResId,
                        title = itemFactory.context.getString(R.string.user_detail_channels),
                        description = itemFactory.context.getString(R.string.user_detail_channels_empty),
                        action = itemFactory.context.getString(R.string.user_detail_button_edit),
                        itemFactory = ChannelItemFactory().apply {
                            // The ids are copied into a LongArray, and the factory receives the
                            // full map together with only the filtered ids.
                            this.channelIds = channelIds.toLongArray()
                            this.channelMap = channelMap
                        }
                    )
                )
            }
        }

        // groups
        when {
            groupMap != null &&
                groupIds != null &&
                (groupIds.isNotEmpty() || isUser) -> {
                items.add(
                    AdapterItem(
                        6,
                        if (isUser) 7 else 6,
                        iconResId = R.drawable.ic_user_detail_groups,
                        title = itemFactory.context.getString(R.string.user_detail_groups),
                        description = itemFactory.context.getString(R.string.user_detail_groups_empty),
                        action = when {
                            // groupIds comes from groupMap, so an empty map means empty ids, and
                            // this "add" label is reached only when isUser is true.
                            groupMap.isEmpty() -> itemFactory.context.getString(R.string.user_detail_button_add)
                            else -> itemFactory.context.getString(R.string.user_detail_button_edit)
                        },
                        itemFactory = RecipientItemFactory().apply {
                            this.groupIds = groupIds.toLongArray()
                            this.groupMap = groupMap
                        }
                    )
                )
            }
        }
    }

    // Time off is reported only for the current user, and deletion is offered only for a
    // non-current, non-bot user whose workspace role is "ADMIN".
    return UserDetailViewModel.State(
        isCurrentUser = isCurrentUser,
        isWorkspaceProfileEditable = isWorkspaceProfileEditable,
        isTimeOffActive = isCurrentUser && isTimeOffActive,
        canLeaveWorkspace = canLeaveWorkspace,
        canBeDeleted = !isCurrentUser && !currentUser.isBot && "ADMIN" == userRole,
        isGuest = "GUEST" == currentUser.userType,
        shortName = currentUser.shortName,
        workspaceName = workspace.name,
        userName = EmojiUtils.replaceEmojiSpans(currentUser.name),
        userProfession = EmojiUtils.replaceEmojiSpans(currentUser.getDisplayProfession()),
        userRole = userRole,
        hideToolbar = dataLoaded || currentUser.isRestricted,
        groupDetail = buildDialogData(groupMap, groupIds, isUser, groupComparator),
        channelDetail = buildDialogData(channelMap, channelIds, isUser, channelComparator),
        items = items
    )
}
