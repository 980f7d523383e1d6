package app.util2

import android.content.Intent
import app.model.ApiError

/** The API error that a sync broadcast carries, or null when it succeeded. */
fun Intent.getErrorExtra(): ApiError? = IntentExtras.getError(this)
