package com.zallano.model

/** The session fields that a session update may carry (see UpdateSessionRunnable). */
object SessionField {
    val keys = listOf(
        "name", "timezone", "default_workspace", "snooze_until", "snooze_dnd_start", "snooze_dnd_end",
        "off_days", "away_mode", "avatar_id",
    )
}
