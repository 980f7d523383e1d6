/*
 * Turns conversation broadcasts into refreshes of the conversation list view model. Intents for
 * the five listed actions go through ContentChangedFlow with the supplied filter, and each
 * resulting event writes Unit to archivedSource.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.ContentChangedFlow
import com.zallano.util.receiverFlow as broadcastFlow
import kotlinx.coroutines.flow.debounce

class ConversationListConfigureJob(
    private val viewModel: ConversationListViewModel,
    private val intentFilter: (Intent) -> Boolean,
) {

    suspend operator fun invoke() {
        val context = viewModel.getApplication<Application>()
        val intentFlow = broadcastFlow(
            context,
            "conversation_updated",
            "conversation_removed",
            "/v3.9/conversations/get_unread",
            "/v3.9/conversations/mark_read",
            "/v3.9/conversations/mark_unread",
        )
        val contentChangedFlow = ContentChangedFlow(intentFlow, intentFilter)
        // Debounce of 50 ms: a burst of events less than 50 ms apart gives a single write, after
        // the last one.
        contentChangedFlow.debounce(50).collect {
            viewModel.archivedSource.value = Unit
        }
    }
}
