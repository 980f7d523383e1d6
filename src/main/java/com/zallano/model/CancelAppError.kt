package com.zallano.model

/**
 * Code -11: the sync task was cancelled.
 */
object CancelAppError : AppError(-11, "canceled")
