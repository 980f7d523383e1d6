/*
 * Reducer-style view model: each event emitted into `events` is folded through `reduce`, which
 * returns the next state and an optional effect. New states reach observers through `stateData`
 * after passing through `deflood`, and feedback effects reach them through `feedbackData`. Effects
 * run on the IO dispatcher as children of the event collector. Parallel effects fan out, and
 * exclusive effects share the `jobs` map, which keeps at most one tracked job per key.
 */
package com.melnolor.androist.arch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melnolor.androist.util.deflood
import com.melnolor.androist.viewmodel.LiveEvent
import com.melnolor.androist.viewmodel.MutableLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

abstract class ArchViewModel<State, Event>(initialState: State) : ViewModel() {

    /**
     * Maps a key to the job id and Job of its running exclusive effect; guarded by synchronizing
     * on the map itself.
     */
    private val jobs = mutableMapOf<String, Pair<Long, Job>>()

    /**
     * With an unbounded buffer, emit never suspends, and each event stays buffered only until the
     * collector has taken it.
     */
    val events = MutableSharedFlow<Event>(extraBufferCapacity = Integer.MAX_VALUE)

    private val state = MutableStateFlow(initialState)
    val stateData: LiveData<State>

    private val feedback = MutableSharedFlow<Feedback>()
    val feedbackData: LiveEvent<Feedback>

    init {
        stateData = MutableLiveData<State>().also { d ->
            viewModelScope.launch {
                state.deflood().collect { d.value = it }
            }
        }
        feedbackData = MutableLiveEvent<Feedback>().also { d ->
            viewModelScope.launch {
                feedback.collect { d.value = it }
            }
        }

        viewModelScope.launch(Dispatchers.Unconfined) {
            events.collect { event ->
                val (newState, effect) = reduce(state.value, event)

                // Comparison uses equals, so a reducer that returns an equal copy leaves observers
                // untouched.
                if (newState != state.value) {
                    state.value = newState
                }
                if (effect != null) {
                    // Launched as a child so the collector does not wait; the next event is
                    // reduced at once, and effects from successive events may overlap.
                    launch(Dispatchers.IO) {
                        effect.processEffect(this@ArchViewModel)
                    }
                }
            }
        }
    }

    abstract fun reduce(state: State, event: Event): Pair<State, Effect?>

    sealed interface Effect

    interface SuspendEffect : Effect {
        suspend fun run()
    }

    abstract class ExclusiveSuspendEffect(val key: String, val jobId: Long) : Effect {
        abstract suspend fun run()
    }

    class ParallelEffect(val effects: List<Effect>) : Effect

    data class FeedbackEffect(val data: Feedback) : Effect

    /**
     * Null arguments are dropped, so reducers can pass effects that are only sometimes present.
     */
    fun parallel(vararg effects: Effect?): Effect {
        return ParallelEffect(effects.filterNotNull())
    }

    companion object {
        private suspend fun Effect.processEffect(model: ArchViewModel<*, *>): Unit =
            when (this) {
                is FeedbackEffect -> model.feedback.emit(data)
                is ParallelEffect -> processParallelEffect(model)
                is SuspendEffect -> run()
                is ExclusiveSuspendEffect -> processExclusiveSuspendEffect(model)
            }

        // Keeps a still running job with the same id for this key; otherwise cancels it and starts a new one.
        private suspend fun ExclusiveSuspendEffect.processExclusiveSuspendEffect(model: ArchViewModel<*, *>): Unit = coroutineScope {
            synchronized(model.jobs) { // effects of one key run on several IO threads at once
            val (currentJobId, currentJob) = model.jobs[key] ?: (null to null)
            // Example: jobs["load"] holds id 3 and an active job; another effect with id 3 is
            // ignored, id 4 cancels and replaces it, and id 3 after the old job finished starts
            // anew.
            if (currentJob == null || currentJobId != jobId || !currentJob.isActive) {
                if (currentJob?.isActive == true) {
                    currentJob.cancel()
                }

                // Started lazily so the map entry and completion handler exist before run begins.
                val nextJob = launch(start = CoroutineStart.LAZY) {
                    run()
                }
                nextJob.invokeOnCompletion {
                    // Removes only its own entry, so a replaced job finishing late keeps its
                    // successor's entry.
                    synchronized(model.jobs) { if (model.jobs[key]?.second === nextJob) model.jobs.remove(key) }
                }
                model.jobs[key] = jobId to nextJob
                nextJob.start()
            }
            }
        }

        /**
         * coroutineScope returns only after every child effect finishes.
         */
        private suspend fun ParallelEffect.processParallelEffect(model: ArchViewModel<*, *>): Unit = coroutineScope {
            effects.forEach { launch { it.processEffect(model) } }
        }
    }
}
