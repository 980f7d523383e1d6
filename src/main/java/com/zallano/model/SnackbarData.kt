/*
 * Carries a snackbar's text, duration and optional action label and intent.
 */
package com.zallano.model

import android.content.Intent

data class SnackbarData(
		val text: CharSequence,
		val duration: Int,
		val actionTextId: Int? = null,
		val actionIntent: Intent? = null
)
