/*
 * Converts a Reaction into an adapter item, turning its space-separated hex code points into the
 * emoji string and keeping its category id.
 */
package com.melnolor.androist.reactionpicker.viewmodel.factory

import com.melnolor.androist.reactionpicker.adapter.ReactionsAdapter
import com.melnolor.androist.reactionpicker.model.Reaction
import com.melnolor.androist.reactionpicker.util.hexCodesToString

class ReactionsAdapterItemFactory {

    fun createAdapterItem(reaction: Reaction): ReactionsAdapter.AdapterItem =
        ReactionsAdapter.AdapterItem(
            2,
            reaction.hexCode.hexCodesToString(),
            reaction.categoryId
        )
}
