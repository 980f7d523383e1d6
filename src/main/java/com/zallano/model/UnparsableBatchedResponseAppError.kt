/*
 * Singleton AppError, code -6, for an unparsable batched API response.
 */
package com.zallano.model

object UnparsableBatchedResponseAppError : AppError(
    code = -6,
    message = "unparsable batched api response",
)
