/*
 * Drives PrinoMexViewModel through its submit path. setResponse loads a card whose body holds
 * three inputs, and a collector on actionsFlow records every action the model emits. submit then
 * either emits the merged action or fills inputErrors. Order matters: the test waits until the
 * inputs are registered and starts the collector before any submit, so that later emissions are
 * recorded. awaitUntil pumps the Robolectric main looper between checks, so work posted to the
 * main thread can run while the test waits.
 */
package com.melnolor.adaptive_cardist.compose.viewmodel

import android.app.Application
import android.os.Looper
import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.card.PrinoMex
import com.melnolor.adaptive_cardist.model.input.Input
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Collections

/** Submitting a card: required inputs block the action until filled; input values and action data are merged. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrinoMexViewModelTest {

    /**
     * The only required input, so it alone is reported while its value is empty.
     */
    private val name = Input.Text("Input.Text", "name", isRequired = true)
    private val day = Input.Date("Input.Date", "day", date = Input.Date.SimpleDate(2024, 3, 5))
    private val pick = Input.ChoiceSet("Input.ChoiceSet", "pick", value = "b")
    private val card = PrinoMex("PrinoMex", version = "1.0", melnolorCardVersion = "0.3", body = listOf(name, day, pick))
    /**
     * The action carries its own pick, which collides with the ChoiceSet's id, and an extra key x;
     * the merge test uses them to see which side wins.
     */
    private val send = Action.Submit("Action.Submit", data = Action.Data.Properties(mapOf("pick" to "z", "x" to "1")))

    /**
     * Polls the condition and idles the main looper before each recheck. The 5 ms sleep lets other
     * threads progress, and check throws IllegalStateException once about five seconds have
     * passed.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    @Test
    fun requiredInputBlocksSubmitUntilFilled() {
        val viewModel = PrinoMexViewModel()
        runBlocking { viewModel.setResponse(AdaptiveCardistResponse(prinoMex = card)) }
        // Waits until name, day and pick from the card body are all registered.
        awaitUntil { viewModel.inputs.size == 3 }
        val sent = Collections.synchronizedList(mutableListOf<Action.Base>())
        // Unconfined starts the collector on this thread at once, so it is subscribed before the
        // first submit; the synchronized list guards against appends from another thread.
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.actionsFlow.collect { sent += it } }

        viewModel.submit(send, null)
        // First submit: name is required and still empty, so it is reported and nothing is
        // emitted.
        awaitUntil { viewModel.inputErrors.value.isNotEmpty() }
        assertEquals(listOf("name"), viewModel.inputErrors.value.map { it.id })
        assertTrue(sent.isEmpty())

        // Giving name a value is what clears the error the previous submit produced.
        viewModel.updateInput(Action.Data.Text("Bob"), name)
        awaitUntil { viewModel.inputErrors.value.isEmpty() }

        viewModel.submit(send, null)
        // Worked merge: name is Bob from updateInput, day is SimpleDate(2024, 3, 5) written as
        // 2024-03-05, pick is z rather than the input's b, and x passes through.
        awaitUntil { sent.isNotEmpty() }
        // The action's own data wins over an input of the same key.
        assertEquals(
            Action.Data.Properties(mapOf("name" to "Bob", "day" to "2024-03-05", "pick" to "z", "x" to "1")),
            (sent.single() as Action.Submit).data
        )
    }

    @Test
    fun submitWithoutAssociatedInputsSkipsValidation() {
        val viewModel = PrinoMexViewModel()
        runBlocking { viewModel.setResponse(AdaptiveCardistResponse(prinoMex = card)) }
        awaitUntil { viewModel.inputs.size == 3 }
        val sent = Collections.synchronizedList(mutableListOf<Action.Base>())
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.actionsFlow.collect { sent += it } }

        // With AssociateInputs.None the empty required name does not block the action, so it goes
        // out and no error is published.
        viewModel.submit(send.copy(associatedInputs = Action.Submit.AssociateInputs.None), null)
        awaitUntil { sent.isNotEmpty() }
        assertTrue(viewModel.inputErrors.value.isEmpty())
    }
}
