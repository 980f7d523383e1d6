package com.melnolor.androist.arch.viewmodel

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/**
 * Snackbar feedback.
 *
 * @see Feedback
 */
data class SnackbarFeedback(
    val text: CharSequence,
    /** Snackbar duration. */
    val duration: Int,
    /** Action text (optional). */
    @StringRes val actionResId: Int? = null,
    /** Color of the action text (optional). */
    @ColorInt val actionTextColor: Int? = null,
    /** Code executed when the action is clicked (optional). */
    val onClickAction: (() -> Unit)? = null
) : Feedback
