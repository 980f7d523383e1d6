/*
 * Tests LocatorArchViewModel through a small Model. Events emitted on events are reduced to a new
 * Int state and an optional Effect; state appears in stateData and feedback in feedbackData.
 * reduce turns add into an increment, buzz into a parallel effect carrying HapticFeedback(1), and
 * any other event, read as a Long, into an exclusive effect keyed load with that id. The anonymous
 * locator builds instances through a public no-argument constructor, and the factory builds models
 * with that locator.
 */
package com.melnolor.androist.arch.viewmodel

import android.app.Application
import android.os.Looper
import com.melnolor.androist.arch.locator.Locator
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Events reduce to state and effects; an exclusive effect replaces the running one of its key only for a new id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArchViewModelTest {

    /**
     * Starts from state 0, so two add events are expected to leave 2.
     */
    class Model(locator: Locator) : LocatorArchViewModel<Int, String>(locator, 0) {
        val log: MutableList<String> = Collections.synchronizedList(mutableListOf())
        /**
         * A var so the test can swap in a fresh latch before waiting for the next start.
         */
        var started = CountDownLatch(1)

        /**
         * Logs its start, signals the latch, then suspends until cancelled; the finally block logs
         * the stop, so cancellation shows up in log.
         */
        private fun load(id: Long) = object : ExclusiveSuspendEffect("load", id) {
            override suspend fun run() {
                log += "start $id"
                started.countDown()
                try {
                    awaitCancellation()
                } finally {
                    log += "stop $id"
                }
            }
        }

        /**
         * The else branch calls toLong, so any event other than add and buzz must be numeric or
         * NumberFormatException is thrown.
         */
        override fun reduce(state: Int, event: String): Pair<Int, Effect?> = when (event) {
            "add" -> state + 1 to null
            "buzz" -> state to parallel(FeedbackEffect(HapticFeedback(1)), null)
            else -> state to load(event.toLong())
        }
    }

    /**
     * instances starts empty. createInstance needs a public no-argument constructor, which
     * StringBuilder has.
     */
    private val locator = object : Locator {
        override val instances = mutableMapOf<Class<*>, Any?>()
        override fun <T> createInstance(clz: Class<T>): T = clz.getConstructor().newInstance()
    }

    private fun model() = LocatorViewModelFactory(locator).create(Model::class.java)

    @Test
    fun eventsReduceToStateAndFeedback() {
        val model = model()
        val feedback = mutableListOf<Feedback>()
        model.feedbackData.observeForever { feedback += it }
        // State goes 0 to 1 to 2; buzz keeps 2 and yields the feedback.
        model.events.tryEmit("add")
        model.events.tryEmit("add")
        model.events.tryEmit("buzz")
        val end = System.currentTimeMillis() + 5000
        while (feedback.isEmpty() && System.currentTimeMillis() < end) {
            // idleFor advances the main looper clock by two seconds on each pass, so work posted
            // with a delay also runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            Thread.sleep(5)
        }
        assertEquals(2, model.stateData.value)
        assertEquals(listOf<Feedback>(HapticFeedback(1)), feedback)
    }

    @Test
    fun exclusiveEffectRestartsOnlyForANewId() {
        val model = model()
        model.events.tryEmit("1")
        assertTrue(model.started.await(5, TimeUnit.SECONDS))
        model.started = CountDownLatch(1)
        // Same key and same id 1, so the running job must be kept rather than restarted.
        model.events.tryEmit("1")
        // Effects run on IO threads in no set order, so id 2 goes out only after the repeated id 1 had its turn.
        Thread.sleep(500)
        // A single start proves the repeated id neither restarted nor stopped the job.
        assertEquals(listOf("start 1"), model.log.toList())
        model.events.tryEmit("2")
        assertTrue(model.started.await(5, TimeUnit.SECONDS))
        val end = System.currentTimeMillis() + 5000
        // Waits for three entries: start 1, start 2 and stop 1.
        while (model.log.size < 3 && System.currentTimeMillis() < end) Thread.sleep(5)
        // The extra 50 ms gives any unexpected fourth entry time to land before the check.
        Thread.sleep(50)
        // Id 2 cancelled the job of id 1 (the old job may stop after the new one starts).
        assertEquals(listOf("start 1", "start 2", "stop 1"), model.log.sorted())
    }

    @Test
    fun locatorCachesItsInstances() {
        val first = locator.getInstance(StringBuilder::class.java)
        assertSame(first, locator.getInstance(StringBuilder::class.java))
    }

    @Test(expected = RuntimeException::class)
    fun factoryRejectsAModelWithoutALocatorConstructor() {
        // Plain ViewModel has no constructor taking a locator, so the factory is expected to
        // throw.
        LocatorViewModelFactory(locator).create(androidx.lifecycle.ViewModel::class.java)
    }
}
