package com.zallano.ui.util.composer.core

/**
 * The ids of the users mentioned in a composer's input, which the composers write into the
 * draft's mentions whenever a user reference is added or removed.
 */
object ComposerReferences {
    @JvmStatic
    fun getMentionedUserIds(composer: ReferenceComposer<*>): LongArray = composer.userReferenceIds

    @JvmStatic
    fun collectReferences(composer: ReferenceComposer<*>): LongArray = composer.userReferenceIds
}
