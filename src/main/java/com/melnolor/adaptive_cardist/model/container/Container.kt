/*
 * Describes a box of child elements with a minimum height, background, content alignment, bleed
 * flag and an optional action for the whole box.
 */
package com.melnolor.adaptive_cardist.model.container

import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.extension.pxValueOrNull
import com.melnolor.adaptive_cardist.model.type.ContainerBackground
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment

/**
 * The minHeight value stays as the given text, and minHeightValue is derived from it in the class
 * body, so copy() with a new minHeight recomputes it.
 */
public data class Container(
    public override val type: String,
    public val id: String? = null,
    public override val spacing: Spacing? = null,
    public override val separator: Boolean? = null,
    public val items: List<BaseElement>? = null,
    public val selectAction: Action.Base? = null,
    public val minHeight: String? = null,
    public val backgroundImage: ContainerBackground? = null,
    public val verticalContentAlignment: VerticalAlignment? = null,
    public val shouldBleed: Boolean? = null
) : BaseElement {
    // Derived from minHeight; not part of equals/hashCode/toString.
    public val minHeightValue: Int? = minHeight.pxValueOrNull()
}
