package app.arch.viewmodel

import com.melnolor.androist.util.deflood
import kotlinx.coroutines.flow.Flow

/** The name StateViewModel throttles its state flow by: [deflood] with the first window and the throttle delay. */
fun <T> Flow<T>.createThrottledFlow(initWaitMillis: Long, throttleMillis: Long): Flow<T> = deflood(initWaitMillis, throttleMillis)
