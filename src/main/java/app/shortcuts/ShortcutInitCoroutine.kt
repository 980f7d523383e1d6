/*
 * Runs the shortcut refresh whenever content changes. run watches intents for four workspace and
 * conversation actions and keeps only those that carry a conversation or workspace id extra. It
 * debounces the remaining signals by 50 ms and calls pushRecentConversationShortcuts for each
 * signal that gets through.
 */
package app.shortcuts

import android.content.Context
import android.content.Intent
import app.util2.BytesEscaper
import com.zallano.Twist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce

object ShortcutInitCoroutine {
    suspend fun run(appContext: Context) {
        val actions = arrayOf(
            "workspace_changed",
            "workspace_updated",
            "conversation_updated",
            "conversation_removed"
        )
        // Filtering happens before the debounce, so only id-carrying intents reset the 50 ms
        // window. A burst of such intents closer together than 50 ms yields a single refresh.
        val contentChanged = ContentChangedFlow(BytesEscaper.observeStrings(appContext, actions))
            .debounce(50L)

        // The call suspends for as long as the source flow keeps emitting.
        contentChanged.collect(InitCollector)
    }

    private class ContentChangedFlow(
        private val source: Flow<Intent>
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(ContentChangedFilter(collector))
        }

        private class ContentChangedFilter(
            private val downstream: FlowCollector<Unit>
        ) : FlowCollector<Intent> {
            override suspend fun emit(value: Intent) {
                // Only broadcasts that carry a conversation or workspace id count as a change
                if (
                    value.hasExtra("extras.conversation_id") ||
                    value.hasExtra("extras.workspace_id")
                ) {
                    // No data is passed downstream, only the fact that a change happened.
                    downstream.emit(Unit)
                }
            }
        }
    }

    private object InitCollector : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // The refresh uses the application context from Twist, not the context that was given
            // to run.
            ShortcutHandler.pushRecentConversationShortcuts(Twist.getContext())
        }
    }
}
