/*
 * Singleton AppError, code -7, for an API error that could not be parsed.
 */
package com.zallano.model

object UnparsableApiErrorAppError : AppError(
    code = -7,
    message = "can't parse api error",
)
