/*
 * Runs a reducer loop: sendEvent queues events, and one collector on Dispatchers.Default reduces
 * each event against the current state, publishes the new state and launches any returned effect.
 * States go from stateFlow through createThrottledFlow into stateData, and feedback effects go
 * through feedbacks into feedbackData. Effects run in their own context, so a long effect does not
 * hold back event handling.
 */
package app.arch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.ResultSink
import com.melnolor.androist.arch.viewmodel.Feedback
import com.melnolor.androist.viewmodel.LiveEvent as ResultSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Basic Unidirectional Data Flow (Redux) architecture
 *
 * @param initialState the initial state of the screen
 * @param State the type of state
 * @param Event the type of event
 */
abstract class StateViewModel<State, Event : Any>(val initialState: State) : ViewModel() {

    /**
     * Maps each effect key to the latest CacheableEffect and its job. Access in processEffect
     * holds the map's lock.
     */
    private val runningJobs = ConcurrentHashMap<String, Pair<CacheableEffect, Job>>()
    /**
     * Unlimited capacity, so trySend never fails and events sent before the
     * collector starts are still delivered.
     */
    private val events = Channel<Event>(Channel.UNLIMITED)
    /**
     * Created with default settings and no replay, so only feedbacks emitted while the collector
     * below is active reach feedbackData.
     */
    private val feedbacks = MutableSharedFlow<Feedback>()
    private val stateFlow = MutableStateFlow(initialState)
    /**
     * The SupervisorJob is a child of viewModelScope's job, so effects are cancelled when the
     * ViewModel is cleared, and a failed effect does not cancel sibling effects.
     */
    private val scope = Dispatchers.IO + SupervisorJob(viewModelScope.coroutineContext[Job])
    @JvmField val stateData: LiveData<State> = MutableLiveData<State>().apply {
        viewModelScope.launch {
            stateFlow.createThrottledFlow(
                initWaitMillis = 3_000,
                throttleMillis = 50
            ).collect {
                value = it
            }
        }
    }
    val feedbackData: ResultSource<Feedback> = ResultSink<Feedback>().apply {
        viewModelScope.launch {
            feedbacks.collect {
                value = it
            }
        }
    }

    protected abstract fun reduce(
        state: State,
        event: Event
    ): Pair<State, Effect?>

    init {
        // Events are collected one at a time, so reduce never runs concurrently and always sees
        // the state left by the previous event.
        viewModelScope.launch(Dispatchers.Default) {
            events.receiveAsFlow().collect { event ->
                val (state, effect) = reduce(stateFlow.value, event)
                if (state != stateFlow.value) stateFlow.value = state
                effect?.let {
                    // Effects run with their own SupervisorJob, detached from the event collector's job
                    launch(scope) { processEffect(it) }
                }
            }
        }
    }

    fun sendEvent(event: Event) {
        events.trySend(event)
    }

    @OptIn(InternalCoroutinesApi::class)
    private suspend fun processEffect(effect: Effect): Unit =
        when (effect) {
            is FeedbackEffect -> feedbacks.emit(effect.data)
            is ParallelEffect -> coroutineScope {
                // The children run concurrently, and coroutineScope returns only after all of them
                // finish.
                effect.effects.forEach {
                    launch { processEffect(it) }
                }
            }
            is SuspendEffect -> effect.run()
            is CacheableEffect -> coroutineScope {
                synchronized(runningJobs) {
                    runningJobs[effect.key]?.also { (lastEffect, job) ->
                        when {
                            // With the same key and version still running, the new effect is
                            // dropped. For example, version 1 running plus another version 1 is
                            // ignored, while version 2 cancels it and starts anew.
                            lastEffect.version == effect.version && job.isActive -> return@coroutineScope
                            job.isActive -> job.cancel()
                        }
                    }
                    val job = launch { effect.execute() }
                    job.invokeOnCompletion(false, true) {
                        // Removes the entry only if it still holds this pair, so an older job
                        // finishing cannot evict a newer job under the same key.
                        runningJobs.remove(effect.key, effect to job)
                    }
                    runningJobs[effect.key] = effect to job
                }
            }
        }

    protected fun feedback(data: Any?): Effect =
        FeedbackEffect(MessageFeedback(data))

    /**
     * Null effects are filtered out, so callers can pass optional effects directly.
     */
    protected fun batch(vararg effects: Effect?): Effect =
        ParallelEffect(effects.filterNotNull())

    sealed interface Effect
    interface SuspendEffect : Effect {
        suspend fun run()
    }

    abstract class CacheableEffect(val key: String, val version: Long = 0, flag: Boolean) : Effect {
        abstract suspend fun execute()
    }

    private class ParallelEffect(val effects: List<Effect>) : Effect
    data class FeedbackEffect(val data: Feedback) : Effect
}
