/*
 * Models the input elements of an adaptive card as data classes nested under Input. Every class
 * but NotSupportedInput needs only a type and an id; each other field has a default, mostly null,
 * so a parsed element may leave any of them out. Text, Date, Time, ChoiceSet and Toggle share the
 * label, isRequired and errorMessage fields, while each keeps its value in its own form.
 */
package com.melnolor.adaptive_cardist.model.input

import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.type.Spacing

/**
 * The input elements of a card. Each one is keyed by its id, under which its value is submitted.
 */
class Input {
    /**
     * The base of every input: BaseElement's type, spacing and separator, which each class
     * overrides, plus the id.
     */
    interface Base : BaseElement {
        val id: String
    }

    data class Text(
        override val type: String,
        override val id: String,
        override val spacing: Spacing? = null,
        override val separator: Boolean? = null,
        val isRequired: Boolean? = null,
        val label: String? = null,
        val errorMessage: String? = null,
        val defaultValue: String? = null,
        val rows: Int? = null,
        val placeholder: String? = null,
        val inlineAction: Action.Base? = null,
        val inputStyle: InputStyle? = null,
    ) : Base {
        /**
         * The kinds of text a Text input can name in inputStyle; a null inputStyle leaves the
         * style unset.
         */
        enum class InputStyle { Text, Tel, Url, Email, Search }
    }

    /**
     * date is the preset day and min and max the bounds; each is a SimpleDate or null.
     */
    data class Date(
        override val type: String,
        override val id: String,
        override val spacing: Spacing? = null,
        override val separator: Boolean? = null,
        val isRequired: Boolean? = null,
        val label: String? = null,
        val errorMessage: String? = null,
        val date: SimpleDate? = null,
        val min: SimpleDate? = null,
        val max: SimpleDate? = null,
    ) : Base {
        /** A calendar day; month runs from 1 to 12. */
        data class SimpleDate(val year: Int, val month: Int, val day: Int) : java.io.Serializable
    }

    /**
     * The value is kept as an hour and a minute in the nested Time class, not as text.
     */
    data class Time(
        override val type: String,
        override val id: String,
        override val spacing: Spacing? = null,
        override val separator: Boolean? = null,
        val isRequired: Boolean? = null,
        val label: String? = null,
        val errorMessage: String? = null,
        val time: Time? = null,
    ) : Base {
        /** A time of day, hour 0..23 and minute 0..59. */
        data class Time(val hour: Int, val minute: Int) : java.io.Serializable
    }

    /**
     * choices defaults to an empty list, so it is never null even when the card leaves it out;
     * value and each Choice's value are plain strings.
     */
    data class ChoiceSet(
        override val type: String,
        override val id: String,
        override val spacing: Spacing? = null,
        override val separator: Boolean? = null,
        val isRequired: Boolean? = null,
        val label: String? = null,
        val errorMessage: String? = null,
        val value: String? = null,
        val choices: List<Choice> = emptyList(),
        val isSearchable: Boolean? = null,
        val selectAction: Action.Base? = null,
    ) : Base {
        data class Choice(val title: String, val value: String)
    }

    /**
     * Toggle's value is text, "false" unless given, and title defaults to an empty string, so
     * neither is ever null.
     */
    data class Toggle(
        override val type: String,
        override val id: String,
        override val spacing: Spacing? = null,
        override val separator: Boolean? = null,
        val isRequired: Boolean? = null,
        val label: String? = null,
        val errorMessage: String? = null,
        val title: String = "",
        val value: String = "false",
        val wrap: Boolean? = null,
    ) : Base

    /**
     * Keeps the layout fields of an input whose type is not modelled.
     */
    data class NotSupportedInput(
        override val type: String,
        override val id: String = "",
        override val spacing: Spacing? = null,
        override val separator: Boolean? = null,
    ) : Base
}
