/*
 * Vertical space above each message: predict true gives standard spacing, false gives nano
 * spacing, and null gives no space.
 */
package com.zallano.ui.util.decoration

import android.content.Context
import com.zallano.R

class MessagesSpaceItemDecoration(
    context: Context,
    predict: (Int) -> Boolean?
) : EmptySpaceItemDecoration(
    after = false,
    predict = run {
        /**
         * Pixel sizes are read once at construction and captured by the lambda, so no resource
         * lookup happens per offset call.
         */
        val smallSize =
            context.resources.getDimensionPixelSize(R.dimen.standard_nano_spacing)
        val bigSize =
            context.resources.getDimensionPixelSize(R.dimen.standard_spacing)

        val spacing = { position: Int ->
            when (predict(position)) {
                true -> bigSize
                false -> smallSize
                null -> 0
            }
        }

        spacing
    }
)
