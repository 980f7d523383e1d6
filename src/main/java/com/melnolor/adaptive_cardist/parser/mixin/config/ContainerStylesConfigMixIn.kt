package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.config.ContainerColorConfig
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON mapping data class for the container styles from hostConfig file.
 */
data class ContainerStylesConfigMixIn(
    @JsonProperty(value = "default")
    val default: ContainerColorConfig = ContainerColorConfig(),

    @JsonProperty(value = "emphasis")
    val emphasis: ContainerColorConfig? = ContainerColorConfig(),

    @JsonProperty(value = "accent")
    val accent: ContainerColorConfig? = ContainerColorConfig(),

    @JsonProperty(value = "good")
    val good: ContainerColorConfig? = ContainerColorConfig(),

    @JsonProperty(value = "attention")
    val attention: ContainerColorConfig? = ContainerColorConfig(),

    @JsonProperty(value = "warning")
    val warning: ContainerColorConfig? = ContainerColorConfig()
)
