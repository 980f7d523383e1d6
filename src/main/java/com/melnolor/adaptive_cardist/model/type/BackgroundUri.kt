package com.melnolor.adaptive_cardist.model.type

/**
 * A container background given as a plain image address instead of an object.
 */
data class BackgroundUri(val value: String) : ContainerBackground
