package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.bridge.Bridge
import com.melnolor.adaptive_cardist.model.card.PrinoMex
import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class AdaptiveCardistResponseMixIn {
    /**
     * Field names follow the target class while the JSON keys are "card" and "bridges".
     */
    @JsonProperty("card")
    private var prinoMex: PrinoMex? = null

    @JsonProperty("bridges")
    private var bridgeActions: List<Bridge.Generic>? = null
}
