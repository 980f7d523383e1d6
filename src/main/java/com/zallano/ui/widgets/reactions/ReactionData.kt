package com.zallano.ui.widgets.reactions

import com.zallano.model.Recipient

/**
 * Plain holder with no checks; nothing here requires the three maps to share keys.
 */
class ReactionData(
	val reactions: Map<String, Array<Recipient>>,
	val printable: Map<String, CharSequence>,
	val infos: Map<String, Boolean>,
	val hasButton: Boolean,
)
