/*
 * Outcomes of authentication: already authenticated, started, completed with a new-user flag, or
 * failed with a message.
 */
package com.zallano.viewmodel

sealed class AuthenticationResult {
    object Authenticated : AuthenticationResult()
    object Started : AuthenticationResult()
    data class Completed(val isNewUser: Boolean) : AuthenticationResult()
    data class Error(val message: String) : AuthenticationResult()
}
