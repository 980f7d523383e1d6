/*
 * Callback that reports whether a piece of work finished successfully.
 */
package com.zallano.engine.work

interface OnWorkCompleteListener {
    fun onWorkComplete(success: Boolean)
}
