package com.melnolor.adaptive_cardist.compose.extension

import com.melnolor.adaptive_cardist.model.action.Action

/**
 * True for non-empty text, or for non-empty properties none of whose string values is blank.
 */
internal fun Action.Data?.hasValue(): Boolean = when (this) {
    is Action.Data.Properties -> value.isNotEmpty() && value.values.none { (it as? String)?.isBlank() ?: false }
    is Action.Data.Text -> value.isNotEmpty()
    // A missing data object never counts as having a value.
    null -> false
}
