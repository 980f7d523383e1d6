/*
 * Top-level response that pairs optional bridge actions with an optional PrinoMex, either possibly
 * null.
 */
package com.melnolor.adaptive_cardist.model

import com.melnolor.adaptive_cardist.model.bridge.Bridge
import com.melnolor.adaptive_cardist.model.card.PrinoMex

data class AdaptiveCardistResponse(
    val bridgeActions: List<Bridge.Base>? = null,
    val prinoMex: PrinoMex? = null,
)
