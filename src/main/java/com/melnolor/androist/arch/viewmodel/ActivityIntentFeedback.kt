package com.melnolor.androist.arch.viewmodel

import com.melnolor.androist.arch.intent.ActivityIntentInterface

/**
 * Feedback that carries the given [ActivityIntentInterface].
 *
 * @see ActivityIntentInterface
 */
data class ActivityIntentFeedback<T : ActivityIntentInterface>(val activityIntent: T) : Feedback
