package com.zallano.model

/**
 * Code -3: the API answered with no response.
 */
object NullableResponseAppError : AppError(-3, "nullable api response")
