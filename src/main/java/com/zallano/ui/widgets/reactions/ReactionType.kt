package com.zallano.ui.widgets.reactions

import android.graphics.drawable.Drawable

/**
 * Sealed, so every reaction is exactly one of these three kinds, and a `when` over them needs no
 * else.
 */
sealed class ReactionType {
	class EmojiReaction(
		val reaction: String,
		val printable: CharSequence,
		val count: Int
	) : ReactionType()

	class QuickReaction(
		val reaction: String,
		val printable: CharSequence
	) : ReactionType()

	class MoreReactions(
		val icon: Drawable
	) : ReactionType()
}
