/*
 * Parcelable client id, redirect URI and state for one Apple sign-in.
 */
package com.melnolor.androist.auth.apple

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppleAuthenticationAttempt(
    val clientId: String,
    val redirectUri: String,
    val state: String,
) : Parcelable
