/*
 * Models the pieces of text that make up rich text, each either plain text or a styled run.
 */
package com.melnolor.adaptive_cardist.model.element

import com.melnolor.adaptive_cardist.model.type.Color
import com.melnolor.adaptive_cardist.model.type.FontSize
import com.melnolor.adaptive_cardist.model.type.FontWeight

/**
 * Sealed, so a when over Inline is exhaustive with just Text and TextRun, and both expose text.
 */
sealed interface Inline {

    val text: String

    data class Text(
        override val text: String
    ) : Inline

    data class TextRun(
        val type: String,
        override val text: String,
        val color: Color? = null,
        val size: FontSize? = null,
        val isSubtle: Boolean? = null,
        val weight: FontWeight? = null
    ) : Inline
}
