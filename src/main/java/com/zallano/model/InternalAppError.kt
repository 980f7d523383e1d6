package com.zallano.model

/**
 * App error represent internal app error.
 */
object InternalAppError : AppError(-1, "app internal error")
