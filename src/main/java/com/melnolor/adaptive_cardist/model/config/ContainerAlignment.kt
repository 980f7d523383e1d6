/*
 * Lists container alignments, with Stretch exposed as the Default.
 */
package com.melnolor.adaptive_cardist.model.config

enum class ContainerAlignment {
    Left, Right, Top, Bottom, Center, Stretch;

    companion object {
        val Default = Stretch
    }
}
