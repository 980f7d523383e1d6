/*
 * Two-way outcome of a password reset, carrying no detail about the failure.
 */
package com.zallano.viewmodel

sealed class ResetPasswordResult {
    object Success : ResetPasswordResult()
    object Error : ResetPasswordResult()
}
