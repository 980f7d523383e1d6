/*
 * Lists the states a paginated load passes through, and only Error carries data, an AppError that
 * may be null.
 */
package com.zallano.viewmodel.common

import com.zallano.model.AppError

sealed class PaginationState {

    object Initial : PaginationState()

    object Running : PaginationState()

    object Success : PaginationState()

    object NoOlderData : PaginationState()

    data class Error(val error: AppError?) : PaginationState()

}
