package com.zallano.model

/**
 * App error represents parsing errors.
 */
object FileNotFoundAppError : AppError(-8, "can't parse api error")
