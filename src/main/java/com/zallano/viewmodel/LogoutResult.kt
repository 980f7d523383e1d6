/*
 * Outcome of a logout, and Completed is its only case.
 */
package com.zallano.viewmodel

sealed class LogoutResult {
    object Completed : LogoutResult()
}
