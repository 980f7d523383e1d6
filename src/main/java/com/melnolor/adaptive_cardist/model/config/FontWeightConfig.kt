/*
 * Gives the numeric weight for each of three weight levels, from lighter up to bolder.
 */
package com.melnolor.adaptive_cardist.model.config

data class FontWeightConfig(
    val lighter: Int = 200,
    val default: Int = 400,
    val bolder: Int = 800,
)
