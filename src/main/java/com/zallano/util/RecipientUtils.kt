/*
 * Turns user and group id arrays into recipient counts and Recipient objects, using maps of known
 * users and groups. collectUserIds expands groups into their members and merges them with direct
 * user ids in a set, leaving out the current user and unknown or removed users, so each person is
 * counted once. toRecipients instead maps each id straight to one user or group recipient, with no
 * expansion. The later wrappers expose this same logic under other names and shapes.
 */
package com.zallano.util

import com.zallano.model.AwayMode
import com.zallano.model.Group
import com.zallano.model.Recipient
import com.zallano.model.User

internal fun collectUserIds(
    targetUserIds: LongArray?,
    targetGroupIds: LongArray?,
    currentUserId: Long,
    userMap: Map<Long, User>,
    groupMap: Map<Long, Group>?,
): Int {
    // A set, so a user in several groups or also listed directly is counted once. E.g. group
    // members {1, 2}, direct users [2, 3], current user 1 give {2, 3}, size 2.
    val userIds = mutableSetOf<Long>()
    // Groups are skipped entirely when either the group ids or the group map is null; group ids
    // missing from the map are ignored.
    if (targetGroupIds != null && groupMap != null) {
        for (groupId in targetGroupIds) {
            groupMap[groupId]?.let { group ->
                userIds.addAll(resolveUserIds(userMap, group.userIds, currentUserId))
            }
        }
    }
    if (targetUserIds != null) {
        userIds.addAll(resolveUserIds(userMap, targetUserIds, currentUserId))
    }
    return userIds.size
}

internal fun toRecipients(
    targetUserIds: LongArray?,
    targetGroupIds: LongArray?,
    userMap: Map<Long, User>,
    groupMap: Map<Long, Group>,
): Array<Recipient> {
    // Users are added before groups, each in input order; ids not found in the maps add null,
    // which is filtered out at the end.
    val recipients = mutableListOf<Recipient?>()

    targetUserIds?.forEach { userId ->
        recipients += userMap[userId]?.let { user -> userToRecipient(user) }
    }

    targetGroupIds?.forEach { groupId ->
        recipients += groupMap[groupId]?.let { group -> groupToRecipient(group) }
    }

    return recipients.filterNotNull().toTypedArray()
}

private fun resolveUserIds(
    users: Map<Long, User>,
    targetUserIds: LongArray,
    currentUserId: Long,
) = targetUserIds.map { userId ->
    val user = if (userId == currentUserId) null else users[userId]
    // Leaves out the current user, ids absent from the map, and users flagged removed.
    if (user == null || user.removed) null else userId
}.filterNotNull()

/** A group as a recipient, in the receiver form the team list calls. */
fun Group.toRecipient() = groupToRecipient(this)

/**
 * The group type comes from GroupUtils by modelId; member ids are copied into a new list.
 */
fun groupToRecipient(group: Group) = Recipient(
    type = GroupUtils.getGroupType(group.modelId),
    modelId = group.modelId,
    name = group.name,
    groupUserIds = group.userIds.toList(),
)

fun userToRecipient(user: User) = Recipient(
    type = 4,
    modelId = user.modelId,
    name = user.name,
    email = user.email,
    profession = user.profession,
    avatarId = user.avatarId,
    awayMode = user.awayMode as AwayMode?,
    timeZone = user.timeZone,
    isSetupPending = user.setupPending,
)

/** collectUserIds under the name the comment item factory calls. */
internal fun countRecipients(
    targetUserIds: LongArray?,
    targetGroupIds: LongArray?,
    currentUserId: Long,
    userMap: Map<Long, User>,
    groupMap: Map<Long, Group>?,
): Int = collectUserIds(targetUserIds, targetGroupIds, currentUserId, userMap, groupMap)

/** toRecipients in the receiver form the comment item factory calls, typed as the adapter's recipient array. */
@JvmName("toRecipientArray")
internal fun LongArray?.toRecipients(
    targetGroupIds: LongArray?,
    userMap: Map<Long, User>,
    groupMap: Map<Long, Group>,
): Array<Recipient?> = toRecipients(this, targetGroupIds, userMap, groupMap).toList<Recipient?>().toTypedArray()
