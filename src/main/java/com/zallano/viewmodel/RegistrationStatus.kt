/*
 * Closed set of registration outcomes: started, failed with the triggering action and its error,
 * or completed with the credentials.
 */
package com.zallano.viewmodel

import com.zallano.model.AppError

sealed class RegistrationStatus {
    object Started : RegistrationStatus()
    data class Error(val action: String, val error: AppError) : RegistrationStatus()
    data class Completed(val email: String, val password: String) : RegistrationStatus()
}
