/*
 * Holds a LiveData of sign-in outcomes: an authorization code on success, or error or cancel.
 */
package com.melnolor.androist.auth.apple

import androidx.lifecycle.MutableLiveData

class AppleAuthenticationDelegate {
    val results = MutableLiveData<Result>()

    sealed class Result {
        data class Success(val authorizationCode: String) : Result()
        object Error : Result()
        object Cancel : Result()
    }
}
