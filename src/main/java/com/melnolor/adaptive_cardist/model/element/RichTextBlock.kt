/*
 * Holds a rich text element whose content is a list of inline pieces, with an optional horizontal
 * alignment.
 */
package com.melnolor.adaptive_cardist.model.element

import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.Spacing

data class RichTextBlock(
    override val type: String,
    val id: String? = null,
    override val spacing: Spacing? = null,
    override val separator: Boolean? = null,
    val inlines: List<Inline>,
    val horizontalAlignment: HorizontalAlignment? = null,
) : BaseElement
