/*
 * Forwards an intent only if it concerns this user. add_user passes only when its current-user
 * flag is true, and a missing flag counts as false. remove_user passes only when its user id
 * equals userId, and a missing id counts as -1. All other actions pass unchanged.
 */
package com.zallano.viewmodel

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

class UserIdFilterCollector(
    private val collector: FlowCollector<Intent>,
    private val userId: Long
) : FlowCollector<Intent> {
    override suspend fun emit(value: Intent) {
        when (value.action) {
            "/v3.9/channels/add_user" ->
                value.getBooleanExtra("extras.is_current_user", false)
            "/v3.9/channels/remove_user" ->
                value.getLongExtra("extras.user_id", -1) == userId
            else -> true
        }.takeIf { it }?.let { collector.emit(value) }
    }
}
