package com.zallano.model

/**
 * App error represents network errors.
 */
object NetworkNotFoundAppError : AppError(-10, "network not found")
