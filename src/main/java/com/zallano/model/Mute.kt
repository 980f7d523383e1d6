/*
 * Holds the fixed mute durations in minutes, in ascending order from 30 to 525600.
 */
package com.zallano.model

object Mute {
    val muteDurationsMinutes = intArrayOf(30, 60, 480, 1440, 525600)
}
