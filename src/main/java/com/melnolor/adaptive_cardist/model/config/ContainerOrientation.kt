/*
 * Lists container orientations, with Horizontal exposed as the Default.
 */
package com.melnolor.adaptive_cardist.model.config

enum class ContainerOrientation {
    Horizontal, Vertical;

    companion object {
        val Default = Horizontal
    }
}
