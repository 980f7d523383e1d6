@file:JvmName("ReferenceCalls")

package com.zallano.util

import com.zallano.model.Channel
import com.zallano.model.Post
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.model.User

/*
 * The reference helpers of ReferenceUtils.kt in the call form the loaders and view models use
 * (`extractReferences(text, types)` rather than `text.extractReferences(types)`).
 */

fun extractReferences(text: String?, types: Set<ReferenceType>): Set<Reference> = text.extractReferences(types)

fun getChannelIds(references: Set<Reference>): LongArray = references.getChannelIds()

/** Adds the post ids of [references] to [to] and returns all of [to]. */
fun collectPostIds(references: Set<Reference>, to: MutableCollection<Long>): LongArray = references.getPostIds(to)

fun refreshReferenceNames(
    references: Set<Reference>,
    userMap: Map<Long, User>,
    channelMap: Map<Long, Channel>,
    postMap: Map<Long, Post>,
): Set<Reference> = references.refreshReferenceNames(userMap, channelMap, postMap)
