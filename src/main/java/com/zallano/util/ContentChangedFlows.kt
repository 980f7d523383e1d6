package com.zallano.util

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.Flow

/**
 * A Unit for each local broadcast of the given actions that [predicate] accepts.
 */
fun contentChangedFlowOf(context: Context, vararg actions: String, predicate: (Intent) -> Boolean): Flow<Unit> =
  ContentChangedFlow(receiverFlow(context, *actions), predicate)
