/*
 * Holds a single styled text element with optional size, weight, color, subtlety, alignment and
 * wrapping, each left null when unset.
 */
package com.melnolor.adaptive_cardist.model.element

import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.type.Color
import com.melnolor.adaptive_cardist.model.type.FontSize
import com.melnolor.adaptive_cardist.model.type.FontWeight
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.Spacing

data class TextBlock(
    override val type: String,
    val id: String? = null,
    override val spacing: Spacing? = null,
    override val separator: Boolean? = null,
    val text: String = "",
    val size: FontSize? = null,
    val isSubtle: Boolean? = null,
    val horizontalAlignment: HorizontalAlignment? = null,
    val weight: FontWeight? = null,
    val color: Color? = null,
    val shouldWrap: Boolean? = null,
) : BaseElement
