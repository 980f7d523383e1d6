package com.zallano.ui.widgets.reactions

import app.reactions.drawable.ReactionSource

/**
 * The reaction that a chip of the reactions row stands for, in the form the holders' and sheets'
 * listeners take: a counted emoji, a quick reaction, or the "more reactions" button.
 */
fun ReactionSource.toReactionType(): ReactionType = when (this) {
    is ReactionSource.CountedText -> ReactionType.EmojiReaction(key, label, count)
    is ReactionSource.TextSource -> ReactionType.QuickReaction(key, label)
    is ReactionSource.IconSource -> ReactionType.MoreReactions(icon)
    else -> throw IllegalArgumentException("unknown reaction source: $this")
}
