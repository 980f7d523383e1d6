/*
 * Holds action layout settings. By default it allows at most five actions, uses 8-unit button
 * spacing and lays actions out horizontally and stretched.
 */
package com.melnolor.adaptive_cardist.model.config

import com.melnolor.adaptive_cardist.model.type.Spacing

data class ActionsConfig(
    val maxActions: Int = 5,
    val spacing: Spacing = Spacing.Default,
    val buttonSpacing: Int = 8,
    val showCardConfig: ShowCardConfig = ShowCardConfig(),
    val preExpandSingleShowCardAction: Boolean = false,
    val orientation: ContainerOrientation = ContainerOrientation.Default,
    val alignment: ContainerAlignment = ContainerAlignment.Default,
) {
    /**
     * The empty companion lets extension functions be declared on ActionsConfig.Companion.
     */
    companion object
}
