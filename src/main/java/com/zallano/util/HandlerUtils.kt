/*
 * Creates Handlers on the main looper and sends pooled Messages in a single call.
 */
package com.zallano.util

import android.os.Handler
import android.os.Looper

fun createMainHandler(callback: Handler.Callback? = null) = Handler(Looper.getMainLooper(), callback)

fun Handler.sendObtainedMessage(what: Int, arg1: Int? = null, arg2: Int? = null, obj: Any? = null): Boolean {
  // A missing arg becomes 0 when the other is given. A null obj is left out, so no extras give a
  // message with only `what` set.
  val msg = when {
    (arg1 != null || arg2 != null) && obj != null -> obtainMessage(what, arg1 ?: 0, arg2 ?: 0, obj)
    arg1 != null || arg2 != null -> obtainMessage(what, arg1 ?: 0, arg2 ?: 0)
    obj != null -> obtainMessage(what, obj)
    else -> obtainMessage(what)
  }
  return sendMessage(msg)
}
