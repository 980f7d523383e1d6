/*
 * Lists the three possible steps to take after authentication.
 */
package com.zallano.viewmodel

sealed class ActionAfterAuthenticating {
    object CreateTeam : ActionAfterAuthenticating()
    object OpenWorkspace : ActionAfterAuthenticating()
    object FinishInvite : ActionAfterAuthenticating()
}
