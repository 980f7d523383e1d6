package com.zallano.model

/**
 * App error for file too large.
 */
object FileSizeAppError : AppError(-9, "file size to big")
