package model

import com.zallano.model.AppError
import com.zallano.model.NetworkNotFoundAppError

/** Why the post screen could not load: reported to the open event (no connection cancels it). */
object LoadError {
    @JvmField
    val NO_CONNECTION: AppError = NetworkNotFoundAppError
}
