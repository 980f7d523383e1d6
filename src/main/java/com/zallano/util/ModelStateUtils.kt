/*
 * Maps sets of pending-operation ids to a ModelState, either for a single id or for whole sets. It
 * renders every non-synced state as a warning indicator.
 */
package com.zallano.util

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.SpannedString
import com.zallano.model.ModelState

object ModelStateUtils {
    @JvmStatic
    fun getStateForId(
        id: Long,
        waitingIds: Set<Long>, sendingIds: Set<Long>, failIds: Set<Long>
    ): ModelState {
        // Sets are checked in priority order FAIL, SENDING, WAITING. An id in both sendingIds and
        // failIds therefore yields FAIL.
        return when {
            id in failIds -> ModelState.FAIL
            id in sendingIds -> ModelState.SENDING
            id in waitingIds -> ModelState.WAITING
            else -> ModelState.SYNCED
        }
    }

    @JvmStatic
    fun getStateForIds(
        waitingIds: Set<Long>, sendingIds: Set<Long>, failIds: Set<Long>
    ): ModelState {
        // Looks only at whether each set is empty, not at which ids it holds; the same priority
        // order applies.
        return when {
            failIds.isNotEmpty() -> ModelState.FAIL
            sendingIds.isNotEmpty() -> ModelState.SENDING
            waitingIds.isNotEmpty() -> ModelState.WAITING
            else -> ModelState.SYNCED
        }
    }

    @JvmStatic
    fun getStateText(
        state: ModelState,
        theme: Resources.Theme,
        syncedText: () -> CharSequence
    ): CharSequence {
        // syncedText is invoked only for SYNCED, so that text is built only when needed. Every
        // other state yields just the warning indicator in an immutable SpannedString.
        return when (state) {
            ModelState.SYNCED -> syncedText()
            else -> {
                SpannableStringBuilder()
                    .apply { appendWarningIndicator(theme) }
                    .let { SpannedString(it) }
            }
        }
    }
}
