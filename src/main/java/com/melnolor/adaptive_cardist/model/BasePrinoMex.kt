/*
 * Root contract: every implementing model item exposes a string type tag.
 */
package com.melnolor.adaptive_cardist.model

interface BasePrinoMex {
    val type: String
}
