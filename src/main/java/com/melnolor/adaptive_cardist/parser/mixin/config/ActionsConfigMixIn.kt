package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.config.ContainerAlignment
import com.melnolor.adaptive_cardist.model.config.ContainerOrientation
import com.melnolor.adaptive_cardist.model.config.ShowCardConfig
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON mapping data class for the actions configuration from hostConfig file.
 */
data class ActionsConfigMixIn(
    @JsonProperty(value = "maxActions")
    val maxActions: Int = 5,

    @JsonProperty(value = "spacing")
    val spacing: Spacing = Spacing.Default,

    @JsonProperty(value = "buttonSpacing")
    val buttonSpacing: Int = 8,

    @JsonProperty(value = "showCardConfig")
    val showCardConfig: ShowCardConfig = ShowCardConfig(),

    @JsonProperty(value = "preExpandSingleShowCardAction")
    val preExpandSingleShowCardAction: Boolean = false,

    @JsonProperty(value = "actionsOrientation")
    val actionsOrientation: ContainerOrientation = ContainerOrientation.Default,

    @JsonProperty(value = "actionAlignment")
    val actionAlignment: ContainerAlignment = ContainerAlignment.Default
)
