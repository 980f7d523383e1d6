/*
 * Pairs an email address with whether it exists and whether it is verified.
 */
package com.zallano.viewmodel

data class EmailExistsResult(val email: String, val exists: Boolean, val isVerified: Boolean)
