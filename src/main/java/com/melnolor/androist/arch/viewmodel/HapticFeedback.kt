package com.melnolor.androist.arch.viewmodel

/**
 * Feedback to request haptic feedback with the given constant.
 *
 * @see Feedback
 */
data class HapticFeedback(val feedbackConstant: Int) : Feedback
