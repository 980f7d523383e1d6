package com.melnolor.androist.util

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlin.jvm.internal.Ref

/**
 * Keeps a fast flow from flooding its collector: the first value of a window of [timeoutMillis]
 * passes at once, later ones in the same window wait [throttledValue] ms and only the newest of
 * them is kept (see [DefloodBlock]).
 */
@OptIn(FlowPreview::class)
fun <T> Flow<T>.deflood(timeoutMillis: Long = 1000L, throttledValue: Long = 100L): Flow<T> =
    debounce(DefloodBlock(Ref.ObjectRef(), timeoutMillis, throttledValue))
