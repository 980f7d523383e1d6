/*
 * Singleton AppError, code -5, for an API response that failed to parse.
 */
package com.zallano.model

object UnparsableResponseAppError : AppError(
    code = -5,
    message = "unparsable api response",
)
