/*
 * Describes one column of a column layout: its child elements, vertical placement, width and an
 * optional action for the whole column.
 */
package com.melnolor.adaptive_cardist.model.container

import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.type.ColumnWidth
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment

/**
 * Because items accepts any BaseElement, a column can nest containers; a null items list is left
 * unset rather than made empty.
 */
public data class Column(
    public override val type: String,
    public val id: String? = null,
    public override val spacing: Spacing? = null,
    public override val separator: Boolean? = null,
    public val items: List<BaseElement>? = null,
    public val verticalAlignment: VerticalAlignment? = null,
    public val width: ColumnWidth? = null,
    public val selectAction: Action.Base? = null
) : BaseElement
