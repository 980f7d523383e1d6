/*
 * Returns a delay per call, with the window start shared via lastTimeRef: an opening call returns
 * 0, and later calls within timeoutMillis return throttledValue.
 */
package com.melnolor.androist.util

import kotlin.jvm.internal.Ref

internal class DefloodBlock(
    private val lastTimeRef: Ref.ObjectRef<Long?>,
    private val timeoutMillis: Long,
    private val throttledValue: Long
) : (Any?) -> Long {
    override fun invoke(v: Any?): Long {
        var lastTime = lastTimeRef.element
        var delay = 0L
        if (lastTime == null) {
            lastTime = System.currentTimeMillis()
            lastTimeRef.element = lastTime
        } else {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime >= timeoutMillis) {
                // An expired window returns 0 and clears the ref, so the next call opens a new
                // window.
                lastTimeRef.element = null
            } else {
                delay = throttledValue
            }
        }
        return delay
    }
}
