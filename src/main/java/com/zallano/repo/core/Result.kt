package com.zallano.repo.core

import com.zallano.model.AppError

/**
 * Represents the [Success] of an operation or its [Failure], consisting of an [AppError].
 */
sealed interface Result {
    object Success : Result

    /**
     * A failure always carries a non-null AppError describing the cause.
     */
    data class Failure(val error: AppError) : Result
}
