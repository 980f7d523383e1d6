package app.util2

import android.content.Intent
import app.model.ApiError

/** The API error that a sync broadcast carries, or null when it succeeded. */
fun Intent.getErrorExtra(): ApiError? = IntentExtras.getError(this)

/** A boolean extra of a broadcast; a missing one reads as false. */
fun Intent.booleanExtra(key: String): Boolean = IntentExtras.getBooleanExtra(this, key)
