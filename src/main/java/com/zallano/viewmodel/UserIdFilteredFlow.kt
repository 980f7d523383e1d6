/*
 * Wraps a flow of intents so that every collector receives only the intents that
 * UserIdFilterCollector lets through. The filtering runs lazily, during collection.
 */
package com.zallano.viewmodel

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserIdFilteredFlow(
    private val flow: Flow<Intent>,
    private val userId: Long
) : Flow<Intent> {
    override suspend fun collect(collector: FlowCollector<Intent>) {
        flow.collect(UserIdFilterCollector(collector, userId))
    }
}
