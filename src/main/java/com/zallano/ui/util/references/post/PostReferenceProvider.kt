/*
 * Supplies the default text renderer and a theme-based default span renderer for post references,
 * adding no post-specific behavior.
 */
package com.zallano.ui.util.references.post

import android.content.res.Resources
import com.zallano.ui.util.references.DefaultSpanReferenceRenderer
import com.zallano.ui.util.references.DefaultTextReferenceRenderer
import com.zallano.ui.util.references.ReferenceProvider

class PostReferenceProvider(theme: Resources.Theme) : ReferenceProvider {

    override val textRenderer = DefaultTextReferenceRenderer()
    override val spanRenderer = DefaultSpanReferenceRenderer(theme)
}
