/*
 * Gives an AndroidViewModel a Flow of broadcast intents for the given actions, built by
 * receiverFlow on the Application.
 */
package com.zallano.util

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.Flow

fun AndroidViewModel.getBroadcastFlow(vararg actions: String): Flow<Intent> =
  getApplication<Application>().receiverFlow(*actions)
