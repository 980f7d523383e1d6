/*
 * Builds Avatar values from recipients, users, workspaces, name and URL pairs, and time-off types.
 * Default, group and time-off avatars are shared constant instances, so those cases return the
 * same object each time, while user, workspace and name-based avatars are built fresh. The
 * recipient and user paths meet in fromUserFields, which chooses between the default, a time-off
 * and a personal avatar.
 */
package com.zallano.ui.widgets.avatar.core

import com.zallano.R
import com.zallano.model.AwayMode
import com.zallano.model.Recipient
import com.zallano.model.User
import com.zallano.model.Workspace
import com.zallano.util.AvatarUtils
import com.zallano.util.TimeOffUtils

object AvatarFactory {

    @JvmField
    val DEFAULT = Avatar(Avatar.DEFAULT)

    @JvmField
    val groupNormal = Avatar(
            Avatar.GROUP,
            groupIcon = R.drawable.ic_group_regular,
            groupColorAttr = R.attr.colorGroupNormal
    )

    @JvmField
    val groupEveryone = Avatar(
            Avatar.GROUP,
            groupIcon = R.drawable.ic_group_everyone_in_thread,
            groupColorAttr = R.attr.colorGroupEveryone
    )

    /**
     * Shares groupEveryone's colour attribute and differs from it only in icon.
     */
    @JvmField
    val groupAlt = Avatar(
            Avatar.GROUP,
            groupIcon = R.drawable.ic_group_everyone_in_channel,
            groupColorAttr = R.attr.colorGroupEveryone
    )

    @JvmField
    val timeOffGeneral = Avatar(
            Avatar.TIME_OFF,
            groupIcon = R.drawable.ic_time_off_general,
            groupColorAttr = R.attr.colorTimeOffGeneral
    )

    @JvmField
    val timeOffParental = Avatar(
            Avatar.TIME_OFF,
            groupIcon = R.drawable.ic_time_off_parental,
            groupColorAttr = R.attr.colorTimeOffParental
    )

    @JvmField
    val timeOffSick = Avatar(
            Avatar.TIME_OFF,
            groupIcon = R.drawable.ic_time_off_sick,
            groupColorAttr = R.attr.colorTimeOffSick
    )

    @JvmField
    val timeOffVacation = Avatar(
            Avatar.TIME_OFF,
            groupIcon = R.drawable.ic_time_off_vacation,
            groupColorAttr = R.attr.colorTimeOffVacation
    )

    @JvmStatic
    fun fromRecipient(recipient: Recipient): Avatar {
        // Recipient types 1, 2 and 3 map to fixed group avatars and 4 to a per-user avatar; any
        // other value throws IllegalArgumentException.
        return when (recipient.type) {
            1 -> groupAlt
            2 -> groupEveryone
            3 -> groupNormal
            4 -> fromUserFields(
                    recipient.avatarId,
                    recipient.name,
                    recipient.email,
                    recipient.awayMode,
                    recipient.timeZone
            )
            else -> throw IllegalArgumentException("unknown recipient type: ${recipient.type}")
        }
    }

    /** [fromUser] under the name the search list calls it by. */
    fun create(user: User): Avatar = fromUser(user)

    @JvmStatic
    fun fromUser(user: User?): Avatar {
        // A user missing from the loaded map (its row not read yet) shows the default avatar.
        if (user == null) return DEFAULT
        return fromUserFields(
                user.avatarId,
                user.name,
                user.email,
                user.awayMode as AwayMode?,
                user.timeZone
        )
    }

    @JvmStatic
    fun fromUserFields(
            avatarId: String?,
            name: String,
            email: String?,
            awayMode: AwayMode?,
            timeZone: String?
    ): Avatar {
        // Checks run in order: an email equal to "???" yields DEFAULT even during time off; time
        // off needs awayMode and timeZone both non-null and active per TimeOffUtils; otherwise a
        // USER avatar gets fallback text from the name and a colour from email and name.
        return when {
            "???" == email ->
                DEFAULT
            awayMode != null && timeZone != null && TimeOffUtils.isTimeOffActive(awayMode, timeZone) ->
                fromAwayMode(awayMode)
            else -> Avatar(
                    type = Avatar.USER,
                    avatarId = avatarId,
                    fallbackText = AvatarUtils.getInitials(name),
                    fallbackColor = AvatarUtils.avatarColor(email, name)
            )
        }
    }

    @JvmStatic
    fun fromAwayMode(awayMode: AwayMode): Avatar {
        return forTimeOffType(awayMode.type)
    }

    @JvmStatic
    /** The name TimeOffTypeAdapter calls [forTimeOffType] by. */
    fun fromTimeOffType(type: String): Avatar = forTimeOffType(type)

    fun forTimeOffType(type: String): Avatar {
        // Matching is exact and case-sensitive, so "Vacation", an empty string or any unlisted
        // type falls back to timeOffGeneral.
        return when (type) {
            "vacation" -> timeOffVacation
            "sickleave" -> timeOffSick
            "parental" -> timeOffParental
            else -> timeOffGeneral
        }
    }

    @JvmStatic
    fun fromWorkspace(workspace: Workspace, isSelected: Boolean): Avatar {
        // The workspace icon serves as avatarId, so a non-empty icon makes resolveDrawable return
        // null; the colour comes from the name alone, and only a selected workspace gets a
        // non-transparent border colour.
        return Avatar(
                type = Avatar.USER,
                avatarId = workspace.icon,
                fallbackText = AvatarUtils.getInitials(workspace.name),
                fallbackColor = AvatarUtils.avatarColor(null, workspace.name),
                borderColor = if (isSelected) R.color.more_selected_color else android.R.color.transparent
        )
    }

    @JvmStatic
    fun fromNameAndUrl(name: String?, originalUrl: String?): Avatar {
        // A null name leaves fallbackColor null, so the text drawable keeps its default
        // background; a non-empty originalUrl makes resolveDrawable return null, and createRequest
        // loads that URL.
        return Avatar(
                type = Avatar.USER,
                originalUrl = originalUrl,
                fallbackText = AvatarUtils.getInitials(name),
                fallbackColor = name?.let { AvatarUtils.avatarColor(null, it) }
        )
    }
}
