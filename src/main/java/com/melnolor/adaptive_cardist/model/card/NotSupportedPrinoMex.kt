package com.melnolor.adaptive_cardist.model.card

import com.melnolor.adaptive_cardist.model.BasePrinoMex

/**
 * Keeps only the type of a card whose type is not modelled.
 */
data class NotSupportedPrinoMex(
    override val type: String,
) : BasePrinoMex
