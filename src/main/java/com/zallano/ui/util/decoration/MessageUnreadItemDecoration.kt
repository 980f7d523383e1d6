/*
 * Unread-messages divider: a drawable built from the unread text, accent color, and divider, text
 * and spacing dimensions, with predict wrapped in PredicateWrapper as the divider rule.
 */
package com.zallano.ui.util.decoration

import android.content.Context
import com.zallano.R
import app.ui.divider.PredicateWrapper
import com.zallano.ui.widgets.drawables.UnreadDividerDrawable
import com.zallano.ui.widgets.util.FixedDividerItemDecoration

class MessageUnreadItemDecoration(context: Context, predict: (Int) -> Boolean) :
    FixedDividerItemDecoration(
        UnreadDividerDrawable(
            context,
            R.string.unread_divider_text,
            R.attr.colorAccent,
            R.dimen.divider_size,
            R.dimen.divider_text_size,
            R.dimen.standard_small_spacing
        ),
        PredicateWrapper(predict)
    ) {
}
