/*
 * Loads a conversation as a cacheable effect. The event is built on Dispatchers.IO from the view
 * model's user repository and the three ids. A null event sends nothing to the view model.
 */
package app.viewmodel

import app.arch.viewmodel.StateViewModel
import com.zallano.viewmodel.ConversationDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConversationLoadEffect(
    key: String,
    createdAt: Long,
    private val viewModel: ConversationDetailViewModel,
    private val workspaceId: Long,
    private val channelId: Long,
    private val conversationId: Long
) : StateViewModel.CacheableEffect(key, createdAt, false) {

    override suspend fun execute() {
        val userRepository = viewModel.userRepository
        val event = withContext(Dispatchers.IO) {
            LoadConversationEvent(userRepository, workspaceId, channelId, conversationId)
        }

        event?.let(viewModel::sendEvent)
    }

}
