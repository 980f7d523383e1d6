/*
 * Turns each channel broadcast into a view-model update. An intent that carries an error becomes a
 * formatted message posted to errorLiveData, and any other intent triggers a reload of the channel
 * list.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.util.ArgumentUtils
import kotlinx.coroutines.flow.FlowCollector

class ChannelEventCollector(private val model: BrowseChannelsViewModel) : FlowCollector<Intent> {
    override suspend fun emit(intent: Intent) {
        ArgumentUtils.getError(intent)?.let { error ->
            model.errorLiveData.postValue(
                model.getApplication<Application>().run {
                    // Fills the error code and message into the localized synchronization error
                    // string.
                    Phrase.from(this, R.string.synchronization_error_text)
                        .put("error_code", error.code)
                        .put("error_message", error.message)
                        .format()
                }
            )
        } ?: run {
            // Assigning value directly requires the main thread, unlike postValue above, so emit
            // must be called there.
            model.reloadLiveData.value = Unit
        }
    }
}
