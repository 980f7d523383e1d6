/*
 * Composes a card with one text block and three inputs inside a real ComponentActivity. It checks
 * that each input registers under its id in the activity's PrinoMexViewModel. Composition runs on
 * the main looper, so the test idles that looper until the three inputs appear or five seconds
 * pass.
 */
package com.melnolor.adaptive_cardist.compose

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.element.TextBlock
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.card.PrinoMex
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/** A card response composes in a screen: its inputs register with the screen's card view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdaptiveCardistResponseTest {

    @Test
    fun cardComposesAndRegistersItsInputs() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // AdaptiveCardist holds a Glide request manager through a weak reference; this one is tied
        // to the activity.
        AdaptiveCardist.glideRequestManager = WeakReference(Glide.with(activity))
        val card = PrinoMex(
            "PrinoMex", version = "1.0", melnolorCardVersion = "0.3",
            body = listOf(
                TextBlock("TextBlock", text = "Pick a day"),
                Input.Date("Input.Date", "day", label = "Day", date = Input.Date.SimpleDate(2024, 3, 5)),
                Input.ChoiceSet("Input.ChoiceSet", "pick", value = "a", choices = listOf(Input.ChoiceSet.Choice("A", "a"))),
                Input.Text("Input.Text", "note", placeholder = "Note")
            )
        )
        activity.setContentView(ComposeView(activity).apply {
            setContent { AdaptiveCardistResponse(AdaptiveCardistResponse(prinoMex = card), scrollable = false) }
        })
        // Fetched from the activity's ViewModelProvider, this is the same instance the composed
        // card registers into.
        val viewModel = ViewModelProvider(activity).get(PrinoMexViewModel::class.java)
        val end = System.currentTimeMillis() + 5000
        while (viewModel.inputs.size < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The TextBlock is not an input, so only the ids day, pick and note appear.
        assertEquals(setOf("day", "pick", "note"), viewModel.inputs.keys)
        // The choice set's value is an Action.Data.Properties map whose pick entry holds the
        // initial choice a.
        assertEquals("a", (viewModel.inputs.getValue("pick").value as com.melnolor.adaptive_cardist.model.action.Action.Data.Properties).value["pick"])
    }
}
