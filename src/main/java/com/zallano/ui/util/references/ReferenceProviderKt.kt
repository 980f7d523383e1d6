/*
 * Builds the map from reference type to provider. User, channel and post always get providers, and
 * only the user provider also receives the context and user id.
 */
@file:JvmName("ReferenceProviderKt")

package com.zallano.ui.util.references

import android.content.Context
import android.content.res.Resources
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.channel.ChannelReferenceProvider
import com.zallano.ui.util.references.post.PostReferenceProvider
import com.zallano.ui.util.references.user.UserReferenceProvider

fun createProviders(
    context: Context,
    theme: Resources.Theme,
    userId: Long,
    isGeneralSearch: Boolean = false
): Map<ReferenceType, ReferenceProvider?> {
    return buildMap {
        // GENERAL is added only for general search and maps to null, so callers must handle a key
        // that has no provider.
        if (isGeneralSearch) put(ReferenceType.GENERAL, null)
        put(ReferenceType.USER, UserReferenceProvider(context, theme, userId))
        put(ReferenceType.CHANNEL, ChannelReferenceProvider(theme))
        put(ReferenceType.POST, PostReferenceProvider(theme))
    }
}

fun createDefaultProviders(
    context: Context,
    theme: Resources.Theme,
    userId: Long
): Map<ReferenceType, ReferenceProvider?> {
    // Same as createProviders, but never includes the GENERAL entry.
    return createProviders(context, theme, userId)
}
