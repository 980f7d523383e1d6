/*
 * Extends the type-tagged base with nullable spacing and separator layout fields.
 */
package com.melnolor.adaptive_cardist.model

import com.melnolor.adaptive_cardist.model.type.Spacing

interface BaseElement : BasePrinoMex {
    val spacing: Spacing?
    val separator: Boolean?
}
