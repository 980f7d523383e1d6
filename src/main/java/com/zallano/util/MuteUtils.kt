/*
 * Turns mute choices into end times in epoch seconds and checks stored end times against the
 * current clock.
 */
package com.zallano.util

import com.zallano.model.Mute
import java.util.Date

object MuteUtils {
    fun getMuteEndTime(index: Int): Long {
        // The index picks a preset length in minutes, so 60 adds 3600 seconds to now; an index out
        // of range throws.
        val muteDurationSeconds = Mute.muteDurationsMinutes[index].toLong() * 60L
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        return currentTimeSeconds + muteDurationSeconds
    }

    fun getMuteUntilDate(muteUntil: Long): Date? {
        val now = System.currentTimeMillis()
        // Stored values are seconds; zero or any time already past yields null, meaning not muted.
        val muteUntilTimestamp = muteUntil * 1000
        return if (muteUntilTimestamp != 0L && muteUntilTimestamp > now) Date(muteUntilTimestamp) else null
    }

    // Muted for more than one day from now.
    fun isMutedForLongTime(muteUntilDate: Date): Boolean {
        return muteUntilDate.time > System.currentTimeMillis() + 86400000L
    }

    fun isMuted(muteUntil: Long): Boolean = getMuteUntilDate(muteUntil) != null
}
