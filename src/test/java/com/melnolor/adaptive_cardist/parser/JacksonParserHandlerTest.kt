/*
 * Feeds JSON through the mapper from createDefaultMapper and checks the model it yields. The card
 * key becomes prinoMex and bridges become bridgeActions. Actions are typed by their type field,
 * unknown types become placeholder objects, and bad enum, date and time values fall back rather
 * than fail. HostConfig keeps its defaults for keys the JSON omits.
 */
package com.melnolor.adaptive_cardist.parser

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.NotSupportedElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.bridge.Bridge
import com.melnolor.adaptive_cardist.model.config.HostConfig
import com.melnolor.adaptive_cardist.model.container.Container
import com.melnolor.adaptive_cardist.model.element.TextBlock
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.type.Color
import com.melnolor.adaptive_cardist.model.type.FontSize
import com.melnolor.adaptive_cardist.model.type.Spacing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** An integration's card response becomes the model the renderer draws; bad values fall back instead of failing. */
class JacksonParserHandlerTest {

    /**
     * One mapper is shared by every test, and readValue on it is the only entry point exercised.
     */
    private val mapper = JacksonParserHandler.createDefaultMapper()

    @Test
    fun cardResponseBecomesModel() {
        // Enum strings come in mixed case: Large, good, small and email map to FontSize.Large,
        // Color.Good, Spacing.Small and InputStyle.Email.
        val json = """
            {"card": {"type": "PrinoMex", "version": "1.0", "melnolorCardVersion": "0.3", "autoFocusId": "name",
              "body": [
                {"type": "TextBlock", "text": "Hello", "size": "Large", "color": "good", "spacing": "small"},
                {"type": "Container", "items": [
                  {"type": "Input.Text", "id": "name", "isRequired": true, "inputStyle": "email"},
                  {"type": "Input.Date", "id": "day", "date": "2024-03-05"},
                  {"type": "Input.Time", "id": "at", "value": "9:05"},
                  {"type": "Input.ChoiceSet", "id": "pick", "value": "b",
                   "choices": [{"title": "A", "value": "a"}, {"title": "B", "value": "b"}]}
                ]},
                {"type": "Carousel"}
              ]},
             "bridges": [{"bridgeActionType": "open", "target": "x"}]}
        """.trimIndent()
        val response = mapper.readValue(json, AdaptiveCardistResponse::class.java)
        val card = response.prinoMex!!
        assertEquals("0.3", card.melnolorCardVersion)
        val text = card.body[0] as TextBlock
        assertEquals(FontSize.Large, text.size)
        assertEquals(Color.Good, text.color)
        assertEquals(Spacing.Small, text.spacing)
        assertTrue(card.body[1] is Container)
        // The unknown type Carousel becomes NotSupportedElement carrying that type name, so one
        // unsupported element does not fail the whole card.
        assertEquals(NotSupportedElement("Carousel"), card.body[2])

        // Inputs nested in containers are all collected, in order.
        val inputs = card.allInputs.toList()
        assertEquals(listOf("name", "day", "at", "pick"), inputs.map { it.id })
        // The four inputs sit inside the Container, so allInputs must descend into nested items to
        // find them.
        assertEquals(Input.Text.InputStyle.Email, (inputs[0] as Input.Text).inputStyle)
        assertEquals(true, (inputs[0] as Input.Text).isRequired)
        // The ISO string 2024-03-05 is split into SimpleDate(2024, 3, 5), with the month counted
        // from 1.
        assertEquals(Input.Date.SimpleDate(2024, 3, 5), (inputs[1] as Input.Date).date)
        // 9:05 has a one-digit hour and still parses, to Time(9, 5).
        assertEquals(Input.Time.Time(9, 5), (inputs[2] as Input.Time).time)
        // Choices keep their JSON order, A before B.
        assertEquals(listOf("A", "B"), (inputs[3] as Input.ChoiceSet).choices.map { it.title })

        // A bridge keeps bridgeActionType as its type and the whole object, that key included, as
        // its map.
        assertEquals(listOf(Bridge.Generic("open", mapOf("bridgeActionType" to "open", "target" to "x"))), response.bridgeActions)
    }

    @Test
    fun actionsAndDataAreTyped() {
        val submit = mapper.readValue(
            """{"type": "Action.Submit", "title": "Send", "style": "POSITIVE", "data": {"a": "1", "n": {"b": 2}}}""",
            Action.Base::class.java
        ) as Action.Submit
        assertEquals(Action.Style.Positive, submit.style)
        // Upper-case POSITIVE still maps to Style.Positive. Nested data stays a map, but the
        // number 2 comes back as the string "2".
        assertEquals(Action.Data.Properties(mapOf("a" to "1", "n" to mapOf("b" to "2"))), submit.data)
        val text = mapper.readValue("""{"type": "Action.Submit", "data": "go"}""", Action.Base::class.java) as Action.Submit
        // When data is a plain string rather than an object, it becomes Data.Text.
        assertEquals(Action.Data.Text("go"), text.data)
        // An action type the model lacks becomes NotSupportedAction carrying its type name.
        assertEquals(Action.NotSupportedAction("Action.Execute"),
            mapper.readValue("""{"type": "Action.Execute"}""", Action.Base::class.java))
    }

    @Test
    fun invalidValuesFallBack() {
        // Each value is invalid on purpose: purple is no color, huge is no spacing, 24:00 is past
        // the last hour, 2023-02-30 does not exist in a non-leap year, and fax is no input style.
        val json = """
            {"type": "PrinoMex", "version": "1.0", "melnolorCardVersion": "0.3", "body": [
              {"type": "TextBlock", "text": "x", "color": "purple", "spacing": "huge"},
              {"type": "Input.Time", "id": "t", "value": "24:00"},
              {"type": "Input.Date", "id": "d", "date": "2023-02-30"},
              {"type": "Input.Text", "id": "s", "inputStyle": "fax"}
            ]}
        """.trimIndent()
        // Reads a card directly, without the response wrapper, so the card class must parse on its
        // own.
        val card = mapper.readValue(json, com.melnolor.adaptive_cardist.model.card.PrinoMex::class.java)
        val text = card.body[0] as TextBlock
        assertEquals(Color.Default, text.color)
        assertEquals(Spacing.Default, text.spacing)
        // 24:00 yields a null time rather than rolling over to the next day.
        assertNull((card.body[1] as Input.Time).time)
        // February 30 yields a null date rather than moving into March.
        assertNull((card.body[2] as Input.Date).date)
        assertEquals(Input.Text.InputStyle.Text, (card.body[3] as Input.Text).inputStyle)
    }

    @Test
    fun hostConfigKeepsDefaultsForMissingKeys() {
        // The JSON gives only spacing.default. large still comes back as 16 and the choice
        // separator as a comma, so partial objects fill the gaps from defaults rather than from
        // zero or null.
        val config = mapper.readValue("""{"spacing": {"default": 8}, "supportsInteractivity": false}""", HostConfig::class.java)
        assertEquals(16, config.spacing!!.large)
        assertEquals(false, config.supportsInteractivity)
        assertEquals(",", config.choiceSetInputValueSeparator)
    }
}
