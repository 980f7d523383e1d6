/*
 * Bundles the settings a host supplies for rendering cards: spacing, interactivity, choice
 * separator, image sizes, separators, actions, container styles and fonts. Spacing and image sizes
 * stay null unless given, while the rest have defaults.
 */
package com.melnolor.adaptive_cardist.model.config

data class HostConfig(
    val spacing: SpacingConfig? = null,
    val supportsInteractivity: Boolean = true,
    val choiceSetInputValueSeparator: String = ",",
    val imageSizes: ImageSizes? = null,
    val separatorConfig: SeparatorConfig = SeparatorConfig(),
    val actions: ActionsConfig = ActionsConfig(),
    val containerStyles: ContainerStylesConfig = ContainerStylesConfig(),
    val fontTypes: FontTypes = FontTypes(),
) {
    /**
     * The empty companion lets companion extension functions be declared and then called on
     * HostConfig itself.
     */
    companion object
}
