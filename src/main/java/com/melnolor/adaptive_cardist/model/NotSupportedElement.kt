/*
 * Element carrying only its type string, an optional id and the nullable spacing and separator
 * fields.
 */
package com.melnolor.adaptive_cardist.model

import com.melnolor.adaptive_cardist.model.type.Spacing

data class NotSupportedElement(
    override val type: String,
    val id: String? = null,
    override val spacing: Spacing? = null,
    override val separator: Boolean? = null,
) : BaseElement
