/*
 * Declares, through Jackson @JsonProperty on constructor parameters, which JSON key feeds each
 * host configuration value, with spacing, image sizes, separator, actions, container styles and
 * font types held as nested typed configs. The no-argument constructor supplies a complete default
 * set.
 */
package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.config.ActionsConfig
import com.melnolor.adaptive_cardist.model.config.ContainerStylesConfig
import com.melnolor.adaptive_cardist.model.config.FontTypes
import com.melnolor.adaptive_cardist.model.config.ImageSizes
import com.melnolor.adaptive_cardist.model.config.SeparatorConfig
import com.melnolor.adaptive_cardist.model.config.SpacingConfig
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only spacing and imageSizes are nullable; the other six parameters use non-null types.
 */
internal data class HostConfigMixIn(
        @param:JsonProperty("spacing")
        val spacing: SpacingConfig?,
        @param:JsonProperty("supportsInteractivity")
        val supportsInteractivity: Boolean,
        @param:JsonProperty("choiceSetInputValueSeparator")
        val choiceSetInputValueSeparator: String,
        @param:JsonProperty("imageSizes")
        val imageSizes: ImageSizes?,
        @param:JsonProperty("separatorConfig")
        val separatorConfig: SeparatorConfig,
        @param:JsonProperty("actions")
        val actions: ActionsConfig,
        @param:JsonProperty("containerStyles")
        val containerStyles: ContainerStylesConfig,
        @param:JsonProperty("fontTypes")
        val fontTypes: FontTypes
) {
    /**
     * Defaults: no spacing or image sizes, interactivity on, a comma as the choice-set value
     * separator, and default-constructed nested configs.
     */
    constructor() : this(
            null,
            true,
            ",",
            null,
            SeparatorConfig(),
            ActionsConfig(),
            ContainerStylesConfig(),
            FontTypes()
    )
}
