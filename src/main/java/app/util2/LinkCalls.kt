@file:JvmName("LinkCalls")

package app.util2

import app.model.Channel
import app.model.LinkType
import app.model.Post
import app.model.Reference
import app.model.SendStatus
import app.model.User2

// The reference and send-status helpers of LinkUtils / MessageStatusUtils under the names their Kotlin
// callers (the view model loaders) import them by.

fun extractReferences(text: String?, types: Set<LinkType>): Set<Reference> = LinkUtils.extractLinks(text, types)

fun referencedChannelIds(references: Set<Reference>): Set<Long> = LinkUtils.toChannelIdArray(references).toSet()

fun referencedPostIds(references: Set<Reference>): LongArray =
    LinkUtils.collectPostIds(references, LinkedHashSet()).toLongArray()

fun resolveReferences(
    references: Set<Reference>,
    users: Map<Long, User2>,
    channels: Map<Long, Channel>,
    posts: Map<Long, Post>,
): Set<Reference> = LinkUtils.resolveLinkNames(references, users, channels, posts)

fun messageStatus(id: Long, waitingIds: Set<Long>, sendingIds: Set<Long>, failIds: Set<Long>): SendStatus =
    MessageStatusUtils.resolveStatus(id, waitingIds, sendingIds, failIds)
