/*
 * Singleton AppError for an app timeout, with fixed code -2.
 */
package com.zallano.model

object TimeoutAppError : AppError(
    code = -2,
    message = "app timeout error",
)
