/*
 * Groups Column values into one layout element with shared horizontal alignment and an optional
 * action covering the whole set.
 */
package com.melnolor.adaptive_cardist.model.container

import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.Spacing

/**
 * Because columns is typed List<Column>, only Column values can appear here, unlike the open items
 * lists of containers.
 */
public data class ColumnSet(
    public override val type: String,
    public val id: String? = null,
    public override val spacing: Spacing? = null,
    public override val separator: Boolean? = null,
    public val columns: List<Column>? = null,
    public val horizontalAlignment: HorizontalAlignment? = null,
    public val selectAction: Action.Base? = null
) : BaseElement
