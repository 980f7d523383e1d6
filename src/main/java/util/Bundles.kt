package util

import android.os.Bundle

/** The long stored under [key], or null when the bundle has none (ConversationDetailFragment's optional ids). */
fun Bundle.getOptionalLong(key: String): Long? = if (containsKey(key)) getLong(key) else null
