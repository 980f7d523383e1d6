/*
 * Pairs the default text renderer with a user span renderer that is given the current user's id,
 * so references to that user can be rendered differently.
 */
package com.zallano.ui.util.references.user

import android.content.Context
import android.content.res.Resources
import com.zallano.ui.util.references.DefaultTextReferenceRenderer
import com.zallano.ui.util.references.ReferenceProvider

class UserReferenceProvider(
        context: Context,
        theme: Resources.Theme,
        currentUserId: Long
) : ReferenceProvider {

    override val textRenderer = DefaultTextReferenceRenderer()
    override val spanRenderer = UserSpanReferenceRenderer(context, theme, currentUserId)
}
