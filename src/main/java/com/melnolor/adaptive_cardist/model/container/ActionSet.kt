/*
 * Describes a row of actions as one layout element, with the type, spacing and separator fields
 * that BaseElement requires.
 */
package com.melnolor.adaptive_cardist.model.container

import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.Spacing

/**
 * The actions list defaults to an empty list rather than null, unlike items in Column and
 * Container.
 */
public data class ActionSet(
    public override val type: String,
    public val id: String? = null,
    public override val spacing: Spacing? = null,
    public override val separator: Boolean? = null,
    public val actions: List<Action.Base> = emptyList(),
    public val horizontalAlignment: HorizontalAlignment? = null
) : BaseElement
