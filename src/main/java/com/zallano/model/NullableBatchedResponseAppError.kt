package com.zallano.model

/**
 * Code -4: a batched request answered with no response.
 */
object NullableBatchedResponseAppError : AppError(-4, "nullable batched api response")
