/*
 * Supplies the default text and span reference renderers for channel references, with the span
 * renderer built from the given theme.
 */
package com.zallano.ui.util.references.channel

import android.content.res.Resources
import com.zallano.ui.util.references.DefaultSpanReferenceRenderer
import com.zallano.ui.util.references.DefaultTextReferenceRenderer
import com.zallano.ui.util.references.ReferenceProvider

class ChannelReferenceProvider(theme: Resources.Theme) : ReferenceProvider {

    override val textRenderer = DefaultTextReferenceRenderer()
    override val spanRenderer = DefaultSpanReferenceRenderer(theme)
}
