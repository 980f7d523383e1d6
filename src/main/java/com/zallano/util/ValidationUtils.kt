/*
 * True only for non-null text fully matching Android's EMAIL_ADDRESS pattern.
 */
@file:JvmName("ValidationUtilsKt")

package com.zallano.util

import android.util.Patterns

fun isValidEmail(target: CharSequence?): Boolean = target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches()
