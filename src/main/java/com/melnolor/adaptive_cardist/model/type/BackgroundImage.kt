/*
 * Describes an image background for a container: its URL plus an optional fill mode and optional
 * alignments.
 */
package com.melnolor.adaptive_cardist.model.type

data class BackgroundImage(
    val url: String,
    val fillMode: FillMode? = null,
    val horizontalAlignment: HorizontalAlignment? = null,
    val verticalAlignment: VerticalAlignment? = null
) : ContainerBackground
