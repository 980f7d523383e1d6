/*
 * Listens for channel and workspace broadcast actions and turns each into a view model update. An
 * intent carrying an error posts a formatted synchronization error message to queryResult, and any
 * other intent fires refreshTrigger.
 */
package app.viewmodel

import android.content.Intent
import app.util2.getErrorExtra
import com.zallano.R
import format.CounterFormatter
import kotlinx.coroutines.flow.FlowCollector

class ChannelsConfigurer(private val viewModel: BrowseChannelsViewModel, private val workspaceId: Long) {

    /**
     * Suspends for as long as the app flow keeps emitting. Every intent first passes through
     * ActionFilterFlow with workspaceId as its id, which drops add_user and remove_user intents
     * that do not match.
     */
    suspend fun configure() =
        viewModel.createAppFlow(
                *arrayOf(
                    "/v3.9/workspaces/get_public_channels",
                    "/v3.9/channels/add",
                    "/v3.9/channels/add_user",
                    "/v3.9/channels/remove",
                    "/v3.9/channels/remove_user",
                    "/v3.9/channels/archive",
                    "/v3.9/channels/unarchive"
                )
            )
            .collect(ActionFilterFlow(object : FlowCollector<Intent> {

                override suspend fun emit(value: Intent) {
                    // The error's code and message fill the error_code and error_message arguments
                    // of the string. refreshTrigger is set through value, so this branch must run
                    // on the main thread.
                    value.getErrorExtra()?.let { error ->
                        viewModel.queryResult.postValue(
                            CounterFormatter.create(
                                viewModel.getApplication(),
                                R.string.synchronization_error_text
                            )
                                .addArg("error_code", error.code)
                                .addArg("error_message", error.message)
                                .build()
                        )
                    } ?: run { viewModel.refreshTrigger.value = Unit }
                }
            }, workspaceId))
}
