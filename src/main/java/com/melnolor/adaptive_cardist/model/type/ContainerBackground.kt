/*
 * Sealed marker for the kinds of container background; BackgroundImage implements it.
 */
package com.melnolor.adaptive_cardist.model.type

sealed interface ContainerBackground
