/*
 * Maps each container style to a colour configuration.
 */
package com.melnolor.adaptive_cardist.model.config

data class ContainerStylesConfig(
    val default: ContainerColorConfig = ContainerColorConfig(),
    val emphasis: ContainerColorConfig = default,
    val accent: ContainerColorConfig = default,
    val good: ContainerColorConfig = default,
    val attention: ContainerColorConfig = default,
    val warning: ContainerColorConfig = default,
)
